// Stand-in for the picker activity of the outside image-selector library
// com.zfdang.multiple_images_selector (no registry serves it). It lists the image files found on
// the device's external storage that are at least "selector_min_image_size" bytes, starts with
// the paths of "selector_initial_selected_list" checked, lets at most
// "selector_max_image_number" be checked, and on the confirm button returns RESULT_OK with the
// checked paths, in the order they were checked, under "selector_results". Back returns
// RESULT_CANCELED. "selector_show_camera" is not used: no camera row is offered. The screen is
// built in code, with no layout resources.
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class ImagesSelectorActivity extends Activity {
    private static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    private static final String SELECTOR_MIN_IMAGE_SIZE = "selector_min_image_size";
    private static final String SELECTOR_INITIAL_SELECTED_LIST = "selector_initial_selected_list";
    private static final String SELECTOR_RESULTS = "selector_results";

    private static final List<String> IMAGE_SUFFIXES = Arrays.asList(
            ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");

    private final List<String> paths = new ArrayList<String>();
    private final LinkedHashSet<String> selected = new LinkedHashSet<String>();
    private int maxNumber;
    private ListView listView;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra(SELECTOR_MAX_IMAGE_NUMBER, 9);
        long minSize = intent.getIntExtra(SELECTOR_MIN_IMAGE_SIZE, 0);

        // Initial paths that still exist come first, so they can be unchecked even when the scan
        // would skip them.
        ArrayList<String> initial = intent.getStringArrayListExtra(SELECTOR_INITIAL_SELECTED_LIST);
        if (initial != null) {
            for (String path : initial) {
                if (path != null && new File(path).isFile() && !paths.contains(path)) {
                    paths.add(path);
                    selected.add(path);
                }
            }
        }
        List<String> found = new ArrayList<String>();
        // Walks external storage directly on the main thread instead of querying the media store
        // as the library does, so a large storage delays the screen.
        scan(Environment.getExternalStorageDirectory(), minSize, found);
        for (String path : found) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows show file paths as plain text with check marks, not the thumbnail grid the library
        // shows.
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, paths));
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, selected.contains(paths.get(i)));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(SELECTOR_RESULTS, new ArrayList<String>(selected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateConfirmButton();
    }

    private void toggle(int position) {
        String path = paths.get(position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNumber) {
            Toast.makeText(this, "最多选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        listView.setItemChecked(position, selected.contains(path));
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        confirmButton.setText("确定(" + selected.size() + "/" + maxNumber + ")");
    }

    /** Adds the image files under dir of at least minSize bytes, skipping hidden folders. */
    private static void scan(File dir, long minSize, List<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scan(file, minSize, out);
                }
            } else if (isImage(file.getName()) && file.length() >= minSize) {
                out.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
