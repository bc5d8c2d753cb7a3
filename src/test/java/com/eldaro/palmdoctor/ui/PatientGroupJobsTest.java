/*
 * Drives the patient-group screens end to end against the test server. Each test logs in a doctor
 * of its own and seeds patients and groups through the server's actions. It then taps through
 * ActMyOrder, ActPatientTag and ActTag, checking both what the lists show and what the server
 * keeps. Lists are read by rebuilding each row from its adapter, and every list check polls until
 * the rows match or reports the last rows seen. Screens that finish with a result are chained back
 * with handResultBack, so the calling screen reacts as it would on return.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** Patient groups (J30 to J35): browse with counts, filter a group's patients, search, create, rename/delete, add patients. */
public class PatientGroupJobsTest extends AppTestBase {

    /**
     * Counts patients made by patient() across every test of this class and is never reset, so one
     * doctor never gets the same ID card number twice.
     */
    private static int cards;

    /** J30: "my orders" (patients tab) lists all patients, the general group and my groups with their counts; a row opens its list. */
    @Test
    public void groupsShowTheirCountsAndOpenTheirPatients() throws Exception {
        // A phone number no other test here uses gives this test a doctor of its own.
        long me = loggedInDoctor("13700000001");
        long zhang = patient(me, "张一", "1980-01-01", 430100);
        long li = patient(me, "李二", "1990-01-01", 430100);
        // Following 张一 and putting 李二 into a new group produces the counts checked below.
        postExpectingSuccess("/patienttag/addAttention.action", "accountId", me, "patientIds", zhang);
        String tag = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "高血压组").get("id");
        postExpectingSuccess("/patienttag/addPatient.action", "accountId", me, "patientIds", li, "tagId", tag);

        ActMyOrder host = Robolectric.buildActivity(ActMyOrder.class).setup().get();
        host.findViewById(R.id.rb_patient).performClick();
        ListView tags = list(host, R.id.lv_tag);
        // 全部患者 counts both patients (2), 特别关注 only the followed 张一 (1), and 高血压组 only 李二 (1);
        // rows() joins each count view's text onto the name.
        await(tags, Arrays.asList("全部患者(2)", "特别关注(1)", "高血压组(1)"));

