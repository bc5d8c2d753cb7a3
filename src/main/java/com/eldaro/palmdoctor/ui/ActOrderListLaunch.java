/*
 * Hosts two views switched by radio tabs: a three-page pager of the user's orders for one service
 * type, and a doctor list that can be filtered by region, hospital and department through
 * drop-down popups before choosing up to three doctors for a new order. The service type comes
 * from the launching intent's TYPE extra and decides the tab title, which request screen an order
 * opens, and the doctorType sent when listing doctors. Each network load follows one pattern: a
 * loadX method checks connectivity, shows a progress dialog, sets isHttping and starts a task
 * thread with the shared handler; results come back to handleMsg, keyed by msg.what, which clears
 * isHttping, dismisses the dialog and refills the matching list. Doctor picks arrive through
 * onActivityResult and build a comma-separated id string that checkSelectedDoctors counts and
 * submitOrder hands to the request screen.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.BasicDataAdapter2;
import com.cyrilix.adapter.DoctorCompactAdapter;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.TabPageIndicatorEx;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;
import com.eldaro.palmdoctor.beans.ReqSearchHospital;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 
 *  简述:发起“预约”/“筛选器”界面 <br>
 */
public class ActOrderListLaunch extends BaseFragmentActivity {

    private final String logTag = "ActOrderListLaunch";

    private TabPageIndicatorEx tabIndicator;

    private LinearLayout searchLayout;
    /**
     * Dark overlay that fades in whenever one of the filter popups is opened from doClick.
     */
    View darkView;
    private Animation fadeInAnim;
    Animation fadeOutAnim;
    private RadioButton orderTab;
    private RadioButton doctorTab;
    private LinearLayout orderLayout;
    private LinearLayout doctorLayout;
    private Button myDoctorButton;
    private Button assignButton;
    private Button operationButton;
    TextView regionTab;
    TextView hospitalTab;
    TextView departmentTab;

    /**
     * Drop-down filter popups, built once in initViews and toggled open or closed by their tabs in
     * doClick.
     */
    PopupWindow regionPopup;
    PopupWindow hospitalPopup;
    PopupWindow departmentPopup;

    ListView provinceListView;
    ListView cityListView;
    ListView hospitalListView;
    ListView majorDepartmentListView;
    ListView departmentListView;
    /**
     * Service type read from the launching intent's TYPE extra, -1 when absent; it must be set
     * before initViews because the tab title, the doctor adapter and the operation button
     * visibility depend on it.
     */
    private int orderType;
    /**
     * Extra amount added to the first tab's number in getPageTitle; only updateStatusCount changes
     * it, and only for the in-progress status.
     */
    private int pendingCount;

    /**
     * Slot i holds the fragment for pager tab i (0 in progress, 1 new orders, 2 completed),
     * created lazily by OrderPagerAdapter.getItem and reused on later calls.
     */
    private FragmentBase[] pages = new FragmentBase[3];
    /**
     * Per-tab totals shown in brackets under each title; a null slot means setTabCounts has not
     * run yet and the title gets a blank second line. Its length of 3 is also the pager's page
     * count.
     */
    private Integer[] pageCounts = new Integer[3];
    /**
     * Per-tab status numbers shown after the dash in each tab title; setTabCounts sets them and
     * updateStatusCount subtracts from them.
     */
    private int[] statusCounts = new int[3];

    /**
     * Backing lists shared with the popup adapters: handleMsg clears and refills these same
     * objects, so adapters built in the init methods keep seeing current data.
     */
    List<BasicDataBean> provinceList=new ArrayList<BasicDataBean>();
    List<BasicDataBean> cityList=new ArrayList<BasicDataBean>();
    List<BasicDataBean> hospitalList=new ArrayList<BasicDataBean>();
    List<BasicDataBean> majorDepartmentList=new ArrayList<BasicDataBean>();
    List<BasicDataBean> departmentList=new ArrayList<BasicDataBean>();
    BasicDataBean selectedProvince;
    BasicDataBean selectedCity;
    /**
     * Current filter ids sent by loadDoctors, all starting at 0. A hospital chosen through search
     * sets hospitalId, and when idToString gives a non-empty string for it, that hospital replaces
     * the province and city filters.
     */
    int provinceId=0;
    int cityId=0;
    int hospitalId=0;
    int majorDepartmentId=0;
    int departmentId=0;

