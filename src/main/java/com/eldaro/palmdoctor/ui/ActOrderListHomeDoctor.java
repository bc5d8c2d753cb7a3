/*
 * Shows a doctor's home-doctor orders in two switchable tab groups: orders of type 0 split into
 * four tabs by package length, and consult orders of type 7 split into three tabs by status.
 * onCreate wires each ViewPager to its adapter and indicator, then loadCounts starts a background
 * request. The response arrives in handleMsg, which fills the shared count arrays and redraws both
 * indicators. The adapters read those arrays when building tab titles, and the public decrement
 * methods later lower the unread figures and redraw again; doClick only switches which group is
 * visible.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.TabPageIndicatorEx;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderListResp;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 简述: 家庭医生订单列表。家庭医生订单（类型 0）按套餐时长分标签，家庭医生咨询订单（类型 7）按状态分标签
 */
public class ActOrderListHomeDoctor extends BaseFragmentActivity {

    /**
     * 套餐时长（serviceTimeType）：0 月，1 季，2 半年，3 年
     */
    private static final String[] SERVICE_TIME_NAMES = {"包月", "包季", "半年", "包年"};

    /**
     * Read from the TYPE extra with a default of 0; only the value 7 changes behaviour, by opening
     * the consult group first.
     */
    private int orderType;
    /**
     * Added only to the unread figure in the first consult tab's title, and set only through
     * decrementChildCount.
     */
    private int pendingCount;

    private LinearLayout fatherLayout;
    private LinearLayout childLayout;
    private TabPageIndicatorEx fatherIndicator;
    private TabPageIndicatorEx childIndicator;

    /**
     * Father arrays hold one entry per package-length tab, indexed 0 to 3 to match
     * SERVICE_TIME_NAMES; counts stay null until the response arrives so titles can tell
     * not-loaded apart from zero.
     */
    private FragmentBase[] fatherPages = new FragmentBase[4];
    private Integer[] fatherCounts = new Integer[4];
    private int[] fatherUnreadCounts = new int[4];

    /**
     * Child arrays are indexed 0 in progress, 1 new, 2 completed, the same order as the status
     * branches in decrementChildCount and ChildPagerAdapter.
     */
    private FragmentBase[] childPages = new FragmentBase[3];
    private Integer[] childCounts = new Integer[3];
    private int[] childUnreadCounts = new int[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list_home_doctor);
        orderType = getIntent().getIntExtra("TYPE", 0);

        ((TextView) findViewById(R.id.tv_action_bar_title))
                .setText(ProjectUtils.getServiceName(this, 0) + "订单列表");

        fatherLayout = (LinearLayout) findViewById(R.id.ll_father);
        childLayout = (LinearLayout) findViewById(R.id.ll_child);

        ViewPager fatherPager = (ViewPager) findViewById(R.id.pager_father);
        fatherPager.setAdapter(new FatherPagerAdapter(getSupportFragmentManager()));
        fatherIndicator = (TabPageIndicatorEx) findViewById(R.id.indicator_father);
        fatherIndicator.setViewPager(fatherPager);

        ViewPager childPager = (ViewPager) findViewById(R.id.pager_child);
        childPager.setAdapter(new ChildPagerAdapter(getSupportFragmentManager()));
        childIndicator = (TabPageIndicatorEx) findViewById(R.id.indicator_child);
        childIndicator.setViewPager(childPager);

        // 类型 7（咨询订单）打开时先显示咨询订单
        if (orderType == 7) {
            ((RadioButton) findViewById(R.id.rb_child)).setChecked(true);
            fatherLayout.setVisibility(View.GONE);
            childLayout.setVisibility(View.VISIBLE);
        }

