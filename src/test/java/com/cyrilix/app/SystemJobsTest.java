/*
 * Exercises the app's background jobs under Robolectric against the BackendServer: the boot
 * broadcast and LoginService re-login, push broadcasts and their effects, alias registration, the
 * network receiver, the update check and APK download, the photo upload queue and its retry limit,
 * and crash logging. sessionOf stores a logged-in session without the login screen. picture writes
 * small files told apart by their first byte. push sends a JPush-style intent to the app's own
 * package and idles the main looper, so receivers have run before a test asserts.
 */
package com.cyrilix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.CrashHandler;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PushExtraBean;
import com.eldaro.palmdoctor.beans.UploadFileBean;
import com.eldaro.palmdoctor.service.UploadImgService;
import com.eldaro.palmdoctor.ui.ActAddPhotoDetail;
import com.eldaro.palmdoctor.ui.ActMainPatient;
import com.eldaro.palmdoctor.ui.ActOrderDetailNetConsult;
import com.eldaro.palmdoctor.ui.ActOrderDetailRequestConsult;
import com.eldaro.palmdoctor.ui.ActPay2DCode;
import com.hyphenate.chat.EMClient;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Orders;
import cn.jpush.android.api.JPushInterface;

/**
 * J121 re-login after boot, J122 background re-login, J123 push received, J124 push opened, J125
 * push alias, J126 network change, J127 update check and install, J128 upload queue, J129 crash
 * capture.
 */
public class SystemJobsTest extends AppTestBase {

