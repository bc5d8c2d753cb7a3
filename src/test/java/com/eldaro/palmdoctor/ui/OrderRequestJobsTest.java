/*
 * Robolectric tests that fill in each order-request form, press commit and check both the order
 * that reaches the test server and the intent that opens the next screen. Each test logs a doctor
 * in through AppTestBase helpers, opens a form directly or reaches it through the app's own menus,
 * and types values with typeInto, date or pickDate. It then reads the newest stored order as a map
 * of field names to values. The private helpers at the bottom seed patients, drive pickers and
 * convert the map's loosely typed values, so assertions compare longs regardless of whether the
 * server kept an Integer or a Long.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Orders;

/** Order requests, one per order kind (J46 to J58): each form launches its order and goes on to ActAddPhoto. */
public class OrderRequestJobsTest extends AppTestBase {

    /** J46: doctors picked on the launch list (source 3, Self): a draft difficult consultation. */
    @Test
    public void requestDifficultConsultation() throws Exception {
        // The returned account id is compared later with the order's requestAccount, which proves
        // the order is attributed to the logged-in doctor.
        long me = loggedInDoctor("13922220001");
        // SOURCE, ASSIGN_TYPE and DOCTOR_IDS are only passed through by this form; the assertions
        // on the photo intent below check that they survive unchanged.
        ActRequestConsult form = open(ActRequestConsult.class, new Intent().putExtra("TYPE", 2).putExtra("SOURCE", 3)
                .putExtra("ASSIGN_TYPE", "Self").putExtra("DOCTOR_IDS", "77,78"));
        // Passing the summary field's id makes patientForm also fill the history summary, which
        // the hisSummary assertion relies on.
        patientForm(form, R.id.et_his_summary);
        form.findViewById(R.id.btn_commit).performClick();
        // next blocks until the form has started ActAddPhoto and returns that activity, so the
        // order has been created by the time newest is read.
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        // The photo screen must receive the id of the order just created, otherwise photos would
        // attach to the wrong order.
        assertEquals(num(o.get("id")), photo.getIntent().getLongExtra("ID", 0));
        assertEquals("77,78", photo.getIntent().getStringExtra("DOCTOR_IDS"));
        assertEquals(2L, num(o.get("orderType")));
        assertEquals(0L, num(o.get("status")));
        assertEquals(me, num(o.get("requestAccount")));
        // Several fields are joined into one string so a mismatch reports all of them at once; the
        // same pattern recurs throughout the tests.
        assertEquals("王一 Male 1960-01-02", o.get("patientName") + " " + o.get("sex") + " " + o.get("birthDay"));
        assertEquals("咳嗽两月", o.get("hisSummary"));
        assertEquals("明确诊断", o.get("requirement"));
    }

    /** A full ID card that the stand-in knows fills the form with its patient (findByMap). */
    @Test
    public void knownIdCardFillsThePatient() throws Exception {
        long me = loggedInDoctor("13922220020");
        // A patient record is seeded on the server before the form opens so that the ID-card
        // lookup has something to find; owner ties it to the logged-in doctor.
        Map<String, Object> known = new LinkedHashMap<String, Object>();
        known.put("id", server.newId());
        known.put("idCard", "11010519491231002X");
        known.put("name", "赵六");
        known.put("sex", "女");
        known.put("birthday", "1949-12-31");
        known.put("owner", me);
        server.kept("patients").add(known);
        ActRequestConsult form = open(ActRequestConsult.class, new Intent().putExtra("TYPE", 2).putExtra("SOURCE", 3)
                .putExtra("ASSIGN_TYPE", "Self").putExtra("DOCTOR_IDS", "77"));
        // Typing the full ID number is what triggers the lookup, and no other field is touched.
        typeInto(form, R.id.edit_idcard, "11010519491231002X");
        // The lookup answers asynchronously, so the test polls until the name field changes
        // instead of asserting at once.
        waitUntil(() -> "赵六".equals(((LabelEditText) form.findViewById(R.id.edit_name)).getEditTxt()));
        assertEquals("1949-12-31", ((LabelEditDate) form.findViewById(R.id.edit_birthday)).getEditText());
    }

