/*
 * Shows a screen titled SDK with no behavior of its own; all other handling is left to
 * BaseActivity.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;

public class ActSDK extends BaseActivity {
    private final String tag = "ActModel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sdk);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("SDK");
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        // Every id falls to default and returns, so clicks have no effect.
        switch (v.getId()) {
            default:
                return;
        }
    }
}
