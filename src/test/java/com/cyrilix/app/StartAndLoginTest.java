/*
 * Drives start-up and login under Robolectric against the BackendServer that AppTestBase starts.
 * At process start the application object registers itself and starts the upload service. After
 * its delay the splash screen goes to the login screen, or, with a saved login, to the main screen
 * for the account's role. The login screen either opens the doctor screen and stores the account
 * id, or stays put after toasting the server's message.
 */
package com.cyrilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.ui.ActLogin;
import com.eldaro.palmdoctor.ui.ActMainPatient;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1 process start, J2 splash and auto-login, J4 log in. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void processStartInitialisesTheApp() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertEquals(app, AppContext.getInstance());
        assertTrue(app.getHelper() != null);
        // The first service started at process start must be the upload service, named by its full
        // class name.
        assertEquals("com.eldaro.palmdoctor.service.UploadImgService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() throws Exception {
        Robolectric.buildActivity(AppStart.class).setup();
        // Three seconds of main-looper time lets the splash screen's delayed step run; next then
        // waits for the screen it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(ActLogin.class);
    }

    @Test
    public void splashWithSavedLoginOpensTheMainScreenByRole() throws Exception {
        account("13900000001", "secret1", "Patient");
        // The saved login goes into the default SharedPreferences through androidx_prefs, for an
        // account that exists on the server, so the auto-login can succeed.
        SharedPrefs.saveLogin(androidx_prefs(), "13900000001", "secret1", true);
        Robolectric.buildActivity(AppStart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(ActMainPatient.class);
        // The account type stored after the auto-login equals the role the account was created
        // with.
        assertEquals("Patient", SharedPrefs.getString("accountType"));
    }

    @Test
    public void loginWithPhoneAndPasswordOpensTheDoctorScreen() throws Exception {
        long id = account("13900000002", "secret2", "Doctor");
        logInAsDoctorOnLoginScreen("13900000002", "secret2");
        assertEquals(id, SharedPrefs.getLong("accountId"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        account("13900000003", "secret3", "Doctor");
        ActLogin login = submitLoginScreen("13900000003", "wrong");
        waitUntil(() -> toastShown("手机号或密码错误"));
        // No started activity afterwards means the app stayed on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * Returns the framework's default SharedPreferences for the test application.
     */
    private static android.content.SharedPreferences androidx_prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
