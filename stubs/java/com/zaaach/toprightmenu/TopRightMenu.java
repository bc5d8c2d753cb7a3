// Stand-in for the outside popup-menu library com.zaaach.toprightmenu (no registry serves it): a
// PopupWindow listing the items' texts under the anchor, shown when it is made; a click closes it
// and hands the clicked position to the listener.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final PopupWindow popupWindow;
    private OnMenuItemClickListener listener;

    /**
     * Shows the menu under anchor. width, xOffset and yOffset are in dp; visibleCount is the
     * number of rows the caller gives (0 or the item count); every item is listed either way.
     */
    public TopRightMenu(Activity activity, View anchor, int width, int xOffset, int yOffset,
                        List<? extends MenuItem> items, int visibleCount) {
        List<String> texts = new ArrayList<String>();
        for (MenuItem item : items) {
            texts.add(item.getText());
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, texts));
        popupWindow = new PopupWindow(listView, dp2px(activity, width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            }
        });
        popupWindow.showAsDropDown(anchor, dp2px(activity, xOffset), dp2px(activity, yOffset));
    }

    /** px converted to dp. */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the listener of item clicks. */
    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
