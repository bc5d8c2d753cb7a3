/*
 * Robolectric tests that drive the doctor-union screens by clicks and then check the union records
 * the test server stored, read through Unions and the shared server from AppTestBase. Setup goes
 * through the server's API: doctor() makes a doctor and logs it in, union() and member() post
 * forms in a chosen account's session through call(). Because each doctor() call switches the
 * logged-in account, tests call keepDoctorSession again before opening a screen as someone else.
 * Helpers at the end walk popups, pickers, list rows and dialogs, polling with waitUntil because
 * screens load their data asynchronously.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditDate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.UnionBean;
import com.hyphenate.chat.ActChat;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Unions;

/** Unions of doctors: create (J86), answer an invitation (J87), manage members (J88), pick doctors (J89). */
public class UnionJobsTest extends AppTestBase {

    /** J86: a hospital union with its base and superior hospital and department; then its member screen. */
    @Test
    public void createHospitalUnion() throws Exception {
        long me = doctor("13955550001", 1, 2, 201);
        // TYPE 5 opens the account's union list; its unions field is checked at the end of the
        // test, after the member screen has been opened on top.
        ActOrderListUnion list = open(ActOrderListUnion.class, new Intent().putExtra("TYPE", 5));
        list.findViewById(R.id.btn_menu).performClick();
        // Passing a list id makes popupItem look inside the popup's content view instead of
        // treating the content itself as the list.
        popupItem(R.id.lv_choice, 0);                        // 医院联盟
        ActAddUnion add = next(ActAddUnion.class);
        // The superior-hospital field shows for this union type; the next test checks that TYPE 1
        // hides it.
        assertEquals(View.VISIBLE, add.findViewById(R.id.fl_sup_hospital).getVisibility());
        typeInto(add, R.id.edit_name, "长沙骨科医联体");
        ((LabelEditDate) add.findViewById(R.id.edit_expire_date)).getEditView().setText("2030-12-31");
        pickHospital(add, R.id.v_hospital, 2);               // 岳麓社区卫生服务中心
        pickDepartment(add, R.id.v_department);
        pickHospital(add, R.id.v_sup_hospital, 0);           // 湘雅医院
        pickDepartment(add, R.id.v_sup_department);
        add.findViewById(R.id.btn_commit).performClick();
        // The positive button accepts the offer to add members, which is what opens ActUnionMember
        // next.
        confirm("医联体创建成功！\n是否立即添加医联体成员？");

        ActUnionMember members = next(ActUnionMember.class);
        // The newest record is the last one in Unions.all, so it is the union just created.
        Map<String, Object> u = Unions.all(server).get(Unions.all(server).size() - 1);
        assertEquals(((Number) u.get("id")).longValue(), ((UnionBean) members.getIntent().getParcelableExtra("UNION")).getId());
        // Joining the fields into one string checks them all in one assertion. Both department
        // fields end as 201 because pickDepartment always follows the same path.
        assertEquals("长沙骨科医联体 0 4 201 1 201 2030-12-31", u.get("name") + " " + u.get("type") + " " + u.get("hospitalId") + " "
                + u.get("departmentId") + " " + u.get("supHospitalId") + " " + u.get("supDepartmentId") + " " + u.get("expirationDate"));
        // The creator's own member record has groupRole 3; making someone admin later gives 2.
        assertEquals(3L, ((Number) Unions.member(u, me).get("groupRole")).longValue());
        // The member count loads asynchronously, so the test polls until the creator alone is
        // listed.
        waitUntil(() -> "群成员（1人）".equals(text(members, R.id.tv_number)));
        waitUntil(() -> list.unions.size() == 1);
    }

