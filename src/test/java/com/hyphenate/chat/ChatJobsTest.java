/*
 * Drives ActChat and the screens it opens through Robolectric against the test back end. After
 * each action it checks the chat's last display line, the message that reached the other side's
 * conversation through EMClient, and the order or task records the back end holds. The test sits
 * in com.hyphenate.chat, so ActChat and the EM chat classes resolve without imports. Orders come
 * from inProgressOrder(type, requester, doctor): the type picks the detail screen and the actions
 * menu, and the returned map is read again after the chat acts, so the back end's changes are
 * expected to show in it. Screens the chat starts are taken with next, and their answers are fed
 * back with receiveResult as the system would return them.
 */
package com.hyphenate.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;
import com.eldaro.palmdoctor.ui.ActAddPhoto;
import com.eldaro.palmdoctor.ui.ActHelp;
import com.eldaro.palmdoctor.ui.ActModelMessageSelect;
import com.eldaro.palmdoctor.ui.ActOrderDetailDoorService;
import com.eldaro.palmdoctor.ui.ActOrderDetailNetConsult;
import com.eldaro.palmdoctor.ui.ActOrderDetailNetVisit;
import com.eldaro.palmdoctor.ui.ActOrderListOneUnion;
import com.eldaro.palmdoctor.ui.ActPatientSelect;
import com.eldaro.palmdoctor.ui.ActPhotoGroup;
import com.eldaro.palmdoctor.ui.ActQuestionnaireList;
import com.eldaro.palmdoctor.ui.ActRequestConsult;
import com.eldaro.palmdoctor.ui.ActRequestHomeDoctorConsult;
import com.eldaro.palmdoctor.ui.ActRequestOperation;
import com.eldaro.palmdoctor.ui.ActRequestTransfer;
import com.eldaro.palmdoctor.ui.WebViewH5Activity;
import com.google.gson.Gson;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Orders;

/** J114 to J120: the chat about an order or in a union group, and its per-service actions. */
public class ChatJobsTest extends AppTestBase {

