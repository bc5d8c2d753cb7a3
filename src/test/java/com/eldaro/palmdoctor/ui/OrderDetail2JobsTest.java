/*
 * Seeds orders straight into the server through Orders, opens each detail screen with the TYPE and
 * ID extras, clicks its actions, then reads the order back from the server with field and num.
 * doctor creates the accounts and makes the expert's account the session, so the screen acts as
 * that doctor; calling keepDoctorSession again lets one test act first as the expert and then as
 * the requester on the same order. Refusal reasons and suggestion templates are written to the
 * device database that the screens read.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.db.DatabaseHelper;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Orders;

/**
 * Order details (2): operation (J79), family doctor (J80), net visit (J81), clinic ask (J82) and
 * suggestions from templates (J85). Each detail screen loads its order, shows the actions of its
 * status, and each action changes the order on the stand-in.
 */
public class OrderDetail2JobsTest extends AppTestBase {

    /** J79: the chosen expert takes an operation order, arranges its time and completes the report. */
    @Test
    public void operationOrderTakenArrangedAndCompleted() throws Exception {
        long requester = doctor("13933330001", false);
        long me = doctor("13933330002", true);
        // An order of type 4 in status 1 with the expert as its only candidate; the trailing
        // key-value pairs fill the operation fields shown on the screen.
        long id = order(4, requester, me, 1, "opName", "膝关节置换术", "opHospital", "湘雅医院", "diagnosis", "膝关节炎");
        ActOrderDetailRequestOperation detail = open(ActOrderDetailRequestOperation.class, 4, id);
        // The order number appears only after the detail has loaded from the server.
        waitUntil(() -> text(detail, R.id.tv_order_no).equals("订单号：" + field(id, "orderNo")));
        assertTrue(text(detail, R.id.tv_operation_inf).contains("手术名称：膝关节置换术"));
        assertTrue(text(detail, R.id.tv_operation_inf).endsWith("手术时间：未安排"));
        assertEquals("膝关节炎", text(detail, R.id.tv_current_diagnosis));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_accept_or_refuse).getVisibility());

        detail.findViewById(R.id.btn_accept_order).performClick();
        confirmDialog("是否接单？");
        waitUntil(() -> dialogSays("接单成功，是否现在安排手术时间？"));
        // Accepting moves the order from status 1 to 3 and records the expert as responseAccount.
        assertEquals(3L, num(id, "status"));
        assertEquals(me, num(id, "responseAccount"));
        confirmDialog("接单成功，是否现在安排手术时间？");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Confirming the time popup arranges the time; the screen then shows the same opDateTime
        // that the server stored.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ensure).performClick();
        waitUntil(() -> field(id, "opDateTime") != null && text(detail, R.id.tv_operation_inf).endsWith("手术时间：" + field(id, "opDateTime")));
        assertTrue(toastShown("手术时间安排成功"));

        typeInto(detail, R.id.et_expert_diagnosis, "手术顺利");
        typeInto(detail, R.id.et_expert_suggest, "两周后复查");
        detail.findViewById(R.id.btn_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Completing with both report fields moves the order to status 4 and stores them as the
        // conclusion and the proposal.
        waitUntil(() -> num(id, "status") == 4);
        assertEquals("手术顺利", field(id, "diagnosisConclusion"));
        assertEquals("两周后复查", field(id, "diagnosisProposal"));
    }

    /** J79 rules: completing needs both report fields (nothing is sent); "save" keeps the order in progress. */
    @Test
    public void operationReportNeedsBothFieldsToComplete() throws Exception {
        long requester = doctor("13933330011", false);
        long me = doctor("13933330012", true);
        // Seeded already in status 3 with the expert as responder, which shows the closing
        // controls at once.
        long id = order(8, requester, me, 3, "responseAccount", me, "opName", "胆囊切除术");
        ActOrderDetailRequestOperation detail = open(ActOrderDetailRequestOperation.class, 8, id);
        waitUntil(() -> detail.findViewById(R.id.rl_close).getVisibility() == View.VISIBLE);
        typeInto(detail, R.id.et_expert_diagnosis, "手术顺利");
        detail.findViewById(R.id.btn_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toastShown("请填写术后建议"));
        // The missing proposal is caught before any request, so the conclusion is still unset on
        // the server.
        assertEquals(null, field(id, "diagnosisConclusion"));

        detail.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> toastShown("保存成功"));
        assertEquals("手术顺利", field(id, "diagnosisConclusion"));
        // Saving stores the diagnosis but leaves the order in status 3.
        assertEquals(3L, num(id, "status"));
    }

    /** J80: the family doctor takes the order (a price is due: awaiting payment); the requester then cancels it. */
    @Test
    public void familyDoctorOrderTakenThenCancelledByRequester() throws Exception {
        long requester = doctor("13933330021", false);
        long me = doctor("13933330022", true);
        // A family-doctor order of type 0 with a price of 300 per month.
        long id = order(0, requester, me, 1, "price", "300", "priceUnit", "元/月", "requirement", "血压管理");
        ActOrderDetailHomeDoctor detail = open(ActOrderDetailHomeDoctor.class, 0, id);
        waitUntil(() -> text(detail, R.id.tv_consult_target).equals("血压管理"));
        assertTrue(text(detail, R.id.tv_order_inf).startsWith("服务价格：300元/月"));
        detail.findViewById(R.id.btn_accept_order).performClick();
        confirmDialog("是否接单？");
        waitUntil(() -> dialogSays("接单成功"));
        // With a price set, accepting moves the order to status 2 rather than 3.
        assertEquals(2L, num(id, "status"));

        // The session switches to the requester, so the reopened screen shows the payer's view
        // with its cancel control.
        keepDoctorSession(requester);
        ActOrderDetailHomeDoctor mine = open(ActOrderDetailHomeDoctor.class, 0, id);
        waitUntil(() -> mine.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        assertTrue(text(mine, R.id.tv_order_inf).contains("医生姓名：医生0022"));
        mine.findViewById(R.id.btn_cancel_pay).performClick();
        confirmDialog("是否取消该订单？");
        waitUntil(() -> dialogSays("订单取消成功"));
        // Cancelling by the requester moves the order to status 5.
        assertEquals(5L, num(id, "status"));
    }

    /** J81: the expert takes a net-visit order at once; a second one is refused with a reason template. */
    @Test
    public void netVisitOrderTakenAndAnotherRefused() throws Exception {
        long requester = doctor("13933330031", false);
        long me = doctor("13933330032", true);
        long taken = order(6, requester, me, 1, "diagnosis", "术后随访");
        ActOrderDetailNetVisit detail = open(ActOrderDetailNetVisit.class, 6, taken);
        waitUntil(() -> text(detail, R.id.tv_current_diagnosis).equals("术后随访"));
        detail.findViewById(R.id.btn_accept_order).performClick();
        // This accept needs no confirmation dialog, unlike the other order types here.
        waitUntil(() -> dialogSays("接单成功"));
        assertEquals(3L, num(taken, "status"));
        ActOrderDetailNetVisit again = open(ActOrderDetailNetVisit.class, 6, taken);
        // Reopened in status 3, the commit button turns into the start-consultation action.
        waitUntil(() -> "立即问诊".equals(((TextView) again.findViewById(R.id.btn_commit)).getText().toString()));

        // A refusal-reason template of remind type "2", the only one in the database, so the
        // popup's first row is this reason.
        template("2", "r1", "近期行程已满，无法接单");
        long refused = order(6, requester, me, 1);
        ActOrderDetailNetVisit other = open(ActOrderDetailNetVisit.class, 6, refused);
        waitUntil(() -> other.findViewById(R.id.rl_accept_or_refuse).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.btn_refuse_order).performClick();
        tapPopupRowOnceShown(0);
        waitUntil(() -> toastShown("已拒绝"));
        // Refusing moves the order to status 7 and stores the template's text as refuseReason.
        assertEquals(7L, num(refused, "status"));
        assertEquals("近期行程已满，无法接单", field(refused, "refuseReason"));
    }

    /** J82: the expert takes a clinic ask, saves a diagnosis, then completes it. */
    @Test
    public void clinicAskTakenSavedAndCompleted() throws Exception {
        long requester = doctor("13933330041", false);
        long me = doctor("13933330042", true);
        long id = order(13, requester, me, 1, "requirement", "明确诊断");
        ActOrderDetailClinicAsk detail = open(ActOrderDetailClinicAsk.class, 13, id);
        waitUntil(() -> text(detail, R.id.tv_consult_target).equals("明确诊断"));
        detail.findViewById(R.id.btn_accept_order).performClick();
        confirmDialog("是否接单？");
        waitUntil(() -> dialogSays("接单成功"));
        assertEquals(3L, num(id, "status"));

        ActOrderDetailClinicAsk working = open(ActOrderDetailClinicAsk.class, 13, id);
        waitUntil(() -> working.findViewById(R.id.rl_close).getVisibility() == View.VISIBLE);
        working.findViewById(R.id.btn_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing without a diagnosis is refused by the screen, so nothing changes on the server.
        assertTrue(toastShown("请填写门诊诊断"));
        typeInto(working, R.id.et_expert_diagnosis, "慢性胃炎");
        working.findViewById(R.id.btn_save).performClick();
        // Saving sends the diagnosis while the order stays in progress.
        waitUntil(() -> "慢性胃炎".equals(field(id, "diagnosisConclusion")));
        typeInto(working, R.id.et_expert_suggest, "规律饮食");
        working.findViewById(R.id.btn_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> num(id, "status") == 4);
        assertEquals("规律饮食", field(id, "diagnosisProposal"));
    }

    /** J85: consultation suggestions filled from a template and by hand come back as the suggestion text. */
    @Test
    public void suggestionsFilledFromTemplatesAndByHand() throws Exception {
        long requester = doctor("13933330051", false);
        long me = doctor("13933330052", true);
        template("5", "m1", "阿司匹林 100mg 每日一次");
        long id = order(2, requester, me, 3, "responseAccount", me);
        ActOrderDetailRequestConsult detail = open(ActOrderDetailRequestConsult.class, 2, id);
        waitUntil(() -> text(detail, R.id.tv_order_no).startsWith("会诊号"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_import_model_msg).getVisibility());
        detail.findViewById(R.id.btn_import_model_msg).performClick();
        ActModelDoctorSuggest suggest = next(ActModelDoctorSuggest.class);
        assertEquals("填写会诊建议", text(suggest, R.id.tv_action_bar_title));
        ListView rows = (ListView) suggest.findViewById(R.id.lv_data);

        shadowOf(rows).performItemClick(1);                      // 药品: from template
        tapPopupRowOnceShown(0);
        ActModelMessageSelect templates = next(ActModelMessageSelect.class);
        ListView list = (ListView) templates.findViewById(R.id.lv_data);
        // Only the one template of remind type "5" exists, so the list has a single row.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        returnWhenFinished(suggest, templates);

        shadowOf(rows).performItemClick(3);                      // 其他: by hand
        ActModelInputContent input = next(ActModelInputContent.class);
        typeInto(input, R.id.et_content, "注意休息");
        input.findViewById(R.id.btn_save).performClick();
        returnWhenFinished(suggest, input);

        suggest.findViewById(R.id.btn_commit).performClick();
        confirmDialog("是否保存填写的内容？");
        returnWhenFinished(detail, suggest);
        // The suggestion text joins each filled row as a bracketed heading and its content, on
        // separate lines and in row order.
        assertEquals("[药品]\n阿司匹林 100mg 每日一次\n[其他]\n注意休息", text(detail, R.id.et_expert_suggest));
    }

    private static long doctor(String phone, boolean loggedIn) {
        long id = account(phone, "pw", "Doctor");
        // Names each doctor after the last four digits of the phone: substring(7) of 13933330022
        // gives 医生0022.
        server.accountById(id).put("name", "医生" + phone.substring(7));
        server.accountById(id).put("hospitalName", "湘雅医院");
        if (loggedIn) {
            keepDoctorSession(id);
        }
        return id;
    }

    /** Seeds an order on the stand-in, of the requester, with the expert as candidate, in that status. */
    private static long order(int type, long requester, long expert, int status, Object... kv) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        // The candidate list is a mutable copy holding only the expert.
        f.put("candidates", new ArrayList<Long>(Arrays.asList(expert)));
        f.put("patientName", "王一");
        // kv is read in pairs, key then value, and later pairs override the defaults; an odd count
        // reads past the end and throws.
        for (int i = 0; i < kv.length; i += 2) {
            f.put((String) kv[i], kv[i + 1]);
        }
        Map<String, Object> o = Orders.create(server, f);
        // The status is set after creation, so the detail screen opens straight into that status.
        Orders.setStatus(o, status);
        return ((Number) o.get("id")).longValue();
    }

    private static long num(long id, String key) {
        Object v = field(id, key);
        // A missing field counts as 0, a number is narrowed to long and anything else is parsed
        // from its text, so "3" and 3 both give 3.
        return v == null ? 0 : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    private static Object field(long id, String key) {
        return Orders.order(server, id).get(key);
    }

    /** A template as kept on the device after the sync. */
    private static void template(String remindType, String id, String content) throws Exception {
        ModelMessageBean m = new ModelMessageBean();
        m.setId(id);
        m.setRemindType(remindType);
        m.setTypeId("");
        m.setRemindTitle(content);
        m.setRemindContent(content);
        // createOrUpdate replaces any template with the same id; title and content are both set to
        // the same text.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getModelMessageDao().createOrUpdate(m);
    }

    private static <T extends Activity> T open(Class<T> cls, int type, long id) {
        // The detail screens read the order type and id from these extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("TYPE", type).putExtra("ID", id);
        return Robolectric.buildActivity(cls, i).setup().get();
    }
}