    /** J86 rules: a doctor union asks for no superior hospital; a missing base department is refused and nothing is sent. */
    @Test
    public void doctorUnionNeedsBaseDepartmentOnly() throws Exception {
        doctor("13955550011", 1, 2, 201);
        ActAddUnion add = open(ActAddUnion.class, new Intent().putExtra("TYPE", 1));
        assertEquals(View.GONE, add.findViewById(R.id.fl_sup_hospital).getVisibility());
        typeInto(add, R.id.edit_name, "医生联盟");
        ((LabelEditDate) add.findViewById(R.id.edit_expire_date)).getEditView().setText("2030-01-01");
        pickHospital(add, R.id.v_hospital, 0);
        int before = Unions.all(server).size();
        add.findViewById(R.id.btn_commit).performClick();
        // With no base department the commit only toasts, and the unchanged record count proves no
        // request reached the server.
        assertTrue(toastShown("请选择基层科室"));
        assertEquals(before, Unions.all(server).size());
        pickDepartment(add, R.id.v_department);
        add.findViewById(R.id.btn_commit).performClick();
        confirm("医联体创建成功！\n是否立即添加医联体成员？");
        // Records are appended, so index before is the one created by the second commit.
        Map<String, Object> u = Unions.all(server).get(before);
        // Expected "1 1 0": type 1 from the intent, hospital 1 from row 0 of the picker, and
        // superior hospital 0 because none was picked.
        assertEquals("1 1 0", u.get("type") + " " + u.get("hospitalId") + " " + u.get("supHospitalId"));
    }

    /** J87: an invited doctor joins one union (then its group chat opens) and declines another. */
    @Test
    public void acceptAndDeclineInvitations() throws Exception {
        long creator = doctor("13955550021", 1, 2, 201);
        long joined = union(creator, "甲医联体");
        long declined = union(creator, "乙医联体");
        // Created last, this doctor stays the logged-in session, so the list below opens as the
        // invitee.
        long me = doctor("13955550022", 1, 2, 201);
        // call posts in the creator's own session regardless of which account the app is logged in
        // as.
        call(creator, "/baseinfo/manage/addDoctorToConjoinedTwins.action", "accountIds", String.valueOf(me), "conjoinedTwinsId", String.valueOf(joined));
        call(creator, "/baseinfo/manage/addDoctorToConjoinedTwins.action", "accountIds", String.valueOf(me), "conjoinedTwinsId", String.valueOf(declined));
        ActOrderListUnion list = open(ActOrderListUnion.class, new Intent().putExtra("TYPE", 5));
        waitUntil(() -> list.unions.size() == 2);

        clickUnion(list, "甲医联体");
        assertEquals("您是否同意加入医联体：甲医联体?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Accepting starts the union's group chat, which started() then takes from the
        // application's queue of started activities.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chat = started();
        assertEquals(ActChat.class.getName(), chat.getComponent().getClassName());
        // The chat's user id is "union" followed by the union id.
        assertEquals("union" + joined, chat.getStringExtra("userId"));
        assertTrue(toastShown("已加入医联体"));
        // Status 1 marks a joined member; pending invitations have status 0 (see the J89 test).
        assertEquals(1L, ((Number) Unions.member(Unions.union(server, joined), me).get("status")).longValue());

        clickUnion(list, "乙医联体");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> toastShown("已拒绝加入医联体"));
        // Declining removes the member record completely instead of setting a status.
        assertEquals(null, Unions.member(Unions.union(server, declined), me));
        // The declined union leaves the list, while the joined one stays.
        waitUntil(() -> list.unions.size() == 1);
    }

