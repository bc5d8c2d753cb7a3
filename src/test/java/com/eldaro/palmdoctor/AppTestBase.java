package com.eldaro.palmdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.SharedPrefs;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.cyrilix.widget.LabelEditText;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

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
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field chats = EMChatManager.class.getDeclaredField("conversationsByUser");
        chats.setAccessible(true);
        ((Map<?, ?>) chats.get(EMClient.getInstance().chatManager())).clear();
        System.clearProperty("palmdoctor.location");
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
        server.accounts.add(a);
        return id;
    }

    /** Idles the main looper until the condition holds: requests run on threads and post to it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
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
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static void typeInto(Activity a, int id, String text) {
        View v = a.findViewById(id);
        assertNotNull(v);
        ((TextView) (v instanceof LabelEditText ? ((LabelEditText) v).getEditView() : v)).setText(text);
    }

    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
