/*
 * Shows one kind of doctor order, chosen by the TYPE extra, in three status tabs: in progress, new
 * and completed. onCreate attaches OrderPagerAdapter and the tab indicator, and each tab's
 * fragment is built on first request from the type codes for orderType plus that tab's status
 * string. Tab titles read the shared pageCounts, statusCounts and pendingCount, which setTabCounts
 * fills and decrementCount lowers, each followed by a redraw of the indicator.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.TabPageIndicatorEx;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * 简述: 医生的订单列表界面（上门看病、网上咨询、网上随访、门诊问诊），按状态分三个标签
 */
public class ActOrderListMain extends BaseFragmentActivity {

    private TabPageIndicatorEx tabIndicator;

    private int orderType;
    /**
     * Shown only in the first tab's title, added to statusCounts[0]; it keeps its last value until
     * decrementCount receives the first status again.
     */
    private int pendingCount;

    /**
     * These are indexed by tab position 0 to 2. pageCounts entries stay null until setTabCounts
     * runs.
     */
    private FragmentBase[] pages = new FragmentBase[3];
    private Integer[] pageCounts = new Integer[3];
    /**
     * Unlike pageCounts these are plain ints starting at 0, and they go after the dash in each
     * title.
     */
    private int[] statusCounts = new int[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView because window features cannot be changed once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list_main);
        // TYPE defaults to 1; the same value picks both the title's service name and the type
        // codes sent with every tab's search.
        orderType = getIntent().getIntExtra("TYPE", 1);

        ((TextView) findViewById(R.id.tv_action_bar_title))
                .setText(ProjectUtils.getServiceName(this, orderType) + "订单列表");

        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicatorEx) findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
    }

    /**
     * Counts are stored before the tabs are redrawn so the titles read the new values.
     */
    public void setTabCounts(int pageCount1, int pageCount2, int pageCount3, int statusCount1, int statusCount2, int statusCount3) {
        pageCounts[0] = pageCount1;
        pageCounts[1] = pageCount2;
        pageCounts[2] = pageCount3;
        statusCounts[0] = statusCount1;
        statusCounts[1] = statusCount2;
        statusCounts[2] = statusCount3;
        tabIndicator.notifyDataSetChanged();
    }

    /**
     * The given count is subtracted from the tab whose status string matches. Only the first
     * status also stores pendingCount.
     */
    public void decrementCount(String status, int count, int pendingCount) {
        if (ProjectUtils.getAdviceTypeIds().equals(status)) { // 进行中
            // For example statusCounts[0] 4 and count 1 give 3, and with pendingCount 2 the first
            // title then shows "-5".
            statusCounts[0] -= count;
            this.pendingCount = pendingCount;
        } else if (ProjectUtils.getInquiryTypeIds().equals(status)) { // 新订单
            statusCounts[1] -= count;
        } else if (ProjectUtils.getAllTypeIds().equals(status)) { // 已完成
            statusCounts[2] -= count;
        }
        tabIndicator.notifyDataSetChanged();
    }

    /***
     *  简述: 订单列表状态标签数据适配器 <br>
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is built once and reused on later calls.
            if (pages[position] == null) {
                ReqOrderSearchBean orderSearchBean = new ReqOrderSearchBean();
                orderSearchBean.setOrderType(ProjectUtils.getTypeCodes(orderType));
                orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                switch (position) {
                    case 0:
                        orderSearchBean.setStatus(ProjectUtils.getAdviceTypeIds());
                        pages[0] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 10000);
                        break;
                    case 1:
                        orderSearchBean.setStatus(ProjectUtils.getInquiryTypeIds());
                        pages[1] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 10000);
                        break;
                    case 2:
                        orderSearchBean.setStatus(ProjectUtils.getAllTypeIds());
                        // The completed tab passes 20 as the last argument where the other two
                        // tabs pass 10000.
                        pages[2] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 20);
                        break;
                }
            }
            return pages[position];
        }

        @Override
        public int getCount() {
            // The tab count is the length of pageCounts, three, so positions never exceed 2.
            return pageCounts.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            StringBuilder sb = new StringBuilder();
            switch (position) {
                case 0:
                    sb.append("进行中");
                    break;
                case 1:
                    sb.append("新订单");
                    break;
                case 2:
                    sb.append("已完成");
                    break;
            }
            // Until setTabCounts runs the title is the status name plus a newline and a space;
            // afterwards, with pageCounts[1] 7 and statusCounts[1] 2, it reads "新订单", a newline,
            // then "(7)-2".
            if (pageCounts[position] != null) {
                sb.append(String.format("\n(%d)", pageCounts[position]));
                sb.append("-").append(position == 0 ? statusCounts[position] + pendingCount : statusCounts[position]);
            } else {
                sb.append("\n ");
            }
            return sb;
        }
    }

}
