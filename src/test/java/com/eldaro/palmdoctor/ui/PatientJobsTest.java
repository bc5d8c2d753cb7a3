/*
 * Exercises the patient screens end to end. Each test seeds doctors, patients, groups, orders and
 * records through the server's actions or the Orders helper. It then drives ActAddPatient,
 * ActAreaSelect, ActPatientInfo, ActPatientDetail and ActOrderListPatient, checking both the
 * screen and the records the server keeps. ID cards are built with a valid check character so the
 * form accepts them, and kept records are looked up by card, or by doctor and patient. Screens
 * that finish with a result are chained back with handResultBack, and asynchronous loads are
 * awaited by polling.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Orders;

/** Patients (J36 to J41): add/edit with ID-card autofill, the profile hub, follow, groups, basic info, visit history. */
public class PatientJobsTest extends AppTestBase {

    /**
     * Counts orders made by order() across every test of this class, so each order gets a
     * requesting patient with a new phone number.
     */
    private static int cards;

    /** J36: add a patient from the patients tab: the ID card fills birthday and sex, area and a disease are picked. */
    @Test
    public void addPatientFromThePatientsTab() throws Exception {
        long me = loggedInDoctor("13710000001");
        ActMyOrder host = Robolectric.buildActivity(ActMyOrder.class).setup().get();
        host.findViewById(R.id.rb_patient).performClick();
        host.findViewById(R.id.fl_add_patient).performClick();
        ActAddPatient add = next(ActAddPatient.class);
        assertEquals("添加患者", text(add, R.id.tv_action_bar_title));
        // The past-history box loads its choices asynchronously; the wait ends once it holds two,
        // the second being 糖尿病.
        ViewGroup past = add.findViewById(R.id.fl_past_his);
        waitUntil(() -> past.getChildCount() == 2);
        assertEquals("糖尿病", ((TextView) past.getChildAt(1)).getText().toString());

        // With its check character the card is 43010219850615001X, which the form accepts as
        // valid.
        String card = idCard("43010219850615001");
        typeInto(add, R.id.edit_idcard, card);
        // Typing the card alone fills the birthday and ticks male, without touching either field.
        assertEquals("1985-06-15", add.birthdayEdit.getEditText());
        assertTrue(add.maleRadio.isChecked());
        typeInto(add, R.id.edit_name, "刘备");
        // Area picking steps through three levels in one ActAreaSelect, taking the first row each
        // time; the title switches to 选择城市 and then 选择区县 as each level loads.
        add.findViewById(R.id.v_city).performClick();
        ActAreaSelect area = next(ActAreaSelect.class);
        ListView areas = area.findViewById(R.id.lv_data);
        waitUntil(() -> area.items.size() == 3);
        areas.performItemClick(null, 0, 0);
        waitUntil(() -> "选择城市".equals(text(area, R.id.tv_action_bar_title)));
        areas.performItemClick(null, 0, 0);
        waitUntil(() -> "选择区县".equals(text(area, R.id.tv_action_bar_title)));
        areas.performItemClick(null, 0, 0);
        // The chosen province, city and county come back to the form as one space-separated line.
        handResultBack(add, area);
        assertEquals("湖南省 长沙市 芙蓉区", ((LabelEditText) add.findViewById(R.id.edit_city)).getEditTxt());
        past.getChildAt(1).performClick();
        add.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("保存成功"));
        // The success toast shows before the screen finishes, so the main looper is advanced 1.5 s
        // to run the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(add.isFinishing());
        handResultBack(host, add);
        await(list(host, R.id.lv_tag), Arrays.asList("全部患者(1)", "特别关注(0)"));

