/*
 * Shows four follow-up task lists for one patient as pages of a ViewPager, with a
 * TabPageIndicatorEx for the tabs. The patient id from "PATIENT_ID" is read before the adapter is
 * created, so each lazily built FragmentTaskPlanList receives it. The counts array sets both the
 * page count and the number shown under each tab title, and updateCounts refills it and refreshes
 * the indicator.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyrilix.widget.TabPageIndicatorEx;
import com.eldaro.palmdoctor.R;

public class ActTaskPlanListMain extends BaseFragmentActivity {
    private TabPageIndicatorEx indicator;

    /**
     * Cache of one fragment per page, filled on first request in getItem so that later calls
     * return the same instance.
     */
    private FragmentBase[] fragments = new FragmentBase[4];
    /**
     * Stays null until updateCounts runs. Its fixed length of 4 is also the page count.
     */
    private Integer[] counts = new Integer[4];

    private long patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_plan_list);

        // Defaults to -1 when the extra is missing, and that value is passed unchanged to every
        // page.
        patientId = getIntent().getLongExtra("PATIENT_ID", -1);

        PlanPagerAdapter adapter = new PlanPagerAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicatorEx) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        initViews();
    }

    /**
     * 初始化相关工作
     */
    private void initViews() {
        TextView barTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        barTitle.setText("随访任务");
    }

    /**
     * Button控件事件
     *
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 lists tasks waiting to be handled, page 1 finished tasks, page 2 future tasks
            // and page 3 follow-up plans, each selected by the status string given to newInstance.
            switch (position) {
                case 0:
                    if(fragments[position] == null) {
                        fragments[position] = FragmentTaskPlanList.newInstance("WAITING_HANDLE", patientId);
                    }
                    break;
                case 1:
                    if(fragments[position] == null) {
                        fragments[position] = FragmentTaskPlanList.newInstance("FINISHED", patientId);
                    }
                    break;
                case 2:
                    if(fragments[position] == null) {
                        fragments[position] = FragmentTaskPlanList.newInstance("FUTURE", patientId);
                    }
                    break;
                case 3:
                    if(fragments[position] == null) {
                        fragments[position] = FragmentTaskPlanList.newInstance("FOLLOWUP_PLAN", patientId);
                    }
                    break;
            }

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "待完成";
                    break;
                case 1:
                    title = "已完成";
                    break;
                case 2:
                    title = "计划任务";
                    break;
                case 3:
                    title = "随访计划";
                    break;
            }

            // With counts[0] = 3 the first tab reads "待完成" then "(3)" on a second line. Before any
            // counts arrive, a newline and a space are appended so the title still has two lines.
            if(counts[position] != null)
                title += String.format("\n(%d)", counts[position]);
            else
                title += "\n ";

            return title;
        }

        @Override
        public int getCount() {
            // Always returns 4, since the page count comes from the fixed counts array.
            return counts.length;
        }
    }

    /**
     * Replaces all four counts in page order, then notifies the indicator so the tab titles can be
     * rebuilt from getPageTitle with the new numbers.
     */
    public void updateCounts(int waitningHandleCount, int finishedCount, int planCount, int followupPlanCount) {
        counts[0] = waitningHandleCount;
        counts[1] = finishedCount;
        counts[2] = planCount;
        counts[3] = followupPlanCount;
        indicator.notifyDataSetChanged();
    }
}
