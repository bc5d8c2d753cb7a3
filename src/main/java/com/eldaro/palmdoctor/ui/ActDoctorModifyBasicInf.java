/*
 * Lets a doctor fill in or edit basic profile data (name, ID card number, hospital, area,
 * department, title and introduction) and send it to the server. onCreate reads the REGISTER extra
 * and loads the title list on a background thread. handleMsg then receives each result by message
 * code: 42 for the title list, 59 for the saved doctor profile, 33 for the submit result. In edit
 * mode the arrival of the title list is what starts the profile load, so the saved title can be
 * matched against the loaded names. Area and department come back from picker activities through
 * onActivityResult and are kept in the province, city, county, major and department fields, which
 * submit turns into ids. Each request sets isHttping and shows a progress dialog, and the matching
 * message clears both.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.kingter.common.utils.StringUtils;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.IdCardUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;
import com.eldaro.palmdoctor.beans.GetTitleListResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 
 * @Desc:基本信息页面
 * 
 */
public class ActDoctorModifyBasicInf extends BaseActivity {

    private final String tag = "ActDoctorBasicInf";

    LabelEditText editTitle;

    private LabelEditText editName;
    private LabelEditText editIdCard;
    private LabelEditText editHospital;
    private LabelEditText editCity;
    private LabelEditText editDepartment;
    private LabelEditText editIntroduce;
    private Button commitButton;

    private List<BasicDataBean> titles = new ArrayList<BasicDataBean>();
    List<String> titleNames = new ArrayList<String>();

    /**
     * Index into both titles and titleNames, which are filled in the same order; -1 means no title
     * is chosen, and submit refuses to send in that case.
     */
    int selectedTitleIndex = -1;

    /**
     * Selections returned by the pickers or rebuilt from the loaded profile; a null bean makes
     * submit send 0 for that id.
     */
    private BasicDataBean province, city, county, major, department;

    private GetDoctorBaseInfoResp doctorBaseInfoResp;
    
