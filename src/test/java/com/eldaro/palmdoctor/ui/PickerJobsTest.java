/*
 * Exercises each picker screen from the form that opens it. A click on the form field starts the
 * picker, and the test taps rows, waiting on the adapter count or the picker's level field after
 * each server reply. returnTo then hands the picker's result to the form, and the form field is
 * checked. Lists inside pull-to-refresh views carry one header, so a data row's click position is
 * its index plus one, while plain lv_data lists start at 0. Search tests read and seed each type's
 * history in SharedPrefs under "SearchHistory" followed by the type number.
 */
package com.eldaro.palmdoctor.ui;

import static backend.BackendServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Unions;

/** Pickers (J90 to J98): each returns to its caller what the caller reads. */
public class PickerJobsTest extends AppTestBase {

    /**
     * Shared by logIn and doctor, so every account in a run gets its own number, e.g. 13500000001
     * for a login and then 13400000002 for a doctor.
     */
    private static int phone = 0;

    /** J90: the add-patient form's area field picks province, city and county. */
    @Test
    public void picksProvinceCityCounty() throws Exception {
        ActAddPatient form = Robolectric.buildActivity(ActAddPatient.class).setup().get();
        form.findViewById(R.id.v_city).performClick();
        ActAreaSelect area = next(ActAreaSelect.class);
        ListView list = (ListView) area.findViewById(R.id.lv_data);
        // The three provinces arrive from the server, so rows can only be tapped once the adapter
        // holds them.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(0);                             // 湖南省 (the default province, first)
        // Each tap loads the next level asynchronously; tapping before level changes would hit the
        // previous level's rows.
        waitUntil(() -> area.level == 1);
        shadowOf(list).performItemClick(0);                             // 长沙市
        waitUntil(() -> area.level == 2);
        shadowOf(list).performItemClick(1);                             // 天心区
        returnTo(form, area);
        // The form joins the three picked names with single spaces.
        assertEquals("湖南省 长沙市 天心区", ((LabelEditText) form.findViewById(R.id.edit_city)).getEditTxt());
    }

