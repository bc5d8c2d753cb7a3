/*
 * Covers follow-up tasks from the doctor's side: the patient's task list in four tabs, a recheck
 * task sent from chat, and a follow-up plan or teaching article picked on a web page and posted
 * into chat. Tests seed orders and tasks into the server, with tasks appended straight to
 * Tasks.all, log in with chat and drive the screens. A child screen's result is passed back to
 * ActChat with receiveResult before the test checks the chat's last line, the sent EMMessage's
 * attributes and the stored task.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.hyphenate.chat.ActChat;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Orders;
import backend.Tasks;

/** J111 a patient's follow-up tasks, J112 send a revisit or re-check task, J113 send a follow-up plan or teaching article. */
public class TaskPlanJobsTest extends AppTestBase {

    @Test
    public void followUpRecordsShowThePatientsTasksInFourTabs() throws Exception {
        long doctor = account("13933330001", "pw", "Doctor");
        setName(doctor, "王医生");
        long patientId = server.newId();
        // Three tasks: today and unfinished, three days ago and finished with score 85, ten days
        // ahead and unfinished. The tab counts below put today's task under 待完成, the finished one
        // under 已完成 and the future one under 计划任务.
        task(doctor, patientId, "VISIT", "复查复诊", "请直接找我复诊", today(0), false, "");
        task(doctor, patientId, "QUESTION", "问卷", "高血压随访问卷", today(-3), true, "85");
        task(doctor, patientId, "VISIT", "复查复诊", "请先检查，再找我复诊。复查项目：血常规", today(10), false, "");
        logInWithChat("13933330001", "pw");

        // The patient id travels as a string extra.
        ActPatientInfo info = Robolectric.buildActivity(ActPatientInfo.class,
                new Intent().putExtra("ID", String.valueOf(patientId))).setup().get();
        info.findViewById(R.id.tv_followup_records).performClick();
        ActTaskPlanListMain tasks = next(ActTaskPlanListMain.class);
        waitUntil(() -> tabTitle(tasks, 0).equals("待完成\n(1)"));
        assertEquals("已完成\n(1)", tabTitle(tasks, 1));
        assertEquals("计划任务\n(1)", tabTitle(tasks, 2));
        assertEquals("随访计划\n(0)", tabTitle(tasks, 3));
        ListView waiting = list(tasks, 0);
        waitUntil(() -> rows(waiting) == 1);
        // The type text is the task title, three spaces, then the date in today's format.
        assertEquals("复查复诊   " + today(0), rowText(waiting, R.id.tv_type));
        assertEquals("请直接找我复诊", rowText(waiting, R.id.tv_content));
        // 王医生 comes from setName and 张三 from the patientName on the order that task() creates.
        assertEquals("医师：王医生     患者：张三", rowText(waiting, R.id.tv_account_info));

        // A position equal to the header count is the first data row.
        waiting.performItemClick(waiting.getChildAt(0), waiting.getHeaderViewsCount(), 0);
        ActPatientRecord record = next(ActPatientRecord.class);
        // The three tasks were appended last, so size - 3 is the first of them, today's task,
        // whose id the record screen receives.
        assertEquals(Tasks.all(server).get(Tasks.all(server).size() - 3).get("id"), record.getIntent().getStringExtra("taskId"));
        assertEquals("6", record.getIntent().getStringExtra("recordType"));
        assertEquals(patientId, record.getIntent().getLongExtra("patientId", 0));
        waitUntil(() -> rows(list(tasks, 1)) == 1);
        // A finished row adds its score in parentheses.
        assertEquals("问卷   " + today(-3) + "   (85分)", rowText(list(tasks, 1), R.id.tv_type));
    }

