/*
 * Shows one patient's profile screen: basic details, tag groups, attention state, service counts
 * and a paged, sortable list of nursing records. Each remote action fills a parameter map and
 * starts a worker thread with a runnable. The reply comes back through the shared handler to
 * handleMsg, which switches on msg.what to update fields and views. The records list is shared
 * with the adapter, so handleMsg edits it in place and then notifies the adapter. pageNumber,
 * sortDesc and isMyRecords together decide what loadRecords asks for, and refreshRecords restarts
 * from page 1. Screens opened for a result, and an upload broadcast, lead back into the same
 * reload methods.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.ActChat;
import com.cyrilix.adapter.NursingRecordAdapter2;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;
import com.eldaro.palmdoctor.beans.NursingRecordNewBean;
import com.eldaro.palmdoctor.beans.NursingrecordFindListByPageResp;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PatientFindByIdResp;
import com.eldaro.palmdoctor.beans.TagFindListAllResp;
import com.zaaach.toprightmenu.TopRightMenu;
import com.zaaach.toprightmenu.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 患者详细信息
 */
public class ActPatientInfo extends BaseActivity {
    private final String logTag = ActPatientInfo.class.getSimpleName();

    /**
     * Follows the server's attention value (1 means attended) after each detail load, and doClick
     * flips it as soon as the button is tapped, before any reply arrives.
     */
    private boolean isAttention = false;  //是否已关注 0否1是
    /**
     * true sends sort "2" and shows ▼; false sends "1" and shows ▲. The date header toggles it.
     */
    private boolean sortDesc = true;  // 排序
    private RadioButton allRecordButton, myRecordButton;

    /**
     * Comes from the "ID" extra. It is sent as text in requests and parsed with Long.valueOf for
     * the order and follow-up screens, so there it must hold digits or a NumberFormatException is
     * thrown.
     */
    String patientId = "";
    private TextView sortArrow;
    /**
     * The page loadRecords will ask for next. loadRecords post-increments it, so after the
     * first-page request it reads 2, which handleMsg uses to recognise a first-page reply.
     */
    private int pageNumber = 1;
    PullToRefreshListView recordListView;
    NursingRecordAdapter2 recordAdapter;
    int totalCount;
    /**
     * The same list instance the adapter renders, so it is cleared and filled in place rather than
     * reassigned.
     */
    List<NursingRecordNewBean> records = new ArrayList<>();
    private LinearLayout tagsLayout;
    private TextView nameText, patientInfoText, tagNamesText, consultButton, titleText, seeDoctorRecordsText, followupRecordsText, attentionButton;
    /**
     * The "SOURCE" extra; the value 4 hides the consult button.
     */
    private int source;
    /**
     * Kept so onDestroy can unregister the same receiver.
     */
    private UploadImgBroadcastReceiver uploadReceiver;
    TextView addRecordButton;
    /**
     * Tag groups the patient already belongs to, replaced on each detail load. They supply the
     * names shown on screen and the preticked boxes in the group dialog.
     */
    private ArrayList<MyPatientGroupBean> groupTags = new ArrayList<>();
    /**
     * Every tag group offered in the dialog, appended to by the tag-list reply.
     */
    private ArrayList<MyPatientGroupBean> tagOptions = new ArrayList<>();
    /**
     * In-progress orders from the detail reply. Their count decides whether consulting opens chat
     * directly or a menu first.
     */
    ArrayList<OrderBean> orders = new ArrayList<>();
    /**
     * 多选dialog
     */
    AlertDialog groupDialog;

    /**
     * Ids of the ticked groups, rebuilt from groupTags each time the dialog opens.
     */
    List<String> selectedTags = new ArrayList<>();

    /**
     * true adds accountId to the list request and false leaves it out; the two radio buttons set
     * it.
     */
    private boolean isMyRecords = true;

    NursingRecordNewBean editingRecord;