    /** J91: the union form's department field picks a major, then one of its departments. */
    @Test
    public void picksADepartment() throws Exception {
        ActAddUnion form = Robolectric.buildActivity(ActAddUnion.class).setup().get();
        form.findViewById(R.id.v_department).performClick();
        ActDepartmentSelect pick = next(ActDepartmentSelect.class);
        ListView list = (ListView) pick.findViewById(R.id.lv_data);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);                             // 外科
        waitUntil(() -> pick.level == 1);
        // The title follows the level: the second-level title here, back to the first-level title
        // after going back.
        assertEquals("选择二级科室", title(pick));
        pick.onBackPressed();                                           // back to the majors, no request
        assertEquals("选择一级科室", title(pick));
        shadowOf(list).performItemClick(0);                             // 内科
        waitUntil(() -> pick.level == 1);
        // The first major has two departments, so position 1 is the second.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);                             // 呼吸内科
        returnTo(form, pick);
        // The form shows the major and the department joined with "/".
        assertEquals("内科/呼吸内科", ((LabelEditText) form.findViewById(R.id.edit_department)).getEditTxt());
    }

    /** J92: the union form's hospital field, "by province, city and district", picks a hospital of the district. */
    @Test
    public void picksAHospitalByRegion() throws Exception {
        ActAddUnion form = Robolectric.buildActivity(ActAddUnion.class).setup().get();
        form.findViewById(R.id.v_hospital).performClick();
        // The hospital field opens a two-row popup: row 0 searches by name, row 1 picks by region.
        tapPopupRow(1);                                                    // 通过省市区选择
        ActHospitalSelect pick = next(ActHospitalSelect.class);
        ListView list = (ListView) pick.findViewById(R.id.lv_data);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(0);                             // 湖南省
        waitUntil(() -> pick.selectionLevel == 1);
        shadowOf(list).performItemClick(0);                             // 长沙市
        waitUntil(() -> pick.selectionLevel == 2);
        // At the district level the first row is the "all" entry (全部), so the real districts start
        // at position 1.
        assertEquals("全部", pick.currentItems.get(0).getName());
        shadowOf(list).performItemClick(2);                             // 天心区
        waitUntil(() -> pick.selectionLevel == 3);
        // The chosen district has exactly one hospital, which is tapped at position 0.
        assertEquals(1, pick.currentItems.size());
        shadowOf(list).performItemClick(0);
        returnTo(form, pick);
        assertEquals("天心社区医院", ((LabelEditText) form.findViewById(R.id.edit_hospital)).getEditTxt());
    }

    /** J93 (through J95): "search by name" takes a keyword, then the matching hospitals; the tapped one fills the field. */
    @Test
    public void searchesAHospitalByName() throws Exception {
        ActAddUnion form = Robolectric.buildActivity(ActAddUnion.class).setup().get();
        form.findViewById(R.id.v_hospital).performClick();
        tapPopupRow(0);                                                    // 通过名称搜索
        ActSearch search = next(ActSearch.class);
        // Submitting finishes the search with the keyword. The form, once given that result,
        // starts the hospital search with it as CONTENT.
        search.searchView.setQuery("湘雅", true);
        returnTo(form, search);
        ActHospitalSearch found = next(ActHospitalSearch.class);
        assertEquals("湘雅", found.getIntent().getStringExtra("CONTENT"));
        ListView list = found.hospitalListView.getRefreshableView();
        waitUntil(() -> found.hospitals.size() == 2);
        // Position 2 is the second hospital, after the list header.
        shadowOf(list).performItemClick(2);                             // after the list header
        returnTo(form, found);
        assertEquals("湘雅二医院", ((LabelEditText) form.findViewById(R.id.edit_hospital)).getEditTxt());
    }

    /** J95: a keyword goes back as CONTENT and into that search type's history, whose entries search again. */
    @Test
    public void keepsASearchHistoryPerType() throws Exception {
        ActSearch first = search(0);
        first.searchView.setQuery("张三", true);
        first.searchView.setQuery("李四", true);
        // Result code 1 with the latest keyword under CONTENT is what callers read back.
        assertEquals(1, shadowOf(first).getResultCode());
        assertEquals("李四", shadowOf(first).getResultIntent().getStringExtra("CONTENT"));
        // History is one comma-joined string with the newest entry first, so two submits give
        // "李四,张三".
        assertEquals("李四,张三", SharedPrefs.getString("SearchHistory0"));
        assertEquals(0, search(1).historyList.size());                  // doctor searches keep their own

        // A new type 0 screen reads both stored entries; tapping one re-submits it and moves it to
        // the front, turning "李四,张三" into "张三,李四".
        ActSearch again = search(0);
        assertEquals(2, again.historyList.size());
        shadowOf(again.listView).performItemClick(2);                   // 张三, after the header
        assertEquals("张三", shadowOf(again).getResultIntent().getStringExtra("CONTENT"));
        assertEquals("张三,李四", SharedPrefs.getString("SearchHistory0"));
    }

    /** J95 rules: a comma is refused and stripped from the box; a row's delete drops that entry; the footer clears the history. */
    @Test
    public void aCommaIsRefusedAndTheHistoryCanBeCleared() throws Exception {
        SharedPrefs.putString("SearchHistory3", "高血压,哮喘");
        ActSearch search = search(3);
        // A keyword containing a comma, the history separator, is refused: the toast shows, the
        // comma is removed from the box, and the screen stays open.
        search.searchView.setQuery("高血压,问卷", true);
        assertTrue(toastShown("请勿输入特殊字符"));
        assertEquals("高血压问卷", search.searchView.getQuery().toString());
        assertFalse(search.isFinishing());
        // Child 0 is the header, so child 2 is the second history row; deleting it leaves one
        // entry.
        search.listView.getChildAt(2).findViewById(R.id.ll_delete).performClick();   // 哮喘's delete
        assertEquals("高血压", SharedPrefs.getString("SearchHistory3"));
        // With one entry left, position 2 is the footer after the header and that row; tapping it
        // empties both the list and the stored string.
        shadowOf(search.listView).performItemClick(2);                  // the footer
        assertEquals(0, search.historyList.size());
        assertEquals("", SharedPrefs.getString("SearchHistory3"));
    }

    /** J94 (through J95, type 1): adding a union member searches doctors by name; the tapped one is invited. */
    @Test
    public void searchesADoctorByName() throws Exception {
        logIn("Doctor");
        doctor("李明", null);
        doctor("李华", null);
        doctor("王强", null);
        ActDoctorSelect select = Robolectric.buildActivity(ActDoctorSelect.class,
                new Intent().putExtra("TYPE", 5).putExtra("CAPTION", "添加成员")).setup().get();
        select.findViewById(R.id.ll_search).performClick();
        tapPopupRow(0);                                                    // 搜索医生
        ActSearch search = next(ActSearch.class);
        // The doctor row of the popup opens the search with type 1, so its history stays apart
        // from type 0.
        assertEquals(1, search.searchType);
        search.searchView.setQuery("李", true);
        returnTo(select, search);
        ActDoctorSearch found = next(ActDoctorSearch.class);
        // Only the two names containing the keyword come back, out of three doctors.
        waitUntil(() -> found.doctors.size() == 2);
        shadowOf(found.listView.getRefreshableView()).performItemClick(2);   // 李华, after the header
        // The search returns the tapped doctor's id as a string under DOCTOR_IDS.
        assertEquals(String.valueOf(found.doctors.get(1).getId()), shadowOf(found).getResultIntent().getStringExtra("DOCTOR_IDS"));
        returnTo(select, found);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否邀请李华加入医联体？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted, so the select screen's result is set before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(found.doctors.get(1).getId()), shadowOf(select).getResultIntent().getStringExtra("ID"));
    }

    /** J96: a patient's net consultation request picks one of the account's patients for the form. */
    @Test
    public void picksOneOfMyPatients() throws Exception {
        logIn("Patient");
        long doctor = doctor("周医生", null);
        addPatient("吴一", "430102198503033456", "13855556666");
        addPatient("郑二", "430102198704044567", "13877778888");
        ActRequestNetConsult form = Robolectric.buildActivity(ActRequestNetConsult.class, new Intent()
                .putExtra("DOCTOR_IDS", String.valueOf(doctor)).putExtra("TYPE", 3).putExtra("SOURCE", 1)).setup().get();
        form.findViewById(R.id.v_select_patient).performClick();
        ActPatientSelect pick = next(ActPatientSelect.class);
        waitUntil(() -> pick.patients.size() == 2);
        // The server's order of patients isn't fixed, so the row is chosen by name; lv_data has no
        // header, so the position is the index.
        shadowOf((ListView) pick.findViewById(R.id.lv_data)).performItemClick("郑二".equals(pick.patients.get(0).getName()) ? 0 : 1);
        returnTo(form, pick);
        assertEquals("郑二", ((LabelEditText) form.findViewById(R.id.edit_patient_name)).getEditTxt());
    }

    /** J97: the transfer request's patient search picks one of my patients; the form fills from it. */
    @Test
    public void picksAPatientByGroupOrSearch() throws Exception {
        logIn("Doctor");
        addPatient("赵六", "430102198001011234", "13811112222");
        addPatient("钱七", "430102199002022345", "13833334444");
        ActRequestTransfer form = Robolectric.buildActivity(ActRequestTransfer.class, new Intent().putExtra("TYPE", 5)).setup().get();
        form.findViewById(R.id.btn_search).performClick();
        ActPatientTag pick = next(ActPatientTag.class);
        assertEquals("添加患者", title(pick));
        waitUntil(() -> pick.patients.size() == 2);
        // The patient order isn't fixed, and this list has a header, so the row is the index of 钱七
        // plus one.
        int row = "钱七".equals(pick.patients.get(0).getName()) ? 1 : 2;
        shadowOf(pick.patientListView.getRefreshableView()).performItemClick(row);   // 钱七, after the header
        returnTo(form, pick);
        assertEquals("钱七", ((LabelEditText) form.findViewById(R.id.edit_name)).getEditTxt());
        assertEquals("430102199002022345", ((LabelEditText) form.findViewById(R.id.edit_idcard)).getEditTxt());
        assertEquals("13833334444", ((LabelEditText) form.findViewById(R.id.edit_patient_phone)).getEditTxt());
    }

    /** J98: the union consultation's expert field picks a member of the union; picking oneself is refused. */
    @Test
    public void picksAUnionMember() throws Exception {
        long me = logIn("Doctor");
        long other = doctor("孙医生", null);
        Map<?, ?> created = post("/baseinfo/manage/addConjoinedTwins.action", "accountId", me, "name", "湘雅医联体", "type", 1,
                "hospitalId", 5, "departmentId", 101, "expirationDate", "2030-01-01");
        long unionId = ((Number) created.get("id")).longValue();
        // The member is added straight into the server's union data, with status 1 as joined, so
        // the list holds two members: the creator and this doctor.
        Unions.members(Unions.union(server, unionId)).add(reply("accountId", other, "groupRole", 0, "status", 1));   // joined
        ActRequestConsult form = Robolectric.buildActivity(ActRequestConsult.class,
                new Intent().putExtra("TYPE", 9).putExtra("ID", unionId)).setup().get();
        // Selects the single-expert mode before the expert field is used.
        form.findViewById(R.id.rb_send_single).performClick();
        LabelEditText expert = (LabelEditText) form.findViewById(R.id.edit_expert_name);
        // The expert field opens its picker on a touch-up rather than a click. All times and
        // coordinates are 0.
        expert.getEditView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ActUnionMemberSelect pick = next(ActUnionMemberSelect.class);
        waitUntil(() -> pick.members.size() == 2);
        ListView rows = pick.listView.getRefreshableView();
        // Header at 0, so the row is the index of my own entry plus one.
        shadowOf(rows).performItemClick(pick.members.get(0).getId() == me ? 1 : 2);   // myself
        returnTo(form, pick);
        assertTrue(toastShown("不能选择自己"));
        // Picking oneself is refused with a toast, and the field stays empty.
        assertEquals("", expert.getEditTxt());

        expert.getEditView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ActUnionMemberSelect again = next(ActUnionMemberSelect.class);
        waitUntil(() -> again.members.size() == 2);
        shadowOf(again.listView.getRefreshableView()).performItemClick(again.members.get(0).getId() == other ? 1 : 2);
        returnTo(form, again);
        assertEquals("孙医生", expert.getEditTxt());
    }

    /** Logs in through the stand-in's login as the app's login does and keeps the session; returns the account id. */
    private static long logIn(String role) throws Exception {
        String number = String.format("1350000%04d", ++phone);
        account(number, "pw", role);
        // Returns the logged-in account's id; the session is stored in SharedPrefs, which
        // addPatient reads.
        return ((Number) logInOverLoginEndpoint(number, "pw").get("accountId")).longValue();
    }

    /** A doctor account on the stand-in with a name, as the profile screen leaves it. */
    private static long doctor(String name, String hospitalName) {
        long id = account(String.format("1340000%04d", ++phone), "pw", "Doctor");
        // Sets the name directly on the server account, which is the name searches and pickers
        // show.
        server.accountById(id).put("name", name);
        return id;
    }

    /** A patient of mine, added as the add-patient form sends it. */
    private static void addPatient(String name, String idCard, String phoneNo) throws Exception {
        // Reads accountId from SharedPrefs, so it only works after logIn has stored the session.
        // The fields go as one JSON string under "params".
        String params = new Gson().toJson(reply("idCard", idCard, "name", name, "sex", "Male", "birthday", "1980-01-01",
                "phoneNo", phoneNo, "accountId", SharedPrefs.getLong("accountId")));
        post("/baseinfo/manage/addPatient.action", "params", params);
    }

    private static ActSearch search(int type) {
        // Opens a search screen of the given type, which decides which stored history it shows.
        return Robolectric.buildActivity(ActSearch.class, new Intent().putExtra("TYPE", type)).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_action_bar_title)).getText().toString();
    }
}