    /** J88: the creator makes a member admin and removes another; the admin then quits. */
    @Test
    public void manageMembersAdminRemoveQuit() throws Exception {
        long me = doctor("13955550031", 1, 2, 201);
        long id = union(me, "丙医联体");
        long admin = member(me, id, doctor("13955550032", 1, 2, 201));
        long removed = member(me, id, doctor("13955550033", 1, 2, 201));
        // member() ran doctor(), which left the last new doctor logged in, so the creator's
        // session is restored before opening the screen.
        keepDoctorSession(me);
        ActUnionMember screen = memberScreen(me, id);
        // Three members: the creator plus the two who accepted in member().
        waitUntil(() -> "群成员（3人）".equals(text(screen, R.id.tv_number)));

        // doctor() names each account after the last four digits of its phone, here 0032.
        View row = row(screen, "医生0032");
        assertEquals("设为管理员", text(row, R.id.btn_manage));
        row.findViewById(R.id.btn_manage).performClick();
        confirm("管理员有权添加医联体成员。是否将医生0032设置为管理员？");
        // row() builds a fresh view from the adapter on each call, so it is called again to see
        // the updated role instead of reusing the earlier view.
        waitUntil(() -> "管理员".equals(text(row(screen, "医生0032"), R.id.tv_group_type)));
        assertEquals(2L, ((Number) Unions.member(Unions.union(server, id), admin).get("groupRole")).longValue());

        // btn_remove is clicked before the row's btn_del.
        screen.findViewById(R.id.btn_remove).performClick();
        row(screen, "医生0033").findViewById(R.id.btn_del).performClick();
        confirm("是否将医生0033移出医联体？");
        waitUntil(() -> "群成员（2人）".equals(text(screen, R.id.tv_number)));
        assertTrue(toastShown("已移出医联体"));
        assertEquals(null, Unions.member(Unions.union(server, id), removed));

        keepDoctorSession(admin);
        ActUnionMember mine = memberScreen(admin, id);
        // The management area shows for the admin, and it holds the quit button.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_manage).getVisibility());
        mine.findViewById(R.id.btn_manage_quit).performClick();
        confirm("是否退出医联体？");
        waitUntil(() -> toastShown("已退出医联体"));
        assertEquals(null, Unions.member(Unions.union(server, id), admin));
    }

    /** J89: doctors picked with the department filter are invited to the union. */
    @Test
    public void pickDoctorsByDepartmentToInvite() throws Exception {
        long me = doctor("13955550041", 1, 2, 201);
        long id = union(me, "丁医联体");
        // a and b work at different hospitals but share department 202, and the doctor in
        // department 101 must not appear; a filter by department should therefore list exactly
        // these two.
        long a = doctor("13955550042", 1, 2, 202);
        long b = doctor("13955550043", 2, 2, 202);
        doctor("13955550044", 1, 1, 101);
        keepDoctorSession(me);
        ActUnionMember screen = memberScreen(me, id);
        screen.findViewById(R.id.btn_add).performClick();
        ActDoctorSelect select = next(ActDoctorSelect.class);
        assertEquals("添加成员", text(select, R.id.tv_action_bar_title));
        // Waits for the three top-level departments and for the request flag to clear before
        // tapping.
        waitUntil(() -> select.majorDepartments.size() == 3 && !select.isHttping);
        select.findViewById(R.id.tv_main_tab3).performClick();
        // Left-list item 1 selects a top-level department, and the right list then fills with its
        // two sub-departments.
        shadowOf(select.departmentLeftList).performItemClick(1);      // 外科
        waitUntil(() -> select.departments.size() == 2);
        shadowOf(select.departmentRightList).performItemClick(1);     // 神经外科
        // The tab label takes the chosen department's name once the doctors for it have loaded.
        waitUntil(() -> "神经外科".equals(text(select, R.id.tv_main_tab3)) && select.doctors.size() == 2 && !select.isHttping);
        ListView rows = select.doctorListView.getRefreshableView();
        // Rows are clicked at positions 1 and 2, offset by one as in clickUnion, so both listed
        // doctors are selected.
        shadowOf(rows).performItemClick(1);
        shadowOf(rows).performItemClick(2);
        assertEquals("选择(2人)", text(select, R.id.btn_commit));
        select.findViewById(R.id.btn_commit).performClick();
        // returnWhenFinished hands the selection result back to the member screen, which sends the
        // invitations.
        returnWhenFinished(screen, select);
        waitUntil(() -> anyShownDialogSays("邀请已发送，等待医生确认加入"));
        Map<String, Object> u = Unions.union(server, id);
        assertEquals(0L, ((Number) Unions.member(u, a).get("status")).longValue());
        assertEquals(0L, ((Number) Unions.member(u, b).get("status")).longValue());
        // Two invited members plus the creator.
        assertEquals(2 + 1, Unions.members(u).size());
    }

