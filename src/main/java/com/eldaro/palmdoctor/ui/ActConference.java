/*
 * Sets up a full-screen video call layout and looks up its video, camera-switch and leave buttons
 * along with its loading and menu views. initViews only stores these views in fields and attaches
 * no listeners, and onResume and onPause only pass through to the superclass.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

/**
 * 视频通讯界面
 */
public class ActConference extends BaseActivity {

    private View menuView;
    private ImageButton videoButton;
    private ImageButton cameraSwitchButton;
    private ImageButton leaveButton;

    /**
     * Loading overlay with its text, and the menu container, all found by id in initViews.
     */
    private View loadingLayout;
    private TextView loadingText;
    private View menuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conference);

        initViews();
    }

    private void initViews() {
        videoButton = (ImageButton) findViewById(R.id.btn_video);
        cameraSwitchButton = (ImageButton) findViewById(R.id.btn_camera_switch);
        leaveButton = (ImageButton) findViewById(R.id.btn_leave);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        menuLayout = findViewById(R.id.menu_layout);
        menuView = findViewById(R.id.menu);
    }

    /**
     * Lifecycle hooks that only delegate to BaseActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