    /**
     * Dispatches on requestCode only, ignoring resultCode; every branch does nothing when data is
     * null. Codes 20 and 22 relaunch a search screen for result under codes 9 and 24, so text
     * typed into one search ends in a hospital or doctor choice handled by those branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            case 3: // 添加我的医生
                if(data!=null){
                    // Appends the returned id with a trailing comma, with no self or duplicate
                    // check in this branch, then re-counts the selection.
                    String doctorId=data.getStringExtra("DOCTOR_IDS");
                    selectedDoctorIds+=doctorId+",";
                    checkSelectedDoctors();
                }

                break;
            case 9: // 获取医院
                if(data!=null){
                    BasicDataBean selected=data.getParcelableExtra("OBJECT");
                    // Choosing a hospital puts the region tab back to its placeholder label and
                    // reloads the doctor list from page 1 filtered by this hospital.
                    hospitalId=selected.getId();
                    String hospitalName=selected.getName();
                    hospitalTab.setText(hospitalName);
                    regionTab.setText("地区▽");

                    isInvalidContext();
                }
                break;
            case 20: // 跳转到医院搜索页面
                if(data!=null){
                    jumpIntent.setClass(this,ActHospitalSearch.class);
                    jumpIntent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
                    this.startActivityForResult(jumpIntent, 9);
                }

                break;
            case 22: // 跳转到医生搜索页面
                if(data!=null){
                    jumpIntent.setClass(this,ActDoctorSearch.class);
                    jumpIntent.putExtra("CONTENT", data.getStringExtra("CONTENT"));
                    jumpIntent.putExtra("TYPE", orderType);
                    this.startActivityForResult(jumpIntent, 24);
                }

                break;
            case 24: // 获取医生
                if(data!=null){
                    String resultIds=data.getStringExtra("DOCTOR_IDS");
                    // The returned id string is compared as text with the stored accountId, so
                    // this rejection only matches when exactly one id comes back.
                    if(String.valueOf(SharedPrefs.getLong("accountId")).equals(resultIds)){
                        showCenterToast("不能选择自己发单");
                        return;
                    }
                    else if(Arrays.asList(selectedDoctorIds.split(",")).contains(resultIds)){
                        showCenterToast("不能重复选择专家");
                        return;
                    }
                    else{
                        // Accepted pick: append with a trailing comma and let checkSelectedDoctors
                        // decide between submitting and asking for more.
                        selectedDoctorIds+=resultIds+",";
                        checkSelectedDoctors();
                    }
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Total reported by the last doctor list response.
     */
    int totalCount;
    /**
     * Passed as ORDER_ID when opening a doctor's detail screen.
     */
    private long orderId;
    PullToRefreshListView doctorListView;
    DoctorCompactAdapter doctorAdapter;
    /**
     * Next doctor page to request, starting at 1. loadDoctors sends it and then increments it, so
     * right after a page-1 request it reads 2; handleMsg uses that value to tell a fresh first
     * page (replace the rows) from a later page (append).
     */
    private int pageIndex=1;
    List<DoctorBean> doctorList=new ArrayList<DoctorBean>();
    private int selectedDoctorCount=0;
    /**
     * Chosen doctor ids, each followed by a comma, e.g. "12,34,"; the trailing comma is removed
     * only when the third doctor is added, and submitOrder empties the string after launching.
     */
    String selectedDoctorIds="";

    /**
     * Restarts the doctor list after a filter change: clears the adapter's selected row, rewinds
     * paging to page 1 and requests it. The old rows stay on screen until the response arrives,
     * when handleMsg sees pageIndex 2 and replaces them.
     */
    final void isInvalidContext(){
        doctorAdapter.setSelectedPosition(-1);
        pageIndex=1;
        loadDoctors();
    }

    /**
     * Counts the non-empty pieces of selectedDoctorIds and submits at exactly three, otherwise
     * asks whether to keep choosing. The assign button is greyed out and disabled first;
     * submitOrder re-enables it. Example: "12,34," counts 2, so the dialog offers 1 more doctor;
     * "12,34,56," counts 3, is trimmed to "12,34,56" and submitted.
     */
    private void checkSelectedDoctors() {
        assignButton.setBackgroundResource(R.drawable.app_btn_4nd_n);
        assignButton.setEnabled(false);
        selectedDoctorCount=0;
        String[] ids=selectedDoctorIds.split(",");
        for(int i=0;i<ids.length;i++){
            if(!EmptyUtils.isEmpty(ids[i]))
                ++selectedDoctorCount;
        }
        if(selectedDoctorCount == 3) {
            // 清除最后一个逗号（因为最多3个医生）
            selectedDoctorIds=selectedDoctorIds.substring(0, selectedDoctorIds.length()-1);
            submitOrder();
        } else {
            AlertDialog.Builder dialog = DialogUtils.createAlertDialog(this,true);
            dialog.setTitle("系统提示");
            dialog.setMessage("还可以选择" + (3 - selectedDoctorCount)
                    + "个专家。是否继续选择专家？");
            dialog.setPositiveButton("继续选择", new LaunchDismissListener(this));
            dialog.setNegativeButton("立即发单", new DeleteLastCharClickListener(this));
            dialog.create().show();
        }
    }

