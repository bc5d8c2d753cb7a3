/*
 * Drives a screen that adds a new patient or edits an existing one. Selectable history options
 * load first, and only after they arrive, when the launching intent carries an ID, is that
 * patient's detail loaded and written into the form. Each request runs on its own thread and posts
 * back to the handler; handleMsg branches on msg.what, clears isHttping and usually the progress
 * dialog, then uses the response. The option lists must exist before fillPatientInfo runs, because
 * stored history ids are matched against them by index. On commit, checkAndSubmit validates the
 * fields, serializes a PatientReqBean to JSON and then updates, looks up an already existing
 * patient, or submits a new one.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.config.AppFlags;
import com.cyrilix.utils.IdCardUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.cyrilix.widget.MultiLineChooseLayout;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.eldaro.palmdoctor.beans.FindPatientInfoResp;
import com.eldaro.palmdoctor.beans.GetDiseasesResp;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PatientReqBean;
import com.eldaro.palmdoctor.beans.QueryFindPatientInfoByIdCardResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Relies on inherited members such as handler, jumpintent, appContext and isHttping, which every
 * request path below shares.
 */
public class ActAddPatient extends BaseActivity {
	private final String TAG = ActAddPatient.class.getSimpleName();

    /**
     * Area picks come from the area selection screen, or are bare beans holding only ids when
     * filled from a stored record; checkAndSubmit sends their ids only when province is non-null.
     */
    private BasicDataBean province, city, county = null;
    private LabelEditText nameEdit;
    RadioButton maleRadio, femaleRadio;
    LabelEditDate birthdayEdit;
    private LabelEditText heightEdit;
    private LabelEditText weightEdit;
    private LabelEditText cityEdit;
    private LabelEditText addressEdit;
    private LabelEditText phoneEdit;
    private LabelEditText idCardEdit;
    private LabelEditText personHisExtraEdit;
    private LabelEditText allergicHisExtraEdit;
    private LabelEditText pastHisExtraEdit;
    private LabelEditText menstrualHisExtraEdit;
    private LabelEditText familyHisExtraEdit;
    private Button commitButton;

    private MultiLineChooseLayout personHisLayout, allergicHisLayout, pastHisLayout,
            menstrualHisLayout, maritalHisLayout, familyHisLayout;

