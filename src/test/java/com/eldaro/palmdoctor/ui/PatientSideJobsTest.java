package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.BadgeView;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.HospitalBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Orders;

/** J135 to J145: the patient side, logged in as a patient account. */
public class PatientSideJobsTest extends AppTestBase {

    @Test
    public void patientMainScreenSwitchesItsTabsAndBadgesUnreadOrderChats() throws Exception {
        long doctor = doctor("13944440001", "赵医生", 5, "onlineConsultation", "50");
        long patient = account("13944440002", "pw", "Patient");
        Map<String, Object> o = order(3, patient, doctor, 3);
        EMClient.getInstance().login(String.valueOf(doctor), "pw", CB);
        EMMessage m = EMMessage.createTxtSendMessage("请上传检查单", String.valueOf(patient));
        m.setAttribute("patientId", ProjectUtils.formatIdPadded((Long) o.get("patientId")));
        EMClient.getInstance().chatManager().sendMessage(m);

        ActMainPatient main = logInAsPatient("13944440002");
        BadgeView badge = find(main.findViewById(R.id.indicator), BadgeView.class);
        waitUntil(() -> "1".equals(badge.getText().toString()));
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_blank).isHidden());

        tab(main, 1);
        FragmentPatientRecord orders = (FragmentPatientRecord) main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_record);
        assertFalse(orders.isHidden());
        waitUntil(() -> orders.orders.size() == 1);
        assertEquals(o.get("id"), orders.orders.get(0).getId());
        tab(main, 2);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center).isHidden());
        assertTrue(orders.isHidden());
    }

    @Test
    public void patientCentreMenuOpensEachOfItsScreens() throws Exception {
        account("13944440003", "pw", "Patient");
        ActMainPatient main = logInAsPatient("13944440003");
        ListView menu = centreMenu(main);
        FragmentPatientUserCenter centre = (FragmentPatientUserCenter) main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center);
        assertEquals("病历档案", centre.items.get(0).getTitle());
        clickRow(menu, 0);
        next(ActPatientList.class);
        clickRow(menu, 2);
        next(ActMyOrder.class);
        clickRow(menu, 3);
        next(ActIncome.class);
        clickRow(menu, 5);
        next(ActPatientModifyBasicInf.class);
        clickRow(menu, 6);
        next(ActPrivateInf.class);
        clickRow(menu, 1);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editMyNameAndAvatarSavesThemOnTheAccount() throws Exception {
        long me = account("13944440004", "pw", "Patient");
        server.accountById(me).put("name", "旧名");
        ActMainPatient main = logInAsPatient("13944440004");
        clickRow(centreMenu(main), 5);
        ActPatientModifyBasicInf edit = next(ActPatientModifyBasicInf.class);
        waitUntil(() -> "旧名".equals(((LabelEditText) edit.findViewById(R.id.et_name)).getEditTxt()));

        typeInto(edit, R.id.et_name, "");
        edit.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入姓名", lastToast());

        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.iv_head).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        write(new File(ProjectUtils.getCacheDir(edit) + R.id.btn_add + ".jpg"));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        typeInto(edit, R.id.et_name, "新名");
        edit.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> "保存成功".equals(lastToast()));
        assertEquals("新名", server.accountById(me).get("name"));
        assertTrue(((String) server.accountById(me).get("manPhotoUrl")).startsWith("file:"));
        assertEquals("新名", SharedPrefs.getString("name"));
        edit.doBack(null);
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
    }

    @Test
    public void setMyCommunityHospitalFromTheNearestOnes() throws Exception {
        long me = account("13944440005", "pw", "Patient");
        System.setProperty("palmdoctor.location", "28.171,112.981");
        ActMainPatient main = logInAsPatient("13944440005");
        clickRow(centreMenu(main), 6);
        ActPrivateInf settings = next(ActPrivateInf.class);
        ListView items = settings.findViewById(R.id.lv_data);
        assertEquals("我的社区医院", settings.items.get(2).getTitle());
        clickRow(items, 2);
        ActCommunityHospital pick = next(ActCommunityHospital.class);
        FragmentCommunityHospital list = (FragmentCommunityHospital) pick.getSupportFragmentManager().findFragmentById(R.id.fragment_community_hospital);
        waitUntil(() -> list.hospitals.size() == 2);
        assertEquals("天心社区医院", list.hospitals.get(0).getName());
        assertEquals("岳麓社区卫生服务中心", list.hospitals.get(1).getName());
        ListView rows = list.listView.getRefreshableView();
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        assertTrue(pick.isFinishing());
        shadowOf(settings).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitUntil(() -> "岳麓社区卫生服务中心".equals(settings.items.get(2).getValue()));
        assertEquals(4L, server.accountById(me).get("hospitalId"));
    }

    @Test
    public void findADoctorAmongAllOrInANearbyCommunityHospital() throws Exception {
        long near = doctor("13944440006", "钱医生", 5, "onlineConsultation", "60");
        doctor("13944440007", "孙医生", 1, "onlineConsultation", "80");
        doctor("13944440008", "周医生", 5, null, null);
        account("13944440009", "pw", "Patient");
        System.setProperty("palmdoctor.location", "28.171,112.981");
        logInAsPatient("13944440009");
        ActPatientServiceHome home = Robolectric.buildActivity(ActPatientServiceHome.class,
                new Intent().putExtra("TYPE", 3).putExtra("SOURCE", 1)).setup().get();
        FragmentAllDoctor all = (FragmentAllDoctor) ActPatientServiceHome.fragments[0];
        waitUntil(() -> all.doctors.size() >= 2);
        assertTrue(names(all.doctors).toString(), names(all.doctors).contains("钱医生") && names(all.doctors).contains("孙医生"));
        assertFalse(names(all.doctors).contains("周医生"));
        ListView doctors = all.doctorListView.getRefreshableView();
        int row = names(all.doctors).indexOf("钱医生");
        doctors.performItemClick(null, doctors.getHeaderViewsCount() + row, 0);
        ActDoctorDetail detail = next(ActDoctorDetail.class);
        assertEquals(near, detail.getIntent().getLongExtra("ID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SOURCE", 0));
        assertEquals("60", detail.getIntent().getStringExtra("PRICE"));

        home.findViewById(R.id.rb_community_hospital).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentCommunityHospital hospitals = (FragmentCommunityHospital) ActPatientServiceHome.fragments[1];
        assertFalse(hospitals.isHidden());
        waitUntil(() -> hospitals.hospitals.size() == 2);
        assertEquals("天心社区医院", hospitals.hospitals.get(0).getName());
        ListView rows = hospitals.listView.getRefreshableView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        ActCommunityDoctor community = next(ActCommunityDoctor.class);
        assertEquals(5, ((HospitalBean) community.getIntent().getParcelableExtra("OBJECT")).getId());
        assertEquals(3, community.getIntent().getIntExtra("TYPE", 0));

        home.findViewById(R.id.btn_my_doctor).performClick();
        ActMyDoctor mine = next(ActMyDoctor.class);
        assertEquals(1, mine.getIntent().getIntExtra("SOURCE", 0));
    }

    private static java.util.List<String> names(java.util.List<DoctorBean> doctors) {
        java.util.List<String> n = new java.util.ArrayList<String>();
        for (DoctorBean d : doctors) {
            n.add(d.getName());
        }
        return n;
    }

    static final EMCallBack CB = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** A doctor account at a reference hospital, offering the service at the price (none when key is null). */
    private static long doctor(String phone, String name, long hospitalId, String key, String price) {
        long id = account(phone, "pw", "Doctor");
        Map<String, Object> a = server.accountById(id);
        a.put("name", name);
        a.put("hospitalId", hospitalId);
        a.put("hospitalName", Reference_name(hospitalId));
        a.put("titleName", "主任医师");
        a.put("introduce", "高血压");
        if (key != null) {
            a.put(key, BackendServer.reply("isService", true, "price", price));
        }
        return id;
    }

    private static String Reference_name(long hospitalId) {
        for (Map<String, Object> h : server.list("hospitals")) {
            if (((Number) h.get("id")).longValue() == hospitalId) {
                return (String) h.get("name");
            }
        }
        return "";
    }

    private static Map<String, Object> order(int type, long requester, long responder, int status) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        f.put("responseAccount", responder);
        f.put("patientId", server.newId());
        f.put("patientName", "张三");
        f.put("responseName", server.accountById(responder).get("name"));
        Map<String, Object> o = Orders.create(server, f);
        Orders.setStatus(o, status);
        return o;
    }

    private ActMainPatient logInAsPatient(String phone) throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        typeInto(login, R.id.edit_user, phone);
        typeInto(login, R.id.edit_pwd, "pw");
        login.findViewById(R.id.btn_login).performClick();
        return next(ActMainPatient.class);
    }

    private static void tab(ActMainPatient main, int index) {
        ViewGroup indicator = main.findViewById(R.id.indicator);
        indicator.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView centreMenu(ActMainPatient main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center).getView().findViewById(R.id.lv_data);
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