    @Test
    public void bootStartsTheLoginService() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Clears the services started during app start-up, so the next started service is the one
        // the boot broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery is posted to the main looper; idle runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginServiceLogsInAgainWithTheSavedAccount() throws Exception {
        long id = account("13922220001", "pw2001", "Doctor");
        SharedPrefs.saveLogin(android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
                "13922220001", "pw2001", true);
        // A known old session value lets waitUntil see when the service has stored a new one from
        // logging in again.
        SharedPrefs.putString("sessionId", "expired");
        // Only create is run; the test expects the re-login to start from there.
        Robolectric.buildService(LoginService.class).create();
        waitUntil(() -> !"expired".equals(SharedPrefs.getString("sessionId")));
        assertEquals(id, SharedPrefs.getLong("accountId"));
        assertEquals("Doctor", SharedPrefs.getString("accountType"));
        // The chat user must be the account id as text, so the chat sign-in used the same account.
        assertEquals(String.valueOf(id), EMClient.getInstance().getCurrentUser());
        // the new session is one the stand-in knows: an account call with it succeeds
        assertEquals(0, ((AppContext) RuntimeEnvironment.getApplication()).getHelper()
                .getAccountBaseInfo(AppContext.getInstance(), new org.springframework.util.LinkedMultiValueMap<String, String>()).getCode());
    }

    @Test
    public void pushOfAPaidOrderMovesTheQrPayScreenOn() throws Exception {
        // The pay screen is open for order 4711, the same order id the push below carries.
        ActPay2DCode pay = Robolectric.buildActivity(ActPay2DCode.class,
                new Intent().putExtra("ID", 4711L).putExtra("PRICE", "30")).setup().get();
        // The test expects this push to toast the expected message and to open the request-consult
        // detail with the push's order id and its type, 2.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"orderId\":4711,\"type\":2,\"status\":3}");
        assertTrue(toastShown("支付成功"));
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActOrderDetailRequestConsult.class.getName(), detail.getComponent().getClassName());
        assertEquals(4711L, detail.getLongExtra("ID", 0));
        assertEquals(2, detail.getIntExtra("TYPE", -1));
    }

    @Test
    public void pushesAreBroadcastByTheirType() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"orderId\":12,\"type\":200,\"status\":1}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"orderId\":13,\"type\":60,\"status\":1}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "not json");
        Intent last = null;
        int refreshes = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts whose action starts with MSG_ are counted, so the app's other
            // broadcasts do not disturb the count.
            if (i.getAction().startsWith("MSG_")) {
                last = i;
                refreshes++;
            }
        }
        // Of the three pushes, only the type-200 one yields a MSG_ broadcast; type 60 and the text
        // that is not JSON yield none. That broadcast carries the parsed extras as a PushExtraBean
        // under OBJECT.
        assertEquals(1, refreshes);
        assertEquals("MSG_UNION_LIST_REFRESH", last.getAction());
        assertEquals(12L, ((PushExtraBean) last.getParcelableExtra("OBJECT")).getOrderId());
    }

    @Test
    public void openingAPushOpensItsOrder() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"orderId\":815,\"type\":3,\"status\":2}");
        // The detail screen is started from the application context, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK, checked below.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActOrderDetailNetConsult.class.getName(), detail.getComponent().getClassName());
        assertEquals(815L, detail.getLongExtra("ID", 0));
        assertEquals(3, detail.getIntExtra("TYPE", -1));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theMainScreenRegistersTheAccountAsPushAlias() throws Exception {
        long id = account("13922220002", "pw2002", "Patient");
        logInAsPatientOnLoginScreen("13922220002", "pw2002");
        // The alias result is read from Robolectric's captured log lines for the JPush tag; the
        // expected line is "Jpush status: 0".
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals("Jpush status: 0")));
        assertEquals(id, SharedPrefs.getLong("accountId"));
    }

    @Test
    public void networkChangeIsReadByTheNetworkReceiver() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        boolean found = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(change, 0)) {
            // The receiver is found by its class name among those the manifest registers for the
            // connectivity action.
            found |= r.activityInfo.name.equals("com.cyrilix.utils.BrodcastNetwork");
        }
        assertTrue(found);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The change is sent while Wi-Fi reads as connected; the test passes as long as the
        // receiver handles it without throwing.
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateCheckSaysLatestThenDownloadsAndInstallsANewerVersion() throws Exception {
        // External storage is marked mounted before the download is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        account("13922220003", "pw2003", "Patient");
        ActMainPatient main = logInAsPatientOnLoginScreen("13922220003", "pw2003");
        // Row 8 of the patient centre menu is the row this test taps to run the update check.
        clickPatientCentreItem(main, 8);
        waitUntil(() -> dialogSays("您当前已经是最新版本"));

        @SuppressWarnings("unchecked")
        Map<String, Object> latest = (Map<String, Object>) server.data.get("version");
        // A copy of the server's version entry, put back in finally so the shared map is left as
        // it was found.
        Map<String, Object> kept = new LinkedHashMap<String, Object>(latest);
        try {
            // Raising versionCode to 2 and versionName to 2.0 makes the second check show an
            // update dialog with this content text.
            latest.put("versionCode", 2L);
            latest.put("versionName", "2.0");
            latest.put("content", "新增随访功能");
            clickPatientCentreItem(main, 8);
            waitUntil(() -> dialogSays("新增随访功能"));
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // A one-element array lets the lambda keep the intent it polled;
            // getNextStartedActivity consumes it.
            Intent[] install = new Intent[1];
            waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is handed over as a content URI of the app's FileProvider, with read
            // permission granted, not as a file URI.
            assertEquals("content", install[0].getData().getScheme());
            assertEquals("com.eldaro.palmdoctor.FileProvider", install[0].getData().getAuthority());
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The file name comes from versionName: App_2.0.apk under Update in the app root path.
            File apk = new File(ProjectUtils.getAppRootPath(main) + "Update/App_2.0.apk");
            assertTrue(install[0].getData().getPath().endsWith("/Update/App_2.0.apk"));
            byte[] served;
            try (InputStream in = new URL(server.baseUrl() + "/app/download/palmdoctor.apk").openStream()) {
                served = in.readAllBytes();
            }
            // The saved file must match, byte for byte, what the server serves at the download
            // path.
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        } finally {
            latest.clear();
            latest.putAll(kept);
        }
    }

    @Test
    public void queuedOrderPhotosUploadAndTheScreenIsTold() throws Exception {
        // The doctor's session is stored directly, and an order it requested is created on the
        // server; its id is read back through Number.
        long doctor = sessionOf("13922220004", "pw2004", "Doctor");
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("orderType", 3L);
        fields.put("requestAccount", doctor);
        long orderId = ((Number) Orders.create(server, fields).get("id")).longValue();
        // The upload service is created before photos are picked; the queue below is expected to
        // drain through it.
        Robolectric.buildService(UploadImgService.class).create();
        // Two files whose first bytes, 1 and 2, are checked again on the server's copies below.
        File[] picked = { picture("a.jpg", 1), picture("b.jpg", 2) };

        // as an order detail opens it for adding photos
        ActAddPhotoDetail add = Robolectric.buildActivity(ActAddPhotoDetail.class, new Intent().putExtra("ID", orderId)).setup().get();
        add.findViewById(R.id.iv_add_pic).performClick();
        // The add button starts a picker for a result; the picked paths come back under
        // selector_results, as a picker would return them.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : picked) {
            paths.add(f.getAbsolutePath());
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", paths));

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> imgs = (List<Map<String, Object>>) Orders.order(server, orderId).get("imgs");
        GridView grid = add.findViewById(R.id.gv_picture);
        waitUntil(() -> imgs.size() == 2 && grid.getAdapter().getCount() == 2);
        Dao<UploadFileBean, Long> queue = DatabaseHelper.getInstance(add).getUploadFileDao();
        // The queue table must empty once both uploads have succeeded.
        waitUntil(() -> queue.countOf() == 0);
        for (Map<String, Object> img : imgs) {
            File copy = new File(Uri.parse((String) img.get("originalUrl")).getPath());
            // Each stored copy sits in a folder named after the doctor's account id, and its first
            // byte shows which picked file it was.
            assertTrue(copy.getPath().contains("/app/palmdoctor/" + doctor + "/"));
            assertTrue(Arrays.asList(1, 2).contains((int) Files.readAllBytes(copy.toPath())[0]));
        }
        long told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.eldaro.palmdoctor.MultiUploadPhoto".equals(i.getAction()) && i.getIntExtra("serviceType", 0) == 1).count();
        // Exactly one MultiUploadPhoto broadcast with serviceType 1 per photo, two in all.
        assertEquals(2, told);
        add.findViewById(R.id.btn_commit).performClick();
        // Committing leaves a result whose NEED_REFRESH extra is true.
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
    }

    @Test
    public void aPhotoThatFailsToUploadIsTriedFourTimesThenDropped() throws Exception {
        long doctor = sessionOf("13922220005", "pw2005", "Doctor");
        UploadImgService service = Robolectric.buildService(UploadImgService.class).create().get();
        Dao<UploadFileBean, Long> queue = DatabaseHelper.getInstance(service).getUploadFileDao();
        UploadFileBean row = new UploadFileBean();
        row.setId(ProjectUtils.generateMsgId());
        row.setAccountId(doctor);
        row.setType(1);
        row.setServiceId("1");
        row.setOrderNum(1);
        // The file is never written, so every upload attempt of this row fails.
        row.setLocalPathName(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getAbsolutePath());
        queue.create(row);
        for (int tries = 1; tries <= 4; tries++) {
            service.uploadPendingFile();
            // Each call records one more failure on the row: 1, 2, 3, then 4.
            assertEquals(tries, queue.queryForId(row.getId()).getFailTimes());
        }
        service.uploadPendingFile();
        // After four recorded failures the next call leaves no row behind.
        assertEquals(null, queue.queryForId(row.getId()));
    }

    @Test
    public void aCrashIsWrittenToTheCrashFileAndToasted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's handler is installed as the default uncaught-exception handler, so it can be
        // cast and called directly, with no crashing thread.
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        File dir = new File(ProjectUtils.getAttachmentDir(RuntimeEnvironment.getApplication()) + "crash");
        // handleException returns true after handling; the crash folder must then hold exactly one
        // file.
        assertTrue(handler.handleException(new IllegalStateException("boom in test")));
        File[] logs = dir.listFiles();
        assertNotNull(logs);
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log holds the app's versionName and the exception's class and message.
        assertTrue(text.contains("versionName=1.0"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom in test"));
        waitUntil(() -> toastShown("很抱歉,程序出现异常,即将退出"));
    }

    /** Puts an account on the stand-in and the session of its login into the app, as the login screen does. */
    private static long sessionOf(String phone, String pwd, String role) throws Exception {
        long id = account(phone, pwd, role);
        // Only a doctor keeps its account id as doctor id; other roles keep 0. The session is the
        // jsessionid from a real login post.
        keepSession(id, "Doctor".equals(role) ? id : 0, role, (String) logInReply(phone, pwd).get("jsessionid"));
        return id;
    }

    private static File picture(String name, int firstByte) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 2048 zero bytes except the first, which marks the file.
        byte[] bytes = new byte[2048];
        bytes[0] = (byte) firstByte;
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static void push(String action, String extras) {
        Intent intent = new Intent(action);
        // Addressed to the app's own package so its receivers get it; the extras go in unparsed
        // under JPush's extra key.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