    /**
     * Opens the request screen that matches orderType (2, 13 or 4) with the selected ids, TYPE,
     * SOURCE 3 and ASSIGN_TYPE "Self", then clears the selection so the next order starts empty.
     * For any other type nothing is launched and the selection is kept. A fresh Intent is created
     * here, so extras put on jumpIntent by earlier launches are not carried along. The assign
     * button is re-enabled in every case.
     */
    final void submitOrder() {
        jumpIntent = new Intent();
        boolean validOrderType = true;
        switch (orderType) {
            case 2:// 网上会诊
                jumpIntent.setClass(this, ActRequestConsult.class);
                break;
            case 13:// 门诊预约
                jumpIntent.setClass(this, ActRequestClinicAsk.class);
                break;
            case 4:// 手术预约
                jumpIntent.setClass(this, ActRequestOperation.class);
                break;
            default:
                validOrderType =false;
        }
        if(validOrderType){
            jumpIntent.putExtra("DOCTOR_IDS", selectedDoctorIds);
            jumpIntent.putExtra("TYPE", orderType);
            jumpIntent.putExtra("SOURCE", 3);
            jumpIntent.putExtra("ASSIGN_TYPE", "Self");

            selectedDoctorIds = "";
            selectedDoctorCount=0;
            startActivity(jumpIntent);

        }
        assignButton.setBackgroundResource(R.drawable.selector_btn_main);
        assignButton.setEnabled(true);
    }

