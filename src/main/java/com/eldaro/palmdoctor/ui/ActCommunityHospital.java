/*
 * Shows a screen titled for setting the user's community hospital. It extends FragmentActivity
 * instead of BaseActivity, registers itself with AppManager in onCreate and closes when doBack is
 * called.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kingter.common.utils.AppManager;
import com.eldaro.palmdoctor.R;

/**
 * 设置我的社区医院
 */
public class ActCommunityHospital extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Coming after super.onCreate is allowed, since the feature only has to be requested
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_community_hospital);

        AppManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews(){
        TextView titleView = (TextView) findViewById(R.id.tv_action_bar_title);
        titleView.setText("设置我的社区医院");
    }

    /**
     * Takes a View, the signature a layout onClick attribute needs, and only finishes the screen.
     */
    public void doBack(View v){
        this.finish();
    }
}