    /** J89: a doctor found by name search is invited after confirming. */
    @Test
    public void searchDoctorByNameToInvite() throws Exception {
        long me = doctor("13955550051", 1, 2, 201);
        long found = doctor("13955550052", 5, 3, 301);
        // The name is set directly on the server account so the name search can match it.
        server.accountById(found).put("name", "罗晓明");
        keepDoctorSession(me);
        // Opened directly with the intent extras a member screen would pass, so no union exists
        // for this test.
        ActDoctorSelect select = open(ActDoctorSelect.class, new Intent().putExtra("TYPE", 5).putExtra("CAPTION", "添加成员"));
        select.findViewById(R.id.ll_search).performClick();
        // List id 0 means the popup's content view is itself the list.
        popupItem(0, 0);                                               // 搜索医生
        ActSearch search = next(ActSearch.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("罗晓明", true);
        returnWhenFinished(select, search);
        ActDoctorSearch results = next(ActDoctorSearch.class);
        PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.lv_data);
        waitUntil(() -> results.doctors.size() == 1);
        shadowOf(list.getRefreshableView()).performItemClick(1);
        returnWhenFinished(select, results);
        confirm("是否邀请罗晓明加入医联体？");
        // Confirming finishes the selector with the found doctor's id as a string extra.
        waitUntil(select::isFinishing);
        assertEquals(String.valueOf(found), shadowOf(select).getResultIntent().getStringExtra("ID"));
    }

    /** A doctor account on the stand-in, working at that hospital and department; logged in. */
    private static long doctor(String phone, long hospitalId, long majorId, long departmentId) {
        long id = account(phone, "pw", "Doctor");
        Map<String, Object> a = server.accountById(id);
        a.put("name", "医生" + phone.substring(7));
        a.put("hospitalId", hospitalId);
        // Any hospital id other than 1 gets the second hospital's name.
        a.put("hospitalName", hospitalId == 1 ? "湘雅医院" : "湘雅二医院");
        a.put("majorId", majorId);
        a.put("departmentId", departmentId);
        // Logs the new doctor in, replacing whatever session was active.
        keepDoctorSession(id);
        return id;
    }

    /** A doctor union made by the creator over the stand-in's API; returns its id. */
    private static long union(long creator, String name) throws Exception {
        // Every union made this way is type 1 at hospital 1, department 201; the id comes from the
        // server's reply.
        return ((Number) call(creator, "/baseinfo/manage/addConjoinedTwins.action", "accountId", String.valueOf(creator),
                "name", name, "expirationDate", "2030-12-31", "hospitalId", "1", "departmentId", "201", "type", "1").get("id")).longValue();
    }

    /** Invites the doctor, who accepts: a joined member. */
    private static long member(long creator, long union, long doctor) throws Exception {
        call(creator, "/baseinfo/manage/addDoctorToConjoinedTwins.action", "accountIds", String.valueOf(doctor), "conjoinedTwinsId", String.valueOf(union));
        // Status 1 accepts the invitation, so the returned doctor is a joined member.
        call(doctor, "/baseinfo/manage/doctorSureJoinConjoinedTwins.action", "accountId", String.valueOf(doctor),
                "conjoinedTwinsId", String.valueOf(union), "status", "1");
        return doctor;
    }

    /** Posts a form to the stand-in in the account's session; returns the reply. */
    private static Map<String, Object> call(long account, String path, String... kv) throws Exception {
        // The name/value pairs are cast to Object[] so they pass as the varargs array rather than
        // as one element; assertSucceeded checks the reply for this path.
        return assertSucceeded(path, postInSession(server.openSession(account), path, (Object[]) kv));
    }

