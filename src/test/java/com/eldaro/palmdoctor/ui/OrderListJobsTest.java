package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.hyphenate.chat.ActChat;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Orders;
import backend.Unions;

/** J63–J71: the doctor's home badges and the order lists. */
public class OrderListJobsTest extends AppTestBase {

    @Test
    public void homeTileBadgeCountsUnreadChatOfItsOrdersAndOpensTheList() throws Exception {
        long doctor = account("13922220001", "pw1", "Doctor");
        long patient = account("13922220002", "pw2", "Patient");
        order(1, 3, patient, doctor, "patientId", 77L);
        signInToChat(patient, "pw");
        EMMessage m = EMMessage.createTxtSendMessage("医生您好", String.valueOf(doctor));
        m.setAttribute("patientId", ProjectUtils.formatIdPadded(77));
        EMClient.getInstance().chatManager().sendMessage(m);
        union("邀请联盟", patient, doctor, 0);

        ActMainDoctor main = logInAsDoctorOnLoginScreen("13922220001", "pw1");
        View home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_doctor_home).getView();
        TextView badge = home.findViewById(R.id.bv_main_icon6);
        waitUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bv_main_icon8).getVisibility());
        assertEquals("1", ((TextView) home.findViewById(R.id.bv_main_icon3)).getText().toString());

        home.findViewById(R.id.fl_main_icon6).performClick();
        ActOrderListMain list = next(ActOrderListMain.class);
        assertEquals(1, list.getIntent().getIntExtra("TYPE", 0));
    }

    @Test
    public void launchListShowsTheOrdersInTheTabOfTheirStatusAndOpensTheDetail() throws Exception {
        long doctor = login("13922220011", "Doctor");
        long other = account("13922220012", "pw", "Doctor");
        Map<String, Object> going = order(2, 3, doctor, other);
        Map<String, Object> fresh = order(2, 1, other, 0);
        candidate(fresh, doctor);
        Map<String, Object> done = order(2, 4, other, doctor);
        order(2, 3, other, 0);
        order(4, 3, doctor, other);

        ActOrderListLaunch launch = start(ActOrderListLaunch.class, 2);
        waitUntil(() -> tab(launch, 0).startsWith("进行中\n(1)") && page(launch, "0,1").orders.size() == 1
                && page(launch, "2,3").orders.size() == 1);
        assertEquals("进行中\n(1)-1", tab(launch, 0));
        assertEquals("新订单\n(1)-1", tab(launch, 1));
        assertEquals("已完成\n(1)-1", tab(launch, 2));
        assertEquals(ids(going), ids(page(launch, "2,3")));
        assertEquals(ids(fresh), ids(page(launch, "0,1")));

        clickTab(launch, 2);
        waitUntil(() -> page(launch, "4,5,7,6") != null && page(launch, "4,5,7,6").orders.size() == 1);
        assertEquals(ids(done), ids(page(launch, "4,5,7,6")));

        clickRow(page(launch, "0,1"), 0);
        assertEquals("新订单\n(1)-0", tab(launch, 1));
        ActOrderDetailRequestConsult detail = next(ActOrderDetailRequestConsult.class);
        assertEquals(id(fresh), detail.getIntent().getLongExtra("ID", 0));
        assertEquals(2, detail.getIntent().getIntExtra("TYPE", 0));
    }

    @Test
    public void serviceListCountsItsTabsAndLowersTheUnreadCountOnOpening() throws Exception {
        long doctor = login("13922220021", "Doctor");
        long patient = account("13922220022", "pw", "Patient");
        Map<String, Object> going = order(3, 3, patient, doctor);
        Map<String, Object> read = order(3, 3, patient, doctor);
        read.put("readFlag", 1);
        order(3, 7, patient, doctor);
        order(1, 3, patient, doctor);

        ActOrderListMain list = start(ActOrderListMain.class, 3);
        assertEquals("网上咨询订单列表", ((TextView) list.findViewById(R.id.tv_action_bar_title)).getText().toString());
        waitUntil(() -> tab(list, 0).startsWith("进行中\n(2)") && page(list, "2,3").orders.size() == 2);
        assertEquals("进行中\n(2)-1", tab(list, 0));
        assertEquals("新订单\n(0)-0", tab(list, 1));
        assertEquals("已完成\n(1)-1", tab(list, 2));

        FragmentOrderListReq inProgress = page(list, "2,3");
        clickRow(inProgress, ids(inProgress).indexOf(id(going)));
        assertEquals("进行中\n(2)-0", tab(list, 0));
        ActOrderDetailNetConsult detail = next(ActOrderDetailNetConsult.class);
        assertEquals(id(going), detail.getIntent().getLongExtra("ID", 0));
        waitUntil(() -> ((Number) going.get("readFlag")).intValue() == 1);
    }

    @Test
    public void netVisitInProgressOpensTheChatInsteadOfTheDetail() throws Exception {
        long doctor = login("13922220031", "Doctor");
        long patient = account("13922220032", "pw", "Patient");
        order(6, 3, patient, doctor);
        ActOrderListMain list = start(ActOrderListMain.class, 6);
        waitUntil(() -> page(list, "2,3") != null && page(list, "2,3").orders.size() == 1);
        clickRow(page(list, "2,3"), 0);
        ActChat chat = next(ActChat.class);
        assertEquals(String.valueOf(patient), chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void familyDoctorListCountsPackagesByPeriodAndConsultsByStatus() throws Exception {
        long doctor = login("13922220041", "Doctor");
        long patient = account("13922220042", "pw", "Patient");
        Map<String, Object> pack = order(0, 3, patient, doctor, "serviceType", "1");
        Map<String, Object> consult = order(7, 1, patient, 0, "orderId", id(pack));
        candidate(consult, doctor);

        ActOrderListHomeDoctor list = start(ActOrderListHomeDoctor.class, 0);
        waitUntil(() -> tab(list, R.id.indicator_father, 1).startsWith("包季\n(1)"));
        assertEquals("包季\n(1)-1", tab(list, R.id.indicator_father, 1));
        assertEquals("包月\n(0)-0", tab(list, R.id.indicator_father, 0));
        assertEquals("进行中\n(0)-0", tab(list, R.id.indicator_child, 0));
        assertEquals("新订单\n(1)-1", tab(list, R.id.indicator_child, 1));
        list.findViewById(R.id.rb_child).performClick();
        waitUntil(() -> page(list, "0,1") != null && page(list, "0,1").orders.size() == 1);
        assertEquals(ids(consult), ids(page(list, "0,1")));

        clickRow(page(list, "0,1"), 0);
        assertEquals("新订单\n(1)-0", tab(list, R.id.indicator_child, 1));
        assertEquals(id(consult), next(ActOrderDetailHomeDoctorConsult.class).getIntent().getLongExtra("ID", 0));
    }

    @Test
    public void consultListOfAFamilyDoctorOrderShowsItsConsultsOnly() throws Exception {
        long doctor = login("13922220051", "Doctor");
        long patient = account("13922220052", "pw", "Patient");
        Map<String, Object> pack = order(0, 3, patient, doctor, "serviceType", "0");
        Map<String, Object> first = order(7, 4, patient, doctor, "orderId", id(pack));
        Map<String, Object> second = order(7, 3, patient, doctor, "orderId", id(pack));
        Map<String, Object> otherPack = order(0, 3, patient, doctor, "serviceType", "0");
        order(7, 3, patient, doctor, "orderId", id(otherPack));

        chooseChatMenuItem(openChat(pack), "查看会诊列表");
        ActOrderListHomeDoctorConsult list = next(ActOrderListHomeDoctorConsult.class);
        FragmentOrderListReq only = (FragmentOrderListReq) list.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> only.orders.size() == 2);
        assertTrue(ids(only).containsAll(ids(first, second)));
        clickRow(only, 0);
        next(ActOrderDetailHomeDoctorConsult.class);
    }

    @Test
    public void orderHistoryListsFinishedOrdersAndFiltersByService() throws Exception {
        long doctor = login("13922220061", "Doctor");
        long patient = account("13922220062", "pw", "Patient");
        Map<String, Object> doneConsult = order(3, 4, patient, doctor);
        Map<String, Object> cancelledVisit = order(1, 5, patient, doctor);
        order(3, 3, patient, doctor);
        order(3, 7, patient, doctor);

        ActMyOrder mine = Robolectric.buildActivity(ActMyOrder.class).setup().get();
        FragmentDoctorRecord record = (FragmentDoctorRecord) mine.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> record.orders.size() == 2);
        assertTrue(ids(record).containsAll(ids(doneConsult, cancelledVisit)));
        assertEquals(View.VISIBLE, record.getOrderList().getVisibility());

        record.getView().findViewById(R.id.btn_filter).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_choice);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        ActOrderListFilter filter = next(ActOrderListFilter.class);
        assertEquals(3, filter.getIntent().getIntExtra("TYPE", 0));
        FragmentOrderListReq only = (FragmentOrderListReq) filter.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> only.orders.size() == 1);
        assertEquals(ids(doneConsult), ids(only));
        clickRow(only, 0);
        assertEquals(id(doneConsult), next(ActOrderDetailNetConsult.class).getIntent().getLongExtra("ID", 0));
    }

    @Test
    public void operationScheduleListsArrangedOperationsAndOpensTheirDetail() throws Exception {
        long doctor = login("13922220071", "Doctor");
        long other = account("13922220072", "pw", "Doctor");
        Map<String, Object> arranged = order(4, 3, other, doctor, "opName", "阑尾切除", "opHospital", "一院",
                "opDateTime", "2030-05-06 09:30:00");
        order(4, 3, other, doctor, "opName", "未安排");
        order(4, 4, other, doctor, "opName", "已完成", "opDateTime", "2030-05-01 08:00:00");

        ActOrderListLaunch launch = start(ActOrderListLaunch.class, 4);
        View arrange = launch.findViewById(R.id.btn_operation_arrange);
        assertEquals(View.VISIBLE, arrange.getVisibility());
        arrange.performClick();
        ActOperationList schedule = next(ActOperationList.class);
        waitUntil(() -> schedule.operations.size() == 1);
        ListView rows = schedule.listView.getRefreshableView();
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("阑尾切除", ((TextView) row.findViewById(R.id.tv_operation_name)).getText().toString());
        assertEquals("地点：一院", ((TextView) row.findViewById(R.id.tv_operation_address)).getText().toString());
        rows.performItemClick(row, 1, 1);
        ActOrderDetailRequestOperation detail = next(ActOrderDetailRequestOperation.class);
        assertEquals(id(arranged), detail.getIntent().getLongExtra("ID", 0));
    }

    @Test
    public void doneTabLoadsTheNextPageWhenItsLastRowShows() throws Exception {
        long doctor = login("13922220081", "Doctor");
        long patient = account("13922220082", "pw", "Patient");
        for (int i = 0; i < 23; i++) {
            order(13, 4, patient, doctor);
        }
        SharedPrefs.putInt("hospitalLevel", 9);
        SharedPrefs.putInt("maxClinicLevel", 1);
        ActOrderListMain list = start(ActOrderListMain.class, 13);
        clickTab(list, 2);
        waitUntil(() -> page(list, "4,5,7,6") != null && page(list, "4,5,7,6").orders.size() == 20);
        assertEquals("已完成\n(23)-23", tab(list, 2));
        FragmentOrderListReq done = page(list, "4,5,7,6");
        new OrderListLastItemListener(done).onLastItemVisible();
        waitUntil(() -> done.orders.size() == 23);
        new OrderListLastItemListener(done).onLastItemVisible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, new HashSet<Long>(ids(done)).size());
    }


    @Test
    public void unionScreenListsTheUnionsAndTheUnionOrdersByStatus() throws Exception {
        long doctor = login("13922220091", "Doctor");
        long other = account("13922220092", "pw", "Doctor");
        Map<String, Object> joined = union("湘雅联盟", other, doctor, 1);
        union("县域联盟", other, doctor, 0);
        long u = id(joined);
        Map<String, Object> fresh = order(9, 1, other, 0, "conjoinedTwinsId", u);
        candidate(fresh, doctor);
        Map<String, Object> going = order(8, 3, other, doctor, "conjoinedTwinsId", u);
        order(10, 4, doctor, other, "conjoinedTwinsId", u);
        order(2, 1, other, doctor);

        ActOrderListUnion screen = start(ActOrderListUnion.class, 5);
        waitUntil(() -> screen.unions.size() == 2);
        screen.findViewById(R.id.rb_order).performClick();
        waitUntil(() -> tab(screen, 1).startsWith("新订单\n(1)") && page(screen, "0,1").orders.size() == 1
                && page(screen, "2,3").orders.size() == 1);
        assertEquals("进行中\n(1)-1", tab(screen, 0));
        assertEquals("已完成\n(1)-1", tab(screen, 2));
        assertEquals(ids(going), ids(page(screen, "2,3")));
        TextView badge = screen.findViewById(R.id.badgeView);
        assertEquals("3", badge.getText().toString());

        clickRow(page(screen, "0,1"), 0);
        assertEquals("2", badge.getText().toString());
        ActOrderDetailRequestConsult detail = next(ActOrderDetailRequestConsult.class);
        assertEquals(id(fresh), detail.getIntent().getLongExtra("ID", 0));
        assertEquals(9, detail.getIntent().getIntExtra("TYPE", 0));
    }

    @Test
    public void ordersOfOneUnionAreFilteredByService() throws Exception {
        long doctor = login("13922220101", "Doctor");
        long other = account("13922220102", "pw", "Doctor");
        long u = id(union("省肿瘤联盟", other, doctor, 1));
        order(8, 3, other, doctor, "conjoinedTwinsId", u);
        Map<String, Object> consult = order(9, 1, other, 0, "conjoinedTwinsId", u);
        Map<String, Object> transfer = order(10, 4, other, 0, "conjoinedTwinsId", u, "transferType", "1");
        order(9, 1, other, 0, "conjoinedTwinsId", u + 1000);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActOrderListOneUnion.class);
        i.putExtra("ID", u);
        ActOrderListOneUnion screen = Robolectric.buildActivity(ActOrderListOneUnion.class, i).setup().get();
        FragmentOrderListReq list = (FragmentOrderListReq) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> list.orders.size() == 3);
        ListView rows = list.listView.getRefreshableView();
        View row = rows.getAdapter().getView(ids(list).indexOf(id(transfer)) + 1, null, rows);
        assertEquals("医联体转诊[加急]", ((TextView) row.findViewById(R.id.tv_order_type)).getText().toString());

        screen.findViewById(R.id.btn_menu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_dif_consult));
        waitUntil(() -> list.orders.size() == 1);
        assertEquals(ids(consult), ids(list));
        clickRow(list, 0);
        assertEquals(id(consult), next(ActOrderDetailRequestConsult.class).getIntent().getLongExtra("ID", 0));
    }

    // ---- helpers ----

    /** Logs in through the stand-in's login endpoint and keeps the session as ActLogin does. */
    private static long login(String phone, String role) throws Exception {
        long id = account(phone, "pw", role);
        logInWithChat(phone, "pw");
        return id;
    }

    private static Map<String, Object> order(int type, int status, long requester, long responder, Object... more) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        if (responder > 0) {
            f.put("responseAccount", responder);
        }
        f.put("patientName", "病人" + type);
        for (int i = 0; i < more.length; i += 2) {
            f.put((String) more[i], more[i + 1]);
        }
        Map<String, Object> o = Orders.create(server, f);
        Orders.setStatus(o, status);
        return o;
    }

    /** Keeps a union made by creator with member invited (status 0) or joined (1). */
    private static Map<String, Object> union(String name, long creator, long member, int status) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        long id = server.newId();
        u.put("id", id);
        u.put("name", name);
        u.put("type", 1);
        u.put("groupId", "union" + id);
        u.put("creator", creator);
        u.put("lastModified", System.currentTimeMillis());
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        members.add(member(creator, 3, 1));
        members.add(member(member, 0, status));
        u.put("memberList", members);
        Unions.all(server).add(u);
        return u;
    }

    private static Map<String, Object> member(long account, int role, int status) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("accountId", account);
        m.put("groupRole", role);
        m.put("status", status);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static void candidate(Map<String, Object> o, long account) {
        ((List<Long>) o.get("candidates")).add(account);
    }

    private static long id(Map<String, Object> o) {
        return ((Number) o.get("id")).longValue();
    }

    @SafeVarargs
    private static List<Long> ids(Map<String, Object>... orders) {
        List<Long> l = new ArrayList<Long>();
        for (Map<String, Object> o : orders) {
            l.add(id(o));
        }
        return l;
    }

    private static List<Long> ids(FragmentOrderListReq page) {
        List<Long> l = new ArrayList<Long>();
        for (OrderBean o : page.orders) {
            l.add(o.getId());
        }
        return l;
    }

    private static <T extends Activity> T start(Class<T> cls, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("TYPE", type);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The list page of the screen whose search has that status filter. */
    private static FragmentOrderListReq page(FragmentActivity a, String status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderListReq && status.equals(((FragmentOrderListReq) f).searchRequest.getStatus())) {
                return (FragmentOrderListReq) f;
            }
        }
        return null;
    }

    private static String tab(Activity a, int i) {
        return tab(a, R.id.indicator, i);
    }

    private static String tab(Activity a, int indicator, int i) {
        return ((TextView) ((ViewGroup) a.findViewById(indicator)).getChildAt(i)).getText().toString();
    }

    private static void clickTab(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(i).performClick();
    }

    private static void clickRow(FragmentOrderListReq page, int index) {
        ListView list = page.listView.getRefreshableView();
        list.performItemClick(list.getAdapter().getView(index + 1, null, list), index + 1, index + 1);
    }
}
