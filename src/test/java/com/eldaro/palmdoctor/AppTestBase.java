/*
 * Base for the Robolectric tests. Before each test it starts a new BackendServer, writes its
 * address into SharedPrefs and clears static caches. After each test it idles the main looper a
 * few times so late replies land. Helpers act on the server directly (account, postInSession,
 * inProgressOrder, newest), copy a login's outcome into SharedPrefs as the app would (keepSession,
 * logInOverLoginEndpoint), or drive screens, dialogs, popups and chats. waitUntil is the common
 * wait, because requests finish on other threads and post back to the main looper.
 */
package com.eldaro.palmdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.UnionBean;
import com.google.gson.Gson;
import com.eldaro.palmdoctor.ui.ActLogin;
import com.eldaro.palmdoctor.ui.ActMainDoctor;
import com.eldaro.palmdoctor.ui.ActMainPatient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ActChat;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.cyrilix.widget.LabelEditText;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Orders;

/**
 * Runs the app under Robolectric, pointed through its server address setting at the back-end
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    /**
     * Each test gets fresh stand-ins (back-end, chat service's messages, device location), and
     * FileProvider forgets the roots of the last test's folders.
     */
    @Before
    public void pointAppAtServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        SharedPrefs.putString("serverAddress", server.baseUrl());
        // Reflection on FileProvider's private static sCache map. If the field is absent,
        // getDeclaredField throws NoSuchFieldException and every test stops here.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // conversationsByUser is an instance field, so it is read from the chatManager of
        // EMClient's single instance.
        Field chats = EMChatManager.class.getDeclaredField("conversationsByUser");
        chats.setAccessible(true);
        ((Map<?, ?>) chats.get(EMClient.getInstance().chatManager())).clear();
        // The device location is a system property; it is cleared so one test's location cannot
        // reach the next.
        System.clearProperty("palmdoctor.location");
    }

    /**
     * Lets the replies of the requests still on their way reach this test's screens, as they
     * would while the screens are up, rather than the next test's.
     */
    @After
    public void letRepliesArrive() throws InterruptedException {
        // Ten rounds of a 30 ms sleep followed by idle give background threads about 300 ms to
        // post their replies, each then run by idle.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts an account straight into the stand-in's store; returns its id. */
    protected static long account(String phoneNo, String password, String accountType) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        long id = server.newId();
        a.put("id", id);
        a.put("phoneNo", phoneNo);
        a.put("password", password);
        a.put("accountType", accountType);
        a.put("name", "");
        a.put("manPhotoUrl", "");
        a.put("authStatus", 1);
        // Added straight to the server's account list, so no registration request is made.
        server.accounts.add(a);
        return id;
    }

    /** Idles the main looper until the condition holds: requests run on threads and post to it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 20-second deadline. The condition is checked right after each idle, so a condition
        // that is already true returns without sleeping; once the deadline passes, fail throws
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the next screen the app starts, then creates and shows it as the host does. */
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the one polled on the first hit is kept
        // in started.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup runs the lifecycle through resume, so the returned screen is created and showing.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static void typeInto(Activity a, int id, String text) {
        View v = a.findViewById(id);
        assertNotNull(v);
        ((TextView) (v instanceof LabelEditText ? ((LabelEditText) v).getEditView() : v)).setText(text);
    }

    /**
     * Whether that text was toasted in this test: later replies may toast on top of it, so the
     * latest toast alone does not tell.
     */
    protected static boolean toastShown(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(text);
    }

    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        // null when no toast has been shown in this test.
        return t == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's login endpoint, as the app's login screen calls it. */
    protected static final String LOGIN_PATH = "/account/manage/login.action";

    /** A chat-service callback that ignores the outcome (the chat stand-in signs in at once). */
    protected static final EMCallBack IGNORING_CHAT_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /**
     * Posts a url-encoded form (name, value, name, value, ...) to the stand-in at that path, with
     * the session as the JSESSIONID cookie (none when null); returns the reply as Gson parses it.
     */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> postInSession(String sessionId, String path, Object... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate name and value, and only values are URL-encoded, so "a", "1 2"
        // becomes a=1+2. An odd count throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (sessionId != null) {
            // The session is sent only as the JSESSIONID cookie.
            connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Callers read numbers from the reply through Number, while assertSucceeded expects code
        // as a Long, as BackendServer.GSON gives it.
        return BackendServer.GSON.fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), Map.class);
    }

    /** Posts a url-encoded form to the stand-in in the app's session (SharedPrefs "sessionId"); returns the reply. */
    protected static Map<String, Object> post(String path, Object... namesAndValues) throws Exception {
        return postInSession(SharedPrefs.getString("sessionId"), path, namesAndValues);
    }

    /** Asserts that the stand-in's reply to that path says success (code 0, else its message); returns the reply. */
    protected static Map<String, Object> assertSucceeded(String path, Map<String, Object> reply) {
        // The failure message is the path plus the reply's msg, so a failed call shows what the
        // server said.
        assertEquals(path + " " + reply.get("msg"), 0L, reply.get("code"));
        return reply;
    }

    /** Posts a form in the app's session and asserts the stand-in's reply says success; returns the reply. */
    protected static Map<String, Object> postExpectingSuccess(String path, Object... namesAndValues) throws Exception {
        return assertSucceeded(path, post(path, namesAndValues));
    }

    /** Posts phone and password to the stand-in's login endpoint without a session; returns its reply (nothing kept). */
    protected static Map<String, Object> logInReply(String phone, String password) throws Exception {
        return postInSession(null, LOGIN_PATH, "phoneNo", phone, "password", password);
    }

    /** Puts a logged-in session into SharedPrefs as the app's login does: account id, doctor id, account type, session. */
    protected static void keepSession(long accountId, long doctorId, String accountType, String sessionId) {
        // These are the keys the tests read back after the app's own logins.
        SharedPrefs.putLong("accountId", accountId);
        SharedPrefs.putLong("doctorId", doctorId);
        SharedPrefs.putString("accountType", accountType);
        SharedPrefs.putString("sessionId", sessionId);
    }

    /** Keeps a session of the doctor account that the stand-in opens, as the app's login does. */
    protected static void keepDoctorSession(long doctorId) {
        // server.openSession gives a session without any login request.
        keepSession(doctorId, doctorId, "Doctor", server.openSession(doctorId));
    }

    /** A doctor account on the stand-in named "医生" and its phone's last four digits, logged in; returns its id. */
    protected static long loggedInDoctor(String phone) {
        long id = account(phone, "pw", "Doctor");
        // phone.substring(7) is the last four digits of an 11-digit phone; a shorter phone throws
        // StringIndexOutOfBoundsException.
        server.accountById(id).put("name", "医生" + phone.substring(7));
        keepDoctorSession(id);
        return id;
    }

    /**
     * Logs in over the stand-in's login endpoint and keeps what the reply says in SharedPrefs as
     * the app's login does (ids, account type, name, authStatus, session); returns the reply.
     */
    protected static Map<String, Object> logInOverLoginEndpoint(String phone, String password) throws Exception {
        Map<String, Object> reply = logInReply(phone, password);
        // doctorId and authStatus must be in the reply; a missing one ends in NullPointerException
        // when read through Number.
        keepSession(((Number) reply.get("accountId")).longValue(), ((Number) reply.get("doctorId")).longValue(),
                (String) reply.get("accountType"), (String) reply.get("jsessionid"));
        SharedPrefs.putString("name", (String) reply.get("name"));
        SharedPrefs.putInt("authStatus", ((Number) reply.get("authStatus")).intValue());
        return reply;
    }

    /** Signs the account in to the chat service, as the app does after its login. */
    protected static void signInToChat(long accountId, String password) {
        // The chat user id is the account id as text.
        EMClient.getInstance().login(String.valueOf(accountId), password, IGNORING_CHAT_CALLBACK);
    }

    /** Logs in over the stand-in's login endpoint as the app's login does, then signs in to the chat service; returns the account id. */
    protected static long logInWithChat(String phone, String password) throws Exception {
        long id = ((Number) logInOverLoginEndpoint(phone, password).get("accountId")).longValue();
        signInToChat(id, password);
        return id;
    }

    /** Types phone and password into a new login screen and presses its login button; returns the screen. */
    protected static ActLogin submitLoginScreen(String phone, String password) {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        typeInto(login, R.id.edit_user, phone);
        typeInto(login, R.id.edit_pwd, password);
        // Only clicks. The login reply arrives later through the main looper, so callers wait with
        // next or waitUntil.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs a patient in through the login screen; returns the patient main screen it opens. */
    protected static ActMainPatient logInAsPatientOnLoginScreen(String phone, String password) throws Exception {
        submitLoginScreen(phone, password);
        return next(ActMainPatient.class);
    }

    /** Logs a doctor in through the login screen; returns the doctor main screen it opens. */
    protected static ActMainDoctor logInAsDoctorOnLoginScreen(String phone, String password) throws Exception {
        submitLoginScreen(phone, password);
        return next(ActMainDoctor.class);
    }

    /** Taps a row of the patient centre tab's menu. */
    protected static void clickPatientCentreItem(ActMainPatient main, int position) {
        View centre = main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center).getView();
        ListView list = centre.findViewById(R.id.lv_data);
        // Passes the adapter's own row view, with the position as id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Builds and shows the screen with the extras of that intent, as the host starts it. */
    protected static <T extends Activity> T open(Class<T> cls, Intent extras) {
        // setClass sets the component on the caller's own intent, changing it.
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Hands the screen's result back to the caller that started it for a result, as the host does. */
    protected static void handResultBack(Activity caller, Activity screen) {
        // Consumes the caller's next request for a result and hands it the screen's result code
        // and data.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Asserts the screen is finishing, then hands its result back to the caller that started it. */
    protected static void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        handResultBack(caller, screen);
    }

    /** Waits until the screen finishes, then hands its result back to the caller that started it. */
    protected static void returnWhenFinished(Activity caller, Activity screen) throws Exception {
        waitUntil(screen::isFinishing);
        handResultBack(caller, screen);
    }

    /** Whether the latest alert dialog is showing with that message. */
    protected static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf makes a null message compare as the text null instead of throwing.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Presses that button of the latest alert dialog and lets the main looper run. */
    protected static void clickDialogButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the alert dialog with that message and presses its positive button. */
    protected static void confirmDialog(String message) throws Exception {
        waitUntil(() -> dialogSays(message));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** The popup window shown last. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the list that is the latest popup's content. */
    protected static void tapPopupRow(int row) {
        // Robolectric's shadow click passes no row view, unlike clickPopupRowView.
        shadowOf((ListView) latestPopup().getContentView()).performItemClick(row);
    }

    /** Waits for a popup to show, then taps that row of its list. */
    protected static void tapPopupRowOnceShown(int row) throws Exception {
        waitUntil(() -> latestPopup() != null);
        tapPopupRow(row);
    }

    /** Clicks a row of the latest popup's list with the row's own view, as a finger on it does. */
    protected static void clickPopupRowView(int position) {
        ListView list = (ListView) latestPopup().getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text of that TextView of the screen. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list inside the screen's pull-to-refresh list of that id. */
    protected static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** An order on the stand-in in progress (status 3) between the requester and the responding doctor, about patient 张三. */
    protected static Map<String, Object> inProgressOrder(int type, long requester, long responder) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        f.put("responseAccount", responder);
        f.put("patientId", server.newId());
        f.put("patientName", "张三");
        Map<String, Object> o = Orders.create(server, f);
        Orders.setStatus(o, 3);
        return o;
    }

    /** The chat as the order screens open it: the order, and its other party as the chat user. */
    protected static ActChat openChat(Map<String, Object> order) {
        // Round-trips the server's map through BackendServer.GSON and a plain Gson to get the
        // OrderBean the screens receive.
        OrderBean bean = new Gson().fromJson(BackendServer.GSON.toJson(order), OrderBean.class);
        long me = SharedPrefs.getLong("accountId");
        // The other party is whichever of requester and responder is not the saved account id; if
        // the saved account is neither, the requester is used.
        long other = bean.getRequestAccount() == me ? bean.getResponseAccount() : bean.getRequestAccount();
        return Robolectric.buildActivity(ActChat.class, new Intent().putExtra("ORDER", bean)
                .putExtra("userId", String.valueOf(other))).setup().get();
    }

    /** The order the stand-in got last. */
    protected static Map<String, Object> newest() {
        List<Map<String, Object>> all = Orders.all(server);
        // The last entry of Orders.all; an empty list throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    /** A union's group chat, as the union screens open it. */
    protected static ActChat openUnionChat(long unionId, String groupId) {
        // The group id goes in as userId, with chatType 2 and the union as extras.
        UnionBean union = new Gson().fromJson("{\"id\":" + unionId + ",\"groupId\":\"" + groupId + "\",\"name\":\"联盟\"}", UnionBean.class);
        return Robolectric.buildActivity(ActChat.class, new Intent().putExtra("userId", groupId)
                .putExtra("chatType", 2).putExtra("UNION", union)).setup().get();
    }

    /** Opens the chat's "more" menu; returns its list. */
    protected static ListView openChatMenu(ActChat chat) {
        chat.findViewById(R.id.btn_more).performClick();
        // The menu's list is the lv_choice view inside the latest popup.
        return latestPopup().getContentView().findViewById(R.id.lv_choice);
    }

    /** Opens the chat's "more" menu and clicks the item with that title. */
    protected static void chooseChatMenuItem(ActChat chat, String title) {
        ListView list = openChatMenu(chat);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Needs an exact title match; with none, fail throws after the loop.
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** The last line of the chat's message list ("" when empty). */
    protected static String lastChatLine(ActChat chat) {
        ListView list = chat.findViewById(R.id.lv_message);
        // The last adapter item as text, or empty text for an empty list.
        return list.getAdapter().getCount() == 0 ? "" : String.valueOf(list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }
}