    /** The member screen with the union as the account's union list has it (the list hands it on to the union's chat). */
    @SuppressWarnings("unchecked")
    private static ActUnionMember memberScreen(long account, long id) throws Exception {
        // Reads the account's own union list so the screen receives the union exactly as that list
        // sends it.
        for (Object u : (java.util.List<Object>) call(account, "/baseinfo/query/findAccountConjoinedTwins.action").get("datas")) {
            if (((Number) ((Map<String, Object>) u).get("id")).longValue() == id) {
                // A GSON round trip turns the reply's map into the UnionBean the screen expects as
                // a parcelable extra.
                UnionBean bean = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(u), UnionBean.class);
                return open(ActUnionMember.class, new Intent().putExtra("UNION", bean));
            }
        }
        // Reached when the account is not a member of that union.
        throw new AssertionError("not in union " + id);
    }

    /** The member's row as the list shows it. */
    private static View row(ActUnionMember screen, String name) {
        ListView lv = screen.listView.getRefreshableView();
        // Unwrapping the header adapter makes index i a data row, not the list's header.
        Adapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new view, not return the one on
            // screen.
            View v = adapter.getView(i, null, lv);
            if (name.equals(text(v, R.id.tv_name))) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickUnion(ActOrderListUnion list, String name) {
        for (int i = 0; i < list.unions.size(); i++) {
            if (name.equals(list.unions.get(i).getName())) {
                // Position i + 1 skips the header row at position 0 of the refreshable list.
                shadowOf(list.listView.getRefreshableView()).performItemClick(i + 1);
                return;
            }
        }
        throw new AssertionError("no union " + name);
    }

    private static String text(View v, int id) {
        // Fails with ClassCastException if the id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks an item of the popup the screen has just shown (its list, or the list with that id). */
    private static void popupItem(int listId, int position) throws Exception {
        // Polls until a popup exists, then takes the latest one.
        waitUntil(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        ListView lv = (ListView) (listId == 0 ? popup.getContentView() : popup.getContentView().findViewById(listId));
        shadowOf(lv).performItemClick(position);
    }

    /** Picks a hospital in 长沙 through the menu's "by area" entry and ActHospitalSelect. */
    private static void pickHospital(ActAddUnion add, int field, int row) throws Exception {
        add.findViewById(field).performClick();
        // Menu item 1 selects by area rather than by the menu's other choice.
        popupItem(0, 1);                                               // 通过省市区选择
        ActHospitalSelect picker = next(ActHospitalSelect.class);
        ListView lv = (ListView) picker.findViewById(R.id.lv_data);
        // Waits for the first level to load and the request flag to clear.
        waitUntil(() -> lv.getAdapter().getCount() > 0 && !picker.isHttping);
        for (int level = 1; level <= 3; level++) {
            // Each level's item 0 is clicked, waiting for selectionLevel to reach that level
            // before the next click, so the clicks never land on a list that is still loading.
            shadowOf(lv).performItemClick(0);                          // 湖南省, 长沙市, 全部
            final int l = level;
            waitUntil(() -> picker.selectionLevel == l);
        }
        // The row index then chooses a hospital in the final list, which sets which hospital id is
        // stored.
        shadowOf(lv).performItemClick(row);
        returnWhenFinished(add, picker);
    }

    /** Picks 外科/骨科 through ActDepartmentSelect. */
    private static void pickDepartment(ActAddUnion add, int field) throws Exception {
        add.findViewById(field).performClick();
        ActDepartmentSelect picker = next(ActDepartmentSelect.class);
        ListView lv = (ListView) picker.findViewById(R.id.lv_data);
        waitUntil(() -> lv.getAdapter().getCount() > 0 && !picker.isHttping);
        // Item 1 at the top level, then item 0 once the picker reaches level 1.
        shadowOf(lv).performItemClick(1);
        waitUntil(() -> picker.level == 1);
        shadowOf(lv).performItemClick(0);
        returnWhenFinished(add, picker);
    }

    /** The showing dialog with that message (another screen's progress dialog may have come later). */
    private static AlertDialog dialog(String message) {
        // All shown dialogs are searched rather than only the latest, and dialogs without a
        // message are skipped, so a progress dialog shown later does not hide the one wanted.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) {
                return (AlertDialog) d;
            }
        }
        // Null when no showing dialog has that message.
        return null;
    }

    private static boolean anyShownDialogSays(String message) {
        return dialog(message) != null;
    }

    private static void confirm(String message) throws Exception {
        waitUntil(() -> anyShownDialogSays(message));
        // The dialog is looked up again after the wait, and its positive button is clicked.
        dialog(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Intent started() throws Exception {
        final Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        waitUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }
}