        // Counts load once on creation; until the response arrives every title shows only its name
        // and a blank second line.
        loadCounts();
    }

    /**
     * Each branch shows one group and hides the other, so the radio buttons swap between the two
     * tab groups without reloading anything.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.rb_father:
                fatherLayout.setVisibility(View.VISIBLE);
                childLayout.setVisibility(View.GONE);
                break;
            case R.id.rb_child:
                fatherLayout.setVisibility(View.GONE);
                childLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /** 加载各标签的订单数 */
    private void loadCounts() {
        // Without a network connection it only shows a toast and returns, leaving isHttping false
        // and every count null.
        if (!appContext.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        // isHttping is set before the request starts and is cleared again only in the what 106
        // branch of handleMsg.
        isHttping = true;
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
        params.add("orderType", ProjectUtils.getTypeCodes(0));
        params.add("fetchCount", "1");
        startRequest(handler, params);
    }

    private void startRequest(Handler handler, MultiValueMap<String, String> params) {
        new Thread(new HomeDoctorOrderListTask(this, handler, params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        // what 106 is handled as the counts response; every other message goes on to the base
        // class.
        if (msg.what == 106) {
            isHttping = false;
            dismissProDialog();
            FindOrderListResp resp = (FindOrderListResp) msg.obj;
            // Father indices follow serviceTimeType (month, season, half year, year) and child
            // indices follow going, new, done; once these Integers are non-null the titles switch
            // to showing numbers.
            fatherCounts[0] = resp.getMonthNum();
            fatherCounts[1] = resp.getSeasonNum();
            fatherCounts[2] = resp.getHalfNum();
            fatherCounts[3] = resp.getYearNum();
            fatherUnreadCounts[0] = resp.getUnReadMonth();
            fatherUnreadCounts[1] = resp.getUnReadSeason();
            fatherUnreadCounts[2] = resp.getUnReadHalf();
            fatherUnreadCounts[3] = resp.getUnReadYear();
            childCounts[0] = resp.getGoingNum();
            childCounts[1] = resp.getNewNum();
            childCounts[2] = resp.getDoneNum();
            childUnreadCounts[0] = resp.getUnReadGoing();
            childUnreadCounts[1] = resp.getUnReadNew();
            childUnreadCounts[2] = resp.getUnReadDone();
            // Both indicators are redrawn so their tab titles pick up the new array values.
            fatherIndicator.notifyDataSetChanged();
            childIndicator.notifyDataSetChanged();
        } else {
            super.handleMsg(msg);
        }
    }

    /**
     * 按状态减少咨询订单标签的未读数；只有第一个状态保存 pendingCount
     */
    public void decrementChildCount(String status, int count, int pendingCount) {
        // status is compared with the same three strings ChildPagerAdapter used to build each tab,
        // so the tab listing that status is the one lowered; for example unread 5 and count 2
        // leave 3, and an unmatched status changes nothing but still redraws.
        if (ProjectUtils.getAdviceTypeIds().equals(status)) { // 进行中
            childUnreadCounts[0] -= count;
            this.pendingCount = pendingCount;
        } else if (ProjectUtils.getInquiryTypeIds().equals(status)) { // 新订单
            childUnreadCounts[1] -= count;
        } else if (ProjectUtils.getAllTypeIds().equals(status)) { // 已完成
            childUnreadCounts[2] -= count;
        }
        childIndicator.notifyDataSetChanged();
    }

    /**
     * 按套餐时长减少家庭医生订单标签的未读数
     */
    public void decrementFatherCount(String serviceTimeType, int count, int pendingCount) {
        // serviceTimeType is matched against each index as text, so "2" lowers
        // fatherUnreadCounts[2]; any value outside "0" to "3" lowers nothing.
        for (int i = 0; i < fatherUnreadCounts.length; i++) {
            if (String.valueOf(i).equals(serviceTimeType)) {
                fatherUnreadCounts[i] -= count;
            }
        }
        fatherIndicator.notifyDataSetChanged();
    }

    /***
     *  简述: 家庭医生订单（按套餐时长）标签数据适配器 <br>
     */
    class FatherPagerAdapter extends FragmentPagerAdapter {

        public FatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is built once and cached, so repeated getItem calls for a
            // position return the same fragment.
            if (fatherPages[position] == null) {
                ReqOrderSearchBean orderSearchBean = new ReqOrderSearchBean();
                orderSearchBean.setOrderType(String.valueOf(0));
                orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                // The tab position doubles as the serviceTimeType filter, matching the
                // SERVICE_TIME_NAMES index.
                orderSearchBean.setServiceTimeType(String.valueOf(position));
                fatherPages[position] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 10000);
            }
            return fatherPages[position];
        }

        @Override
        public int getCount() {
            return fatherCounts.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With fatherCounts[1] at 5 and fatherUnreadCounts[1] at 2 the title is "包季", a
            // newline, then "(5)-2"; before loading it is "包季" plus a newline and a space.
            StringBuilder sb = new StringBuilder(SERVICE_TIME_NAMES[position]);
            if (fatherCounts[position] != null) {
                sb.append(String.format("\n(%d)", fatherCounts[position]));
                sb.append("-").append(fatherUnreadCounts[position]);
            } else {
                sb.append("\n ");
            }
            return sb;
        }
    }

    /***
     *  简述: 家庭医生咨询订单（按状态）标签数据适配器 <br>
     */
    class ChildPagerAdapter extends FragmentPagerAdapter {

        public ChildPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 build nothing, but getCount keeps positions in that range;
            // the completed tab passes 20 as the last argument where the others pass 10000.
            if (childPages[position] == null) {
                ReqOrderSearchBean orderSearchBean = new ReqOrderSearchBean();
                orderSearchBean.setOrderType(String.valueOf(7));
                orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                switch (position) {
                    case 0:
                        orderSearchBean.setStatus(ProjectUtils.getAdviceTypeIds());
                        childPages[0] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 10000);
                        break;
                    case 1:
                        orderSearchBean.setStatus(ProjectUtils.getInquiryTypeIds());
                        childPages[1] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 10000);
                        break;
                    case 2:
                        orderSearchBean.setStatus(ProjectUtils.getAllTypeIds());
                        childPages[2] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true, 20);
                        break;
                }
            }
            return childPages[position];
        }

        @Override
        public int getCount() {
            return childCounts.length;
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
            if (childCounts[position] != null) {
                sb.append(String.format("\n(%d)", childCounts[position]));
                // Only the first tab adds pendingCount to its unread figure: with childCounts[0]
                // 3, unread 1 and pendingCount 2 it reads "(3)-3".
                sb.append("-").append(position == 0 ? childUnreadCounts[position] + pendingCount : childUnreadCounts[position]);
            } else {
                sb.append("\n ");
            }
            return sb;
        }
    }

}