        Map<String, Object> p = byCard(card);
        // The kept record holds sex as 男, the area ids as longs, the picked disease under pastHis
        // and the adding doctor as owner.
        assertEquals(Arrays.asList("刘备", "男", "1985-06-15", 430000L, 430100L, 430102L, "22", me),
                Arrays.asList(p.get("name"), p.get("sex"), p.get("birthday"), p.get("provinceId"), p.get("cityId"),
                        p.get("countyId"), p.get("pastHis"), p.get("owner")));
    }

    /** J36: a card another doctor already added fills the form, locks it and says so; saving adds that patient to my list. */
    @Test
    public void knownIdCardFillsAndLocksTheFormThenSavingBindsThePatient() throws Exception {
        long first = loggedInDoctor("13710000002");
        String card = idCard("43010219700101002");
        // The first doctor adds the patient; a second login then makes me the current doctor, on a
        // blank form opened with ID 0.
        long id = patient(first, "关羽", card, "1970-01-01", 430100, "21");
        long me = loggedInDoctor("13710000003");
        ActAddPatient add = open(ActAddPatient.class, new Intent().putExtra("ID", 0));
        ViewGroup past = add.findViewById(R.id.fl_past_his);
        waitUntil(() -> past.getChildCount() == 2);
        typeInto(add, R.id.edit_idcard, card);
        // Entering a known card loads that patient: the name fills in, a dialog says the patient
        // exists, the name is locked and the stored disease is preselected.
        waitUntil(() -> "关羽".equals(((LabelEditText) add.findViewById(R.id.edit_name)).getEditTxt()));
        assertEquals(add.getString(R.string.patient_exist_prompt_doctor), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(((LabelEditText) add.findViewById(R.id.edit_name)).getEditView().isEnabled());
        assertTrue(past.getChildAt(0).isSelected());

        // Saving neither creates nor reassigns the patient: the owner stays the first doctor, and
        // a patientLinks row ties the patient to me.
        add.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("已添加到我的患者"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
        assertEquals(first, server.find("patients", id).get("owner"));
        assertTrue(server.kept("patientLinks").stream().anyMatch(l ->
                ((Number) l.get("accountId")).longValue() == me && ((Number) l.get("patientId")).longValue() == id));
    }

    /** The add form wants an ID card, a valid one and a name: the screen says which and sends nothing. */
    @Test
    public void addPatientNeedsAValidIdCardAndAName() throws Exception {
        loggedInDoctor("13710000004");
        ActAddPatient add = open(ActAddPatient.class, new Intent().putExtra("ID", 0));
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入身份证号码"));
        // This is 43010219850615001 with check character 0, but the weighted sum gives X, so the
        // card is refused.
        typeInto(add, R.id.edit_idcard, "430102198506150010");
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("身份证号码有误，请核对身份证号码"));
        // The valid card passes, leaving only the missing name to report.
        String card = idCard("43010219850615003");
        typeInto(add, R.id.edit_idcard, card);
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入患者姓名"));
        assertFalse(add.isFinishing());
        // byCard returns null, showing that nothing with this card was kept.
        assertEquals(null, byCard(card));
    }

    /** J37: the profile shows the patient, my groups on them, ongoing orders (consult button), counts and course records. */
    @Test
    public void profileShowsPatientGroupsOrdersAndRecords() throws Exception {
        long me = loggedInDoctor("13710000005");
        long id = patient(me, "张飞", idCard("43010219800101004"), "1980-01-01", 430100, "");
        String tag = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "高血压组").get("id");
        postExpectingSuccess("/patienttag/addPatient.action", "accountId", me, "patientIds", id, "tagId", tag);
        // The order answered by me makes the consult button visible and is counted in 就诊记录(1).
        order(id, "张飞", me, 3, 3);
        postExpectingSuccess("/nursingrecord/add.action", "accountId", me, "accountType", "1", "patientId", id, "recordType", "1",
                "recordTime", "2024-03-01", "recordContent", "血压平稳", "photoUrls", "");

        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(id)));
        waitUntil(() -> "张飞".equals(text(info, R.id.tv_patient_name)));
        // The screen shows age as a difference of years; with a 1 January birthday that equals the
        // completed age on any day of the year.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1980;
        assertEquals("男 " + age + "岁 湖南省长沙市", text(info, R.id.tv_patient_info));
        // Each group name is followed by a space, hence the trailing one.
        assertEquals("高血压组 ", text(info, R.id.tv_tag_names));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_wenzhen_btn).getVisibility());
        assertEquals("就诊记录(1)", text(info, R.id.tv_see_doctor_records));
        assertEquals("随访记录(0)", text(info, R.id.tv_followup_records));
        ListView records = list(info, R.id.lv_my_records);
        // The order shows first as 网上咨询 with empty content, then the posted note as 门诊记录 with
        // 血压平稳.
        await(records, R.id.tv_record_type, Arrays.asList("网上咨询", "门诊记录"));
        assertEquals(Arrays.asList("", "血压平稳"), rows(records, R.id.tv_record_content));
    }

    /** J38: the attention button follows the patient, then unfollows; the stand-in keeps the flag. */
    @Test
    public void followThenUnfollow() throws Exception {
        long me = loggedInDoctor("13710000006");
        long id = patient(me, "赵云", idCard("43010219900101005"), "1990-01-01", 430100, "");
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(id)));
        waitUntil(() -> "赵云".equals(text(info, R.id.tv_patient_name)));
        // One button toggles: the first tap sets attention to 1 on my patientLinks row, and the
        // second sets it back to 0.
        info.findViewById(R.id.tv_attention_btn).performClick();
        waitUntil(() -> toastShown("已关注"));
        assertEquals(1L, ((Number) link(me, id).get("attention")).longValue());
        info.findViewById(R.id.tv_attention_btn).performClick();
        waitUntil(() -> toastShown("已取消关注"));
        assertEquals(0L, ((Number) link(me, id).get("attention")).longValue());
    }

    /** J39: the groups line opens my groups, the patient's ticked; ticking one more and confirming keeps both. */
    @Test
    public void setThePatientsGroups() throws Exception {
        long me = loggedInDoctor("13710000007");
        long id = patient(me, "马超", idCard("43010219900101006"), "1990-01-01", 430100, "");
        String pressure = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "高血压组").get("id");
        postExpectingSuccess("/patienttag/addPatient.action", "accountId", me, "patientIds", id, "tagId", pressure);
        String diabetes = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "糖尿病组").get("id");
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(id)));
        waitUntil(() -> "高血压组 ".equals(text(info, R.id.tv_tag_names)));
        // The tap is repeated inside the wait until the latest dialog is the one titled 设置患者分组,
        // since the groups may not have loaded at the first tap.
        waitUntil(() -> {
            info.findViewById(R.id.ll_modify_patient_tags).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null
                    && "设置患者分组".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // All my groups are listed in creation order with 高血压组 already ticked, so item 1 ticks
        // 糖尿病组.
        assertEquals(Arrays.asList("高血压组", "糖尿病组"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, both groups show on the profile and the server keeps a tagPatients
        // link for each.
        waitUntil(() -> "高血压组 糖尿病组 ".equals(text(info, R.id.tv_tag_names)));
        for (String tag : Arrays.asList(pressure, diabetes)) {
            assertTrue(server.kept("tagPatients").stream().anyMatch(l ->
                    tag.equals(l.get("tagId")) && ((Number) l.get("patientId")).longValue() == id));
        }
    }

    /** J40 and J36 (edit): basic info shows the stand-in's text; "edit" opens the filled form, and saving shows the change. */
    @Test
    public void basicInfoThenEditShowsTheChange() throws Exception {
        long me = loggedInDoctor("13710000008");
        long id = patient(me, "黄忠", idCard("43010219500101007"), "1950-01-01", 430100, "21");
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(id)));
        info.findViewById(R.id.ll_patient_basic_inf).performClick();
        ActPatientDetail detail = next(ActPatientDetail.class);
        // ActPatientDetail renders the kept record as one block of labelled lines.
        waitUntil(() -> text(detail, R.id.tv_detail).startsWith("姓名：黄忠\n性别：男"));
        assertTrue(text(detail, R.id.tv_detail).contains("疾病史：高血压"));

        // btn_my_doctor on this screen opens the edit form, titled 修改患者信息.
        detail.findViewById(R.id.btn_my_doctor).performClick();
        ActAddPatient edit = next(ActAddPatient.class);
        assertEquals("修改患者信息", text(edit, R.id.tv_action_bar_title));
        waitUntil(() -> "黄忠".equals(((LabelEditText) edit.findViewById(R.id.edit_name)).getEditTxt()));
        // In edit mode the ID card cannot change, and the stored disease is preselected.
        assertFalse(((LabelEditText) edit.findViewById(R.id.edit_idcard)).getEditView().isEnabled());
        assertTrue(((ViewGroup) edit.findViewById(R.id.fl_past_his)).getChildAt(0).isSelected());
        typeInto(edit, R.id.edit_address, "解放西路1号");
        edit.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("保存成功"));
        // Advancing the looper lets the delayed finish run before the result is handed back, after
        // which the detail screen reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        handResultBack(detail, edit);
        waitUntil(() -> text(detail, R.id.tv_detail).contains("地址：解放西路1号"));
        assertEquals("解放西路1号", server.find("patients", id).get("address"));
    }

    /** J41: "visit records" lists my orders about the patient; "all orders" those of other doctors too. */
    @Test
    public void visitHistoryListsThePatientsOrders() throws Exception {
        long me = loggedInDoctor("13710000009");
        long id = patient(me, "魏延", idCard("43010219600101008"), "1960-01-01", 430100, "");
        // One order is answered by me and one by another doctor for the same patient, so the two
        // tabs list different counts.
        order(id, "魏延", me, 3, 4);
        order(id, "魏延", account("13710000010", "pw", "Doctor"), 2, 3);
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(id)));
        info.findViewById(R.id.tv_see_doctor_records).performClick();
        ActOrderListPatient visits = next(ActOrderListPatient.class);
        // The profile passes the patient id on as a long, even though it received the id as a
        // string.
        assertEquals(id, visits.getIntent().getLongExtra("PATIENT_ID", 0));
        assertTrue(((RadioButton) visits.findViewById(R.id.rb_my_order)).isChecked());
        // The my-orders tab is checked on open and lists only my order.
        await(list(visits, R.id.lv_data), R.id.tv_order_type, Arrays.asList("网上咨询"));
        assertTrue(rows(list(visits, R.id.lv_data), R.id.tv_patient_info).get(0).startsWith("魏延"));
        // The all-orders tab lists both orders, mine and the other doctor's.
        visits.findViewById(R.id.rb_all_order).performClick();
        waitUntil(() -> rows(list(visits, R.id.lv_data), R.id.tv_order_type).size() == 2);
    }

    // --- helpers

    /** An 18-character ID card: the 17 digits and their check character. */
    private static String idCard(String digits) {
        // These are the weights for the first 17 digits; the weighted sum mod 11 picks the check
        // character from the string below.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (digits.charAt(i) - '0') * w[i];
        }
        // For 43010219850615001 the sum is 233; 233 mod 11 is 2, and index 2 gives X.
        return digits + "10X98765432".charAt(sum % 11);
    }

    /** A patient the doctor adds (through the stand-in's add call); returns its id. */
    private static long patient(long doctor, String name, String card, String birthday, long cityId, String pastHis) throws Exception {
        Map<String, Object> req = new LinkedHashMap<String, Object>();
        req.put("idCard", card);
        req.put("name", name);
        req.put("sex", "Male");
        req.put("birthday", birthday);
        // The province id is the city id minus its last four digits, so 430100 gives 430000.
        req.put("provinceId", String.valueOf(cityId - cityId % 10000));
        req.put("cityId", String.valueOf(cityId));
        req.put("pastHis", pastHis);
        req.put("accountId", doctor);
        postExpectingSuccess("/baseinfo/manage/addPatient.action", "params", BackendServer.GSON.toJson(req));
        // The new id is read back from the kept record with this card, so byCard must find that
        // record.
        return ((Number) byCard(card).get("id")).longValue();
    }

    /** An order about the patient that the doctor answers, in that status. */
    private static void order(long patientId, String name, long doctor, int type, int status) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("patientId", patientId);
        f.put("patientName", name);
        // Each order gets a fresh patient account as requester; cards 1 gives the phone number
        // 13719991001.
        f.put("requestAccount", account("1371999" + (++cards + 1000), "pw", "Patient"));
        f.put("responseAccount", doctor);
        // The order is created on the server and set to the given status directly, without going
        // through any screen.
        Orders.setStatus(Orders.create(server, f), status);
    }

    /**
     * Scans the kept patients in order and returns null when no record has this card.
     */
    private static Map<String, Object> byCard(String card) {
        for (Map<String, Object> p : server.kept("patients")) {
            if (card.equals(p.get("idCard"))) {
                return p;
            }
        }
        return null;
    }

    /**
     * Finds the patientLinks row tying this doctor to this patient, comparing both ids as numbers
     * whatever boxed type was kept.
     */
    private static Map<String, Object> link(long doctor, long patientId) {
        for (Map<String, Object> l : server.kept("patientLinks")) {
            if (((Number) l.get("accountId")).longValue() == doctor && ((Number) l.get("patientId")).longValue() == patientId) {
                return l;
            }
        }
        throw new AssertionError("no link");
    }

    /** The text of each row's view of that id (with the count view of group rows). */
    private static List<String> rows(ListView lv, int id) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, lv);
            TextView count = v.findViewById(R.id.tv_count);
            // Every row must contain a TextView with the given id, or the read stops with an
            // exception; the count view's text is appended with no separator.
            out.add(((TextView) v.findViewById(id)).getText() + (count != null ? count.getText().toString() : ""));
        }
        return out;
    }

    /**
     * Defaults to the name view used by patient and group rows.
     */
    private static void await(ListView lv, List<String> expected) throws Exception {
        await(lv, R.id.tv_name, expected);
    }

    /**
     * Polls until the rows match; on timeout the second assertEquals prints expected against
     * actual rows.
     */
    private static void await(ListView lv, int id, List<String> expected) throws Exception {
        try {
            waitUntil(() -> rows(lv, id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(lv, id));
        }
    }
}