    @Test
    public void sendARecheckTaskFromTheChatKeepsItAndSendsItsMessage() throws Exception {
        long doctor = account("13933330002", "pw", "Doctor");
        long patient = account("13933330003", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(3, patient, doctor);
        logInWithChat("13933330002", "pw");
        ActChat chat = openChat(o);
        chooseChatMenuItem(chat, "发送复诊任务");
        ActSendReviewTask review = next(ActSendReviewTask.class);
        // The order passed in is read back as an OrderBean parcelable with the same id.
        assertEquals((long) (Long) o.get("id"), ((OrderBean) review.getIntent().getParcelableExtra("ORDER")).getId());
        touch(review, R.id.edit_date);
        // Popup row 0 sets the date without a picker; row 1, in the next test, opens a
        // DatePickerDialog.
        clickPopupRowView(0);
        review.findViewById(R.id.rb_check).performClick();
        typeInto(review, R.id.et_review_item, "血常规,肝功能");
        typeInto(review, R.id.et_doctor_advice, "空腹抽血");
        review.findViewById(R.id.btn_send).performClick();
        waitUntil(review::isFinishing);
        assertTrue(toastShown("随访任务已发送"));
        shadowOf(chat).receiveResult(review.getIntent(), Activity.RESULT_OK, shadowOf(review).getResultIntent());
        assertEquals("我：[复查复诊任务]\n空腹抽血", lastChatLine(chat));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(patient)).getLastMessage();
        assertEquals("REVIEW_TASK", sent.getStringAttribute("msgType"));
        // hasCheckItems is 1 because the recheck option was sent with items.
        assertEquals("1", sent.getStringAttribute("hasCheckItems"));

        Map<String, Object> kept = Tasks.all(server).get(Tasks.all(server).size() - 1);
        assertEquals(kept.get("id"), sent.getStringAttribute("taskId"));
        // With rb_check the content is a fixed lead-in followed by the typed items, here 血常规,肝功能.
        assertEquals("请先检查，再找我复诊。复查项目：血常规,肝功能", kept.get("content"));
        assertEquals(o.get("patientId"), kept.get("patientId"));
        // The task is addressed to the patient's account, while patientId comes from the order.
        assertEquals(patient, kept.get("responseAccountId"));
    }