    /**
     * Each history category keeps a parallel pair: names shown in its layout and beans at the same
     * indexes, so a selected layout index j maps to data.get(j).getId(); both lists are only
     * appended to.
     */
    private List<String> personHisNames = new ArrayList<String>();
    private List<BasicDataBean> personHisData = new ArrayList<BasicDataBean>();
    private List<String> allergicHisNames = new ArrayList<String>();
    private List<BasicDataBean> allergicHisData = new ArrayList<BasicDataBean>();
    private List<String> pastHisNames = new ArrayList<String>();
    private List<BasicDataBean> pastHisData = new ArrayList<BasicDataBean>();
    private List<String> menstrualHisNames = new ArrayList<String>();
    private List<BasicDataBean> menstrualHisData = new ArrayList<BasicDataBean>();
    private List<String> maritalHisNames = new ArrayList<String>();
    private List<BasicDataBean> maritalHisData = new ArrayList<BasicDataBean>();
    private List<String> familyHisNames = new ArrayList<String>();
    private List<BasicDataBean> familyHisData = new ArrayList<BasicDataBean>();
    /**
     * Zero, the intent default, means add mode; a positive value selects update in checkAndSubmit
     * and makes the option response load the patient's detail.
     */
    private long patientId;
    /**
     * When set, the commit button reads as a next step and a successful add opens ActRegisterOver
     * instead of posting the finish task.
     */
    private boolean isRegister;
    /**
     * Set only by fillPatientInfo for a record that is not modifiable and cleared at the start of
     * each ID card query; when non-null in add mode, commit reloads that patient for doctors or
     * refuses for other users.
     */
    private PatientBean existingPatient;
    /**
     * Becomes true once fillPatientInfo has written a record into the form.
     */
    boolean isDataLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before a content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_add_patient);
        // A missing ID extra yields 0, which the rest of the class treats as adding a new patient.
        patientId = getIntent().getLongExtra("ID", 0);
        isRegister = getIntent().getBooleanExtra("REGISTER", false);
        // Views are bound before initData so the option response finds the layouts already held in
        // their fields.
        initViews();
        initData();
	}

	/**
	 * Binds each form widget to its field and sets numeric or phone input types; the title and
	 * commit text depend on patientId and isRegister, which onCreate reads beforehand.
	 */
	private void initViews() {
        TextView actionBarTitle = ((TextView) findViewById(R.id.tv_action_bar_title));
        if (patientId == 0) {
            actionBarTitle.setText("添加患者");
        } else {
            actionBarTitle.setText("修改患者信息");
        }
        idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
        nameEdit = (LabelEditText) findViewById(R.id.edit_name);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);
        birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
        heightEdit = (LabelEditText) findViewById(R.id.edit_height);
        heightEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        weightEdit = (LabelEditText) findViewById(R.id.edit_weight);
        weightEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        cityEdit = (LabelEditText) findViewById(R.id.edit_city);
        addressEdit = (LabelEditText) findViewById(R.id.edit_address);
        phoneEdit = (LabelEditText) findViewById(R.id.edit_phone);
        phoneEdit.getEditView().setInputType(InputType.TYPE_CLASS_PHONE);
        personHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_person_his);
        allergicHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_allergic_his);
        pastHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_past_his);
        menstrualHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_menstrual_his);
        maritalHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_marital_his);
        familyHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_family_his);
        personHisExtraEdit = (LabelEditText) findViewById(R.id.edit_person_his_extra);
        allergicHisExtraEdit = (LabelEditText) findViewById(R.id.edit_allergic_his_extra);
        pastHisExtraEdit = (LabelEditText) findViewById(R.id.edit_past_his_extra);
        menstrualHisExtraEdit = (LabelEditText) findViewById(R.id.edit_menstrual_his_extra);
        familyHisExtraEdit = (LabelEditText) findViewById(R.id.edit_family_his_extra);
        commitButton = (Button) findViewById(R.id.btn_commit);
        if (isRegister) {
            commitButton.setText("下一步");
        }
        idCardEdit.setTextWatcher(new IdCardTextWatcher(this));
	}

    /**
     * 用查询到的患者信息填充表单，不可修改时锁定输入
     * @param patient
     */
    private void fillPatientInfo(PatientBean patient) {
        isDataLoaded = true;
        // Widgets are looked up again and input types reapplied; unlike initViews, this also
        // restricts the ID card field to digits.
        idCardEdit = (LabelEditText) findViewById(R.id.edit_idcard);
        idCardEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        nameEdit = (LabelEditText) findViewById(R.id.edit_name);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);
        birthdayEdit = (LabelEditDate) findViewById(R.id.edit_birthday);
        heightEdit = (LabelEditText) findViewById(R.id.edit_height);
        heightEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        weightEdit = (LabelEditText) findViewById(R.id.edit_weight);
        weightEdit.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        cityEdit = (LabelEditText) findViewById(R.id.edit_city);
        addressEdit = (LabelEditText) findViewById(R.id.edit_address);
        phoneEdit = (LabelEditText) findViewById(R.id.edit_phone);
        phoneEdit.getEditView().setInputType(InputType.TYPE_CLASS_PHONE);
        personHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_person_his);
        allergicHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_allergic_his);
        pastHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_past_his);
        menstrualHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_menstrual_his);
        maritalHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_marital_his);
        familyHisLayout = (MultiLineChooseLayout) findViewById(R.id.fl_family_his);
        personHisExtraEdit = (LabelEditText) findViewById(R.id.edit_person_his_extra);
        allergicHisExtraEdit = (LabelEditText) findViewById(R.id.edit_allergic_his_extra);
        pastHisExtraEdit = (LabelEditText) findViewById(R.id.edit_past_his_extra);
        menstrualHisExtraEdit = (LabelEditText) findViewById(R.id.edit_menstrual_his_extra);
        familyHisExtraEdit = (LabelEditText) findViewById(R.id.edit_family_his_extra);
        idCardEdit.setEditTxt(patient.getIdCard());
        nameEdit.setEditTxt(patient.getName());
        String patientIdCard = patient.getIdCard();
        // Only an 18-character ID card yields a birthday and sex; any other length or null leaves
        // the radio buttons as they were, so the sex may still need choosing before commit passes.
        if (patientIdCard != null && patientIdCard.length() == 18) {
            birthdayEdit.setEditTxt(IdCardUtils.getBirthday(patientIdCard));
            //性别
            if ("M".equals(IdCardUtils.getSex(patientIdCard))) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
        }
        // Written after the ID-derived value, so the form shows the record's own birthday.
        birthdayEdit.setEditTxt(patient.getBirthday());
        heightEdit.setEditTxt(String.valueOf(patient.getHeight()));
        weightEdit.setEditTxt(String.valueOf(patient.getWeight()));
        // Names are joined with single spaces, the same layout onActivityResult uses after a fresh
        // area pick.
        cityEdit.setEditTxt(patient.getProvinceName() + " " + patient.getCityName() + " " + patient.getCountyName());
        addressEdit.setEditTxt(patient.getAddress());
        phoneEdit.setEditTxt(patient.getPhoneNo());
        personHisExtraEdit.setEditTxt(patient.getPersonExtra());
        allergicHisExtraEdit.setEditTxt(patient.getAllergicHisExtra());
        pastHisExtraEdit.setEditTxt(patient.getPastExtra());
        menstrualHisExtraEdit.setEditTxt(patient.getMenstrualExtra());
        familyHisExtraEdit.setEditTxt(patient.getFamilyExtra());
        // These match stored ids against the option beans, so they select nothing if the option
        // lists are still empty.
        selectHisItems(personHisLayout, personHisData, patient.getPersonHis());
        selectHisItems(allergicHisLayout, allergicHisData, patient.getAllergicHis());
        selectHisItems(pastHisLayout, pastHisData, patient.getPastHis());
        selectHisItems(menstrualHisLayout, menstrualHisData, patient.getMenstrualHis());
        selectHisItems(maritalHisLayout, maritalHisData, patient.getMaritalHis());
        selectHisItems(familyHisLayout, familyHisData, patient.getFamilyHis());
        //地址
        province = new BasicDataBean();
        // Only ids are copied into fresh beans; checkAndSubmit reads just the ids, while the names
        // live only in the city text.
        province.setId(patient.getProvinceId());
        city = new BasicDataBean();
        city.setId(patient.getCityId());
        county = new BasicDataBean();
        county.setId(patient.getCountyId());

        // A modifiable value of 0 disables every text field, keeps the patient for checkAndSubmit
        // and shows a notice; doctors and other users get different prompt strings.
        if (patient.getModifiable() == 0) {
            //该病人已添加过，不可修改
            existingPatient = patient;
            idCardEdit.getEditView().setEnabled(false);
            nameEdit.getEditView().setEnabled(false);
            birthdayEdit.getEditView().setEnabled(false);
            heightEdit.getEditView().setEnabled(false);
            weightEdit.getEditView().setEnabled(false);
            cityEdit.getEditView().setEnabled(false);
            addressEdit.getEditView().setEnabled(false);
            phoneEdit.getEditView().setEnabled(false);
            personHisExtraEdit.getEditView().setEnabled(false);
            allergicHisExtraEdit.getEditView().setEnabled(false);
            pastHisExtraEdit.getEditView().setEnabled(false);
            menstrualHisExtraEdit.getEditView().setEnabled(false);
            familyHisExtraEdit.getEditView().setEnabled(false);
            if (ProjectUtils.isDoctor()) {
                showMessageDialog(null, getResources().getString(R.string.patient_exist_prompt_doctor));
            } else {
                showMessageDialog(null, getResources().getString(R.string.patient_exist_prompt_patient));
            }
        } else if (patient.getId() > 0 && IdCardUtils.isValidIdCard(patientIdCard)) {
            //身份证不可改
            idCardEdit.getEditView().setEnabled(false);
        }
    }

    /**
     * Splits ids on commas, e.g. "3,7", and for each id selects the first option index whose bean
     * id matches; unmatched ids are ignored and an empty or null string selects nothing. A blank
     * or non-numeric piece, as from "3,,7" or "3, 7", makes Long.parseLong throw
     * NumberFormatException.
     */
    private void selectHisItems(MultiLineChooseLayout choosedLayout, List<BasicDataBean> itemData, String ids) {
        if (!EmptyUtils.isEmpty(ids)) {
            String[] idAraay = ids.split(",");
            for (int i=0; i<idAraay.length; i++) {
                long id = Long.parseLong(idAraay[i]);
                for (int j=0; j < itemData.size(); j++) {
                    if (itemData.get(j).getId() == id) {
                        choosedLayout.selectItem(j);
                        break;
                    }
                }
            }
        }
    }
	
	/**
	 * Dispatches by view id; request code 4 ties the area pick to the branch in onActivityResult.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.v_city:
			jumpintent.setClass(this, ActAreaSelect.class);
			startActivityForResult(jumpintent, 4);
			break;
        case R.id.btn_commit:
            checkAndSubmit();
            break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handling keys only on the request code and a non-null intent, not on resultCode; each
        // null bean shows as an empty string, so a pick without county leaves a trailing space.
        if (requestCode == 4) {
            if (data != null) {
                province = data.getParcelableExtra("PROVICE");
                city = data.getParcelableExtra("CITY");
                county = data.getParcelableExtra("COUNTY");
                cityEdit.setEditTxt(String.format("%s %s %s",
                        province == null ? "" : province.getName(),
                        city == null ? "" : city.getName(),
                        county == null ? "" : county.getName()
                ));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. ID card, name, sex
     * and birthday are required for everyone; height, weight, area, address and phone only when
     * ProjectUtils.isPatient() is true. An ID number that fails IdCardUtils.isValidIdCard still
     * passes when AppFlags.debugEnabled is set.
     */
    private void checkAndSubmit() {
        hideKeyboard(weightEdit.getEditView());
        if (appContext.isNetworkConnected()) {
            //身份证号不为空
            String idCard = idCardEdit.getEditTxt();
            if (StringUtils.isEmpty(idCard)) {
                showCenterToast("请输入身份证号码");
                return;
            }
            if (!IdCardUtils.isValidIdCard(idCard) && !AppFlags.debugEnabled) {
                showCenterToast("身份证号码有误，请核对身份证号码");
                return;
            }
            //姓名不为空
            String patientName = nameEdit.getEditTxt();
            if (StringUtils.isEmpty(patientName)) {
                showCenterToast("请输入患者姓名");
                return;
            }
            //性别必填
            if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
                showCenterToast("请选择患者性别");
                return;
            }
            // Male if that button is checked, otherwise Female, since the check above ensures one
            // of the two is checked.
            String sex = maleRadio.isChecked() ? "Male" : "Female";
            //生日
            String birthday = birthdayEdit.getEditText();
            if (StringUtils.isEmpty(birthday)) {
                showCenterToast("请选择出生日期");
                return;
            }
            String height = heightEdit.getEditTxt();
            if (ProjectUtils.isPatient() && StringUtils.isEmpty(height)) {
                showCenterToast("请输入身高");
                return;
            }
            String weight = weightEdit.getEditTxt();
            if (ProjectUtils.isPatient() && StringUtils.isEmpty(weight)) {
                showCenterToast("请输入体重");
                return;
            }
            // This local string shadows the city field, so the bean is reached through this.city
            // below.
            String city = cityEdit.getEditTxt();
            //省市区不为空
            if (ProjectUtils.isPatient() && StringUtils.isEmpty(city)) {
                showCenterToast("请选择地区");
                return;
            }
            String addressDesc = addressEdit.getEditTxt();
            //详细地址不为空
            if (ProjectUtils.isPatient() && StringUtils.isEmpty(addressDesc)) {
                showCenterToast("请输入详细地址");
                return;
            }
            String phoneNo = phoneEdit.getEditTxt();
            if (ProjectUtils.isPatient() && StringUtils.isEmpty(phoneNo)) {
                showCenterToast("请输入手机号");
                return;
            }
            String personHisExtra = personHisExtraEdit.getEditTxt();
            String allergicHisExtra = allergicHisExtraEdit.getEditTxt();
            String pastHisExtra = pastHisExtraEdit.getEditTxt();
            String menstrualHisExtra = menstrualHisExtraEdit.getEditTxt();
            String familyHisExtra = familyHisExtraEdit.getEditTxt();

            //获取疾病Ids
            String slectedPersonIds = joinSelectedIds(personHisLayout.getAllItemSelectedIndex(), personHisData);
            // Like the line above, each remaining category turns its selected layout indexes into
            // a comma-separated option id string.
            String slectedAllergicIds = joinSelectedIds(allergicHisLayout.getAllItemSelectedIndex(), allergicHisData);
            String slectedPastIds = joinSelectedIds(pastHisLayout.getAllItemSelectedIndex(), pastHisData);
            String slectedMenstrualIds = joinSelectedIds(menstrualHisLayout.getAllItemSelectedIndex(), menstrualHisData);
            String slectedMaritalIds = joinSelectedIds(maritalHisLayout.getAllItemSelectedIndex(), maritalHisData);
            String slectedFamilyIds = joinSelectedIds(familyHisLayout.getAllItemSelectedIndex(), familyHisData);

            PatientReqBean patient = new PatientReqBean();
            patient.setIdCard(idCard);
            patient.setName(patientName);
            patient.setSex(sex);
            patient.setBirthday(birthday);
            patient.setHeight(height);
            patient.setWeight(weight);
            // Area ids are set only when a province bean exists, which happens after an area pick
            // or after fillPatientInfo; otherwise all three stay unset.
            if (province != null) {
                patient.setProvinceId(String.valueOf(province.getId()));
                patient.setCityId(String.valueOf(this.city.getId()));
                patient.setCountyId(String.valueOf(county.getId()));
            }
            patient.setAddress(addressDesc);
            patient.setPhoneNo(phoneNo);
            patient.setPersonHis(slectedPersonIds);
            patient.setPersonExtra(personHisExtra);
            patient.setAllergicHis(slectedAllergicIds);
            patient.setAllergicHisExtra(allergicHisExtra);
            patient.setPastHis(slectedPastIds);
            patient.setPastExtra(pastHisExtra);
            patient.setMenstrualHis(slectedMenstrualIds);
            patient.setMenstrualExtra(menstrualHisExtra);
            patient.setMaritalHis(slectedMaritalIds);
            patient.setFamilyHis(slectedFamilyIds);
            patient.setFamilyExtra(familyHisExtra);
            // The account id is read from SharedPrefs under the key accountId and sent with the
            // record.
            patient.setAccountId(SharedPrefs.getLong("accountId"));
            Gson gson = new Gson();
            String inputData = gson.toJson(patient);

            // The dialog and isHttping set here are cleared by handleMsg, or directly in the
            // branch that refuses non-doctors.
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            // A positive patientId updates; otherwise a locked existing patient sends doctors to a
            // lookup by that patient's id and refuses others; otherwise a new patient is submitted
            // with the JSON under the key params.
            if (patientId > 0) {
                updatePatient(inputData);
            } else if (existingPatient != null) {
                if (ProjectUtils.isDoctor()) {
                    findPatientInfoById(existingPatient.getId());
                    return;
                } else {
                    isHttping = false;
                    dimissProDialog();
                    showCenterToast("已经有人添加了该患者，您当前无修改权限");
                    return;
                }
            } else {
                MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
                params.add("params", inputData);
                submitNewPatient(handler, params);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps each selected index to its bean id and joins them with commas in the order the layout
     * reports, e.g. indexes [0,2] over beans with ids 5, 8, 9 give "5,9". Null inputs or no
     * selection give an empty string; an index past the end of items throws
     * IndexOutOfBoundsException.
     */
    private String joinSelectedIds(List<Integer> indexs, List<BasicDataBean> items) {
        StringBuilder builder = new StringBuilder();
        if (indexs != null && items != null) {
            for (int i=0; i < indexs.size(); i++) {
                int index = indexs.get(i);
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(items.get(index).getId());
            }
        }
        return builder.toString();
    }

    /**
     * Each request runs on a new plain thread; results return only through the handler passed in.
     */
    private void submitNewPatient(Handler handler, MultiValueMap<String, String> bodyParams) {
        new Thread(new AddPatientRequest(this, handler, bodyParams)).start();
    }

    /**
     * Every branch casts msg.obj to the response type it expects, so an object of another type
     * under a known code would throw ClassCastException; unknown codes fall through to the base
     * class.
     */
    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // Code 17 toasts the response message, then during registration opens ActRegisterOver with
        // account type Patient, otherwise posts AddPatientFinishTask 1500 ms later.
        if (msg.what == 17) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            showCenterToast(resp.getMsg());
            //延迟关闭页面
            if (isRegister) {
                jumpintent.setClass(this, ActRegisterOver.class);
                jumpintent.putExtra("ACCOUNT_TYPE", "Patient");
                startActivity(jumpintent);
            } else {
                handler.postDelayed(new AddPatientFinishTask(this), 1500);
            }
        } else if (msg.what == 39) {
            isHttping = false;
            dimissProDialog();
            GetDiseasesResp resp = (GetDiseasesResp) msg.obj;
            personHisData.addAll(resp.getPersonHis());
            for (BasicDataBean data : personHisData) {
                personHisNames.add(data.getName());
            }
            personHisLayout.setList(personHisNames);
            allergicHisData.addAll(resp.getAllergicHis());
            for (BasicDataBean data : allergicHisData) {
                allergicHisNames.add(data.getName());
            }
            allergicHisLayout.setList(allergicHisNames);
            pastHisData.addAll(resp.getPastHis());
            for (BasicDataBean data : pastHisData) {
                pastHisNames.add(data.getName());
            }
            pastHisLayout.setList(pastHisNames);
            menstrualHisData.addAll(resp.getMenstrualHis());
            for (BasicDataBean data : menstrualHisData) {
                menstrualHisNames.add(data.getName());
            }
            menstrualHisLayout.setList(menstrualHisNames);
            maritalHisData.addAll(resp.getMaritalHis());
            for (BasicDataBean data : maritalHisData) {
                maritalHisNames.add(data.getName());
            }
            maritalHisLayout.setList(maritalHisNames);
            familyHisData.addAll(resp.getFamilyHis());
            for (BasicDataBean data : familyHisData) {
                familyHisNames.add(data.getName());
            }
            familyHisLayout.setList(familyHisNames);
            //本数据加载完后，再次查询patient
            if (patientId > 0) {
                // The detail request is issued only here, once the lists exist, so fillPatientInfo
                // can select the stored ids.
                loadPatientDetail();
            }
        } else if (msg.what == 34) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            showCenterToast(resp.getMsg());
            //延迟关闭页面
            handler.postDelayed(new AddPatientFinishRunnable(this), 1500);
        } else if (msg.what == 19) {
            isHttping = false;
            dimissProDialog();
            SimpleResp resp = (SimpleResp) msg.obj;
            showCenterToast(resp.getMsg());
            //延迟关闭页面
            handler.postDelayed(new AddPatientFinishTask2(this), 1500);
        } else if (msg.what == 54) {
            isHttping = false;
            dimissProDialog();
            FindPatientInfoResp resp = (FindPatientInfoResp) msg.obj;
            if (resp.getObj() != null) {
                fillPatientInfo(resp.getObj());
            }
        } else if (msg.what == 55) {
            isHttping = false;
            QueryFindPatientInfoByIdCardResp resp = (QueryFindPatientInfoByIdCardResp) msg.obj;
            if (resp.getObj() != null) {
                fillPatientInfo(resp.getObj());
            }
        } else {
            super.handleMsg(msg);
        }
    }
	
	/**
	 * Starts the option request with empty body parameters; with no network only a toast shows, so
	 * neither the option lists nor any patient detail load.
	 */
	private void initData() {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            requestDiseaseOptions(handler, params);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }
	
	private void requestDiseaseOptions(Handler handler, MultiValueMap<String, String> bodyParams) {
		new Thread(new PatientDiseaseLoader(this, handler, bodyParams)).start();
	}

    /**
     * Sends the JSON under params plus patientId as a separate field, re-checking the network and
     * showing the dialog that checkAndSubmit already opened.
     */
    private void updatePatient(String patientReqJson) {
		if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("params", patientReqJson);
            params.add("patientId", String.valueOf(patientId));
            sendUpdatePatient(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

    private void sendUpdatePatient(Handler handler, MultiValueMap<String, String> bodyParams) {
        new Thread(new AddPatientSaveTask(this, handler, bodyParams)).start();
    }

    /**
     * Requests the record named by the patientId field; called only from the option branch of
     * handleMsg.
     */
    private void loadPatientDetail() {
		if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("patientId", String.valueOf(patientId));
            sendPatientDetailRequest(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

    private void sendPatientDetailRequest(Handler handler, MultiValueMap<String, String> bodyParams) {
        new Thread(new PatientInfoTask(this, handler, bodyParams)).start();
    }

    /**
     * 根据身份证号查询患者
     */
    final void queryPatientByIdCard(String idCard) {
        // Clearing first means an earlier locked result no longer steers commit, even before the
        // new answer arrives or when the network is down; no progress dialog is shown for this
        // lookup.
        existingPatient = null;
		if (appContext.isNetworkConnected()) {
            isHttping = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("idCard", idCard);
            sendIdCardQuery(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

    private void sendIdCardQuery(Handler handler, MultiValueMap<String, String> bodyParams) {
        new Thread(new QueryPatientByIdCardRunnable(this, handler, bodyParams)).start();
    }

    /**
     * 查询patient详情
     * @param patientId
     */
    private void findPatientInfoById(long patientId) {
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            // The parameter patientId shadows the field, so from checkAndSubmit it carries
            // existingPatient's id, sent with the stored account id.
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            params.add("patientId", String.valueOf(patientId));
            sendFindPatientInfo(handler, params);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

    private void sendFindPatientInfo(Handler handler, MultiValueMap<String, String> bodyParams) {
        new Thread(new PatientAddTask(this, handler, bodyParams)).start();
    }
}