    /**
     * Order matters: TYPE is read before initViews because the views and doctor adapter use
     * orderType, and initViews runs before the loads because their results are applied to list
     * views and adapters it creates. The three loads each start their own thread, so they may
     * finish in any order; each result touches only its own list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list_launch);
        orderType=getIntent().getIntExtra("TYPE",-1);

        OrderPagerAdapter pagerAdapter=new OrderPagerAdapter(getSupportFragmentManager());
        ViewPager pager=(ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicatorEx)findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        // 加载控件
        this.initViews();

        // 加载省份信息
        loadProvinces();

        // 加载一级科室信息
        loadMajorDepartments();

        // 加载数据
        loadDoctors();
    }

    /**
     * Looks up the views, titles the order tab from the service type, shows the
     * operation-arrangement button only for type 4, builds the three filter popups and wires the
     * pull-to-refresh doctor list. Its adapter is bound to doctorList, so later responses only
     * need notifyDataSetChanged.
     */
    private void initViews(){
        orderTab=(RadioButton)findViewById(R.id.rb_order);
        doctorTab=(RadioButton)findViewById(R.id.rb_doctor);
        orderLayout=(LinearLayout)findViewById(R.id.ll_order);
        doctorLayout=(LinearLayout)findViewById(R.id.ll_doctor);
        myDoctorButton=(Button)findViewById(R.id.btn_my_doctor);
        assignButton=(Button)findViewById(R.id.btn_assign);
        String tabTitle = ProjectUtils.getServiceName(this,orderType);
        orderTab.setText(tabTitle);
        operationButton=(Button)findViewById(R.id.btn_operation_arrange);
        switch(orderType){
            case 4:
                operationButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        regionTab=(TextView)findViewById(R.id.tv_main_tab1);
        hospitalTab=(TextView)findViewById(R.id.tv_main_tab2);
        departmentTab=(TextView)findViewById(R.id.tv_main_tab3);

        searchLayout = (LinearLayout)findViewById(R.id.ll_search);
        darkView = (View)findViewById(R.id.main_darkview);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        // 地区菜单初始化
        this.initRegionPopupPlaceholder();

        // 医院菜单初始化
        this.initHospitalPopupPlaceholder();

        // 科室菜单初始化
        this.initDepartmentPopup();

        doctorListView=(PullToRefreshListView)findViewById(R.id.lv_data);
        doctorAdapter=new DoctorCompactAdapter(this, doctorList, R.layout.list_row_doctor_no_checkbox, orderType);
        doctorListView.setAdapter(doctorAdapter);
        doctorListView.setOnRefreshListener(new LaunchRefreshListener(this));
        doctorListView.setOnLastItemVisibleListener(new LaunchLastItemVisibleListener(this));
        doctorListView.getRefreshableView().setOnItemClickListener(new DoctorItemClickListener2(this));
    }

    /**
     * Opens a doctor's detail screen for result under code 24, so a doctor chosen there passes the
     * same self and duplicate checks as a search pick. SUBMIT_TIMES carries how many doctors are
     * already chosen. jumpIntent is reused, so extras put on it by earlier launches are still
     * present.
     */
    public void openDoctorDetail(DoctorBean selectedDoctor){
        jumpIntent.setClass(this, ActDoctorDetail.class);
        jumpIntent.putExtra("ID", selectedDoctor.getId());
        jumpIntent.putExtra("ORDER_ID",orderId);
        jumpIntent.putExtra("TYPE", orderType);
        jumpIntent.putExtra("PRICE", selectedDoctor.getPrice());
        jumpIntent.putExtra("SUBMIT_TIMES", selectedDoctorCount);
        jumpIntent.putExtra("SOURCE", 3);
        this.startActivityForResult(jumpIntent, 24);
    }

    /**
     * Single click handler for the layout's views, chosen by view id. Each filter tab toggles its
     * popup, and opening one also fades in the dark overlay. The hospital tab only opens its popup
     * when the last hospital load returned at least one hospital.
     */
    public void doClick(View view){
        switch(view.getId()){
            case R.id.ll_search: // 搜索
                doSearch(view);
                break;
            case R.id.tv_main_tab1: // 区域
                if(regionPopup.isShowing()) {
                    regionPopup.dismiss();
                }else {
                    regionPopup.showAsDropDown(findViewById(R.id.view_separator));
                    regionPopup.setAnimationStyle(-1);
                    darkView.startAnimation(fadeInAnim);
                    darkView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_main_tab2: // 医院
                if(hospitalList.size()<=0){
                    this.showCenterToast("所选地区暂无医院");
                }else{
                    if(hospitalPopup.isShowing()) {
                        hospitalPopup.dismiss();
                    }else {
                        hospitalPopup.showAsDropDown(findViewById(R.id.view_separator));
                        hospitalPopup.setAnimationStyle(-1);
                        darkView.startAnimation(fadeInAnim);
                        darkView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_main_tab3: // 科室
                if(departmentPopup.isShowing()) {
                    departmentPopup.dismiss();
                }else {
                    departmentPopup.showAsDropDown(findViewById(R.id.view_separator));
                    departmentPopup.setAnimationStyle(-1);
                    darkView.startAnimation(fadeInAnim);
                    darkView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_my_doctor:
                jumpIntent.setClass(this,ActMyDoctor.class);
                jumpIntent.putExtra("SOURCE", 3);
                jumpIntent.putExtra("TYPE",orderType);
                this.startActivityForResult(jumpIntent, 3);
                break;
            case R.id.btn_assign:
                jumpIntent.setClass(this,ActSystemSelect.class);
                jumpIntent.putExtra("SOURCE", 3);
                jumpIntent.putExtra("TYPE",orderType);
                this.startActivity(jumpIntent);
                break;
            case R.id.btn_operation_arrange:
                jumpIntent.setClass(this,ActOperationList.class);
                this.startActivity(jumpIntent);
                break;
            // Creates a fresh intent and maps the service type to its request screen; types 3 and
            // 6 share one screen. A type not listed leaves the intent without a target class.
            case R.id.btn_menu: // 新建订单
                jumpIntent=new Intent();
                switch (orderType) {
                    case 3:// 远程门诊
                    case 6:
                        jumpIntent.setClass(this, ActRequestNetVisit.class);
                        break;
                    case 2:// 网上会诊
                        jumpIntent.setClass(this, ActRequestConsult.class);
                        break;
                    case 13:// 门诊问诊
                        jumpIntent.setClass(this, ActRequestClinicAsk.class);
                        break;
                    case 4:// 手术预约
                        jumpIntent.setClass(this, ActRequestOperation.class);
                        break;
                    case 0:// 家庭医生
                        jumpIntent.setClass(this, ActRequestHomeDoctor.class);
                        break;
                    case 1:// 上门服务
                        jumpIntent.setClass(this, ActRequestDoorService.class);
                        break;
                    default:
                        break;
                }
                jumpIntent.putExtra("TYPE",orderType);
                this.startActivity(jumpIntent);
                break;
            // The radio tabs only swap which of the two layouts is visible; nothing is reloaded.
            case R.id.rb_order:
                doctorLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_doctor:
                doctorLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows a two-item menu anchored to the tapped view: search doctors or search hospitals. The
     * fourth constructor argument is half of (px2dp of the view width minus 100); a width of 300
     * after conversion gives (300-100)/2 = 100.
     */
    public void doSearch(View view){
        List<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
        menuItems.add(new com.zaaach.toprightmenu.MenuItem("搜索医生"));
        menuItems.add(new com.zaaach.toprightmenu.MenuItem("搜索医院"));

        com.zaaach.toprightmenu.TopRightMenu menu = new com.zaaach.toprightmenu.TopRightMenu(this, view, 100, (com.zaaach.toprightmenu.TopRightMenu.px2dp(this,view.getWidth())-100)/2, 0, menuItems,0);
        menu.setOnItemClickListener(new LaunchMenuItemClickListener(this));
    }

    /**
     * Stores the bracketed totals and status numbers for the three tabs in order (in progress,
     * new, completed) and asks the indicator to redraw, which reads the titles again from
     * getPageTitle.
     */
    public void setTabCounts(int pageCount1,int pageCount2,int pageCount3,int statusCount1,int statusCount2,int statusCount3){
        pageCounts[0]=pageCount1;
        pageCounts[1]=pageCount2;
        pageCounts[2]=pageCount3;
        statusCounts[0] = statusCount1;
        statusCounts[1] = statusCount2;
        statusCounts[2] = statusCount3;
        tabIndicator.notifyDataSetChanged();
    }

    /**
     * Subtracts count from the status number of the tab whose status id string equals status; only
     * the in-progress match also replaces pendingCount. A status matching none of the three
     * changes no number, but the titles are still refreshed. Example: statusCounts[1] = 5 and
     * count 2 on the new-order status leaves 3.
     */
    public void updateStatusCount(String status,int count,int pendingCount){
        if(ProjectUtils.getAdviceTypeIds().equals(status)){ // 进行中
            statusCounts[0] -= count;
            this.pendingCount = pendingCount;
        }else if(ProjectUtils.getInquiryTypeIds().equals(status)){ // 新订单
            statusCounts[1] -= count;
        }else if(ProjectUtils.getAllTypeIds().equals(status)){ // 已完成
            statusCounts[2] -= count;
        }


        tabIndicator.notifyDataSetChanged();
    }

    /**
     * Builds the single-list hospital popup at full width and content height. Its adapter wraps
     * hospitalList, which handleMsg refills in place, and the same adapter is handed to the item
     * listener.
     */
    private void initHospitalPopupPlaceholder(){
        hospitalPopup = new PopupWindow(this);
        hospitalPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        hospitalPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); // 全屏宽度
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_level1_layout, null);
        hospitalListView = (ListView)popupView.findViewById(R.id.lv_choice);
        hospitalPopup.setContentView(popupView);
        hospitalPopup.setBackgroundDrawable(new PaintDrawable()); // 给popup窗口设置空的背景，设置完点击弹窗外部区域，窗口就会消失
        hospitalPopup.setFocusable(true);// 设置popup获取焦点
        hospitalPopup.setOnDismissListener(new LaunchPopupDismissListener2(this));

        BasicDataAdapter2 listAdapter = new BasicDataAdapter2(this,hospitalList, R.layout.list_row_choice);
        hospitalListView.setAdapter(listAdapter);
        hospitalListView.setOnItemClickListener(new LaunchSpinnerItemClickListener(this,listAdapter));
    }

    /**
     * Two-column popup two thirds of the screen tall, with major departments on the left and
     * departments on the right. The right-hand adapter built here is replaced by a new one each
     * time departments load in handleMsg.
     */
    private void initDepartmentPopup(){
        departmentPopup = new PopupWindow(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_level2_layout, null);

        majorDepartmentListView = (ListView)popupView.findViewById(R.id.pop_listview_left);
        departmentListView = (ListView)popupView.findViewById(R.id.pop_listview_right);

        departmentPopup.setContentView(popupView);
        departmentPopup.setBackgroundDrawable(new PaintDrawable()); // 给popup窗口设置空的背景，设置完点击弹窗外部区域，窗口就会消失
        departmentPopup.setFocusable(true);// 设置popup获取焦点
        departmentPopup.setHeight(ScreenUtils2.getScreenHeight(this)*2/3);
        departmentPopup.setWidth(ScreenUtils2.getScreenWidth(this)); // 全屏宽度
        departmentPopup.setOnDismissListener(new LaunchFilterDismissListener(this));

        BasicDataAdapter2 majorDepartmentAdapter = new BasicDataAdapter2(this, majorDepartmentList, R.layout.list_row_choice);
        majorDepartmentListView.setAdapter(majorDepartmentAdapter);
        BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(this, departmentList, R.layout.list_row_choice);
        departmentListView.setAdapter(departmentAdapter);
        majorDepartmentListView.setOnItemClickListener(new LaunchFirstSelectListener(this));
        departmentListView.setOnItemClickListener(new LaunchPopupItemListener(this));
    }

    /**
     * Same two-column layout as the department popup, with provinces left and cities right; 2/4 is
     * integer arithmetic, so a 1920-pixel screen gives 960. The city adapter created here stays in
     * place and handleMsg notifies it after refilling cityList.
     */
    private void initRegionPopupPlaceholder(){
        regionPopup = new PopupWindow(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_level2_layout, null);

        provinceListView = (ListView)popupView.findViewById(R.id.pop_listview_left);
        cityListView = (ListView)popupView.findViewById(R.id.pop_listview_right);

        regionPopup.setContentView(popupView);
        regionPopup.setBackgroundDrawable(new PaintDrawable()); // 给popup窗口设置空的背景，设置完点击弹窗外部区域，窗口就会消失
        regionPopup.setFocusable(true);// 设置popup获取焦点
        regionPopup.setHeight(ScreenUtils2.getScreenHeight(this)*2/4); // 占屏高度的1/2
        regionPopup.setWidth(ScreenUtils2.getScreenWidth(this)); // 全屏宽度
        regionPopup.setOnDismissListener(new LaunchPopupDismissListener(this));

        BasicDataAdapter2 provinceAdapter = new BasicDataAdapter2(this, provinceList, R.layout.list_row_choice);
        provinceListView.setAdapter(provinceAdapter);
        BasicDataAdapter2 cityAdapter = new BasicDataAdapter2(this, cityList, R.layout.list_row_choice);
        cityListView.setAdapter(cityAdapter);
        provinceListView.setOnItemClickListener(new LaunchSecondSelectListener(this));
        cityListView.setOnItemClickListener(new HospitalItemClickListener(this));
    }

    /**
     * Forwards a province choice to loadCities, which sends item as the provinceId parameter.
     */
    protected void onProvinceSelected(int item) {
        loadCities(item);
    }

    /**
     * Forwards a major-department choice to loadDepartments, which sends it as majorId.
     */
    protected void onMajorDepartmentSelected(int majorDepartmentId2) {
        loadDepartments(majorDepartmentId2);
    }

    /**
     * Requests all provinces with no parameters. Like every loadX method here, it only shows a
     * toast when offline; otherwise it shows a progress dialog and sets isHttping, both undone in
     * handleMsg when the result arrives.
     */
    private void loadProvinces(){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            startProvinceRequest(handler, params);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the request on a new plain thread, one per call; the task reports back through handler.
     */
    private void startProvinceRequest(Handler handler,
            MultiValueMap<String, String> params) {
        new Thread(new ProvinceListTask2(this, handler, params))
                .start();
    }

    /**
     * Requests the cities of one province; the city response is applied in handleMsg.
     */
    private void loadCities(int provinceId){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("provinceId", String.valueOf(provinceId));
            startCityRequest(handler, params);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startCityRequest(Handler handler5,
            MultiValueMap<String, String> params) {
        new Thread(new CityListTask3(this, handler5, params)).start();
    }

    /**
     * The parameter holds a major department id and is sent as majorId.
     */
    private void loadDepartments(int departmentId){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("majorId", String.valueOf(departmentId));
            startDepartmentRequest(handler, params);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startDepartmentRequest(Handler handler5,
            MultiValueMap<String, String> params) {
        new Thread(new DepartmentListTask2(this, handler5, params)).start();
    }

    /**
     * Requests the full major-department list with no parameters.
     */
    private void loadMajorDepartments(){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            startMajorDepartmentRequest(handler, params);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startMajorDepartmentRequest(Handler handler5,
            MultiValueMap<String, String> params) {
        new Thread(new MajorDepartmentListTask2(this, handler5, params)).start();
    }

    /**
     * Asks for up to 10000 hospitals of one province and city in a single page: the filter is a
     * ReqSearchHospital serialized with Gson and sent as one form field named params. Doctor users
     * get a minimum grade of 6, all other users 3.
     */
    void loadHospitals(int provinceId, int cityId){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            ReqSearchHospital req=new ReqSearchHospital();
            req.setProvinceId(ProjectUtils.idToString(provinceId));
            req.setCityId(ProjectUtils.idToString(cityId));
            req.setPage(1);
            req.setRows(10000);
            if(ProjectUtils.isDoctor()){
                req.setGreatEqGrade("6"); // 如果是医生，只能筛选6等级以上的医院
            }else{
                req.setGreatEqGrade("3"); // 否则只能筛选3等级以上的医院
            }
            Gson gson=new Gson();
            String params=gson.toJson(req);
            MultiValueMap<String, String> mParams = new LinkedMultiValueMap<String, String>();
            mParams.add("params", params);
            startHospitalRequest(handler, mParams);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startHospitalRequest(Handler handler5,
            MultiValueMap<String, String> params) {
        new Thread(new HospitalListTask3(this, handler5, params)).start();
    }

    /**
     * Requests one 20-row page of doctors for the current service type and filters. page is sent
     * before pageIndex is incremented, and only when a request actually starts, so taps while
     * offline do not skip pages. Example: pageIndex 1 sends page=1 and leaves 2.
     */
    final void loadDoctors(){
        if (appContext.isNetworkConnected()) {
            this.showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("departmentId", ProjectUtils.idToString(departmentId));
            params.add("doctorType", String.valueOf(orderType));
            if(ProjectUtils.isDoctor()){
                // Doctor users send a greatEqGrade of 6, the same threshold loadHospitals uses for
                // them; other users send no grade filter here.
                params.add("greatEqGrade","6");
            }
            // 选择了具体医院时，不按照省市筛选
            String hospitalIds = ProjectUtils.idToString(hospitalId);
            if(!EmptyUtils.isEmpty(hospitalIds)){
                params.add("hospitalIds",hospitalIds);
            }else{
                params.add("provinceId",ProjectUtils.idToString(provinceId));
                params.add("cityId",ProjectUtils.idToString(cityId));
            }
            params.add("majorDepartmentId",ProjectUtils.idToString(majorDepartmentId));
            params.add("page", String.valueOf(pageIndex++));
            params.add("rows", String.valueOf(20));
            startDoctorRequest(handler, params);
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.net_unavailable_txt),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startDoctorRequest(Handler handler2,
            MultiValueMap<String, String> params) {
        new Thread(new DoctorListTask(this, handler2, params)).start();
    }

    /**
     * Applies background results on the handler's thread, keyed by msg.what; each branch clears
     * isHttping and dismisses the progress dialog before touching its list. Codes not handled here
     * go to the base class.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 38) { // 加载科室信息
            isHttping = false;
            dismissProDialog();
            GetDepartmentListResp rbData = (GetDepartmentListResp) msg.obj;
            departmentList.clear();
            departmentList.addAll(rbData.getDatas());
            // Departments get a new adapter on every load rather than a notify on the one built in
            // initDepartmentPopup.
            BasicDataAdapter2 departmentAdapter = new BasicDataAdapter2(this, departmentList, R.layout.list_row_choice);
            departmentListView.setAdapter(departmentAdapter);
        }else if (msg.what == 40) { // 加载一级科室信息
            isHttping = false;
            dismissProDialog();
            GetMajorDepartmentResp rbData = (GetMajorDepartmentResp) msg.obj;
            majorDepartmentList.clear();
            majorDepartmentList.addAll(rbData.getDatas());
        }else if (msg.what == 61) { // 加载医院信息
            isHttping = false;
            dismissProDialog();
            GetHospitalListResp rbData = (GetHospitalListResp) msg.obj;
            hospitalList.clear();
            hospitalList.addAll(rbData.getDatas());
            // An empty result resets the hospital tab to its placeholder label, so a name picked
            // for an earlier region is not left showing.
            if(hospitalList.size()==0) hospitalTab.setText("医院▽");
        }else if (msg.what == 51) { // 加载医生信息
            isHttping = false;
            dismissProDialog();
            DoctorFindListByPageResp resp=(DoctorFindListByPageResp)msg.obj;
            totalCount = resp.getTotalCount();
            // pageIndex 2 means this response answers a page-1 request, so the old rows are
            // dropped; any later page is appended.
            if(pageIndex==2) doctorList.clear();
            doctorList.addAll(resp.getDatas());

            doctorAdapter.notifyDataSetChanged();
        }
        else if (msg.what == 41) { // 加载地区（省）信息
            isHttping = false;
            dismissProDialog();
            GetProvinceListResp res = (GetProvinceListResp) msg.obj;
            provinceList.clear();
            provinceList.addAll(res.getDatas());
            BasicDataBean defaultProvince=null;
            // Default province id: the saved provinceId preference, or the built-in fallback when
            // none is saved.
            int DEFAULT_PROVINCE_ID= SharedPrefs.getIntOrDefault("provinceId",430000);
            for(BasicDataBean provine:provinceList){
                // Province ids are copied from entityId before comparing, so the default match and
                // later selections use entityId.
                provine.setId(provine.getEntityId());
                if(DEFAULT_PROVINCE_ID == provine.getId()){
                    defaultProvince = provine;
                }
            }
            // The default province, when found, is moved to the top of the list; if none matches,
            // the returned order is kept.
            if(null != defaultProvince){
                provinceList.remove(defaultProvince);
                provinceList.add(0, defaultProvince);
            }
        }
        else if (msg.what == 36) { // 加载地区（市）信息
            isHttping = false;
            dismissProDialog();
            GetCityListResp res = (GetCityListResp) msg.obj;
            cityList.clear();
            cityList.addAll(res.getDatas());
            for(BasicDataBean city:cityList){
                // Cities likewise take entityId as their id.
                city.setId(city.getEntityId());
            }
            // Notifies the adapter built in initRegionPopupPlaceholder, which still wraps
            // cityList.
            BasicDataAdapter2 cityAdapter = (BasicDataAdapter2)cityListView.getAdapter();
            cityAdapter.notifyDataSetChanged();
        }
        else{
            super.handleMsg(msg);
        }
    }

    /***
     *  简述: 订单列表状态标签数据适配器 <br>
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates each tab's order-list fragment on first request and caches it in pages, so later
         * calls return the same instance. All three search for this account and service type and
         * differ only in status ids; the first two pass 10000 as the last argument, the completed
         * tab 20.
         */
        @Override
        public Fragment getItem(int position) {
            switch(position){
                case 0:
                    if(pages[0]==null){
                        ReqOrderSearchBean orderSearchBean=new ReqOrderSearchBean();
                        orderSearchBean.setOrderType(ProjectUtils.getTypeCodes(orderType));
                        orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                        orderSearchBean.setStatus(ProjectUtils.getAdviceTypeIds());
                        pages[0]=FragmentOrderListReq.newInstance(orderSearchBean,false,false,true,10000);
                    }
                    break;
                case 1:
                    if(pages[1]==null){
                        ReqOrderSearchBean orderSearchBean=new ReqOrderSearchBean();
                        orderSearchBean.setOrderType(ProjectUtils.getTypeCodes(orderType));
                        orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                        orderSearchBean.setStatus(ProjectUtils.getInquiryTypeIds());
                        pages[1]=FragmentOrderListReq.newInstance(orderSearchBean,false,false,true,10000);
                    }
                    break;
                case 2:
                    if(pages[2]==null){
                        ReqOrderSearchBean orderSearchBean=new ReqOrderSearchBean();
                        orderSearchBean.setOrderType(ProjectUtils.getTypeCodes(orderType));
                        orderSearchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
                        orderSearchBean.setStatus(ProjectUtils.getAllTypeIds());
                        pages[2] = FragmentOrderListReq.newInstance(orderSearchBean, false, false, true,20);
                    }
                    break;
            }

            return pages[position];
        }

        /**
         * Tab count follows the length of pageCounts, which is 3.
         */
        @Override
        public int getCount() {
            return pageCounts.length;
        }

        /**
         * Builds a two-line title: the status name, then "(total)-number" once setTabCounts has
         * run, otherwise a newline and a space. The first tab's number adds pendingCount. Example:
         * position 0 with total 5, status 2 and pending 1 gives the name, a newline, then (5)-3.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            StringBuilder sb=new StringBuilder();
            switch(position){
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
            if(pageCounts[position]!=null){
                sb.append(String.format("\n(%d)",pageCounts[position]));
                sb.append("-").append(position==0?statusCounts[position]+pendingCount:statusCounts[position]);
            }else{
                sb.append("\n ");
            }
            return sb;
        }
    }

}