    @Test
    public void aRecheckTaskNeedsItsDateAndItemsAndADatedOneWaitsUnannounced() throws Exception {
        long doctor = account("13933330004", "pw", "Doctor");
        long patient = account("13933330005", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(3, patient, doctor);
        logInWithChat("13933330004", "pw");
        ActChat chat = openChat(o);
        chooseChatMenuItem(chat, "发送复诊任务");
        ActSendReviewTask review = next(ActSendReviewTask.class);
        int before = Tasks.all(server).size();
        review.findViewById(R.id.btn_send).performClick();
        // Sending with no date is refused first.
        assertTrue(toastShown("请选择复诊时间"));
        touch(review, R.id.edit_date);
        clickPopupRowView(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 20);
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the fields pass
        // straight across.
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's set-date callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today(20), ((LabelEditText) review.findViewById(R.id.edit_date)).getEditTxt());
        review.findViewById(R.id.rb_check).performClick();
        review.findViewById(R.id.btn_send).performClick();
        // rb_check with no items is refused and nothing is stored, as the unchanged task count
        // shows.
        assertTrue(toastShown("请填写复查项目或选择直接找我复诊"));
        assertEquals(before, Tasks.all(server).size());

        review.findViewById(R.id.rb_me).performClick();
        review.findViewById(R.id.btn_send).performClick();
        waitUntil(review::isFinishing);
        shadowOf(chat).receiveResult(review.getIntent(), Activity.RESULT_OK, shadowOf(review).getResultIntent());
        // A task dated twenty days ahead adds no chat line, so the last line stays empty.
        assertEquals("", lastChatLine(chat));
        // The refusals stored nothing, so the first new task sits at index before.
        Map<String, Object> kept = Tasks.all(server).get(before);
        assertEquals(today(20), kept.get("taskTime"));
        assertEquals("请直接找我复诊", kept.get("content"));
    }

    @Test
    public void theFollowUpPlanOrArticlePickedOnTheH5PageIsSentIntoTheChat() throws Exception {
        long doctor = account("13933330006", "pw", "Doctor");
        long patient = account("13933330007", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(6, patient, doctor);
        logInWithChat("13933330006", "pw");
        ActChat chat = openChat(o);
        chooseChatMenuItem(chat, "发送随访计划");
        WebViewH5Activity page = next(WebViewH5Activity.class);
        // The plan list URL carries the doctor, the order's patient id, clientType TO_CHAT_APP and
        // both accounts of the chat.
        assertTrue(page.getIntent().getStringExtra("WAP_URL").contains("/#/FollowUpPlan/PlanList?accountId=" + doctor
                + "&patientId=" + o.get("patientId") + "&clientType=TO_CHAT_APP&requestAccountId=" + doctor + "&responseAccountId=" + patient));
        // The pick link carries the subtask type, an id and a percent-encoded title; the title is
        // what the chat line shows, while the type and id become msgType and planId.
        pick(page, "app://pick?subTaskType=FOLLOW_UP&id=P9&title=%E9%AB%98%E8%A1%80%E5%8E%8B%E9%9A%8F%E8%AE%BF%E8%AE%A1%E5%88%92");
        shadowOf(chat).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("我：高血压随访计划", lastChatLine(chat));
        EMMessage plan = EMClient.getInstance().chatManager().getConversation(String.valueOf(patient)).getLastMessage();
        assertEquals("FOLLOW_UP", plan.getStringAttribute("msgType"));
        assertEquals("P9", plan.getStringAttribute("planId"));

        chooseChatMenuItem(chat, "发送患教文章");
        WebViewH5Activity articles = next(WebViewH5Activity.class);
        assertTrue(articles.getIntent().getStringExtra("WAP_URL").endsWith("/#/TeachArticle/List?accountId=" + doctor + "&clientType=TO_CHAT_APP"));
        pick(articles, "app://pick?subTaskType=ARTICLE&id=A3&title=%E4%BD%8E%E7%9B%90%E9%A5%AE%E9%A3%9F");
        shadowOf(chat).receiveResult(articles.getIntent(), Activity.RESULT_OK, shadowOf(articles).getResultIntent());
        assertEquals("我：低盐饮食", lastChatLine(chat));

        chooseChatMenuItem(chat, "发送患教文章");
        WebViewH5Activity closed = next(WebViewH5Activity.class);
        // A back link closes the page without setting a result.
        pick(closed, "app://back?module=TO_FOLLOW_UP");
        assertNull(shadowOf(closed).getResultIntent());
    }

    /** The page's link as the web view hands it to the screen's client. */
    private static void pick(WebViewH5Activity page, String link) {
        // The screen's own WebViewClient is called directly; true means it took the link instead
        // of loading it.
        WebView web = page.findViewById(R.id.wv_info_detail_main);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertTrue(page.isFinishing());
    }

    private static void setName(long account, String name) {
        server.accountById(account).put("name", name);
    }

    /**
     * Formats as year-month-day with two-digit month and day; Calendar.MONTH counts from 0, hence
     * + 1, and Calendar.add rolls month and year, so today(-3) early in a month lands in the
     * previous month.
     */
    private static String today(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** A task as the stand-in keeps one that a doctor set for the patient. */
    private static void task(long doctor, long patientId, String type, String title, String content, String time,
                             boolean finished, String score) {
        // Each task also gets a type 6 order for the patient, and that order's patientName 张三 is
        // what the list row shows.
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("orderType", 6);
        o.put("requestAccount", doctor);
        o.put("patientId", patientId);
        o.put("patientName", "张三");
        Orders.create(server, o);
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("id", String.valueOf(server.newId()));
        t.put("patientId", patientId);
        t.put("requestAccountId", doctor);
        t.put("responseAccountId", 0L);
        t.put("taskType", type);
        t.put("taskTypeName", title);
        t.put("content", content);
        t.put("taskTime", time);
        t.put("remindMsg", "");
        t.put("preDays", 1L);
        t.put("finished", finished);
        t.put("score", score);
        Tasks.all(server).add(t);
    }

    /**
     * Tab titles come from the pager adapter: a name, then the count in parentheses on a second
     * line.
     */
    private static String tabTitle(ActTaskPlanListMain tasks, int position) {
        android.support.v4.view.ViewPager pager = tasks.findViewById(R.id.pager);
        return String.valueOf(pager.getAdapter().getPageTitle(position));
    }

    private static ListView list(ActTaskPlanListMain tasks, int position) {
        android.support.v4.view.ViewPager pager = tasks.findViewById(R.id.pager);
        FragmentTaskPlanList f = (FragmentTaskPlanList) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return f.listView.getRefreshableView();
    }

    private static int rows(ListView list) {
        // Counts data rows only, by taking header and footer rows off the adapter's count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int id) {
        // Builds the first data row from the adapter with no recycled view, so it reads the data
        // rather than what is on screen.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void touch(Activity a, int id) {
        // The date field reacts to a touch, so an ACTION_UP event at (1, 1), with down and event
        // time both now, goes to the inner edit view instead of a click.
        long t = SystemClock.uptimeMillis();
        ((LabelEditText) a.findViewById(id)).getEditView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