    /**
     * requestWindowFeature runs before super.onCreate and setContentView because window features
     * must be requested before content is added. The three loads then start their own threads at
     * once, so their replies can reach handleMsg in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_patient_info);
        patientId = getIntent().getStringExtra("ID");
        source = getIntent().getIntExtra("SOURCE", 0);
        initViews();
        loadRecords();
        loadPatientDetail();
        loadTagList();
        registerUploadReceiver();
    }

    private void initViews() {
        sortArrow = (TextView) findViewById(R.id.iv_arrow);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_modify_patient_tags);
        titleText = (TextView) findViewById(R.id.tv_action_bar_title);
        titleText.setText("患者资料");
        nameText = (TextView) findViewById(R.id.tv_patient_name);
        patientInfoText = (TextView) findViewById(R.id.tv_patient_info);
        tagNamesText = (TextView) findViewById(R.id.tv_tag_names);
        consultButton = (TextView) findViewById(R.id.tv_wenzhen_btn);
        seeDoctorRecordsText  = (TextView) findViewById(R.id.tv_see_doctor_records);
        followupRecordsText  = (TextView) findViewById(R.id.tv_followup_records);
        attentionButton  = (TextView) findViewById(R.id.tv_attention_btn);
        addRecordButton  = (TextView) findViewById(R.id.tv_add_record);
        allRecordButton = (RadioButton) findViewById(R.id.rb_all_record_btn);
        myRecordButton = (RadioButton) findViewById(R.id.rb_my_record_btn);

        // Patient accounts lose the record tabs, the attention and consult buttons and the tag
        // row.
        if(ProjectUtils.isPatient()) {
            allRecordButton.setVisibility(View.GONE);
            myRecordButton.setVisibility(View.GONE);
            attentionButton.setVisibility(View.GONE);
            consultButton.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
        }
        // Source 4 hides the consult button for every role.
        if(source == 4) {
            consultButton.setVisibility(View.GONE);
        }
        addRecordButton.setOnClickListener(new RecordMenuClickListener(this));
        recordListView = (PullToRefreshListView) findViewById(R.id.lv_my_records);
        // The adapter gets the records reference itself, which is why records is only ever changed
        // in place.
        recordAdapter = new NursingRecordAdapter2(this, records, R.layout.list_row_nursing_records);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnRefreshListener(new PullDownRefreshListener(this));
        recordListView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        recordListView.getRefreshableView().setOnItemClickListener(new NursingRecordItemClickListener(this));
    }

    /**
     * The receiver registered here reloads the record list when an upload broadcast with
     * serviceType 2 arrives.
     */
    private void registerUploadReceiver() {
        uploadReceiver = new UploadImgBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eldaro.palmdoctor.MultiUploadPhoto");
        registerReceiver(uploadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after unregistering means the receiver is unregistered at most
        // once.
        if(uploadReceiver != null) {
            unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Handles clicks wired in the layout, dispatching on the clicked view's id.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ll_patient_basic_inf:
                jumpintent.setClass(this, ActPatientDetail.class);
                jumpintent.putExtra("ID", patientId);
                startActivityForResult(jumpintent, 5);
                break;
            case R.id.tv_attention_btn:
                // The icon and isAttention change immediately, without waiting for the request's
                // reply; the next detail load resets both from the server.
                if(isAttention)  {
                    removeAttention();
                    attentionButton.setBackgroundResource(R.drawable.collection_n);
                }
                else  {
                    addAttention();
                    attentionButton.setBackgroundResource(R.drawable.collection_p);
                }
                isAttention = !isAttention;
                break;
            case R.id.tv_wenzhen_btn:
                doChat(view);
                break;
            case R.id.tv_see_doctor_records:
                jumpintent.setClass(this, ActOrderListPatient.class);
                // Long.valueOf needs patientId to be numeric text.
                jumpintent.putExtra("PATIENT_ID", Long.valueOf(patientId));
                jumpintent.putExtra("SOURCE", getIntent().getIntExtra("SOURCE", 0));
                startActivity(jumpintent);
                break;
            case R.id.tv_followup_records:
                jumpintent.setClass(this, ActTaskPlanListMain.class);
                jumpintent.putExtra("PATIENT_ID", Long.valueOf(patientId));
                startActivity(jumpintent);
                break;
            case R.id.ll_modify_patient_tags:
                // Only doctor accounts open the group dialog; taps from other roles do nothing.
                if(ProjectUtils.isDoctor())
                    showMutilAlertDialog(view);
                break;
            case R.id.ll_sort_by_date:
                // Reversing the order reloads from page 1, so rows in the two orders never mix in
                // one list.
                sortDesc = !sortDesc;
                if(sortDesc)
                    sortArrow.setText("▼");
                else
                    sortArrow.setText("▲");
                refreshRecords();
                break;
            case R.id.rb_my_record_btn:
                isMyRecords = true;
                // The selected tab gets white text and the other green; 205–207 do the reverse.
                myRecordButton.setTextColor(getResources().getColor(R.color.white));
                allRecordButton.setTextColor(getResources().getColor(R.color.green));
                refreshRecords();
                break;
            case R.id.rb_all_record_btn:
                isMyRecords = false;
                myRecordButton.setTextColor(getResources().getColor(R.color.green));
                allRecordButton.setTextColor(getResources().getColor(R.color.white));
                refreshRecords();
                break;
            case R.id.tv_modify_btn:
                doModifyNursingRecord(view);
                break;
            case R.id.tv_delete_btn:
                doDelNursingRecordDlg(view);
                break;
        }
    }

    /**
     * The delete button's tag holds the row's index into records. The record id is read now and
     * handed to the confirm listener, so the id is what gets passed on, not the index.
     */
    public void doDelNursingRecordDlg(View view) {
        int index = (int) view.getTag();
        String recordId = records.get(index).getId();
        android.app.AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
        builder.setMessage("是否删除病程记录？");
        builder.setPositiveButton("是", new ArgDialogConfirmListener(this, recordId));
        builder.setNegativeButton("否", new DismissDialogListener2(this));
        builder.create().show();
    }

    /**
     * With exactly one order, chat opens straight away with that order and its counterpart account
     * as userId. Otherwise the menu lists each order's service name, and the chosen item goes to
     * OrderItemClickListener.
     */
    public void doChat(View view) {
        if(orders != null) {
            if(orders.size() == 1) {
                OrderBean order = orders.get(0);
                jumpintent.setClass(this, ActChat.class);
                jumpintent.putExtra("ORDER", order);

                jumpintent.putExtra("userId", ProjectUtils.getCounterpartAccount(order));
                startActivity(jumpintent);
            } else {
                List<MenuItem> menuItems = new ArrayList<MenuItem>();
                for(OrderBean order : orders) {
                    MenuItem menuItem = new MenuItem(ProjectUtils.getServiceName(this, order.getOrderType()));
                    menuItems.add(menuItem);
                }
                TopRightMenu menu = new TopRightMenu(this, view, 100, 0, 0, menuItems, 0);
                menu.setOnItemClickListener(new OrderItemClickListener(this));
            }
        }
    }

    /**
     * A fresh Intent is created so extras from earlier jumps are not carried along. Every field of
     * the tapped record goes over as an extra, and the result returns under request code 26.
     */
    public void doModifyNursingRecord(View view) {
        int index = (int) view.getTag();
        NursingRecordNewBean record = records.get(index);
        jumpintent = new Intent();
        jumpintent.setClass(this, ActPatientRecord.class);
        jumpintent.putParcelableArrayListExtra("imgs", record.getImgs());
        jumpintent.putExtra("recordTime", record.getRecordTime());
        jumpintent.putExtra("recordContent", record.getRecordContent());
        jumpintent.putExtra("recordId", record.getId());
        jumpintent.putExtra("recordTypeName", record.getRecordTypeName());
        jumpintent.putExtra("recordType", record.getRecordType());
        jumpintent.putExtra("patientId", record.getPatientId());
        jumpintent.putExtra("recordAccountId", record.getAccountId());
        startActivityForResult(jumpintent, 26);
    }

    /**
     * Code 5 comes back from the detail screen opened in doClick and reloads the profile. Codes 17
     * and 26 refresh the records only when the result carries NEED_REFRESH true; a null data
     * intent, as when the user backs out, refreshes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 5) {
            loadPatientDetail();
        } else if(requestCode == 17 || requestCode == 26)  {
            if(data != null && data.getBooleanExtra("NEED_REFRESH", false))
                refreshRecords();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resetting to 1 means the reply arrives while pageNumber reads 2, so handleMsg replaces the
     * old rows instead of appending to them.
     */
    final void refreshRecords() {
        pageNumber = 1;
        loadRecords();
    }

    /**
     * Sends the stored accountId along with the patient id. With no network only a toast is shown
     * and the profile views keep their current values.
     */
    private void loadPatientDetail() {
        if(appContext.isNetworkConnected())  {
            long accountId = SharedPrefs.getLong("accountId");
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("accountId", String.valueOf(accountId));
            htParams.add("id", patientId);
            startPatientDetailThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startPatientDetailThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new PatientFindByIdRunnable(this, handler, parameters)).start();
    }

    /**
     * Example: right after refreshRecords this sends page=1, rows=20 and leaves pageNumber at 2;
     * the next load-more sends page=2. With no network nothing is sent and pageNumber does not
     * advance.
     */
    final void loadRecords() {
        if(appContext.isNetworkConnected())  {
            long accountId = SharedPrefs.getLong("accountId");
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            // "2" is sent for the descending (▼) order and "1" for ascending.
            htParams.add("sort",  sortDesc ? "2" : "1");
            if(isMyRecords)
                htParams.add("accountId", String.valueOf(accountId));
            htParams.add("patientId", String.valueOf(patientId));
            htParams.add("page", String.valueOf(pageNumber++));
            htParams.add("rows", String.valueOf(20));
            startRecordListThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecordListThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new NursingRecordListRunnable(this, handler, parameters)).start();
    }

    /**
     * Most branches clear isHttping and close the progress dialog, then cast msg.obj to the
     * response type each code carries; any other code goes to the base class.
     */
    public @Override void handleMsg(Message msg) {
        int i = msg.what;
        Object object = msg.obj;
        if(msg.what == 83) {
            isHttping = false;
            dimissProDialog();
            NursingrecordFindListByPageResp response = (NursingrecordFindListByPageResp) object;
            totalCount = response.getTotalCount();
            // pageNumber 2 means this reply is for page 1, because loadRecords has already
            // advanced the counter, so the old rows are dropped. Later pages append: after a third
            // load-more, pageNumber reads 4 and the reply is added to the end.
            if(pageNumber == 2) {
                records.clear();
                records.addAll(response.getDatas());
            } else {
                records.addAll(response.getDatas());
            }
            recordAdapter.notifyDataSetChanged();
        } else if(msg.what == 110)  { //  查看患者详细
            dimissProDialog();
            updatePatientInfo((PatientFindByIdResp) object);
        } else if(msg.what == 81) {
            isHttping = false;
            dimissProDialog();

            // After a delete the list reloads from page 1.
            refreshRecords();
        } else if(msg.what == 115) {
            isHttping = false;
            dimissProDialog();
            // Codes 115 and 118 only show the server's message text.
            SimpleResp resp = (SimpleResp) object;
            showCenterToast(resp.getMsg());
        } else if(msg.what == 118) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) object;
            showCenterToast(resp.getMsg());

        } else if(msg.what == 114)  {
            isHttping = false;
            dimissProDialog();  //  刷新
            // Reloads the profile so tags and counts reflect the change.
            loadPatientDetail();
        } else if(msg.what == 124)  {  //  患者标签分组列表
            isHttping = false;
            dimissProDialog();

            TagFindListAllResp response = (TagFindListAllResp) object;
            // addAll appends, so each tag-list reply adds to the groups already held.
            tagOptions.addAll(response.getDatas());

        } else {
            super.handleMsg(msg);
        }
    }

    public void updatePatientInfo(PatientFindByIdResp response) {

        // orders and groupTags are replaced by the reply's lists before any view is filled.
        orders = response.getGoingOrders();
        // 基础信息
        PatientBean patient = response.getPatient();
        groupTags = response.getPatientTags();
        if(patient != null) {
            nameText.setText(patient.getName());
            // A null sex becomes an empty string. For example, sex null, age 30 and only a city
            // set gives " 30岁 " followed by the city name.
            StringBuilder sb = new StringBuilder(patient.getSex()== null ? "" : patient.getSex()).append(" ").append(patient.getAge()).append("岁").append(" ");
            if(!EmptyUtils.isEmpty(patient.getProvinceName()))
                sb.append(patient.getProvinceName());
            if(!EmptyUtils.isEmpty(patient.getCityName()))
                sb.append(patient.getCityName());
            if(!EmptyUtils.isEmpty(patient.getCountyName()))
                sb.append(patient.getCountyName());
            patientInfoText.setText(sb.toString());
            // Attention 1 shows the filled icon and sets isAttention true; any other value shows
            // the empty icon.
            isAttention = response.getPatient().getAttention() == 1;
            if(isAttention)
                attentionButton.setBackgroundResource(R.drawable.collection_p);
            else
                attentionButton.setBackgroundResource(R.drawable.collection_n);
            // No orders hides the consult button, and exactly one order of type 6 relabels it. Any
            // other case keeps its current label.
            if(orders.size() == 0) {  //  没有进行中的订单，文诊按钮隐藏
                consultButton.setVisibility(View.GONE);
            } else if(orders.size() == 1 && orders.get(0).getOrderType() == 6) {
                consultButton.setText("随访TA");
            }
        }
        // 标签组
        if(groupTags != null) {
            int count  = 0;
            StringBuilder sb = new StringBuilder("");
            for(int i = 0; i < groupTags.size(); i++) {
                // count starts at 0 and the test is <= 3, so at most four names show, each
                // followed by a space. Six tags, for example, show only the first four.
                if(count <= 3) {
                    MyPatientGroupBean group = groupTags.get(i);
                    sb.append(group.getTagName()).append(" ");
                    count++;
                } else {
                    break;
                }
            }
            tagNamesText.setText(sb.toString());
        }
        // 服务记录
        String recordCount1 = getResources().getString(R.string.see_doctor_record, response.getAllServiceOrdersCount());
        String recordCount2 = getResources().getString(R.string.followup_record, response.getTaskCount());
        seeDoctorRecordsText.setText(recordCount1);
        followupRecordsText.setText(recordCount2);
    }

    /**
     * Deletes the nursing record with this id; the reply 81 reloads the records.
     */
    public void deleteNursingRecord(String recordId) {
        if(appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("id", recordId);
            startRecordDeleteThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecordDeleteThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new NursingRecordDeleteRunnable(this, handler, parameters)).start();
    }

    public void showMutilAlertDialog(View view) {
        // An empty tagOptions shows a toast and opens no dialog.
        if(EmptyUtils.isEmpty(tagOptions)) {
            showCenterToast("你还没有创建分组，请先创建分组");
        } else {
            boolean[] flags = new boolean[tagOptions.size()];
            String[] items = new String[tagOptions.size()];
            String[] ids = new String[tagOptions.size()];
            // The ticks start as the groups the patient is in, so confirming keeps those unless unticked.
            selectedTags.clear();
            if(tagOptions != null) {
                for(int i = 0; i < tagOptions.size(); i++)  {
                    items[i] = tagOptions.get(i).getTagName();
                    ids[i] = tagOptions.get(i).getId();
                    flags[i] = false;
                    if(groupTags != null) {
                        for (MyPatientGroupBean group : groupTags) {
                            // A group is preticked when its name equals a name in groupTags. The
                            // match is by name, not by id, and the ticked group's id goes into
                            // selectedTags.
                            if (group.getTagName() != null && group.getTagName().equals(items[i])) {
                                flags[i] = true;
                                selectedTags.add(ids[i]);
                                break;
                            }
                        }
                    } else {
                        flags[i] = false;
                    }
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("设置患者分组");
            // ids lines up index for index with items and flags, so the listener can map a tick
            // position back to a group id.
            builder.setMultiChoiceItems(items, flags, new TagSelectionListener(this, ids));
            builder.setPositiveButton("确定", new TagConfirmClickListener(this));
            builder.setNegativeButton("取消", new CancelDialogClickListener(this));
            groupDialog = builder.create();
            groupDialog.show();
            // styleDialog runs after show(), once the dialog's panels and buttons exist and can be
            // found.
            styleDialog(groupDialog);
        }
    }

    /**
     * 给dialog加样式
     * @param dialog
     */
    public static void styleDialog(AlertDialog dialog) {
        // The framework ids topPanel, alertTitle and buttonPanel are looked up by name in the
        // "android" package.
        Resources r = dialog.getContext().getResources();
        //标题
        LinearLayout topPanel = (LinearLayout) dialog.findViewById(r.getIdentifier("topPanel", "id", "android"));
        // Makes the title panel full width and 50dp high.
        topPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(dialog.getContext(), 50)));

        TextView title = (TextView) dialog.findViewById(r.getIdentifier("alertTitle", "id", "android"));
        title.setTextSize(18);
        title.setTextColor(r.getColor(R.color.yellow2));

        //确定按钮
        Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ((LinearLayout) btn1.getParent()).setPadding(
                dpToPx(dialog.getContext(), 20),
                dpToPx(dialog.getContext(), 20),
                dpToPx(dialog.getContext(), 20),
                dpToPx(dialog.getContext(), 20)
        );
        // These weighted, centred params go to the neutral button.
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        );
        left.weight = 1;
        Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btn2.setLayoutParams(left);
        btn2.setBackgroundResource(R.drawable.app_transparent_bg);
        btn2.setTextColor(Color.WHITE);
        btn1.setTextColor(Color.WHITE);
        btn1.setTextSize(16);
        //设置按钮背景
        btn1.setBackgroundResource(R.drawable.selector_btn_main);
        // The positive and negative buttons each get weight 1 at 30dp high, so the visible buttons
        // share the row width equally.
        LinearLayout.LayoutParams found = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(dialog.getContext(), 30)
        );
        found.gravity = Gravity.CENTER_VERTICAL;
        found.weight = 1;
        btn1.setLayoutParams(found);

        //取消按钮
        Button btn3 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn3.setTextColor(r.getColor(R.color.actionbar_background));
        btn3.setTextSize(16);
        // The side padding is converted from dp, while the top and bottom value 8 is passed as raw
        // pixels.
        btn3.setPadding(dpToPx(dialog.getContext(), 8), 8, dpToPx(dialog.getContext(), 8), 8);

        //设置按钮背景
        btn3.setBackgroundResource(R.drawable.selector_btn_2nd);
        LinearLayout.LayoutParams middle = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(dialog.getContext(), 30)
        );
        middle.weight = 1;
        middle.gravity = Gravity.CENTER_VERTICAL;
        btn3.setLayoutParams(middle);

        //按钮布局
        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(r.getIdentifier("buttonPanel","id", "android"));
        // As with the cancel button, the sides are converted from dp and 18 is used as raw pixels
        // for top and bottom.
        buttonLayout.setPadding(
                dpToPx(dialog.getContext(), 18),
                18,
                dpToPx(dialog.getContext(), 18),
                18
        );
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, 30dp at density 1.75 is 52.5, plus 0.5 gives 53.0, so 53px.
     */
    public static int dpToPx(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sends the account id and this patient's id under patientIds; the button already shows the
     * new state.
     */
    private void addAttention() {
        if(appContext.isNetworkConnected())  {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            htParams.add("patientIds", patientId);
            startAttentionAddThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startAttentionAddThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new AddAttentionTagRunnable(this, handler, parameters)).start();
    }

    /**
     * Takes the same parameters as addAttention but runs the removal runnable.
     */
    private void removeAttention() {
        if(appContext.isNetworkConnected())  {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            htParams.add("patientIds", patientId);
            startAttentionRemoveThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startAttentionRemoveThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new RemoveAttentionTagRunnable(this, handler, parameters)).start();
    }

    /**
     * Sends one tag id under tagIds, together with the account and patient ids.
     */
    final void addTagToPatient(String tagId) {
        if(appContext.isNetworkConnected())  {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            htParams.add("patientId", String.valueOf(patientId));
            htParams.add("tagIds", tagId);
            startTagAddThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTagAddThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new PatientTagAddRunnable(this, handler, parameters)).start();
    }

    // 加载标签组
    private void loadTagList() {
        if(appContext.isNetworkConnected())  {
            showProgressDialog("操作中，请稍候...",false);
            isHttping = true;
            MultiValueMap<String, String> htParams = new LinkedMultiValueMap<String, String>();
            htParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            startTagListThread(handler, htParams);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTagListThread(Handler handler, MultiValueMap<String, String> parameters) {
        new Thread(new TagFindListAllRunnable(this, handler, parameters)).start();
    }


    /**
     * An inner class, so onReceive can call refreshRecords on this activity.
     */
    public class UploadImgBroadcastReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and any value other than 2 is ignored.
            int serviceType = intent.getIntExtra("serviceType", 0);
            if(serviceType == 2)
                refreshRecords();
        }
    }

}