        // Position 3 opens 高血压组 although rows() lists it at index 2, because the click position
        // also counts a header row ahead of the adapter's items.
        tags.performItemClick(null, 3, 0);
        ActPatientTag group = next(ActPatientTag.class);
        // A doctor's own group opens with TYPE 2, the same value the other tests pass when they
        // open a group directly.
        assertEquals(2, group.getIntent().getIntExtra("TYPE", -1));
        assertEquals("高血压组(1人)", text(group, R.id.tv_action_bar_title));
        await(list(group, R.id.lv_data), Arrays.asList("李二"));
    }

    /** J31: the all-patients list filtered by group, region, age and sorted; a row opens the patient's profile. */
    @Test
    public void groupListFiltersByGroupRegionAgeAndSort() throws Exception {
        long me = loggedInDoctor("13700000002");
        long wang = patient(me, "王甲", "1960-05-01", 430100);
        patient(me, "赵乙", "2020-05-01", 430200);
        long qian = patient(me, "钱丙", "1990-05-01", 110100);
        postExpectingSuccess("/patienttag/addAttention.action", "accountId", me, "patientIds", qian);
        // TYPE 0 with a bean that has no id opens the all-patients list straight away, without
        // going through ActMyOrder.
        ActPatientTag tag = open(ActPatientTag.class, new Intent().putExtra("TYPE", 0).putExtra("OBJECT", group(null, "全部患者", 3, 0)));
        ListView patients = list(tag, R.id.lv_data);
        await(patients, Arrays.asList("钱丙", "赵乙", "王甲"));

        // Tab 0 offers the groups: picking 特别关注 leaves only the followed 钱丙, and picking 全部患者
        // brings all three back.
        tag.findViewById(R.id.tv_main_tab0).performClick();
        choose(R.id.lv_choice, "特别关注");
        await(patients, Arrays.asList("钱丙"));
        tag.findViewById(R.id.tv_main_tab0).performClick();
        choose(R.id.lv_choice, "全部患者");
        await(patients, Arrays.asList("钱丙", "赵乙", "王甲"));

        tag.findViewById(R.id.tv_main_tab1).performClick();
        // Tab 1 opens a two-column region popup, with provinces on the left and the chosen
        // province's cities on the right.
        PopupWindow region = latestPopup();
        ListView provinces = region.getContentView().findViewById(R.id.pop_listview_left);
        ListView cities = region.getContentView().findViewById(R.id.pop_listview_right);
        assertEquals(Arrays.asList("不限", "湖南省", "北京市", "广东省"), rows(provinces, R.id.tv_name));
        // Picking 湖南省 at index 1 fills the city column; this popup's lists have no header, so
        // click positions equal rows() indices.
        provinces.performItemClick(null, 1, 0);
        await(cities, Arrays.asList("全部", "长沙市", "株洲市"));
        // Choosing 长沙市 renames the tab after the city and keeps only 王甲, whose city id is 430100.
        cities.performItemClick(null, 1, 0);
        assertEquals("长沙市", text(tag, R.id.tv_main_tab1));
        await(patients, Arrays.asList("王甲"));
        // The city list taken from the first popup is clicked again after the tab reopens; 湖南省 is
        // still chosen, so 全部 widens the filter to that province and the tab shows its name.
        tag.findViewById(R.id.tv_main_tab1).performClick();
        cities.performItemClick(null, 0, 0);
        assertEquals("湖南省", text(tag, R.id.tv_main_tab1));
        // Province 430000 covers both 430100 and 430200, so 赵乙 comes back while 钱丙 (110100) stays
        // out.
        await(patients, Arrays.asList("赵乙", "王甲"));

        tag.findViewById(R.id.tv_main_tab2).performClick();
        // Only 赵乙, born 2020, falls in 0-10岁; 不限 then clears the age filter while the region
        // filter stays.
        choose(R.id.lv_choice, "0-10岁");
        await(patients, Arrays.asList("赵乙"));
        tag.findViewById(R.id.tv_main_tab2).performClick();
        choose(R.id.lv_choice, "不限");
        await(patients, Arrays.asList("赵乙", "王甲"));
        tag.findViewById(R.id.tv_main_tab3).performClick();
        // Pinyin order puts Wang (王甲) before Zhao (赵乙).
        choose(R.id.lv_choice, "姓名拼音排序");
        await(patients, Arrays.asList("王甲", "赵乙"));

        // Position 1 is the first patient row after the header, 王甲, and the profile receives that
        // patient's id as a string.
        patients.performItemClick(null, 1, 0);
        ActPatientInfo info = next(ActPatientInfo.class);
        assertEquals(String.valueOf(wang), info.getIntent().getStringExtra("ID"));
    }

    /** J32: search from the patients tab, pick a result, and its profile opens. */
    @Test
    public void searchByNameOpensThePickedPatient() throws Exception {
        long me = loggedInDoctor("13700000003");
        patient(me, "孙小明", "1970-01-01", 430100);
        long other = patient(me, "孙大明", "1975-01-01", 430100);
        patient(me, "周五", "1975-01-01", 430100);
        ActMyOrder host = Robolectric.buildActivity(ActMyOrder.class).setup().get();
        host.findViewById(R.id.rb_patient).performClick();
        host.findViewById(R.id.fl_search_patient).performClick();
        ActSearch search = next(ActSearch.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("大明", true);
        // ActSearch's result is passed to ActMyOrder, and ActMyOrder then opens ActPatientTag with
        // the matches for 大明.
        handResultBack(host, search);

        ActPatientTag results = next(ActPatientTag.class);
        assertEquals("搜索结果", text(results, R.id.tv_action_bar_title));
        ListView rows = list(results, R.id.lv_data);
        // Only 孙大明 contains 大明, so 孙小明 and 周五 are left out.
        await(rows, Arrays.asList("孙大明"));
        rows.performItemClick(null, 1, 0);
        // The results screen hands the picked row back to ActMyOrder, and ActMyOrder is what opens
        // the profile.
        handResultBack(host, results);
        ActPatientInfo info = next(ActPatientInfo.class);
        assertEquals(String.valueOf(other), info.getIntent().getStringExtra("ID"));
    }

    /** J33: add a group from the patients tab; its empty list opens, and back on the tab it is listed. */
    @Test
    public void createGroupOpensItThenListsIt() throws Exception {
        long me = loggedInDoctor("13700000004");
        patient(me, "吴一", "1980-01-01", 430100);
        ActMyOrder host = Robolectric.buildActivity(ActMyOrder.class).setup().get();
        host.findViewById(R.id.rb_patient).performClick();
        host.findViewById(R.id.fl_add_tag).performClick();
        ActTag add = next(ActTag.class);
        assertEquals("添加分组", text(add, R.id.tv_action_bar_title));
        typeInto(add, R.id.edit_tag_name, "糖尿病组");
        add.findViewById(R.id.btn_commit).performClick();
        // The commit request completes asynchronously, so the test waits for the screen to finish
        // before passing its result on.
        waitUntil(add::isFinishing);
        handResultBack(host, add);

        ActPatientTag group = next(ActPatientTag.class);
        // The new group opens with a count of 0 and is already kept on the server under this
        // doctor.
        assertEquals("糖尿病组(0人)", text(group, R.id.tv_action_bar_title));
        assertEquals("糖尿病组", tagsOf(me).get(0).get("tagName"));
        // Going back from the group returns to ActMyOrder, whose list then shows 糖尿病组 after the
        // two fixed rows.
        group.onBackPressed();
        handResultBack(host, group);
        await(list(host, R.id.lv_tag), Arrays.asList("全部患者(1)", "特别关注(0)", "糖尿病组(0)"));
    }

    /** J34: a group's menu renames it (the title follows), then deletes it with its patient links. */
    @Test
    public void renameThenDeleteGroup() throws Exception {
        long me = loggedInDoctor("13700000005");
        long zheng = patient(me, "郑一", "1980-01-01", 430100);
        String id = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "旧名").get("id");
        postExpectingSuccess("/patienttag/addPatient.action", "accountId", me, "patientIds", zheng, "tagId", id);
        // TYPE 2 with a bean carrying the kept tag's id opens that group as the doctor's own, with
        // the menu button.
        ActPatientTag group = open(ActPatientTag.class, new Intent().putExtra("TYPE", 2).putExtra("OBJECT", group(id, "旧名", 1, 2)));

        group.findViewById(R.id.btn_detail).performClick();
        // 修改标签 opens ActTag in rename mode, titled 修改分组名.
        choose(R.id.lv_choice, "修改标签");
        ActTag rename = next(ActTag.class);
        assertEquals("修改分组名", text(rename, R.id.tv_action_bar_title));
        typeInto(rename, R.id.edit_tag_name, "新名");
        rename.findViewById(R.id.btn_commit).performClick();
        waitUntil(rename::isFinishing);
        // The rename result goes back to the group screen, which reloads and shows the new name
        // with the count still at 1.
        handResultBack(group, rename);
        waitUntil(() -> "新名(1人)".equals(text(group, R.id.tv_action_bar_title)));

        group.findViewById(R.id.btn_detail).performClick();
        choose(R.id.lv_choice, "删除标签");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除此分组？", shadowOf(confirm).getMessage());
        // Confirming deletes the group on the server and finishes the screen with NEED_REFRESH
        // set.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(group::isFinishing);
        assertTrue(shadowOf(group).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
        assertTrue(tagsOf(me).isEmpty());
        // Deletion removes the tag record itself and every tagPatients link that pointed at it.
        assertNull(server.find("tags", id));
        assertTrue(server.kept("tagPatients").stream().noneMatch(l -> id.equals(l.get("tagId"))));
    }

    /** J35: "add patients" from a group's menu: pick two, "选择(2人)", and the group now holds them. */
    @Test
    public void addPatientsToGroup() throws Exception {
        long me = loggedInDoctor("13700000006");
        patient(me, "冯一", "1980-01-01", 430100);
        patient(me, "陈二", "1981-01-01", 430100);
        String id = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "随访组").get("id");
        ActPatientTag group = open(ActPatientTag.class, new Intent().putExtra("TYPE", 2).putExtra("OBJECT", group(id, "随访组", 0, 2)));
        group.findViewById(R.id.btn_detail).performClick();
        // 添加患者 opens a second ActPatientTag in pick mode, listing the doctor's patients.
        choose(R.id.lv_choice, "添加患者");

        ActPatientTag pick = next(ActPatientTag.class);
        assertEquals("添加患者", text(pick, R.id.tv_action_bar_title));
        ListView rows = list(pick, R.id.lv_data);
        await(rows, Arrays.asList("陈二", "冯一"));
        // Positions 1 and 2 are the two rows below the header; each tap toggles a pick, and the
        // commit button counts the picks.
        rows.performItemClick(null, 1, 0);
        rows.performItemClick(null, 2, 0);
        assertEquals("选择(2人)", text(pick, R.id.btn_commit));
        pick.findViewById(R.id.btn_commit).performClick();
        waitUntil(pick::isFinishing);
        // The group reloads after the picker's result, so its title and list both show the two
        // patients.
        handResultBack(group, pick);
        waitUntil(() -> "随访组(2人)".equals(text(group, R.id.tv_action_bar_title)));
        await(list(group, R.id.lv_data), Arrays.asList("陈二", "冯一"));
    }

    /** A group needs a name (the screen says so and sends nothing), and my groups' names differ (the stand-in refuses). */
    @Test
    public void groupNameIsRequiredAndUnique() throws Exception {
        long me = loggedInDoctor("13700000007");
        postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "心内组");
        // An empty bean, with no id or name, opens ActTag for a new group.
        ActTag add = open(ActTag.class, new Intent().putExtra("OBJECT", new MyPatientGroupBean()));
        add.findViewById(R.id.btn_commit).performClick();
        // This is checked without waiting because the empty name is refused on the spot, before
        // any request is sent.
        assertTrue(toastShown("请输入分组名"));
        typeInto(add, R.id.edit_tag_name, "心内组");
        add.findViewById(R.id.btn_commit).performClick();
        // The server refuses the duplicate name, so this toast arrives only after the reply; the
        // screen stays open and the doctor still has one group.
        waitUntil(() -> toastShown("分组名已存在"));
        assertFalse(add.isFinishing());
        assertEquals(1, tagsOf(me).size());
    }

    /** Adding patients to a group with none picked asks to pick one and sends nothing. */
    @Test
    public void addingNoPatientsAsksToPickOne() throws Exception {
        long me = loggedInDoctor("13700000008");
        patient(me, "褚一", "1980-01-01", 430100);
        String id = (String) postExpectingSuccess("/tag/add.action", "accountId", me, "tagName", "空组").get("id");
        // TYPE 4 opens the patient picker for this group directly.
        ActPatientTag pick = open(ActPatientTag.class, new Intent().putExtra("TYPE", 4).putExtra("OBJECT", group(id, "空组", 0, 2)));
        await(list(pick, R.id.lv_data), Arrays.asList("褚一"));
        pick.findViewById(R.id.btn_commit).performClick();
        // The toast shows at once, the picker stays open, and no link to the group exists on the
        // server.
        assertTrue(toastShown("请选择患者"));
        assertFalse(pick.isFinishing());
        assertTrue(server.kept("tagPatients").stream().noneMatch(l -> id.equals(l.get("tagId"))));
    }

    // --- helpers

    /** A patient the doctor adds (through the stand-in's add call); returns its id. */
    private static long patient(long doctor, String name, String birthday, long cityId) throws Exception {
        // cards rises on every call, the doctor id adds a multiple of 100, and %014d pads the
        // result to 14 digits. For example, cards 1 and doctor 5 give 9000501, so the card reads
        // 430100000009000501.
        String idCard = String.format("4301%014d", 9000000 + (++cards) + doctor * 100);
        Map<String, Object> req = new LinkedHashMap<String, Object>();
        req.put("idCard", idCard);
        req.put("name", name);
        req.put("sex", "Male");
        req.put("birthday", birthday);
        // Subtracting the remainder mod 10000 drops the last four digits, so city 430100 gives
        // province 430000 and 110100 gives 110000.
        req.put("provinceId", String.valueOf(cityId - cityId % 10000));
        req.put("cityId", String.valueOf(cityId));
        req.put("accountId", doctor);
        // The add action takes the whole patient as one JSON string in the params field.
        postExpectingSuccess("/baseinfo/manage/addPatient.action", "params", BackendServer.GSON.toJson(req));
        // The id is not read from the reply; the patient is found among the kept records by its
        // card number instead.
        for (Map<String, Object> p : server.kept("patients")) {
            if (idCard.equals(p.get("idCard"))) {
                return ((Number) p.get("id")).longValue();
            }
        }
        // Reached only when the server kept no patient with this card.
        throw new AssertionError("not kept");
    }

    /**
     * Collects the kept tags whose accountId is this doctor, in the order the server lists them.
     */
    private static List<Map<String, Object>> tagsOf(long doctor) {
        List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : server.kept("tags")) {
            if (((Number) t.get("accountId")).longValue() == doctor) {
                own.add(t);
            }
        }
        return own;
    }

    /**
     * Builds the bean that ActPatientTag and ActTag read from the OBJECT extra, carrying the id,
     * name, count and type the screen starts from.
     */
    private static MyPatientGroupBean group(String id, String name, int count, int type) {
        MyPatientGroupBean g = new MyPatientGroupBean();
        g.setId(id);
        g.setTagName(name);
        g.setPatientCount(count);
        g.setType(type);
        return g;
    }

    /** Taps the row with that text in the list of the popup just shown. */
    private static void choose(int listId, String row) throws Exception {
        // Reads from the most recently shown popup, so it must come right after the tap that opens
        // that popup.
        ListView lv = latestPopup().getContentView().findViewById(listId);
        try {
            waitUntil(() -> rows(lv, R.id.tv_name).contains(row));      // the list may still be loading
        } catch (AssertionError e) {
            // reported below with the rows shown
        }
        // If the wait timed out, the assertion below fails with the rows actually present in its
        // message.
        List<String> texts = rows(lv, R.id.tv_name);
        assertTrue(row + " in " + texts, texts.contains(row));
        // The adapter index is passed as the click position, which lands on the right row only
        // when the popup list has no header.
        lv.performItemClick(null, texts.indexOf(row), 0);
    }

    /** Each row's text: its view of that id (with the count view of group rows), or else its first text. */
    private static List<String> rows(ListView lv, int id) {
        // Reading the wrapped adapter skips header and footer rows, so the indices here count data
        // rows only.
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row view is built fresh with no recycled view, so its text reflects the
            // adapter's current data even when nothing has been laid out.
            View v = a.getView(i, null, lv);
            TextView name = v.findViewById(id);
            TextView count = v.findViewById(R.id.tv_count);
            // The count view's text is appended with no separator; a row without the given id
            // falls back to its first TextView.
            out.add((name != null ? name : firstText(v)).getText() + (count != null ? count.getText().toString() : ""));
        }
        return out;
    }

    /**
     * Depth-first search, in child order, for the first TextView under v; it returns v itself if v
     * is one, or null when the tree holds none.
     */
    private static TextView firstText(View v) {
        if (!(v instanceof ViewGroup)) {
            return v instanceof TextView ? (TextView) v : null;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = firstText(g.getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Polls until the rows equal expected; on timeout assertEquals reads them again, so the
     * failure shows expected against actual rows.
     */
    private static void await(ListView lv, List<String> expected) throws Exception {
        try {
            waitUntil(() -> rows(lv, R.id.tv_name).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(lv, R.id.tv_name));
        }
    }
}
