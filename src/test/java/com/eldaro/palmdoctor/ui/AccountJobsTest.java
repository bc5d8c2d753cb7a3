/*
 * Runs the account journeys end to end against the test server. Each test builds a first screen
 * with Robolectric, types and clicks as a user would, and follows started activities with next().
 * Each then checks toasts, saved preferences and what the server stored. Replies that come off the
 * main thread are awaited with waitUntil, and SMS codes are read back from the toast the screen
 * shows. The private helpers at the end bundle repeated steps: seeding a session, registering,
 * requesting a code, trying a login, clicking a list row and faking a swipe.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyrilix.app.AppGuide;
import com.cyrilix.app.AppStart;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BasicDataBean;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 first-launch guide, J5 register, J6/J7 finish a doctor's / patient's registration, J8 reset password, J9 change mobile, J10 change password, J11 log out. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void guideShowsItsPagesOnceThenEntersLogin() throws Exception {
        AppGuide guide = Robolectric.buildActivity(AppGuide.class).setup().get();
        ViewFlipper flipper = guide.findViewById(R.id.viewFlipper);
        // The guide has five pages; the enter button stays gone on the first four, so four swipes
        // move the flipper from child 0 to child 4.
        assertEquals(5, flipper.getChildCount());
        View enter = guide.findViewById(R.id.btn_enter);
        for (int page = 1; page < 5; page++) {
            assertEquals(View.GONE, enter.getVisibility());
            swipeLeft(guide);
        }
        assertEquals(4, flipper.getDisplayedChild());
        // The enter button's visibility is only checked after 200 ms of posted main-looper work
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_skip).getVisibility());
        enter.performClick();
        next(ActLogin.class);
        assertTrue(guide.isFinishing());

        // A second launch in the same test goes straight to the login screen and finishes itself,
        // so the guide's pages are shown only once.
        AppGuide again = Robolectric.buildActivity(AppGuide.class).setup().get();
        next(ActLogin.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensTheSuccessPage() throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // register() picks the patient role, so both the stored account and the success page's
        // ACCOUNT_TYPE extra read Patient, and the page's ID extra must equal the server's id.
        ActRegisterSuccess done = register(next(ActRegister.class), "13911110001", "pw0001");
        Map<String, Object> a = server.accountByPhone("13911110001");
        assertEquals("Patient", a.get("accountType"));
        assertEquals("pw0001", a.get("password"));
        assertEquals(((Number) a.get("id")).longValue(), done.getIntent().getLongExtra("ID", 0));
        assertEquals("Patient", done.getIntent().getStringExtra("ACCOUNT_TYPE"));
        // Registration also saves the phone as the stored user, with auto-login on.
        assertEquals("13911110001", SharedPrefs.getUser());
        assertTrue(SharedPrefs.isAutoLogin());
    }

    @Test
    public void registerChecksItsFieldsBeforeSending() throws Exception {
        ActRegister reg = Robolectric.buildActivity(ActRegister.class).setup().get();
        // Each click reports only the first failing check, in this order: empty phone, malformed
        // phone "12345", mismatched passwords, then unchecked terms. Only when all of them pass
        // does a request go out.
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShown("请输入用户名"));
        typeInto(reg, R.id.edit_phoneNo, "12345");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShown("手机号输入有误，请核对"));
        typeInto(reg, R.id.edit_phoneNo, "13911110002");
        typeInto(reg, R.id.edit_pwd, "a");
        typeInto(reg, R.id.edit_confirmpwd, "b");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShown("两次输入密码不一致,请核对"));
        typeInto(reg, R.id.edit_confirmpwd, "a");
        typeInto(reg, R.id.edit_identifyingcode, "000000");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShown("需同意服务条款才能注册"));
        reg.findViewById(R.id.cb_agree).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        // Code 000000 is rejected by the server, so the toast is awaited; no account is created
        // and no screen opens.
        waitUntil(() -> toastShown("验证码错误"));
        assertNull(server.accountByPhone("13911110002"));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        account("13911110003", "old003", "Doctor");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.tv_forgetpass).performClick();
        ActResetPwd reset = next(ActResetPwd.class);
        typeInto(reset, R.id.edit_phoneNo, "13911110003");
        // An empty prefix means this screen's toast holds only the six digits.
        String code = smsCode(reset, R.id.btn_identifyingcode, "");
        typeInto(reset, R.id.edit_pwd, "new003");
        typeInto(reset, R.id.edit_confirmpwd, "new003");
        typeInto(reset, R.id.edit_identifyingcode, code);
        reset.findViewById(R.id.btn_commit).performClick();
        ActResetPwdSuccess ok = next(ActResetPwdSuccess.class);
        // After a reset, the stored password is the empty string.
        assertEquals("", SharedPrefs.getPassword());
        ok.findViewById(R.id.tv_login).performClick();
        next(ActLogin.class);

        // Both logins go through the login screen against the server: the old password now fails
        // and the new one succeeds.
        assertFalse(logsIn("13911110003", "old003"));
        assertTrue(logsIn("13911110003", "new003"));
    }

    @Test
    public void changeMobileFromTheSettingsLogsInWithTheNewNumber() throws Exception {
        account("13911110004", "pw0004", "Patient");
        ActPrivateInf settings = openPrivateInf("13911110004", "pw0004");
        // Row 0 of the settings list opens the mobile change; row 1 opens the password change.
        clickItem(settings, R.id.lv_data, 0);
        ActModifyMobile modify = next(ActModifyMobile.class);
        typeInto(modify, R.id.edit_phoneNo, "13911110004");
        typeInto(modify, R.id.edit_new_phoneNo, "13911110005");
        String code = smsCode(modify, R.id.btn_identifyingcode, "");
        typeInto(modify, R.id.edit_identifyingcode, code);
        typeInto(modify, R.id.edit_pwd, "pw0004");
        modify.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("手机号修改成功"));
        // The stored user is cleared as soon as the change succeeds. After 1.5 s of looper time,
        // the login screen opens and both settings screens are finishing.
        assertEquals("", SharedPrefs.getUser());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(ActLogin.class);
        assertTrue(settings.isFinishing() && modify.isFinishing());

        // The old number no longer logs in, while the new number works with the unchanged
        // password.
        assertFalse(logsIn("13911110004", "pw0004"));
        assertTrue(logsIn("13911110005", "pw0004"));
    }

    @Test
    public void changePasswordFromTheSettings() throws Exception {
        account("13911110006", "pw0006", "Patient");
        ActPrivateInf settings = openPrivateInf("13911110006", "pw0006");
        clickItem(settings, R.id.lv_data, 1);
        ActModifyPassword modify = next(ActModifyPassword.class);
        typeInto(modify, R.id.edit_old_pwd, "pw0006");
        typeInto(modify, R.id.edit_new_pwd1, "pw0007");
        typeInto(modify, R.id.edit_new_pwd2, "pw0007");
        modify.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("密码修改成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(ActLogin.class);
        assertTrue(modify.isFinishing());
        // The new password is what the server now stores for the account.
        assertEquals("pw0007", server.accountByPhone("13911110006").get("password"));
    }

    @Test
    public void changePasswordWithAWrongOldOneShowsTheServersMessage() throws Exception {
        account("13911110008", "pw0008", "Doctor");
        SharedPrefs.setUser("13911110008");
        ActModifyPassword modify = Robolectric.buildActivity(ActModifyPassword.class).setup().get();
        typeInto(modify, R.id.edit_old_pwd, "pw0008");
        typeInto(modify, R.id.edit_new_pwd1, "x1");
        typeInto(modify, R.id.edit_new_pwd2, "x2");
        modify.findViewById(R.id.btn_commit).performClick();
        // This mismatch is caught on the screen before any request, so the toast is asserted
        // without waiting.
        assertTrue(toastShown("新密码两次输入不一致"));
        typeInto(modify, R.id.edit_old_pwd, "wrong");
        // Setting the second field to x1 makes the new passwords match, so only the wrong old
        // password is left for the server to reject; its message is shown and the stored password
        // stays pw0008.
        typeInto(modify, R.id.edit_new_pwd2, "x1");
        modify.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("原密码错误"));
        assertEquals("pw0008", server.accountByPhone("13911110008").get("password"));
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    @Test
    public void logoutClosesEveryScreenAndShowsLogin() throws Exception {
        account("13911110009", "pw0009", "Patient");
        ActMainPatient main = logInAsPatientOnLoginScreen("13911110009", "pw0009");
        // Row 10 of the patient centre logs out: the login screen opens and the main screen
        // finishes.
        clickPatientCentreItem(main, 10);
        next(ActLogin.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void doctorFinishesRegistrationWithBasicInfoThenCertificates() throws Exception {
        // The session is seeded directly instead of going through registration, and the
        // registration-success page is built with the same extras the register screen passes.
        long id = sessionOf("13911110010", "pw0010", "Doctor");
        // as the register screen opens it
        ActRegisterSuccess done = Robolectric.buildActivity(ActRegisterSuccess.class, new Intent().putExtra("ID", id)
                .putExtra("ACCOUNT_TYPE", "Doctor").putExtra("USER", "13911110010")).setup().get();
        done.findViewById(R.id.btn_commit).performClick();
        ActDoctorModifyBasicInf info = next(ActDoctorModifyBasicInf.class);
        // In this flow the commit button must read 下一步.
        assertEquals("下一步", ((TextView) info.findViewById(R.id.btn_commit)).getText().toString());
        typeInto(info, R.id.edit_name, "李医生");
        typeInto(info, R.id.edit_id_card, "11010519491231002X");
        typeInto(info, R.id.edit_hospital, "长沙市第一医院");
        info.findViewById(R.id.v_city).performClick();
        // The city picker never runs; its pending result is answered directly with BasicDataBean
        // extras under the PROVICE, CITY and COUNTY keys.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("PROVICE", data(430000, "湖南省")).putExtra("CITY", data(430100, "长沙市")).putExtra("COUNTY", data(430102, "芙蓉区")));
        info.findViewById(R.id.v_department).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("MAJOR", data(1, "内科")).putExtra("DEPARTMENT", data(101, "心血管内科")));
        // Clears the activities the pickers started, so they are not taken for the screen that
        // commit opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Waits for the screen's isHttping flag to drop, so the title dialog opens with no request
        // in flight.
        waitUntil(() -> !info.isHttping);
        info.findViewById(R.id.v_title).performClick();
        // Item 1 of the latest alert dialog is chosen as the title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        typeInto(info, R.id.edit_introduce, "高血压");
        info.findViewById(R.id.btn_commit).performClick();

        ActDoctorAddSuccess added = next(ActDoctorAddSuccess.class);
        // The basic info must have reached the server by the time the added page is shown.
        Map<String, Object> a = server.accountById(id);
        assertEquals("李医生", a.get("name"));
        assertEquals("长沙市第一医院", a.get("hospitalName"));
        added.findViewById(R.id.btn_next).performClick();
        ActDoctorCertificate certs = next(ActDoctorCertificate.class);
        waitUntil(() -> !certs.isHttping);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        certs.findViewById(R.id.btn_commit).performClick();
        ActRegisterOver over = next(ActRegisterOver.class);
        assertEquals(Boolean.TRUE, a.get("authApplied"));
        assertTrue(((TextView) over.findViewById(R.id.tv_prompt_success)).getText().toString().contains("认证信息提交成功"));
        over.findViewById(R.id.btn_commit).performClick();
        Intent start = shadowOf(over).getNextStartedActivity();
        // The final commit restarts from AppStart with FLAG_ACTIVITY_CLEAR_TOP set, tested by
        // masking that bit.
        assertEquals(AppStart.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void patientFinishesRegistrationWithNameThenOwnData() throws Exception {
        ActRegisterSuccess done = register(Robolectric.buildActivity(ActRegister.class).setup().get(), "13911110011", "pw0011");
        long id = ((Number) server.accountByPhone("13911110011").get("id")).longValue();
        done.findViewById(R.id.btn_commit).performClick();
        ActPatientModifyBasicInf name = next(ActPatientModifyBasicInf.class);
        typeInto(name, R.id.et_name, "王芳");
        name.findViewById(R.id.btn_commit).performClick();

        ActAddPatient own = next(ActAddPatient.class);
        assertEquals("王芳", server.accountById(id).get("name"));
        // The name is stored on the server and the name screen finishes before the own-data screen
        // is used.
        assertTrue(name.isFinishing());
        waitUntil(() -> !own.isHttping);
        typeInto(own, R.id.edit_idcard, "11010519491231002X");
        typeInto(own, R.id.edit_name, "王芳");
        // The ID card number fills birthday and sex: digits 7 to 14 of 11010519491231002X are
        // 19491231, giving 1949-12-31, and the 17th digit, 2, is even, giving female.
        assertEquals("1949-12-31", ((LabelEditDate) own.findViewById(R.id.edit_birthday)).getEditText());
        assertTrue(((RadioButton) own.findViewById(R.id.rb_female)).isChecked());
        own.findViewById(R.id.btn_commit).performClick();
        // Commit with no height stops at its toast, before the other fields are checked.
        assertTrue(toastShown("请输入身高"));
        typeInto(own, R.id.edit_height, "160");
        typeInto(own, R.id.edit_weight, "55");
        own.findViewById(R.id.v_city).performClick();
        shadowOf(own).receiveResult(shadowOf(own).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("PROVICE", data(430000, "湖南省")).putExtra("CITY", data(430100, "长沙市")).putExtra("COUNTY", data(430102, "芙蓉区")));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        typeInto(own, R.id.edit_address, "五一大道1号");
        typeInto(own, R.id.edit_phone, "13911110011");
        own.findViewById(R.id.btn_commit).performClick();

        ActRegisterOver over = next(ActRegisterOver.class);
        assertTrue(((TextView) over.findViewById(R.id.tv_prompt_success)).getText().toString().contains("患者信息提交成功"));
        // The own-data record lands in the server's "patients" list with the typed ID card and
        // name.
        List<Map<String, Object>> patients = server.kept("patients");
        assertTrue(patients.stream().anyMatch(p -> "11010519491231002X".equals(p.get("idCard")) && "王芳".equals(p.get("name"))));
    }

    /**
     * Builds the bean a picker result carries; only the id and name are set.
     */
    private static BasicDataBean data(int id, String name) {
        BasicDataBean b = new BasicDataBean();
        b.setId(id);
        b.setName(name);
        return b;
    }

    /** Puts an account on the stand-in and the session of its login into the app, as the login screen does. */
    private static long sessionOf(String phone, String pwd, String role) throws Exception {
        long id = account(phone, pwd, role);
        // An authStatus of 0 is set on the server account before the login reply is fetched.
        server.accountById(id).put("authStatus", 0);
        keepSession(id, 0, role, (String) logInReply(phone, pwd).get("jsessionid"));   // no doctor id kept, as before
        return id;
    }

    /** Logs in as a patient and opens the personal settings from the patient centre. */
    private ActPrivateInf openPrivateInf(String phone, String pwd) throws Exception {
        ActMainPatient main = logInAsPatientOnLoginScreen(phone, pwd);
        clickPatientCentreItem(main, 6);
        return next(ActPrivateInf.class);
    }

    private boolean logsIn(String phone, String pwd) throws Exception {
        // Clearing toasts keeps a stale error toast from an earlier attempt from ending the wait
        // at once.
        ShadowToast.reset();
        submitLoginScreen(phone, pwd);
        // A one-element array lets the lambda keep the intent it found. The result is true only if
        // an activity started, and false when the error toast 手机号或密码错误 appears.
        final Object[] out = new Object[1];
        waitUntil(() -> (out[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || "手机号或密码错误".equals(lastToast()));
        return out[0] != null;
    }

    /** Registers a patient account on the register screen with the SMS code; returns the success page it opens. */
    private static ActRegisterSuccess register(ActRegister reg, String phone, String pwd) throws Exception {
        // The patient role is chosen, so every account made here is a Patient.
        reg.findViewById(R.id.rb_patient).performClick();
        typeInto(reg, R.id.edit_phoneNo, phone);
        typeInto(reg, R.id.edit_pwd, pwd);
        typeInto(reg, R.id.edit_confirmpwd, pwd);
        // The register screen's code toast starts with 测试验证码, so that text is the prefix.
        typeInto(reg, R.id.edit_identifyingcode, smsCode(reg, R.id.btn_identifyingcode, "测试验证码"));
        reg.findViewById(R.id.cb_agree).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        return next(ActRegisterSuccess.class);
    }

    /** Asks the screen for an SMS code and reads it from the toast the screen shows. */
    private static String smsCode(Activity a, int button, String prefix) throws Exception {
        a.findViewById(button).performClick();
        // The prefix goes into a regex, and matches() needs the whole toast to be the prefix plus
        // exactly six digits. For example, 测试验证码123456 yields 123456.
        waitUntil(() -> lastToast() != null && lastToast().matches(prefix + "\\d{6}"));
        return lastToast().substring(prefix.length());
    }

    private static void clickItem(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        // A fresh row view from the adapter stands as the clicked view, and the position doubles
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void swipeLeft(Activity a) {
        // Three events at y = 300 move from x = 400 to x = 100 within 20 ms, a 300 px leftward
        // fling fed straight to the activity's onTouchEvent.
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