    /** J47: from a union's chat (TYPE 9, ID = union), sent to all its experts: a draft union consultation. */
    @Test
    public void requestUnionConsultation() throws Exception {
        loggedInDoctor("13922220002");
        // TYPE 9 with ID carries the union id; no SOURCE or DOCTOR_IDS is given because the
        // request goes to the whole union.
        ActRequestConsult form = open(ActRequestConsult.class, new Intent().putExtra("TYPE", 9).putExtra("ID", 55L));
        patientForm(form, R.id.et_his_summary);
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(9L, num(o.get("orderType")));
        // The union id reaches the order as the string "55", not a number, so it is compared as a
        // string.
        assertEquals("55", o.get("conjoinedTwinsId"));
        assertEquals("System", o.get("assignType"));
        // The assign type is System on both the stored order and the photo intent, even though the
        // intent that opened the form set none.
        assertEquals("System", photo.getIntent().getStringExtra("ASSIGN_TYPE"));
        // The form must also broadcast a status refresh after creating the order, and broadcast
        // scans every intent sent so far for that action.
        assertTrue(broadcast("MSG_ORDER_STATUS_REFRESH"));
    }

    /** J48: experts chosen by the system (ActSystemSelect, source 3): operation dates from the date picker. */
    @Test
    public void requestOffsiteOperation() throws Exception {
        loggedInDoctor("13922220003");
        // DEPARTMENT, TITLE and COMMUNITY_HOSPITAL_NEXT_TYPE describe the system's expert choice;
        // the test checks that two of them reach the photo screen.
        ActRequestOperation form = open(ActRequestOperation.class, new Intent().putExtra("TYPE", 4).putExtra("SOURCE", 3)
                .putExtra("ASSIGN_TYPE", "System").putExtra("COMMUNITY_HOSPITAL_NEXT_TYPE", "1,2")
                .putExtra("DEPARTMENT", 201).putExtra("TITLE", 1));
        operationForm(form);
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(4L, num(o.get("orderType")));
        // pickDate is given month 4 but the stored text shows 05, because DatePickerDialog months
        // count from zero.
        assertEquals("2030-05-06 2030-05-08", o.get("opStartDate") + " " + o.get("opEndDate"));
        assertEquals("膝关节置换 仰卧位 湘雅医院 全麻", o.get("opName") + " " + o.get("opPosition") + " " + o.get("opHospital")
                + " " + o.get("anesthesiaMode"));
        assertEquals("1,2", photo.getIntent().getStringExtra("COMMUNITY_HOSPITAL_NEXT_TYPE"));
        assertEquals(201, photo.getIntent().getIntExtra("DEPARTMENT", 0));
    }

    /** J49: a union operation requested from the union chat's operation menu (TYPE 8, ID = union, ARRANGE 0), to all members. */
    @Test
    public void requestUnionOperation() throws Exception {
        // This test uses a full login with chat rather than loggedInDoctor, because the union chat
        // screen has to exist to reach the operation menu.
        account("13922220004", "pw", "Doctor");
        logInWithChat("13922220004", "pw");
        openUnionChat(56, "group56").findViewById(R.id.btn_union_operation).performClick();
        // The first row of the popup menu is the request-operation entry, and it opens
        // ActRequestOperation in union mode.
        clickPopupRowView(0);
        ActRequestOperation form = next(ActRequestOperation.class);
        // The action-bar title confirms the form opened in request mode rather than the arrange
        // mode that the last test exercises with ARRANGE 1.
        assertEquals("请求手术", ((TextView) form.findViewById(R.id.tv_action_bar_title)).getText().toString());
        operationForm(form);
        form.findViewById(R.id.btn_commit).performClick();
        next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(8L, num(o.get("orderType")));
        // The union id from the chat becomes the order's conjoinedTwinsId, again stored as a
        // string.
        assertEquals("56", o.get("conjoinedTwinsId"));
    }

