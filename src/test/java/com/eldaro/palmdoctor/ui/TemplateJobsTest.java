/*
 * Tests the template screens and the questionnaire pickers against two stores: template rows in
 * the server's templates list and ModelMessageBean rows in the local database. Before each test a
 * new doctor logs in and the local table is emptied. addOnServer, stored and added seed templates,
 * the screens are driven by clicks, popup rows and long-press menus, and results are read from the
 * finishing screen's result intent, the local DAO and the server rows. The questionnaire tests
 * first put the doctor's department into SharedPrefs, and the list screen shows it from there.
 */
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
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.NameValueBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Templates (J103, J104, J106 to J110), kept on the stand-in and mirrored into the local database, and questionnaires (J105). */
public class TemplateJobsTest extends AppTestBase {

    /**
     * Shared by all tests in the class and raised before each one, so every test logs in with a
     * new number; the first gets 13700000001.
     */
    private static int phone = 0;
    /**
     * The account id of the doctor logged in for the current test; mine() filters server rows by
     * it.
     */
    private long me;

    @Before
    public void logInAsDoctor() throws Exception {
        String number = String.format("1370000%04d", ++phone);
        me = account(number, "pw", "Doctor");
        logInOverLoginEndpoint(number, "pw");
        // the app's database helper outlives each test's application: start from an empty table
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getModelMessageDao().deleteBuilder().delete();
    }

    /** J103: add, edit and delete reminder templates from the template manager. */
    @Test
    public void managesMyTemplates() throws Exception {
        // older exists on the server and locally under the same id, so edits and deletes on the
        // screen can reach its server row.
        ModelMessageBean older = added("0", "", "复诊", "两周后复诊");
        ActModelManager manager = Robolectric.buildActivity(ActModelManager.class).setup().get();
        // Position 3 of the manager's list is the reminder kind stored as type 0, as the mine("0")
        // counts below show.
        shadowOf((ListView) manager.findViewById(R.id.lv_data)).performItemClick(3);   // 医师提醒
        ActModelMessageSelect select = next(ActModelMessageSelect.class);
        assertEquals("管理医师提醒模板", title(select));
        select.findViewById(R.id.btn_add_model).performClick();
        ActModelInputTitleContent input = next(ActModelInputTitleContent.class);
        typeInto(input, R.id.et_title, "按时服药");
        typeInto(input, R.id.et_content, "请每日早晚各服药一次");
        input.findViewById(R.id.btn_save).performClick();
        returnTo(select, input);
        waitUntil(() -> select.messages.size() == 2);                   // newest first
        assertEquals("请每日早晚各服药一次", select.messages.get(0).getRemindContent());
        // The new template also reached the server, giving two live rows of type 0.
        assertEquals(2, mine("0").size());

        menu(select, 1, 0);                                             // 修改 the older one
        ActModelInputTitleContent edit = next(ActModelInputTitleContent.class);
        assertEquals("复诊", ((TextView) edit.findViewById(R.id.et_title)).getText().toString());
        typeInto(edit, R.id.et_content, "一个月后复诊");
        edit.findViewById(R.id.btn_save).performClick();
        returnTo(select, edit);
        // The edit is checked on the server row first, then in the list, where the edited template
        // now comes first.
        waitUntil(() -> "一个月后复诊".equals(row(older.getId()).get("remindContent")));
        waitUntil(() -> select.messages.size() == 2 && "一个月后复诊".equals(select.messages.get(0).getRemindContent()));

        menu(select, 1, 1);                                             // 删除 the added one
        // The row leaves the list at once, while the server-side delete is waited for.
        assertEquals(1, select.messages.size());
        waitUntil(() -> mine("0").size() == 1);
        // Only the older template is left on the server.
        assertEquals(older.getId(), mine("0").get(0).get("id"));
    }

