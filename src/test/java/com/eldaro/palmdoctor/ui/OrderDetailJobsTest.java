package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.hyphenate.chat.ActChat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Orders;

/** J72–J78: order detail screens and their actions against the stand-in. */
public class OrderDetailJobsTest extends AppTestBase {

    @Test
    public void doorVisitIsAcceptedSavedAndCompletedWithFollowUp() throws Exception {
        long doctor = login("13933330001", "Doctor");
        long patient = account("13933330002", "pw", "Patient");
        Map<String, Object> o = order(1, 1, patient, 0, "effectiveDate", "2030-01-02 09:00", "cityId", "430100", "countyId", "430102", "address", "幸福路1号",
                "contactPhone", "13933330002", "diagnosis", "高血压", "requirement", "上门测压");
        candidate(o, doctor);

        ActOrderDetailDoorService d = open(ActOrderDetailDoorService.class, 1, o);
        assertEquals("订单号：" + o.get("orderNo"), text(d, R.id.tv_order_no));
        assertTrue(text(d, R.id.tv_order_inf).contains("上门地址：长沙市芙蓉区幸福路1号"));
        assertEquals("高血压", text(d, R.id.tv_current_diagnosis));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_accept_or_refuse).getVisibility());
        d.findViewById(R.id.btn_accept_order).performClick();
        assertEquals("是否接单？", message());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "接单成功".equals(message()));
        assertEquals(3, status(o));
        assertEquals(doctor, ((Number) o.get("responseAccount")).longValue());

        d = open(ActOrderDetailDoorService.class, 1, o);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_close).getVisibility());
        typeInto(d, R.id.et_his_summary, "血压偏高两年");
        d.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> toastShown("保存成功"));
        assertEquals("血压偏高两年", o.get("hisSummary"));
        assertEquals(3, status(o));
        typeInto(d, R.id.et_expert_diagnosis, "原发性高血压");
        typeInto(d, R.id.et_expert_suggest, "低盐饮食");
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> status(o) == 4);
        assertEquals("原发性高血压", o.get("diagnosisConclusion"));
        assertEquals("低盐饮食", o.get("diagnosisProposal"));
        assertEquals("1", o.get("followFlag"));
    }

    @Test
    public void completingRequiresTheThreeTextsInOrderAndSendsNothingTillThen() throws Exception {
        long doctor = login("13933330011", "Doctor");
        long patient = account("13933330012", "pw", "Patient");
        Map<String, Object> o = order(1, 3, patient, doctor);
        ActOrderDetailDoorService d = open(ActOrderDetailDoorService.class, 1, o);
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastShown("请填写病程摘要"));
        typeInto(d, R.id.et_his_summary, "摘要");
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastShown("请填写疾病诊断"));
        assertEquals(3, status(o));
        assertNull(o.get("hisSummary"));
    }

    @Test
    public void netConsultIsRefusedWithAReasonTemplate() throws Exception {
        long doctor = login("13933330021", "Doctor");
        long patient = account("13933330022", "pw", "Patient");
        Map<String, Object> o = order(3, 1, patient, 0);
        candidate(o, doctor);
        syncTemplates();

        ActOrderDetailNetConsult d = open(ActOrderDetailNetConsult.class, 3, o);
        d.findViewById(R.id.btn_refuse_order).performClick();
        ListView reasons = (ListView) latestPopup().getContentView();
        int pick = 0;
        while (!"病情超出本人专业范围".equals(reasons.getAdapter().getItem(pick))) {
            pick++;
        }
        reasons.performItemClick(reasons.getAdapter().getView(pick, null, reasons), pick, pick);
        waitUntil(() -> toastShown("已拒绝"));
        assertEquals(7, status(o));
        assertEquals("病情超出本人专业范围", o.get("refuseReason"));
        ActOrderListMain list = next(ActOrderListMain.class);
        assertEquals(3, list.getIntent().getIntExtra("TYPE", 0));

        SharedPrefs.putLong("accountId", patient);
        SharedPrefs.putString("accountType", "Patient");
        ActOrderDetailNetConsult mine = open(ActOrderDetailNetConsult.class, 3, o);
        assertTrue(text(mine, R.id.tv_order_inf).contains("病情超出本人专业范围"));
        assertEquals("重新发布", text(mine, R.id.btn_commit));
        mine.findViewById(R.id.btn_commit).performClick();
        Intent republish = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActAddPhoto.class.getName(), republish.getComponent().getClassName());
        assertEquals(id(o), republish.getLongExtra("ID", 0));
        assertEquals(3, republish.getIntExtra("TYPE", 0));
    }

    @Test
    public void familyDoctorConsultIsCancelledByItsRequester() throws Exception {
        long patient = login("13933330031", "Patient");
        long doctor = account("13933330032", "pw", "Doctor");
        Map<String, Object> o = order(7, 1, patient, 0, "diagnosis", "咳嗽");
        candidate(o, doctor);

        ActOrderDetailHomeDoctorConsult d = open(ActOrderDetailHomeDoctorConsult.class, 7, o);
        assertEquals("取消订单", text(d, R.id.btn_commit));
        d.findViewById(R.id.btn_commit).performClick();
        assertEquals("是否取消该订单？", message());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "订单取消成功".equals(message()));
        assertEquals(5, status(o));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.isFinishing());
    }

    @Test
    public void consultationIsPaidByQrCodeAndUnionConsultationIsTakenAndCompleted() throws Exception {
        long doctor = login("13933330041", "Doctor");
        long other = account("13933330042", "pw", "Doctor");
        Map<String, Object> paying = order(2, 2, doctor, other, "price", "120");
        ActOrderDetailRequestConsult d = open(ActOrderDetailRequestConsult.class, 2, paying);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_pay).getVisibility());
        d.findViewById(R.id.btn_pay).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_patient_scan));
        ActPay2DCode qr = next(ActPay2DCode.class);
        assertEquals(id(paying), qr.getIntent().getLongExtra("ID", 0));
        assertEquals("120", qr.getIntent().getStringExtra("PRICE"));

        Map<String, Object> union = order(9, 1, other, 0, "conjoinedTwinsId", 5L, "diagnosis", "肺结节");
        candidate(union, doctor);
        d = open(ActOrderDetailRequestConsult.class, 9, union);
        assertEquals("我要接单", text(d, R.id.btn_commit));
        d.findViewById(R.id.btn_commit).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "接单成功".equals(message()));
        assertEquals(3, status(union));

        d = open(ActOrderDetailRequestConsult.class, 9, union);
        d.findViewById(R.id.btn_copy_current_diagnosis).performClick();
        typeInto(d, R.id.et_expert_suggest, "随访复查");
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> status(union) == 4);
        assertEquals("肺结节", union.get("diagnosisConclusion"));
        assertEquals("随访复查", union.get("diagnosisProposal"));
    }

    @Test
    public void transferIsArrangedAndSubmittedByTheReceivingDoctor() throws Exception {
        long doctor = login("13933330051", "Doctor");
        long other = account("13933330052", "pw", "Doctor");
        Map<String, Object> o = order(11, 3, other, doctor, "transferTypeName", "普通转诊", "suggestHospital", "二院");
        ActOrderDetailRequestTransfer d = open(ActOrderDetailRequestTransfer.class, 11, o);
        assertTrue(text(d, R.id.tv_order_inf).contains("申请转入医院：二院"));
        d.findViewById(R.id.btn_close).performClick();
        assertTrue(toastShown("请输入科室病室"));
        d.findViewById(R.id.rb_arrange).performClick();
        typeInto(d, R.id.edit_sickroom_no, "心内科3病区");
        typeInto(d, R.id.edit_bed_no, "12");
        d.findViewById(R.id.btn_close).performClick();
        assertTrue(toastShown("请选择转入预约时间"));
        assertEquals(3, status(o));
        ((LabelEditDate) d.findViewById(R.id.edit_appointment_date)).setEditTxt("2030-03-04 10:00");
        typeInto(d, R.id.edit_doctor_phone, "0731-1234567");
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> status(o) == 4);
        assertEquals("心内科3病区", o.get("sickroomNo"));
        assertEquals("12", o.get("bedNo"));
        assertEquals("0731-1234567", o.get("contactPhone"));

        d = open(ActOrderDetailRequestTransfer.class, 11, o);
        assertTrue(((TextView) d.findViewById(R.id.tv_transfer_in_inf)).getText().toString().contains("病床号：12"));
    }

    @Test
    public void reviewConsultIsClosedWithGuidanceAndLeadsToThePatientsOrders() throws Exception {
        long doctor = login("13933330061", "Doctor");
        long patient = account("13933330062", "pw", "Patient");
        Map<String, Object> o = order(14, 3, patient, doctor, "patientId", 88L, "medicalHistory", "术后一月", "exam", "血常规正常");
        ActOrderDetailReviewConsult d = open(ActOrderDetailReviewConsult.class, 14, o);
        assertEquals("术后一月", text(d, R.id.tv_medical_history));
        typeInto(d, R.id.et_health_guidance, "适量运动");
        typeInto(d, R.id.et_doctor_advice, "按时服药");
        d.findViewById(R.id.btn_close).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> status(o) == 4);
        assertEquals("适量运动", o.get("healthGuidance"));
        assertEquals("按时服药", o.get("doctorAdvice"));
        waitUntil(() -> message() != null && message().equals(ProjectUtils.getCompletedTip(14)));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ActOrderListPatient list = next(ActOrderListPatient.class);
        assertEquals(88L, list.getIntent().getLongExtra("PATIENT_ID", 0));
    }

    @Test
    public void hospitalRecordShowsItsFieldsAndAddsPhotos() throws Exception {
        long doctor = login("13933330071", "Doctor");
        long patient = account("13933330072", "pw", "Patient");
        Map<String, Object> o = order(6, 4, doctor, 0, "admissionNo", "ZY2030", "treatmentCourse", "住院七天",
                "surgerySituation", "无", "reviewDate", "2030-06-01", "healthGuidance", "清淡饮食");
        ActOrderDetailHospitalRecord d = open(ActOrderDetailHospitalRecord.class, 6, o);
        assertEquals("住院号：ZY2030", text(d, R.id.tv_order_no));
        assertEquals("下次复查时间：2030-06-01", text(d, R.id.tv_order_inf));
        assertEquals("住院七天", text(d, R.id.tv_treatment_course));
        assertEquals("清淡饮食", text(d, R.id.tv_health_guidance));
        d.findViewById(R.id.btn_add_pic).performClick();
        Intent add = shadowOf(d).getNextStartedActivity();
        assertEquals(ActAddPhotoDetail.class.getName(), add.getComponent().getClassName());
        assertEquals(id(o), add.getLongExtra("ID", 0));
    }

    @Test
    public void requesterChatsAboutAnOrderInProgress() throws Exception {
        long doctor = login("13933330081", "Doctor");
        long other = account("13933330082", "pw", "Doctor");
        Map<String, Object> o = order(2, 3, doctor, other, "patientId", 99L);
        ActOrderDetailRequestConsult d = open(ActOrderDetailRequestConsult.class, 2, o);
        d.findViewById(R.id.btn_request_chat).performClick();
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(ActChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(other), chat.getStringExtra("userId"));
        assertEquals(99L, ((OrderBean) chat.getParcelableExtra("ORDER")).getPatientId());
    }

    @Test
    public void anOrderAlreadyTakenCannotBeAcceptedAgain() throws Exception {
        long doctor = login("13933330091", "Doctor");
        long patient = account("13933330092", "pw", "Patient");
        Map<String, Object> o = order(1, 1, patient, 0);
        candidate(o, doctor);
        ActOrderDetailDoorService d = open(ActOrderDetailDoorService.class, 1, o);
        Orders.setStatus(o, 3);
        d.findViewById(R.id.btn_accept_order).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> toastShown("订单已不能接单"));
        assertFalse(doctorOf(o) == doctor);
    }

    // ---- helpers ----

    private static long doctorOf(Map<String, Object> o) {
        return o.get("responseAccount") == null ? 0 : ((Number) o.get("responseAccount")).longValue();
    }

    /** Opens the detail screen as openOrderDetail does and waits for the order to show. */
    private static <T extends Activity> T open(Class<T> cls, int type, Map<String, Object> o) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("TYPE", type);
        i.putExtra("ID", id(o));
        T a = Robolectric.buildActivity(cls, i).setup().get();
        waitUntil(() -> ((Number) o.get("readFlag")).intValue() == 1 && !isHttping(a));
        return a;
    }

    private static boolean isHttping(Activity a) {
        return ((BaseActivity) a).isHttping;
    }

    /** Fetches the reason templates as the main screen does at start. */
    private static void syncTemplates() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ProjectUtils.syncModelMessages(app);
        waitUntil(() -> !ProjectUtils.queryModelMessages(app, "2").isEmpty());
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static int status(Map<String, Object> o) {
        return ((Number) o.get("status")).intValue();
    }

    /** Logs in through the stand-in's login endpoint and keeps the session as ActLogin does. */
    private static long login(String phone, String role) throws Exception {
        long id = account(phone, "pw", role);
        logInOverLoginEndpoint(phone, "pw");
        return id;
    }

    private static Map<String, Object> order(int type, int status, long requester, long responder, Object... more) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        if (responder > 0) {
            f.put("responseAccount", responder);
        }
        f.put("patientName", "张三");
        f.put("sex", "男");
        f.put("birthDay", "1970-01-01");
        for (int i = 0; i < more.length; i += 2) {
            f.put((String) more[i], more[i + 1]);
        }
        Map<String, Object> o = Orders.create(server, f);
        Orders.setStatus(o, status);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static void candidate(Map<String, Object> o, long account) {
        ((List<Long>) o.get("candidates")).add(account);
    }

    private static long id(Map<String, Object> o) {
        return ((Number) o.get("id")).longValue();
    }
}
