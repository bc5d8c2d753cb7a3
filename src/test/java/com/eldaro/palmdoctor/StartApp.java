/*
 * Walks the app screen by screen under Robolectric, starting from the launcher activity and
 * optionally seeding a saved login first. After each screen, show() prints the visible texts that
 * the recursive collect() gathers and saves a PNG of the decor view. The next screen is whatever
 * activity the current one started, rebuilt from that intent. The walk ends when no activity
 * starts within the polling window, or after ten screens.
 */
package com.eldaro.palmdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrilix.app.AppStart;
import com.cyrilix.utils.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): brings the back-end stand-in up on loopback and starts
 * the app as its host does, from the launcher AppStart, then follows each screen the app opens,
 * printing its texts and saving a screenshot under target/screens/. With -Dstart.phone,
 * -Dstart.password and -Dstart.role (Doctor or Patient) it first registers that account on the
 * stand-in and saves it for auto-login, as a returning user has it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("start.phone", "");
        // An empty phone property skips seeding, so the app starts with no stored account; the
        // password and role defaults only matter when a phone is given.
        if (!phone.isEmpty()) {
            String password = System.getProperty("start.password", "123456");
            account(phone, password, System.getProperty("start.role", "Doctor"));
            // Written to the default shared preferences before AppStart is built, so the saved
            // login is already there when the launcher first runs.
            SharedPrefs.saveLogin(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
                    phone, password, true);
        }
        System.out.println("back-end stand-in on " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
        // The cap of ten stops a cycle of screens that keep starting each other; a null screen
        // ends the walk early.
        for (int n = 1; screen != null && n <= 10; n++) {
            show(n, screen);
            // Lets three seconds of posted main-looper work run, such as delayed transitions,
            // before looking for a started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = null;
            // Polls up to 100 times with 50 ms sleeps, about five seconds of real time: work done
            // on other threads must post back to the main looper, and idle() runs what they
            // posted.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(50);
            }
            // The shadow only records the started intent, so the activity is built here from the
            // intent's component class name, with the intent passed along so its extras reach the
            // screen.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== screen " + n + ": " + name + texts);
        View root = screen.getWindow().getDecorView();
        // A view that was never laid out has zero size, and createBitmap rejects zero dimensions,
        // so no screenshot is taken for it.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // For example, target/screens/3-ActLogin.png, relative to the working directory.
            File file = new File("target/screens/" + n + "-" + name + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("   screenshot: " + file);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        // A hidden or gone view ends the descent, so texts inside an invisible parent are never
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("\n   | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