    /** J104: a chat advice pick returns the tapped template's text and counts its use. */
    @Test
    public void choosesATemplateText() throws Exception {
        // Stored only locally, with type 1 to match the advice kind in adviceIntent.
        ModelMessageBean advice = stored("1", "", "饮食", "少盐少油", "local-1");
        ActModelMessageSelect select = Robolectric.buildActivity(ActModelMessageSelect.class, adviceIntent()).setup().get();
        shadowOf((ListView) select.findViewById(R.id.lv_data)).performItemClick(0);
        // SINGLE_SELECT makes one tap return straight away.
        assertTrue(select.isFinishing());
        assertEquals("少盐少油", shadowOf(select).getResultIntent().getStringExtra("CONTENT"));
        // FROM_ROW is returned as it was given in the intent.
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("FROM_ROW", -1));
        // The tap is counted in the local row's useTimes, which reads 1 afterwards.
        assertEquals(1, dao().queryForId(advice.getId()).getUseTimes());
    }

    /** J104 with J106: a check-item group opens its sub-items; the chosen ones go back to the caller. */
    @Test
    public void aGroupTemplateHandsBackTheChosenSubItems() throws Exception {
        // typeId -1 marks a group whose content is a list of sub-items, one per line; this one has
        // three.
        stored("1", "-1", "血脂", "总胆固醇\n甘油三酯\n低密度脂蛋白", "local-2");
        ActModelMessageSelect select = Robolectric.buildActivity(ActModelMessageSelect.class, adviceIntent()).setup().get();
        shadowOf((ListView) select.findViewById(R.id.lv_data)).performItemClick(0);
        ActModelChildMsgSelect child = next(ActModelChildMsgSelect.class);
        ListView items = (ListView) child.findViewById(R.id.lv_data);
        assertEquals(3, items.getAdapter().getCount());
        child.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("您还没有选择项目"));
        shadowOf(items).performItemClick(2);
        shadowOf(items).performItemClick(0);
        // The button shows how many items are checked.
        assertEquals("选择（2）", ((Button) child.findViewById(R.id.btn_commit)).getText().toString());
        child.findViewById(R.id.btn_commit).performClick();
        returnTo(select, child);
        assertTrue(select.isFinishing());
        // Items come back in list order, not tap order: 2 was tapped before 0, yet 总胆固醇 (0)
        // precedes 低密度脂蛋白 (2), joined by a newline.
        assertEquals("总胆固醇\n低密度脂蛋白", shadowOf(select).getResultIntent().getStringExtra("CONTENT"));
    }

    /** J106 with J108: a typed item is added to the group and saved to the stand-in; a deleted one is dropped. */
    @Test
    public void editsATemplatesSubItems() throws Exception {
        // A type 3 group with one item, both on the server and locally.
        ModelMessageBean group = added("3", "-1", "肝肾功能", "谷丙转氨酶");
        ActModelChildMsgSelect child = Robolectric.buildActivity(ActModelChildMsgSelect.class, childIntent(group)).setup().get();
        child.findViewById(R.id.btn_add).performClick();
        tapPopupRow(1);                                                    // 手工填写
        ActModelInputContent input = next(ActModelInputContent.class);
        assertEquals("请输入项目内容", ((TextView) input.findViewById(R.id.et_content)).getHint().toString());
        typeInto(input, R.id.et_content, "血肌酐");
        input.findViewById(R.id.btn_save).performClick();
        returnTo(child, input);
        // The typed item is appended as a new line of the group's content on the server.
        waitUntil(() -> "谷丙转氨酶\n血肌酐".equals(row(group.getId()).get("remindContent")));

        ListView items = (ListView) child.findViewById(R.id.lv_data);
        // The long press goes through the list's own listener with a row view built by the
        // adapter.
        items.getOnItemLongClickListener().onItemLongClick(items, items.getAdapter().getView(0, null, items), 0, 0);
        tapPopupRow(0);                                                    // 删除
        waitUntil(() -> "血肌酐".equals(row(group.getId()).get("remindContent")));
        // The delete reaches both the server row and the local copy, leaving only 血肌酐.
        waitUntil(() -> "血肌酐".equals(dao().queryForId(group.getId()).getRemindContent()));
    }

    /** J107: title and content go back to the caller; an empty title is refused; leaving with changes asks first. */
    @Test
    public void entersATitleAndContent() throws Exception {
        // HIDE_CONTENT hides the content field; FROM_ROW -1 is passed so it can be checked in the
        // result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActModelInputTitleContent.class)
                .putExtra("CAPTION", "新增药品模板").putExtra("FROM_ROW", -1).putExtra("HIDE_CONTENT", true);
        ActModelInputTitleContent input = Robolectric.buildActivity(ActModelInputTitleContent.class, intent).setup().get();
        assertEquals("新增药品模板", title(input));
        assertEquals(View.GONE, input.findViewById(R.id.et_content).getVisibility());
        // With an empty title, save only shows a toast and the screen stays open.
        input.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown("请输入标题"));
        assertFalse(input.isFinishing());

        typeInto(input, R.id.et_title, "降压药");
        // With an unsaved title, back asks first instead of finishing.
        input.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(input.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 是: save
        // Idling the main looper runs the dialog's click handler, which saves and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(input.isFinishing());
        assertEquals("降压药", shadowOf(input).getResultIntent().getStringExtra("TITLE"));
        assertEquals(-1, shadowOf(input).getResultIntent().getIntExtra("FROM_ROW", 0));
    }

    /** J108: an empty item is refused; leaving without changes returns nothing. */
    @Test
    public void anEmptyItemIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActModelInputContent.class)
                .putExtra("CAPTION", "检查项").putExtra("CONTENT", "").putExtra("FROM_ROW", 0);
        ActModelInputContent input = Robolectric.buildActivity(ActModelInputContent.class, intent).setup().get();
        input.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown("请输入内容"));
        input.onBackPressed();
        // With nothing typed, back finishes at once and no result is set.
        assertTrue(input.isFinishing());
        assertNull(shadowOf(input).getResultIntent());
    }

    /** J109: the doctor's start syncs the shared and own templates into the local database, then only what changed. */
    @Test
    public void syncsTemplatesFromTheServer() throws Exception {
        // A type 6 template of mine exists only on the server until the main screen's sync copies
        // it down.
        Map<String, Object> own = addOnServer("6", "", "运动", "每天步行30分钟");
        Robolectric.buildActivity(ActMainDoctor.class).setup();
        waitUntil(() -> dao().queryForId((String) own.get("id")) != null);
        // The sync also brings shared templates, such as type 2 ones and the 门诊记录 entry looked up
        // below.
        assertFalse(ProjectUtils.queryModelMessages(appContext(), "2").isEmpty());
        assertEquals("门诊记录", ProjectUtils.queryModelMessage(appContext(), "8", "1").getRemindTitle());

        ActModelMessageSelect select = Robolectric.buildActivity(ActModelMessageSelect.class,
                new Intent().putExtra("NAMEVALUE_OBJECT", kind("6", "健康指导"))).setup().get();
        // The list shows the one synced type 6 template.
        assertEquals(1, select.messages.size());
        post("/followupremind/del.action", "id", own.get("id"));       // deleted on another device
        // A second sync picks up the server-side delete and removes the local row, which the open
        // list then drops.
        ProjectUtils.syncModelMessages(appContext());
        waitUntil(() -> select.messages.isEmpty());
    }

    /** J110 (from J106's "system library"): walk the check-up tree and bring back the checked leaves. */
    @Test
    public void picksItemsFromTheCheckUpLibrary() throws Exception {
        ModelMessageBean group = added("3", "-1", "常规检查", "");
        ActModelChildMsgSelect child = Robolectric.buildActivity(ActModelChildMsgSelect.class, childIntent(group)).setup().get();
        child.findViewById(R.id.btn_add).performClick();
        tapPopupRow(0);                                                    // 从系统库选择
        ActMultiLevelMessageSelect library = next(ActMultiLevelMessageSelect.class);
        ListView list = (ListView) library.findViewById(R.id.lv_data);
        // The library opens at two groups.
        waitUntil(() -> library.items.size() == 2);
        shadowOf(list).performItemClick(0);                             // 血液检查
        // Tapping a group replaces the list with its leaves; the first leaf of 血液检查 is 血常规.
        waitUntil(() -> "血常规".equals(library.items.get(0).getName()));
        library.findViewById(R.id.btn_commit).performClick();
        // Commit with nothing checked is refused.
        assertTrue(toastShown("您还没有选择模板项"));
        shadowOf(list).performItemClick(1);                             // 肝功能
        library.onBackPressed();                                        // back to the groups
        // Back from the leaves returns to the groups, and the check on 肝功能 is kept, as the final
        // result shows.
        assertEquals("血液检查", library.items.get(0).getName());
        shadowOf(list).performItemClick(1);                             // 影像检查
        waitUntil(() -> "胸部X光".equals(library.items.get(0).getName()));
        shadowOf(list).performItemClick(0);                             // 胸部X光
        library.findViewById(R.id.btn_commit).performClick();
        returnTo(child, library);
        // The group had no items, so the two picked leaves are all it holds.
        assertEquals(2, child.items.size());
        // The leaves are saved as lines in the order they were picked.
        waitUntil(() -> "肝功能\n胸部X光".equals(row(group.getId()).get("remindContent")));
    }

    /**
     * J105: the chat's questionnaire list (started as ActChat starts it) shows the doctor's
     * department; the checked ones go back to the chat, and a questionnaire's page reads with the
     * session.
     */
    @Test
    public void choosesQuestionnairesAndReadsOne() throws Exception {
        doctorsDepartment();
        ActQuestionnaireList pick = Robolectric.buildActivity(ActQuestionnaireList.class).setup().get();
        waitUntil(() -> pick.questionnaires.size() == 2);
        // The department label comes from the SharedPrefs values put by doctorsDepartment.
        assertEquals("科室：内科/心血管内科", pick.departmentText.getText().toString());
        pick.commitButton.performClick();
        assertTrue(toastShown("请选择问卷"));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pick.findViewById(R.id.lv_data)).getRefreshableView();
        shadowOf(rows).performItemClick(1);                             // after the header
        shadowOf(rows).performItemClick(2);
        // The send button shows how many questionnaires are checked.
        assertEquals("发送（2）", pick.commitButton.getText().toString());

        // Row 1's detail button opens the questionnaire page; the two checks stay in place, as the
        // final result shows.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_detail).performClick();
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("高血压随访问卷", title(page));
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_info_detail_main)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "/inquiryquestionnaire/readQuestionnaire.action?questionnaireId=q1"));
        // The page URL is fetched again with the cookie the CookieManager holds for it, and the
        // body must contain a question.
        assertTrue(get(url, android.webkit.CookieManager.getInstance().getCookie(url)).contains("是否按时服药？"));

        pick.commitButton.performClick();
        assertTrue(pick.isFinishing());
        ArrayList<com.eldaro.palmdoctor.beans.QuestionnaireBean> chosen =
                shadowOf(pick).getResultIntent().getParcelableArrayListExtra("QUESTIONNAIRE_LIST");
        assertEquals(2, chosen.size());
        // The returned list keeps list order; the second checked row is 冠心病生活质量问卷.
        assertEquals("冠心病生活质量问卷", chosen.get(1).getQuestionnaireName());
    }

    /** J105: the search (through J95, type 3) finds questionnaires by name; the confirmed one goes back to the chat. */
    @Test
    public void searchesAQuestionnaireToSend() throws Exception {
        doctorsDepartment();
        ActQuestionnaireList pick = Robolectric.buildActivity(ActQuestionnaireList.class).setup().get();
        pick.findViewById(R.id.ll_search).performClick();
        ActSearch search = next(ActSearch.class);
        assertEquals(3, search.searchType);
        // Submitting the query finishes the search screen; handing its result to the list screen
        // opens ActQuestionnareSearch.
        search.searchView.setQuery("哮喘", true);
        returnTo(pick, search);
        ActQuestionnareSearch found = next(ActQuestionnareSearch.class);
        waitUntil(() -> found.questionnaires.size() == 1);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) found.findViewById(R.id.lv_data)).getRefreshableView();
        // Position 1 is the single hit after the header; tapping it asks for confirmation.
        shadowOf(rows).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 是
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmed hit comes back to the list screen, which finishes at once with just that
        // questionnaire.
        returnTo(pick, found);
        assertTrue(pick.isFinishing());
        ArrayList<com.eldaro.palmdoctor.beans.QuestionnaireBean> chosen =
                shadowOf(pick).getResultIntent().getParcelableArrayListExtra("QUESTIONNAIRE_LIST");
        assertEquals("q3", chosen.get(0).getId());
    }

    /** J105 rules: the department filter lists another department's questionnaires, or says there are none. */
    @Test
    public void theDepartmentFilterNarrowsTheList() throws Exception {
        doctorsDepartment();
        ActQuestionnaireList pick = Robolectric.buildActivity(ActQuestionnaireList.class).setup().get();
        // Waiting for majorList as well ensures the department popup has its three majors before
        // it opens.
        waitUntil(() -> pick.questionnaires.size() == 2 && pick.majorList.size() == 3);
        pick.departmentText.performClick();
        shadowOf(pick.leftListView).performItemClick(1);                // 外科
        waitUntil(() -> pick.departmentList.size() == 2);
        shadowOf(pick.rightListView).performItemClick(0);               // 骨科
        // Picking a department updates the label at once; the list reloads afterwards.
        assertEquals("科室：外科/骨科", pick.departmentText.getText().toString());
        waitUntil(() -> pick.questionnaires.size() == 1);
        assertEquals("骨折术后康复问卷", pick.questionnaires.get(0).getQuestionnaireName());

        pick.departmentText.performClick();
        shadowOf(pick.leftListView).performItemClick(2);                // 儿科
        waitUntil(() -> pick.departmentList.size() == 1);
        shadowOf(pick.rightListView).performItemClick(0);               // 小儿内科
        // A department with no questionnaires empties the list and shows a toast rather than
        // keeping the old rows.
        waitUntil(() -> pick.questionnaires.isEmpty());
        assertTrue(toastShown("所选科室暂无问卷"));
    }

    /** The department the doctor's profile leaves in the settings (FragmentDoctorUserCenter). */
    private static void doctorsDepartment() {
        // Ids and names are both stored; the list's label joins the two names as major/department.
        SharedPrefs.putInt("majorId", 1);
        SharedPrefs.putString("majorName", "内科");
        SharedPrefs.putInt("departmentId", 101);
        SharedPrefs.putString("departmentName", "心血管内科");
    }

    /**
     * Fetches a URL with the given Cookie header and returns the whole body decoded as UTF-8.
     */
    private static String get(String url, String cookie) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestProperty("Cookie", cookie);
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Type 1 matches templates stored with remind type 1; SINGLE_SELECT and FROM_ROW 2 are what
     * choosesATemplateText expects back.
     */
    private static Intent adviceIntent() {
        return new Intent().putExtra("CAPTION", "选择医嘱模板").putExtra("NAMEVALUE_OBJECT", kind("1", "医嘱"))
                .putExtra("SINGLE_SELECT", true).putExtra("FROM_ROW", 2);
    }

    /**
     * The caption is the group's title plus a fixed suffix, and the whole bean travels as
     * MODEL_MESSAGE.
     */
    private static Intent childIntent(ModelMessageBean group) {
        return new Intent().putExtra("CAPTION", group.getRemindTitle() + "检查检验项")
                .putExtra("MODEL_MESSAGE", group).putExtra("FROM_ROW", 0);
    }

    private static NameValueBean kind(String type, String name) {
        NameValueBean kind = new NameValueBean();
        kind.setType(type);
        kind.setName(name);
        return kind;
    }

    private static AppContext appContext() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private static com.j256.ormlite.dao.Dao<ModelMessageBean, String> dao() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getModelMessageDao();
    }

    /** A template of mine put into the stand-in's store, as an earlier add left it. */
    private Map<String, Object> addOnServer(String type, String typeId, String title, String content) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        // The id is a fresh server id as a string, and accountId is also a string, which mine()
        // compares against.
        row.put("id", String.valueOf(server.newId()));
        row.put("accountId", String.valueOf(me));
        row.put("remindType", type);
        row.put("typeId", typeId);
        row.put("remindTitle", title);
        row.put("remindContent", content);
        row.put("displayOrder", 0);
        row.put("useTimes", 0);
        // operateType 0 is a live row; mine() treats 2 as deleted.
        row.put("operateType", 0);
        row.put("updateTime", System.currentTimeMillis());
        server.kept("templates").add(row);
        return row;
    }

    /** A template of mine on the stand-in and in the local database, as after a sync. */
    private ModelMessageBean added(String type, String typeId, String title, String content) throws Exception {
        // The local copy reuses the server row's id, which ties the two stores together.
        return stored(type, typeId, title, content, (String) addOnServer(type, typeId, title, content).get("id"));
    }

    /**
     * Writes to the local database only, under the given id; nothing goes to the server.
     */
    private static ModelMessageBean stored(String type, String typeId, String title, String content, String id) throws Exception {
        ModelMessageBean bean = new ModelMessageBean();
        bean.setId(id);
        bean.setRemindType(type);
        bean.setTypeId(typeId);
        bean.setRemindTitle(title);
        bean.setRemindContent(content);
        dao().create(bean);
        return bean;
    }

    /** My live templates of a type on the stand-in. */
    private List<Map<String, Object>> mine(String type) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : server.kept("templates")) {
            // accountId is compared as a string, and rows with operateType 2 count as deleted.
            if (m.get("accountId").equals(String.valueOf(me)) && type.equals(m.get("remindType"))
                    && ((Number) m.get("operateType")).intValue() != 2) {
                rows.add(m);
            }
        }
        return rows;
    }

    private static Map<String, Object> row(String id) {
        return server.find("templates", id);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_action_bar_title)).getText().toString();
    }

    /** Long-presses a template row and picks a row of the menu that opens. */
    private static void menu(ActModelMessageSelect select, int position, int menuRow) {
        // The long-press listener is called directly with an adapter-built row view, then popup
        // row menuRow is tapped.
        ListView list = (ListView) select.findViewById(R.id.lv_data);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        tapPopupRow(menuRow);
    }
}
