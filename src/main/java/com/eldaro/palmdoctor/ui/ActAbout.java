/*
 * Shows the About screen without a window title, setting the header text and a version line built
 * from AppContext.getVersionName.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.eldaro.palmdoctor.R;

public class ActAbout extends BaseActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        initViews();
    }

    private void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        headTitle.setText("关于我们");

        versionText = (TextView) findViewById(R.id.about_version);
        versionText.setText(String.format("For Android 版本 %s", AppContext.getVersionName(this)));
    }
}