    /** J50: a clinic ask from the home tile's list, its "new order" button (TYPE 13): a draft; the photo screen then leads to expert selection. */
    @Test
    public void requestClinicAsk() throws Exception {
        account("13922220005", "pw", "Doctor");
        // The login screen helper returns the main screen, whose ninth icon opens the list of
        // launched orders.
        logInAsDoctorOnLoginScreen("13922220005", "pw").findViewById(R.id.fl_main_icon9).performClick();
        next(ActOrderListLaunch.class).findViewById(R.id.btn_menu).performClick();
        ActRequestClinicAsk form = next(ActRequestClinicAsk.class);
        // A summary id of 0 makes patientForm skip the summary field, which this form does not
        // have.
        patientForm(form, 0);
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(13L, num(o.get("orderType")));
        assertEquals("王一", o.get("patientName"));
        assertEquals("明确诊断", o.get("requirement"));
        assertEquals(num(o.get("id")), photo.getIntent().getLongExtra("ID", 0));
    }

    /** J51: transfer of a difficult-consultation order from its chat's menu (TYPE 11, ORDER_ID, PATIENT); the patient has no ID card yet. */
    @Test
    public void requestTransfer() throws Exception {
        long me = account("13922220006", "pw", "Doctor");
        logInWithChat("13922220006", "pw");
        // inProgressOrder builds a difficult consultation (order type 2) between this doctor and a
        // second account, so that its chat offers the transfer menu item.
        Map<String, Object> source = inProgressOrder(2, me, account("13922229006", "pw", "Doctor"));
        // The patient name is set only on the source order and never typed, so finding it on the
        // new order proves the form copies it from the source order.
        source.put("patientName", "李二");
        chooseChatMenuItem(openChat(source), "申请转诊");
        ActRequestTransfer form = next(ActRequestTransfer.class);
        // Choosing the chat menu item must open the form with TYPE 11.
        assertEquals(11, form.getIntent().getIntExtra("TYPE", 0));
        typeInto(form, R.id.edit_idcard, "11010519491231002X");
        date(form, R.id.edit_birthday, "1949-12-31");
        typeInto(form, R.id.edit_patient_phone, "13700000000");
        // The urgent radio button is the only transfer choice made, and the transferType of 1
        // asserted below is what that choice is expected to record.
        form.findViewById(R.id.rb_urgent).performClick();
        typeInto(form, R.id.edit_transfer_in_hospital, "湘雅医院");
        typeInto(form, R.id.et_current_diagnosis, "急性心梗");
        typeInto(form, R.id.et_his_summary, "胸痛三小时");
        typeInto(form, R.id.et_consult_target, "介入治疗");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(11L, num(o.get("orderType")));
        assertEquals("1 李二 Female 13700000000", o.get("transferType") + " " + o.get("patientName") + " " + o.get("sex")
                + " " + o.get("phoneNo"));
        // parentId links the transfer back to the consultation it came from.
        assertEquals(source.get("id"), o.get("parentId"));
        assertEquals("Self", photo.getIntent().getStringExtra("ASSIGN_TYPE"));
    }