    @Test
    public void chatAboutAnOrderShowsTheMessagesSentAndTheyReachThePatient() throws Exception {
        long doctor = account("13922220001", "pw", "Doctor");
        long patient = account("13922220002", "pw", "Patient");
        // Type 3 is the order whose detail screen is ActOrderDetailNetConsult; the detail is
        // opened with that type and the order id, as an order list would open it.
        Map<String, Object> o = inProgressOrder(3, patient, doctor);
        logInWithChat("13922220001", "pw");
        ActOrderDetailNetConsult detail = Robolectric.buildActivity(ActOrderDetailNetConsult.class,
                new Intent().putExtra("TYPE", 3).putExtra("ID", (Long) o.get("id"))).setup().get();
        // The detail loads asynchronously; waiting for the patient line means the order has loaded
        // before the chat button is pressed.
        waitUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_patient_inf)).getText().length() > 0);
        detail.findViewById(R.id.btn_chat).performClick();
        ActChat chat = next(ActChat.class);
        // Chat user names are account ids as strings, so the doctor chats with the patient's id.
        assertEquals(String.valueOf(patient), chat.getToChatUsername());

        typeInto(chat, R.id.et_sendmessage, "请按时服药");
        chat.findViewById(R.id.btn_send).performClick();
        // Your own messages show as 我： followed by the text.
        assertEquals("我：请按时服药", lastChatLine(chat));
        // Signing in as the patient proves delivery: the patient's conversation is keyed by the
        // doctor's id and holds one unread text message.
        signInToChat(patient, "pw");
        EMConversation theirs = EMClient.getInstance().chatManager().getConversation(String.valueOf(doctor));
        assertEquals(1, theirs.getUnreadMsgCount());
        assertEquals("请按时服药", ((EMTextMessageBody) theirs.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void unionGroupChatKeepsItsMessagesInTheGroup() throws Exception {
        account("13922220003", "pw", "Doctor");
        logInWithChat("13922220003", "pw");
        // Opens the chat of union 71 on the chat group group71.
        ActChat chat = openUnionChat(71, "group71");
        typeInto(chat, R.id.et_sendmessage, "大家好");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("我：大家好", lastChatLine(chat));
        // A group conversation is keyed by the group id, not by an account id, and the sent
        // message must be marked as a group chat.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("group71").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
    }

    @Test
    public void actionsMenuFollowsTheOrderTypeAndSideAndEachLeadsToItsJob() throws Exception {
        long doctor = account("13922220004", "pw", "Doctor");
        long patient = account("13922220005", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(6, patient, doctor);
        // The patient side comes first; it offers only the order detail and sending a record.
        logInWithChat("13922220005", "pw");
        ActChat asPatient = openChat(o);
        assertEquals(Arrays.asList("查看订单详情", "发送病历"), menuTitles(asPatient));
        // menuTitles leaves the popup menu open, so it is dismissed before the menu is opened
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The doctor on the same type 6 order gets five actions, in this order.
        logInWithChat("13922220004", "pw");
        ActChat chat = openChat(o);
        assertEquals(Arrays.asList("发送随访计划", "发送患教文章", "发送问卷", "查看订单详情", "结束服务"), menuTitles(chat));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        chooseChatMenuItem(chat, "查看订单详情");
        ActOrderDetailNetVisit detail = next(ActOrderDetailNetVisit.class);
        // The chat opens the net-visit detail with the order id and SOURCE 4.
        assertEquals((long) (Long) o.get("id"), detail.getIntent().getLongExtra("ID", 0));
        assertEquals(4, detail.getIntent().getIntExtra("SOURCE", 0));

        chooseChatMenuItem(chat, "发送问卷");
        ActQuestionnaireList questionnaires = next(ActQuestionnaireList.class);
        QuestionnaireBean q = new QuestionnaireBean();
        q.setId("Q7");
        q.setQuestionnaireName("高血压问卷");
        // receiveResult pairs the answer with the request the chat started for that intent, as if
        // the questionnaire list had returned one picked questionnaire.
        shadowOf(chat).receiveResult(questionnaires.getIntent(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("QUESTIONNAIRE_LIST", new ArrayList<QuestionnaireBean>(Collections.singletonList(q))));
        // Sending is asynchronous, so the test waits for the display line before it reads the
        // conversation.
        waitUntil(() -> lastChatLine(chat).equals("我：请填写问卷：高血压问卷"));
        EMMessage task = EMClient.getInstance().chatManager().getConversation(String.valueOf(patient)).getLastMessage();
        assertEquals("QUESTIONNAIRE", task.getStringAttribute("msgType"));
        // The newest task is the last one kept: the message's taskId must name it, its sourceId is
        // the questionnaire id Q7, and its taskType is QUESTION while the message's msgType is
        // QUESTIONNAIRE.
        Map<String, Object> kept = backend.Tasks.all(server).get(backend.Tasks.all(server).size() - 1);
        assertEquals(kept.get("id"), task.getStringAttribute("taskId"));
        assertEquals("Q7", kept.get("sourceId"));
        assertEquals("QUESTION", kept.get("taskType"));

        // A type 3 order between the same two accounts offers the order-advice action; the doctor
        // is still logged in, so no new login is needed.
        Map<String, Object> consult = inProgressOrder(3, patient, doctor);
        ActChat consultChat = openChat(consult);
        chooseChatMenuItem(consultChat, "发送医嘱");
        ActModelMessageSelect select = next(ActModelMessageSelect.class);
        // The template picker is opened for a single choice, and it answers with the chosen
        // CONTENT and the row it came from.
        assertTrue(select.getIntent().getBooleanExtra("SINGLE_SELECT", false));
        shadowOf(consultChat).receiveResult(select.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("CONTENT", "低盐饮食").putExtra("FROM_ROW", 2));
        // Before sending, the chat asks for confirmation in a dialog that shows the picked text.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("低盐饮食", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the message is on screen before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // An order advice is shown under the [医师医嘱] header, with a line break before the text.
        assertEquals("我：[医师医嘱]\n低盐饮食", lastChatLine(consultChat));
    }

    @Test
    public void askThePatientToPayAPriceSetsItOnTheOrderAndSendsThePayRequest() throws Exception {
        long doctor = account("13922220006", "pw", "Doctor");
        long requester = account("13922220007", "pw", "Doctor");
        // Type 2, with a doctor as the requester, so the pay request goes to that requester's
        // conversation.
        Map<String, Object> o = inProgressOrder(2, requester, doctor);
        logInWithChat("13922220006", "pw");
        ActChat chat = openChat(o);
        chooseChatMenuItem(chat, "发送报价");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's own view is the EditText for the price, and its hint gives the suggested
        // range of 30 to 200.
        EditText price = (EditText) shadowOf(dialog).getView();
        assertEquals("建议服务价格在30-200之间", price.getHint().toString());
        // Confirming with the price box empty leaves the order without a price.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(o.get("price"));

        chooseChatMenuItem(chat, "发送报价");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("80");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> lastChatLine(chat).equals("我：请支付本次服务费用：80元"));
        // The price is stored on the order as the typed string "80", not as a number.
        assertEquals("80", o.get("price"));
        EMMessage payReq = EMClient.getInstance().chatManager().getConversation(String.valueOf(requester)).getLastMessage();
        // The pay request names its order through the orderId attribute, held as a string.
        assertEquals(String.valueOf(o.get("id")), payReq.getStringAttribute("orderId"));

        // The pay result (outside the app) names the paid message; the chat marks it paid.
        SharedPrefs.putString("payingMsgId", payReq.getMsgId());
        chat.sendBroadcast(new Intent("MSG_CHAT_PAY_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        // The message held by the chat manager now has payed set to true; false is what
        // getBooleanAttribute returns here when the attribute is missing.
        assertTrue(EMClient.getInstance().chatManager().getMessage(payReq.getMsgId()).getBooleanAttribute("payed", false));
    }

    @Test
    public void closeAnOrderFromTheChatCompletesItAndADoorVisitOpensItsDetail() throws Exception {
        long doctor = account("13922220008", "pw", "Doctor");
        long patient = account("13922220009", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(1, patient, doctor);
        logInWithChat("13922220008", "pw");
        ActChat chat = openChat(o);
        // Ending the service opens a choice dialog; the negative button still ends it, but with a
        // different outcome than the positive one.
        chooseChatMenuItem(chat, "结束服务");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "系统提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The negative choice leaves the order in status 3.
        assertEquals(3, ((Number) o.get("status")).intValue());
        // Resetting is needed because the earlier 系统提示 dialog would otherwise satisfy the next
        // wait at once, before the second choice has been handled.
        ShadowAlertDialog.reset();
        ActChat again = openChat(o);
        chooseChatMenuItem(again, "结束服务");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "系统提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The positive choice leaves the order in status 4.
        assertEquals(4, ((Number) o.get("status")).intValue());
        // Confirming the notice opens the door-service detail for the order and finishes the chat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActOrderDetailDoorService detail = next(ActOrderDetailDoorService.class);
        assertEquals((long) (Long) o.get("id"), detail.getIntent().getLongExtra("ID", 0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void sendAnImageKeepsItOnTheOrderAndTheOrderImagesShowIt() throws Exception {
        long doctor = account("13922220010", "pw", "Doctor");
        long patient = account("13922220011", "pw", "Patient");
        Map<String, Object> o = inProgressOrder(3, patient, doctor);
        logInWithChat("13922220010", "pw");
        ActChat chat = openChat(o);
        chat.findViewById(R.id.btn_order_img).performClick();
        // While the order has no images, the button only shows a toast.
        waitUntil(() -> toastShown("暂无图片记录"));

        // Only the file's path goes back to the chat; its content of 2048 zero bytes is not
        // checked here.
        File picture = new File(Environment.getExternalStorageDirectory(), "xray.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[2048]);
        }
        chat.findViewById(R.id.btn_picture).performClick();
        ImagesSelectorActivity picker = next(ImagesSelectorActivity.class);
        // The image selector answers under selector_results with a list of file paths.
        Intent picked = new Intent().putStringArrayListExtra("selector_results",
                new ArrayList<String>(Collections.singletonList(picture.getPath())));
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
        waitUntil(() -> lastChatLine(chat).equals("我：[图片]"));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(patient)).getLastMessage();
        // The image message carries the uploaded photo as PhotoBean JSON under photo, and its
        // original URL must match the single entry now in the order's imgs list.
        PhotoBean photo = new Gson().fromJson(sent.getStringAttribute("photo"), PhotoBean.class);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> kept = (List<Map<String, Object>>) o.get("imgs");
        assertEquals(1, kept.size());
        assertEquals(kept.get(0).get("originalUrl"), photo.getOriginalUrl());

        // Once the order has an image, the same button opens the photo group with the kept photos.
        chat.findViewById(R.id.btn_order_img).performClick();
        ActPhotoGroup group = next(ActPhotoGroup.class);
        ArrayList<PhotoBean> shown = group.getIntent().getParcelableArrayListExtra("PHOTO_GROUP");
        assertEquals(photo.getOriginalUrl(), shown.get(0).getOriginalUrl());
    }

    @Test
    public void unionGroupToolsOpenTheirScreens() throws Exception {
        account("13922220012", "pw", "Doctor");
        logInWithChat("13922220012", "pw");
        ActChat chat = openUnionChat(72, "group72");
        chat.findViewById(R.id.btn_union_consult).performClick();
        ActRequestConsult consult = next(ActRequestConsult.class);
        // The union tools start request screens with the union id as ID and a TYPE of their own: 9
        // for a consult, 10 for a transfer and 8 for an operation.
        assertEquals(9, consult.getIntent().getIntExtra("TYPE", 0));
        assertEquals(72, consult.getIntent().getLongExtra("ID", 0));
        chat.findViewById(R.id.btn_union_transfer).performClick();
        assertEquals(10, next(ActRequestTransfer.class).getIntent().getIntExtra("TYPE", 0));
        chat.findViewById(R.id.btn_union_service_list).performClick();
        assertEquals(72, next(ActOrderListOneUnion.class).getIntent().getLongExtra("ID", 0));
        chat.findViewById(R.id.btn_union_help).performClick();
        // The help screen is only checked to have started.
        next(ActHelp.class);
        chat.findViewById(R.id.btn_union_service_statistic).performClick();
        // The statistics screen is an H5 page whose URL carries the union id as twinsId.
        assertTrue(next(WebViewH5Activity.class).getIntent().getStringExtra("WAP_URL").contains("twinsId=72"));
        chat.findViewById(R.id.btn_union_operation).performClick();
        // The operation button opens a popup, and the row view at 1 starts the operation request.
        clickPopupRowView(1);
        ActRequestOperation op = next(ActRequestOperation.class);
        assertEquals(8, op.getIntent().getIntExtra("TYPE", 0));
        assertEquals("安排手术", text(op, R.id.tv_action_bar_title));
    }

    @Test
    public void publishingAnOrderFromTheChatAnnouncesItThere() throws Exception {
        long doctor = account("13922220013", "pw", "Doctor");
        long patient = account("13922220014", "pw", "Patient");
        // A type 0 order, with the patient logged in; the name stored next is the one the
        // announcement line starts with.
        Map<String, Object> o = inProgressOrder(0, patient, doctor);
        logInWithChat("13922220014", "pw");
        SharedPrefs.putString("name", "李四");
        ActChat chat = openChat(o);
        chooseChatMenuItem(chat, "发起家庭医生咨询");
        ActRequestHomeDoctorConsult request = next(ActRequestHomeDoctorConsult.class);
        request.findViewById(R.id.v_select_patient).performClick();
        Intent select = next(ActPatientSelect.class).getIntent();
        // The patient handed back is built from the order's patientId, as the select screen would
        // return it.
        PatientBean p = new Gson().fromJson("{\"id\":" + o.get("patientId") + ",\"name\":\"李四\"}", PatientBean.class);
        shadowOf(request).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("PATIENT", p));
        typeInto(request, R.id.et_current_diagnosis, "咳嗽一周");
        typeInto(request, R.id.et_consult_target, "是否需要复查");
        request.findViewById(R.id.btn_commit).performClick();
        ActAddPhoto photos = next(ActAddPhoto.class);
        photos.findViewById(R.id.btn_commit).performClick();
        // This last confirmation publishes the request, and the chat then announces it with the
        // stored name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> lastChatLine(chat).startsWith("我：李四发起了一个"));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(doctor)).getLastMessage();
        // The announcement goes to the doctor as an ORDER message with orderType "7", and its
        // orderId names an order the back end keeps in status 1.
        assertEquals("ORDER", sent.getStringAttribute("msgType"));
        assertEquals("7", sent.getStringAttribute("orderType"));
        assertEquals(1, ((Number) Orders.order(server, sent.getStringAttribute("orderId")).get("status")).intValue());
    }

    /** The chat as the union list opens it: the group id, chat type 2 and the union. */
    private static List<String> menuTitles(ActChat chat) {
        // Opens the chat's actions menu and reads each adapter item as a MenuItem, keeping the
        // titles in display order; the popup stays open for the caller to dismiss.
        ListView list = openChatMenu(chat);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }
}
