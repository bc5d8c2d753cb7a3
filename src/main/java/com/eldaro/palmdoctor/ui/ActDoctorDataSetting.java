/*
 * Builds a two-row settings list from SettingItemBean objects, each holding an item number, a
 * drawable resource and a title. The list goes to SettingItemAdapter with a centered-row layout.
 * Row taps are handled by DoctorSettingItemClickListener, which receives this activity.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.adapter.SettingItemAdapter;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.SettingItemBean;

import java.util.ArrayList;

public class ActDoctorDataSetting extends BaseActivity {
    private final String tag = "ActDoctorDataSetting";

    private ListView listView;

    private SettingItemAdapter settingAdapter;
    /**
     * Filled once by addSettingItems before the adapter is built with it; no other code here
     * changes the list.
     */
    ArrayList<SettingItemBean> settingItems = new ArrayList<SettingItemBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Reuses the act_price_setting layout, which must contain the lv_data ListView looked up
        // in initViews.
        setContentView(R.layout.act_price_setting);

        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText("信息资料管理");

        listView = (ListView) findViewById(R.id.lv_data);

        addSettingItems();
        settingAdapter = new SettingItemAdapter(appContext, settingItems,
                R.layout.app_list_row_centeritem);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(new DoctorSettingItemClickListener(this));
    }

    private void addSettingItems() {
        // Item numbers 1 and 2 tell the rows apart; both rows pass 0 as the drawable resource.
        settingItems.add(createSettingItem(1, 0, "个人资料"));
        settingItems.add(createSettingItem(2, 0, "备案资料"));
    }

    /**
     * Copies the three arguments, in the order item number, drawable id and title, into a new
     * bean.
     */
    private SettingItemBean createSettingItem(int itemNo, int drawRes, String title) {
        SettingItemBean settingItem = new SettingItemBean();
        settingItem.setItemNo(itemNo);
        settingItem.setResId(drawRes);
        settingItem.setTitle(title);

        return settingItem;
    }

    public void doClick(View v) {
        switch (v.getId()) {
        }
    }
}