    /**
     * True when started with the REGISTER extra; it sets the action bar title and button text,
     * skips loading a saved profile, and sends a successful submit on to ActDoctorAddSuccess
     * instead of broadcasting a refresh.
     */
    private boolean register;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doctor_modify_basic_inf);
        // Read before initViews and loadTitleList, because both branch on it.
        register = getIntent().getBooleanExtra("REGISTER", false);
        initViews();
        loadTitleList();
    }

    private void initViews() {
        TextView tvActionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        editName = (LabelEditText) findViewById(R.id.edit_name);
        editIdCard = (LabelEditText) findViewById(R.id.edit_id_card);
        
        if(!register) tvActionBarTitle.setText("修改医生信息");
        else tvActionBarTitle.setText("填写医生信息");
        
        editHospital = (LabelEditText) findViewById(R.id.edit_hospital);
        editCity = (LabelEditText) findViewById(R.id.edit_city);
        editDepartment = (LabelEditText) findViewById(R.id.edit_department);
        editTitle = (LabelEditText) findViewById(R.id.edit_title);
        editIntroduce = (LabelEditText) findViewById(R.id.edit_introduce);

        // The department field cannot be typed into; it is filled only from the department picker
        // or from the loaded profile.
        editDepartment.getEditView().setEnabled(false);

        commitButton = (Button) findViewById(R.id.btn_commit);
        if(register)commitButton.setText("下一步");
    }

    /**
     * The v_city and v_department cases open pickers with request codes 4 and 10, which
     * onActivityResult matches to know which result arrived.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.v_title:
                showTitleDialog();
                break;
            case R.id.btn_commit:
                submit();
                break;
            case R.id.v_city:
                jumpintent.setClass(this, ActAreaSelect.class);
                this.startActivityForResult(jumpintent, 4);
                break;
            case R.id.v_department:
                jumpintent.setClass(this, ActDepartmentSelect.class);
                this.startActivityForResult(jumpintent, 10);
                break;
        }
    }

    private void showTitleDialog() {
        // If the title list has not loaded, an error toast is shown instead of an empty dialog.
        if (titleNames.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_row_text, titleNames);

            BasicInfoItemClickListener itemClickListener = new BasicInfoItemClickListener(this);

            builder.setAdapter(adapter, itemClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            showCenterToast("职称列表读取错误");
        }
    }

    /**
     * 加载职称列表
     */
    private void loadTitleList() {
        // When offline only a toast is shown, so titleNames stays empty and the title dialog later
        // reports a read error.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // The title list request sends no parameters.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();

            startTitleListThread(handler, params);
        } else
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
    }

    private void startTitleListThread(Handler handler, MultiValueMap<String, String> params) {
        Thread thread = new Thread(new TitleListTask(this, handler, params));

        thread.start();
    }

    @Override
    public void handleMsg(Message m) {
        int ret = m.what;

        // 职称列表
        if (m.what == 42) {
            isHttping = false;
            dimissProDialog();

            GetTitleListResp resp = (GetTitleListResp) m.obj;

            // titles is cleared and refilled from the response, and each name is appended to
            // titleNames in the same order, so index i in titleNames names titles.get(i).
            titles.clear();
            titles.addAll(resp.getDatas());

            for (BasicDataBean b : titles) {
                titleNames.add(b.getName());
            }
            // The saved profile is requested only after titles arrive, because indexOfTitle needs
            // titleNames filled to find the saved title.
            if(!register)loadDoctorInfo();
        // 提交基本信息
        } else if (m.what == 33) {
            isHttping = false;
            dimissProDialog();

            // The server message is shown in both modes; in edit mode the MSG_REFRESH_HEAD_PHOTO
            // broadcast goes out through the application context to any receiver listening for it.
            SimpleResp resp = (SimpleResp) m.obj;
            showCenterToast(resp.getMsg());
            if(register)
            {
                jumpintent.setClass(this, ActDoctorAddSuccess.class);
                startActivity(jumpintent);
            }
            else
            {
                Intent intent = new Intent();
                intent.setAction("MSG_REFRESH_HEAD_PHOTO");
                appContext.sendBroadcast(intent);
            }
        // 医生基本信息
        } else if (m.what == 59) {
            isHttping = false;
            dimissProDialog();
            doctorBaseInfoResp = (GetDoctorBaseInfoResp) m.obj;

            DoctorBean doctorBean = doctorBaseInfoResp.getObj();

            if (doctorBean != null) {
                editName.setEditTxt(doctorBean.getName());
                editIdCard.setEditTxt(doctorBean.getIdCard());
                editHospital.setEditTxt(doctorBean.getHospitalName());
                // The area line is built only when a province name is present; for example
                // "Guangdong", "Shenzhen" and "Nanshan" give "Guangdong Shenzhen Nanshan", the
                // same space-separated format the area picker result uses.
                if (!EmptyUtils.allEmpty(doctorBean.getProvinceName())) {
                    editCity.setEditTxt(doctorBean.getProvinceName() + " " + doctorBean.getCityName() + " " + doctorBean.getCountyName());
                }
                if (!EmptyUtils.isEmpty(doctorBean.getMajorName())) {
                    // Shows "major/department", e.g. "Internal Medicine/Cardiology", or just the
                    // major when the department name is empty. Only the ids are rebuilt into the
                    // major and department beans, since submit reads nothing but getId from them.
                    StringBuilder majorBuilder = new StringBuilder(doctorBean.getMajorName());

                    if (!EmptyUtils.isEmpty(doctorBean.getDepartmentName()))
                        majorBuilder.append("/").append(doctorBean.getDepartmentName());

                    editDepartment.setEditTxt(majorBuilder.toString());

                    department = new BasicDataBean();
                    department.setId(doctorBean.getDepartmentId());

                    major = new BasicDataBean();
                    major.setId(doctorBean.getMajorId());
                }

                // The saved title is matched by name; if no loaded title has that name the index
                // is -1 and the user must pick a title before submitting.
                selectedTitleIndex = indexOfTitle(doctorBean.getTitleName());
                editTitle.setEditTxt(doctorBean.getTitleName());
                editIntroduce.setEditTxt(doctorBean.getIntroduce());

                // Once the profile has a non-empty name, the name field is locked against editing.
                if (!EmptyUtils.isEmpty(doctorBean.getName())) {
                    editName.getEditView().setEnabled(false);
                }
            }
        } else
            super.handleMsg(m);
    }

    /**
     * Linear search with String.equals, so a null or unknown titleName returns -1, and with
     * duplicate names the first match wins.
     */
    private int indexOfTitle(String titleName) {
        for (int i = 0; i < titleNames.size(); i++) {
            if (titleNames.get(i).equals(titleName))
                return i;
        }

        return -1;
    }

    private void loadDoctorInfo() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            // 账号id
            // 来源类型
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            params.add("srcType", "Self");

            startDoctorInfoThread(handler, params);
        } else
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
    }

    private void startDoctorInfoThread(Handler handler, MultiValueMap<String, String> params) {
        Thread thread = new Thread(new DoctorBaseInfoTask(this, handler, params));

        thread.start();
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. Only when
     * every check passes does it show the progress dialog and start the request; when offline it
     * only shows a toast.
     */
    private void submit() {
        if (appContext.isNetworkConnected()) {
            String name = editName.getEditTxt();
            if (StringUtils.isEmpty(name)) {
                showCenterToast("请输入您的姓名");
                return;
            }

            String idCardNo = editIdCard.getEditTxt();
            if (StringUtils.isEmpty(idCardNo)) {
                showCenterToast("请输入您的身份证号码");
                return;
            } else if (!IdCardUtils.isValidIdCard(idCardNo)) {
                showCenterToast("身份证号码有误，请核对身份证号码");
                return;
            }

            String hospital = editHospital.getEditTxt();
            if (StringUtils.isEmpty(hospital)) {
                showCenterToast("请输入医院全称");
                return;
            }
            if (StringUtils.isEmpty(editCity.getEditTxt())) {
                showCenterToast("请选择医院所在地");
                return;
            }
            // Optional selections that were never made default to 0.
            int provinceId = 0, cityId = 0, countyId = 0, departmentId = 0, titleId = 0, majorId = 0;

            provinceId = province == null ? 0 : province.getId();
            cityId = city == null ? 0 : city.getId();
            countyId = county == null ? 0 : county.getId();

            String departmentNameStr = editDepartment.getEditTxt();
            if (StringUtils.isEmpty(departmentNameStr)) {
                showCenterToast("请选择科室");
                return;
            }

            departmentId = department == null ? 0 : department.getId();
            majorId = major == null ? 0 : major.getId();

            if (selectedTitleIndex == -1) {
                showCenterToast("请选择职称");
                return;
            }

            // Safe to index because the -1 case has just returned, and every other value comes
            // from positions in the loaded list.
            titleId = titles.get(selectedTitleIndex).getId();

            String intro = editIntroduce.getEditTxt();
            if (StringUtils.isEmpty(intro)) {
                showCenterToast("请输入您的擅长");
                return;
            }

            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;

            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            
            // Area and title ids go through ProjectUtils.idToString, while department and major
            // ids use String.valueOf, so the two groups can be encoded differently.
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));

            // 城市id
            params.add("cityId", ProjectUtils.idToString((long) cityId));
            // 区县id
            params.add("countyId", ProjectUtils.idToString((long) countyId));

            // 科室id
            params.add("departmentId", String.valueOf(departmentId));
            // 医院名称
            params.add("hospitalName", hospital);
            // 介绍
            params.add("introduce", intro);

            // 专业科室id
            params.add("majorId", String.valueOf(majorId));
            // 名称
            params.add("name", name);
            // idCard
            params.add("idCard", idCardNo);

            // 省id
            params.add("provinceId", ProjectUtils.idToString((long) provinceId));
            // 职称id
            params.add("titleId", ProjectUtils.idToString((long) titleId));

            startSubmitThread(handler, params);
        } else
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
    }

    private void startSubmitThread(Handler handler, MultiValueMap<String, String> params) {
        Thread thread = new Thread(new BasicInfoSubmitTask(this, handler, params));

        thread.start();
    }

    /**
     * The result code is not checked: any returned intent is applied, and a null intent leaves
     * earlier selections unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 科室选择
        if (requestCode == 10) {
            if (data != null) {
                major = (BasicDataBean) data.getParcelableExtra("MAJOR");
                department = (BasicDataBean) data.getParcelableExtra("DEPARTMENT");

                // A null department shows the major alone.
                if (department != null)
                    editDepartment.setEditTxt(major.getName() + "/" + department.getName());
                else
                    editDepartment.setEditTxt(major.getName());

            }
        // 地区选择
        } else if (requestCode == 4) {
            if (data != null) {
                // These extra keys must match the ones the area picker sets, spelling included.
                province = (BasicDataBean) data.getParcelableExtra("PROVICE");
                city = (BasicDataBean) data.getParcelableExtra("CITY");
                county = (BasicDataBean) data.getParcelableExtra("COUNTY");
                // Joined with single spaces, the same format used for the loaded profile.
                editCity.setEditTxt(String.format("%s %s %s", province.getName(), city.getName(), county.getName()));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