    /** J52: a door visit to the doctor chosen on a doctor's page (TYPE 1, SOURCE 1): wheel time, area picker, patient picker. */
    @Test
    public void requestDoorVisit() throws Exception {
        long me = loggedInDoctor("13922220007");
        long patient = myPatient(me, "张三");
        long visitor = account("13922229007", "pw", "Doctor");
        ActRequestDoorService form = open(ActRequestDoorService.class, new Intent().putExtra("TYPE", 1).putExtra("SOURCE", 1)
                .putExtra("DOCTOR_IDS", String.valueOf(visitor)));
        // Tapping the date row opens a wheel popup window rather than a dialog, so it is reached
        // through the application shadow's latest popup.
        form.findViewById(R.id.v_date).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ensure).performClick();
        // Confirming without scrolling keeps the wheel's starting value, which the assertion
        // expects to begin with today's date; only the date prefix is compared because the time
        // part depends on the clock.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(((LabelEditText) form.findViewById(R.id.edit_date)).getEditTxt().startsWith(today));
        form.findViewById(R.id.v_city).performClick();
        ActAreaSelect area = next(ActAreaSelect.class);
        ListView areas = (ListView) area.findViewById(R.id.lv_data);
        // The area list loads asynchronously; three rows is the size of the top level the server
        // offers.
        waitUntil(() -> areas.getAdapter().getCount() == 3);
        shadowOf(areas).performItemClick(0);            // 湖南省
        // After each click the screen moves one level down, and the next click must wait for that,
        // or it would hit the old list.
        waitUntil(() -> area.level == 1);
        shadowOf(areas).performItemClick(0);            // 长沙市
        waitUntil(() -> area.level == 2);
        shadowOf(areas).performItemClick(1);            // 天心区
        // returnTo hands the area screen's result back to the form, which fills the three region
        // ids asserted below.
        returnTo(form, area);
        typeInto(form, R.id.edit_address, "书院路1号");
        pickPatient(form, patient);
        typeInto(form, R.id.et_current_diagnosis, "行动不便");
        typeInto(form, R.id.et_consult_target, "上门换药");
        // The contact phone is cleared on purpose to trigger the form's check before the real
        // number is entered.
        typeInto(form, R.id.edit_contact_phone, "");
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入联系电话"));
        // When the check fails, the form must not start any activity, so the later next call can
        // only see the successful commit.
        assertNull(shadowOf(form).getNextStartedActivity());
        typeInto(form, R.id.edit_contact_phone, "13800000001");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(1L, num(o.get("orderType")));
        assertEquals("430000 430100 430103 书院路1号", o.get("provinceId") + " " + o.get("cityId") + " " + o.get("countyId")
                + " " + o.get("address"));
        assertEquals("张三 13800000001", o.get("patientName") + " " + o.get("contactPhone"));
        assertTrue(String.valueOf(o.get("serDate")).startsWith(today));
        // candidates is a list whose first entry must be the doctor chosen on the doctor's page,
        // taken from DOCTOR_IDS.
        assertEquals(visitor, num(((List<?>) o.get("candidates")).get(0)));
        assertEquals(1, photo.getIntent().getIntExtra("SOURCE", 0));
    }

    /** J54: a family-doctor consult from the family-doctor order's chat (TYPE 7, ID = that order), patient picked. */
    @Test
    public void startFamilyDoctorConsult() throws Exception {
        long me = loggedInDoctor("13922220009");
        long patient = myPatient(me, "钱四");
        // The parent is created directly on the server as a family-doctor order (type 0) owned by
        // this doctor, without going through a form.
        Map<String, Object> parent = Orders.create(server, fields("orderType", 0, "requestAccount", me));
        ActRequestHomeDoctorConsult form = open(ActRequestHomeDoctorConsult.class, new Intent().putExtra("TYPE", 7)
                .putExtra("ID", num(parent.get("id"))));
        pickPatient(form, patient);
        typeInto(form, R.id.et_current_diagnosis, "血压偏高");
        typeInto(form, R.id.et_consult_target, "是否调药");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(7L, num(o.get("orderType")));
        assertEquals("钱四 血压偏高", o.get("patientName") + " " + o.get("diagnosis"));
        assertEquals(parent.get("id"), o.get("parentId"));
        // The parent order id also travels to the photo screen as PARENT_ID, not as ID.
        assertEquals(num(parent.get("id")), photo.getIntent().getLongExtra("PARENT_ID", 0));
    }

    /** J55: a net consultation, no doctor chosen yet (TYPE 3): a draft; the photo screen then leads to expert selection. */
    @Test
    public void requestNetConsultation() throws Exception {
        long me = loggedInDoctor("13922220010");
        long patient = myPatient(me, "孙五");
        ActRequestNetConsult form = open(ActRequestNetConsult.class, new Intent().putExtra("TYPE", 3));
        pickPatient(form, patient);
        typeInto(form, R.id.et_current_diagnosis, "皮疹");
        typeInto(form, R.id.et_consult_target, "用什么药");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(3L, num(o.get("orderType")));
        assertEquals(0L, num(o.get("status")));
        // The picked patient's id is stored as a string, hence String.valueOf on the expected
        // value.
        assertEquals(String.valueOf(patient), o.get("patientId"));
        assertEquals("孙五 用什么药", o.get("patientName") + " " + o.get("requirement"));
        assertEquals("Self", photo.getIntent().getStringExtra("ASSIGN_TYPE"));
    }

    /** J56: a net visit for a discharged patient, to the doctors chosen in my doctors (TYPE 6, SOURCE 1); the photo screen asks for record photos. */
    @Test
    public void requestNetVisit() throws Exception {
        long me = loggedInDoctor("13922220013");
        long patient = myPatient(me, "周六");
        long visitor = account("13922229013", "pw", "Doctor");
        ActRequestNetVisit form = open(ActRequestNetVisit.class, new Intent().putExtra("TYPE", 6).putExtra("SOURCE", 1)
                .putExtra("DOCTOR_IDS", String.valueOf(visitor)));
        // Choosing the discharged option is what sets hasLeft to 1 and sends the flow to the
        // record-photo screen.
        form.findViewById(R.id.rb_left_hospital).performClick();
        pickPatient(form, patient);
        typeInto(form, R.id.et_current_diagnosis, "出院一周");
        typeInto(form, R.id.et_consult_target, "伤口愈合");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(6L, num(o.get("orderType")));
        assertEquals("1 周六", o.get("hasLeft") + " " + o.get("patientName"));
        assertEquals(visitor, num(((List<?>) o.get("candidates")).get(0)));
        // The photo screen's title shows it is asking for record photos.
        assertEquals("上传病历照片", ((TextView) photo.findViewById(R.id.tv_action_bar_title)).getText().toString());
    }

    /** A patient still in hospital needs no texts: the net visit goes out and the order list opens instead of the photo screen. */
    @Test
    public void netVisitInHospitalSkipsPhotos() throws Exception {
        long me = loggedInDoctor("13922220014");
        long patient = myPatient(me, "吴七");
        ActRequestNetVisit form = open(ActRequestNetVisit.class, new Intent().putExtra("TYPE", 6));
        // Committing before a patient is picked must only show a toast.
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请选择患者"));
        pickPatient(form, patient);
        // Choosing the in-hospital option needs no diagnosis or target text, and the commit goes
        // straight to the order list.
        form.findViewById(R.id.rb_at_hospital).performClick();
        form.findViewById(R.id.btn_commit).performClick();
        next(ActOrderListMain.class);
        // hasLeft 0 distinguishes this from the discharged case above.
        assertEquals("0 吴七", newest().get("hasLeft") + " " + newest().get("patientName"));
    }

    /** J53: a family-doctor package chosen on a doctor's page (TYPE 0, SOURCE 1, SERVICE_TYPE): sent to that doctor. */
    @Test
    public void requestFamilyDoctor() throws Exception {
        loggedInDoctor("13922220008");
        long familyDoctor = account("13922229008", "pw", "Doctor");
        ActRequestHomeDoctor form = open(ActRequestHomeDoctor.class, new Intent().putExtra("TYPE", 0).putExtra("SOURCE", 1)
                .putExtra("DOCTOR_IDS", String.valueOf(familyDoctor)).putExtra("SERVICE_TYPE", 2));
        // The start date is written straight into the date field's text, bypassing any picker.
        date(form, R.id.edit_start_date, "2030-01-01");
        typeInto(form, R.id.et_current_diagnosis, "高血压");
        typeInto(form, R.id.et_consult_target, "长期管理");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(0L, num(o.get("orderType")));
        assertEquals("2 2030-01-01", o.get("serviceType") + " " + o.get("serStartDate"));
        assertEquals(familyDoctor, num(((List<?>) o.get("candidates")).get(0)));
        assertEquals(1, photo.getIntent().getIntExtra("SOURCE", 0));
    }

    /** J57: a review consult from a consultation order's chat, requester's side (TYPE 14, ID = that order, PATIENT_ID). */
    @Test
    public void requestReviewConsult() throws Exception {
        long me = account("13922220011", "pw", "Doctor");
        logInWithChat("13922220011", "pw");
        Map<String, Object> parent = inProgressOrder(2, me, account("13922229011", "pw", "Doctor"));
        // The menu item opens the review form with PATIENT_ID taken from the parent order, which
        // the next assertion checks.
        chooseChatMenuItem(openChat(parent), "申请上级会诊");
        ActRequestReviewConsult form = next(ActRequestReviewConsult.class);
        assertEquals(num(parent.get("patientId")), form.getIntent().getLongExtra("PATIENT_ID", 0));
        typeInto(form, R.id.et_medical_history, "术后一月");
        typeInto(form, R.id.et_exam, "血常规正常");
        typeInto(form, R.id.et_consult_target, "是否复查");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(14L, num(o.get("orderType")));
        assertEquals("术后一月 血常规正常 是否复查", o.get("medicalHistory") + " " + o.get("exam") + " " + o.get("requirement"));
        // The review consult shares the parent order's groupId.
        assertEquals(parent.get("groupId"), o.get("groupId"));
        assertEquals(num(parent.get("id")), photo.getIntent().getLongExtra("PARENT_ID", 0));
    }

    /** J58: a hospitalisation record added to a net-visit order; nothing starts this screen, so the test opens it. */
    @Test
    public void addHospitalisationRecord() throws Exception {
        long me = loggedInDoctor("13922220012");
        // patientId 902 is an arbitrary id given both to the parent and to the form; it is not
        // linked to any seeded patient.
        Map<String, Object> parent = Orders.create(server, fields("orderType", 6, "requestAccount", me, "patientId", 902));
        ActRequestHospitalRecord form = open(ActRequestHospitalRecord.class, new Intent().putExtra("TYPE", 6)
                .putExtra("ID", num(parent.get("id"))).putExtra("PATIENT_ID", 902L));
        typeInto(form, R.id.edit_admission_no, "ZY001");
        date(form, R.id.edit_review_date, "2030-02-01");
        typeInto(form, R.id.et_treatment_course, "住院七天");
        typeInto(form, R.id.et_doctor_advice, "低盐饮食");
        form.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photo = next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals("ZY001 住院七天 低盐饮食 2030-02-01", o.get("admissionNo") + " " + o.get("treatmentCourse") + " "
                + o.get("doctorAdvice") + " " + o.get("reviewDate"));
        assertEquals(parent.get("id"), o.get("parentId"));
        assertEquals(num(parent.get("id")), photo.getIntent().getLongExtra("PARENT_ID", 0));
    }

    /** Required fields: each form shows its own message for the first empty one and sends nothing. */
    @Test
    public void emptyRequiredFieldsSendNothing() throws Exception {
        loggedInDoctor("13922220020");
        // The order count is taken first so the end of the test can prove that none of the failed
        // commits created an order.
        int before = Orders.all(server).size();
        ActRequestConsult consult = open(ActRequestConsult.class, new Intent().putExtra("TYPE", 2));
        consult.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入患者姓名"));
        patientForm(consult, R.id.et_his_summary);
        // The summary is filled and then cleared so that every earlier field passes and the form
        // reaches its summary check.
        typeInto(consult, R.id.et_his_summary, "");
        consult.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入病历摘要"));
        ActRequestOperation operation = open(ActRequestOperation.class, new Intent().putExtra("TYPE", 4));
        operationForm(operation);
        ((TextView) operation.findViewById(R.id.tv_operation_end_date)).setText("2030-05-01");
        operation.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("开始时间不能大于结束时间"));
        ActRequestOperation arrange = open(ActRequestOperation.class, new Intent().putExtra("TYPE", 8).putExtra("ID", 56L)
                .putExtra("ARRANGE", 1));
        arrange.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请选择指定医生"));
        ActRequestTransfer transfer = open(ActRequestTransfer.class, new Intent().putExtra("TYPE", 10).putExtra("UNION_ID", 56L));
        // This 18-character ID number is one the form rejects, so only the ID check can fail here.
        typeInto(transfer, R.id.edit_idcard, "110105194912310021");
        transfer.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("身份证号码有误，请核对身份证号码"));
        ActRequestHomeDoctor home = open(ActRequestHomeDoctor.class, new Intent().putExtra("TYPE", 0));
        home.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请选择服务起始日期"));
        ActRequestReviewConsult review = open(ActRequestReviewConsult.class, new Intent().putExtra("TYPE", 14));
        review.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入病史资料"));
        ActRequestHospitalRecord record = open(ActRequestHospitalRecord.class, new Intent().putExtra("TYPE", 6));
        record.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入住院经过"));
        // The pause leaves time for any background request a form might have sent before the
        // server's orders are counted.
        Thread.sleep(200);
        assertEquals(before, Orders.all(server).size());
        // Nothing may have been started across all the forms, checked on the application's own
        // queue of started activities.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Name, birthday and the clinical texts of the consultation-like forms; no summary when given 0. */
    private static void patientForm(Activity form, int summaryId) {
        // Consultation-like forms put the requirement in et_consult_target; operationForm uses the
        // three-argument overload to point it elsewhere.
        patientForm(form, summaryId, R.id.et_consult_target);
    }

    /**
     * Fills the name, birthday, diagnosis, optional summary and target with fixed texts that the
     * assertions compare against.
     */
    private static void patientForm(Activity form, int summaryId, int targetId) {
        typeInto(form, R.id.edit_name, "王一");
        date(form, R.id.edit_birthday, "1960-01-02");
        typeInto(form, R.id.et_current_diagnosis, "肺部阴影");
        // Zero means the form has no summary field; typing into id 0 would find no view.
        if (summaryId != 0) {
            typeInto(form, summaryId, "咳嗽两月");
        }
        typeInto(form, targetId, "明确诊断");
    }

    /** The operation form: patient, texts, and both dates picked in the date dialog. */
    private static void operationForm(ActRequestOperation form) {
        // The operation form keeps the requirement in its special-notes field instead of
        // et_consult_target.
        patientForm(form, R.id.et_his_summary, R.id.edit_special);
        typeInto(form, R.id.edit_operation_name, "膝关节置换");
        typeInto(form, R.id.edit_operation_position, "仰卧位");
        typeInto(form, R.id.edit_operation_place, "湘雅医院");
        typeInto(form, R.id.edit_drugger_mode, "全麻");
        // Both dates go through the real dialog so that the form's own listener formats and stores
        // them.
        pickDate(form, R.id.tv_operation_start_date, 2030, 4, 6);
        pickDate(form, R.id.tv_operation_end_date, 2030, 4, 8);
    }

    /**
     * Opens the date dialog by clicking the field, sets the given year, zero-based month and day,
     * and presses OK. The main looper is then run so that the form's listener has updated its text
     * before the caller continues.
     */
    private static void pickDate(Activity form, int id, int year, int month, int day) {
        form.findViewById(id).performClick();
        // This is the most recently shown dialog, which is the one the click has just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A patient linked to the account, as adding one on ActAddPatient leaves it on the stand-in. */
    private static long myPatient(long accountId, String name) {
        // The patient record and a link row are both needed, because the patient picker lists
        // patients through links to the account.
        long id = server.newId();
        server.kept("patients").add(fields("id", id, "name", name, "sex", "男", "birthday", "1950-03-04",
                "phoneNo", "13800000001", "owner", accountId));
        // attention 0 is the value the link row is seeded with; the patient's own phone is set to
        // the same number the door-visit test later types as its contact phone.
        server.kept("patientLinks").add(fields("id", server.newId(), "accountId", accountId, "patientId", id, "attention", 0));
        return id;
    }

    /** Picks the patient on ActPatientSelect (request code 6) and hands it back to the form; the patient side's tests use it too. */
    static void pickPatient(Activity form, long patientId) throws Exception {
        // Opens ActPatientSelect, waits for its list, clicks the first row and returns the result
        // to the form. It assumes the expected patient is the first one listed, which holds when
        // the account has exactly one linked patient.
        form.findViewById(R.id.v_select_patient).performClick();
        ActPatientSelect select = next(ActPatientSelect.class);
        // The list is filled by a request, so the wait ends only when patients have arrived and no
        // request is still running.
        waitUntil(() -> !select.patients.isEmpty() && !select.isHttping);
        assertEquals(patientId, select.patients.get(0).getId());
        shadowOf((ListView) select.findViewById(R.id.lv_data)).performItemClick(0);
        returnTo(form, select);
    }

    /**
     * Returns true if any broadcast sent so far in the test carried the given action; earlier
     * broadcasts count too, since the list is never cleared here.
     */
    private static boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a map from alternating key and value arguments, keeping their order. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, a key that is not a String throws
     * ClassCastException, and a repeated key keeps its later value.
     */
    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Server values may be Integer or Long, so comparing through longValue avoids a spurious
     * mismatch; a null or non-numeric value throws.
     */
    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    /**
     * Sets a LabelEditDate's text directly, so the form only sees the typed string and no picker
     * is involved.
     */
    private static void date(Activity a, int id, String text) {
        ((LabelEditDate) a.findViewById(id)).getEditView().setText(text);
    }
}
