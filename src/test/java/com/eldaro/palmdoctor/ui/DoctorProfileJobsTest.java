/*
 * Drives the doctor's profile screens end to end under Robolectric. Each test logs a doctor in
 * through the login screen and walks from the doctor-centre list to the screen under test. It then
 * acts on that screen's views and checks either the account map the test server keeps or what a
 * reopened screen shows. login stores the account id in doctorId, which later assertions use to
 * read the account back, so it must run first. Screens load asynchronously, so the helpers wait on
 * isHttping, adapter counts, picker levels or toasts before acting.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Doctor profile and certificates (J12 to J17), from the doctor's main screen. */
public class DoctorProfileJobsTest extends DoctorCentreJobsTestBase {

    /**
     * A number the form accepts. The refused number in refusesAnInvalidIdCard shares its first 17
     * characters and differs only in the last, so that test exercises the check character alone.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** J12: basic info is saved on the stand-in and shown again when the screen reopens. */
    @Test
    public void editsBasicInfoAndReadsItBack() throws Exception {
        ActMainDoctor main = login("13911000001");
        ActDoctorModifyBasicInf form = openBasicInfo(main);
        typeInto(form, R.id.edit_name, "张三");
        // fillAndSave types the ID card and the remaining fields after the name, so all of them go
        // out in one commit.
        fillAndSave(form);

        Map<String, Object> doctor = server.accountById(doctorId);
        assertEquals("张三", doctor.get("name"));
        // The expected id is the Long 1L, so assertEquals passes only if the stored map holds a
        // Long, not an Integer.
        assertEquals(1L, doctor.get("hospitalId"));
        ActDoctorModifyBasicInf again = openBasicInfo(main);
        // The reopened form fills its fields from an asynchronous load, so the test waits on the
        // name before reading the other fields directly.
        waitUntil(() -> "张三".equals(labelText(again, R.id.edit_name)));
        assertEquals(ID_CARD, labelText(again, R.id.edit_id_card));
        assertEquals("湘雅医院", labelText(again, R.id.edit_hospital));
        // The city text joins the three area-picker levels with single spaces; fillAndSave picks
        // items 0, 0 and 1.
        assertEquals("湖南省 长沙市 天心区", labelText(again, R.id.edit_city));
        assertEquals("内科/心血管内科", labelText(again, R.id.edit_department));
        assertEquals("主任医师", labelText(again, R.id.edit_title));
        assertEquals("高血压", labelText(again, R.id.edit_introduce));
        // After a name has been saved, the reopened form shows the name field disabled.
        assertFalse(((LabelEditText) again.findViewById(R.id.edit_name)).getEditView().isEnabled());
    }

    /** J12 rules: an ID card number that fails its check digit is refused and nothing is sent. */
    @Test
    public void refusesAnInvalidIdCard() throws Exception {
        ActMainDoctor main = login("13911000002");
        ActDoctorModifyBasicInf form = openBasicInfo(main);
        typeInto(form, R.id.edit_name, "李四");
        typeInto(form, R.id.edit_id_card, "110105194912310021");
        // Commit is clicked without any wait, and the toast is asserted at once, so the refusal
        // happens before any request is made.
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("身份证号码有误，请核对身份证号码"));
        // The account's name is still its value from account creation, which shows that no save
        // reached the server.
        assertEquals("", server.accountById(doctorId).get("name"));
    }

    /** J13: the user-centre card shows the profile kept on the stand-in, and an edit of it at once. */
    @Test
    public void profileCardShowsTheSavedProfile() throws Exception {
        account("13911000003", "pw", "Doctor");
        // The profile is written straight into the server's account map before login, so the card
        // can only show it by loading it from the server.
        Map<String, Object> doctor = server.accountByPhone("13911000003");
        doctor.put("name", "王五");
        doctor.put("titleName", "主治医师");
        doctor.put("hospitalName", "湘雅二医院");
        doctor.put("majorId", 2);
        doctor.put("majorName", "外科");
        doctor.put("departmentName", "骨科");
        ActMainDoctor main = login("13911000003");
        // fragments[2] holds the doctor-centre card that login switched to; its views are read
        // repeatedly below.
        View card = ActMainDoctor.fragments[2].getView();
        waitUntil(() -> "王五".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("主治医师", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // The hospital line is the hospital name, two spaces, then major and department joined by
        // a slash.
        assertEquals("湘雅二医院  外科/骨科", ((TextView) card.findViewById(R.id.tv_hospital)).getText().toString());
        // Loading the profile also caches the major name in SharedPrefs.
        assertEquals("外科", com.cyrilix.utils.SharedPrefs.getString("majorName"));
        // Saving through the form changes title, hospital and department, and the already-shown
        // card picks up the change without being reopened.
        fillAndSave(openBasicInfo(main));
        waitUntil(() -> "主任医师".equals(((TextView) card.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("湘雅医院  内科/心血管内科", ((TextView) card.findViewById(R.id.tv_hospital)).getText().toString());
    }

    /** J13 rule: a profile without hospital or major asks the doctor to complete it. */
    @Test
    public void incompleteProfileAsksToCompleteIt() throws Exception {
        login("13911000004");
        // A freshly created account has no hospital or major, so login alone raises the toast; the
        // test waits for it because it appears after the profile load.
        waitUntil(() -> ShadowToast.showedToast("您的资料还不完善，请在个人中心里完善个人信息资料。"));
    }

    /** J14: a certificate photo goes through the upload stand-in, its URL is kept and shown again; commit asks for review. */
    @Test
    public void uploadsACertificateAndSubmitsForReview() throws Exception {
        ActMainDoctor main = login("13911000005");
        ActDoctorCertificate cert = openCertificate(main);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        cert.findViewById(R.id.iv_pic02).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);       // 手机拍照
        Intent camera;
        // Started activities are drained until the camera intent shows up, skipping the permission
        // request that is started before it.
        do {                                                                      // after the permission request
            camera = shadowOf(cert).getNextStartedActivityForResult().intent;
        } while (!"android.media.action.IMAGE_CAPTURE".equals(camera.getAction()));
        // The screen expects the camera to write to the cache dir plus the view id plus ".jpg".
        // writeJpeg fills that file before the result is delivered.
        File photo = new File(ProjectUtils.getCacheDir(cert) + R.id.iv_pic02 + ".jpg");
        writeJpeg(photo);
        // RESULT_OK is delivered with a null data intent, so the screen has to read the photo from
        // the file itself and upload it.
        shadowOf(cert).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> ShadowToast.showedToast("上传成功"));
        String url = (String) server.accountById(doctorId).get("idCardUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:") && new File(url.replaceFirst("^http://127.0.0.1:\\d+", "")).isFile());

        ActDoctorCertificate again = openCertificate(main);
        // The saved URL loads asynchronously, so the test keeps tapping until the photo dialog has
        // three items. Each dialog is dismissed so that the next tap opens a fresh one.
        waitUntil(() -> {
            again.findViewById(R.id.iv_pic02).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            boolean offersView = d.getListView().getCount() == 3;                    // 查看照片 added
            d.dismiss();
            return offersView;
        });
        again.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> ShadowToast.showedToast("认证申请已提交，请等待审核"));
        // The flag is compared with Boolean true, so the server must store a boolean rather than a
        // string.
        assertEquals(true, server.accountById(doctorId).get("authApplied"));
    }

    /**
     * J15: the certification explanation opens from the "under review" page, with the hotline; the
     * first tap asks for the call permission (a direct call without it crashes), the next dials.
     */
    @Test
    public void readsTheCertificationExplanation() throws Exception {
        // The success screen is built directly rather than reached through login, since the
        // explanation needs no session.
        ActDoctorAddSuccess success = Robolectric.buildActivity(ActDoctorAddSuccess.class).setup().get();
        success.findViewById(R.id.tv_certification).performClick();
        ActDoctorCertificateIntroduce intro = next(ActDoctorCertificateIntroduce.class);
        assertEquals("认证详情", ((TextView) intro.findViewById(R.id.tv_action_bar_title)).getText().toString());
        intro.findViewById(R.id.tv_help).performClick();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_service_phone).getVisibility());
        intro.findViewById(R.id.btn_call).performClick();
        // Without CALL_PHONE, the first tap starts the system permission request instead of a
        // call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(intro).getNextStartedActivity().getAction());
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(intro).getLastRequestedPermission().requestedPermissions);
        // Once the permission is granted, the same button starts ACTION_CALL with the number shown
        // on screen.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        intro.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) intro.findViewById(R.id.tv_service_phone)).getText(), call.getDataString());
    }

    /** J16: the QR code image is served by the stand-in for the session's doctor. */
    @Test
    public void showsMyQrCode() throws Exception {
        ActMainDoctor main = login("13911000006");
        ActMainDoctor.fragments[2].getView().findViewById(R.id.btn_2dcode).performClick();
        ActMy2DCode qr = next(ActMy2DCode.class);
        ImageView image = (ImageView) qr.findViewById(R.id.iv_2dcode);
        // Only the bitmap size is checked: (25 + 8) * 8 = 264 pixels wide. The wait lasts until a
        // BitmapDrawable of that width is set.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == (25 + 8) * 8);
    }

    /** J17: stop-work dates are saved and read back when the screen reopens. */
    @Test
    public void setsStopWorkDates() throws Exception {
        ActMainDoctor main = login("13911000007");
        ActStopWorkDateSetting setting = openStopWork(main);
        // date writes straight into the date label's edit view and bypasses any date picker.
        date(setting, R.id.edit_start_date, "2030-05-01");
        date(setting, R.id.edit_end_date, "2030-05-07");
        ((RadioButton) setting.findViewById(R.id.rb_enabled)).setChecked(true);
        setting.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> ShadowToast.showedToast("设置成功"));

        ActStopWorkDateSetting again = openStopWork(main);
        // The reopened screen loads the saved dates asynchronously, so the test waits on the start
        // date before reading the rest.
        waitUntil(() -> "2030-05-01".equals(((LabelEditDate) again.findViewById(R.id.edit_start_date)).getEditText()));
        assertEquals("2030-05-07", ((LabelEditDate) again.findViewById(R.id.edit_end_date)).getEditText());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_enabled)).isChecked());
    }

    /** J17 rule: an end date before the start is refused and nothing is kept; a one-day stop is kept. */
    @Test
    public void refusesAnEndBeforeTheStart() throws Exception {
        ActMainDoctor main = login("13911000008");
        ActStopWorkDateSetting setting = openStopWork(main);
        date(setting, R.id.edit_start_date, "2030-05-07");
        date(setting, R.id.edit_end_date, "2030-05-01");
        setting.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("开始日期不能大于结束日期"));
        // The account has no "suspend" entry at all, which shows that the refused commit sent
        // nothing.
        assertNull(server.accountById(doctorId).get("suspend"));
        // Only the end date is corrected, to equal the start date, which makes a one-day stop; the
        // same screen then accepts the commit.
        date(setting, R.id.edit_end_date, "2030-05-07");
        setting.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> ShadowToast.showedToast("设置成功"));
    }

    private long doctorId;

    /** Logs a doctor in through the login screen; returns the main screen it opens. */
    /** Fills the basic info from the ID card on, through its pickers, and saves it. */
    private static void fillAndSave(ActDoctorModifyBasicInf form) throws Exception {
        typeInto(form, R.id.edit_id_card, ID_CARD);
        typeInto(form, R.id.edit_hospital, "湘雅医院");
        form.findViewById(R.id.v_city).performClick();
        ActAreaSelect area = next(ActAreaSelect.class);
        // The area picker takes three picks: item 0 moves it to level 1, item 0 again to level 2,
        // and item 1 finishes it. Each pick waits for that state change before the next one.
        pick(area, 0, () -> area.level == 1);
        pick(area, 0, () -> area.level == 2);
        pick(area, 1, () -> area.isFinishing());
        // The finished picker's result is passed back to the form before the department picker
        // opens.
        handResultBack(form, area);
        form.findViewById(R.id.v_department).performClick();
        ActDepartmentSelect department = next(ActDepartmentSelect.class);
        // The department picker takes two picks: item 0 moves it to level 1, and item 0 again
        // finishes it.
        pick(department, 0, () -> department.level == 1);
        pick(department, 0, () -> department.isFinishing());
        handResultBack(form, department);
        form.findViewById(R.id.v_title).performClick();
        // Title item 0 is what the reopened form later shows as the title in J12.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        typeInto(form, R.id.edit_introduce, "高血压");
        form.findViewById(R.id.btn_commit).performClick();
        // Saving is asynchronous, so the test waits for the success toast before any reads from
        // the server.
        waitUntil(() -> ShadowToast.showedToast("保存成功"));
    }

    private ActMainDoctor login(String phone) throws Exception {
        // An already-registered phone, as in J13, reuses its existing id; otherwise a new Doctor
        // account is created. Either way doctorId is set before the screens that later assertions
        // check.
        doctorId = server.accountByPhone(phone) == null ? account(phone, "pw", "Doctor")
                : ((Number) server.accountByPhone(phone).get("id")).longValue();
        ActMainDoctor main = logInAsDoctorOnLoginScreen(phone, "pw");
        // Switches to the doctor-centre tab so that clickDoctorCentreItem and fragments[2] refer
        // to the visible card.
        showDoctorCentreTab(main);
        return main;
    }

    private ActDoctorModifyBasicInf openBasicInfo(ActMainDoctor main) throws Exception {
        // Doctor-centre item 5 opens the data settings list, where row 0 is the basic info and row
        // 1 is the certificate.
        clickDoctorCentreItem(main, 5);
        ActDoctorDataSetting data = next(ActDoctorDataSetting.class);
        shadowOf((ListView) data.findViewById(R.id.lv_data)).performItemClick(0);
        ActDoctorModifyBasicInf form = next(ActDoctorModifyBasicInf.class);
        // The form is returned only after the title list has loaded and no request is in flight,
        // so the title dialog has items to pick.
        waitUntil(() -> !form.titleNames.isEmpty() && !form.isHttping);
        return form;
    }

    private ActDoctorCertificate openCertificate(ActMainDoctor main) throws Exception {
        clickDoctorCentreItem(main, 5);
        ActDoctorDataSetting data = next(ActDoctorDataSetting.class);
        shadowOf((ListView) data.findViewById(R.id.lv_data)).performItemClick(1);
        ActDoctorCertificate cert = next(ActDoctorCertificate.class);
        waitUntil(() -> !cert.isHttping);
        return cert;
    }

    private ActStopWorkDateSetting openStopWork(ActMainDoctor main) throws Exception {
        // Doctor-centre item 8 opens the stop-work date setting.
        clickDoctorCentreItem(main, 8);
        ActStopWorkDateSetting setting = next(ActStopWorkDateSetting.class);
        waitUntil(() -> !setting.isHttping);
        return setting;
    }

    private static void pick(Activity picker, int position, java.util.concurrent.Callable<Boolean> then) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.lv_data);
        // Waits until the list holds the wanted position; position 1, for example, needs a count
        // of at least 2.
        waitUntil(() -> list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        // Waits on the picker's change of level or finish, so the next pick does not click a stale
        // list.
        waitUntil(then);
    }

    /** The text in the LabelEditText of that id. */
    private static String labelText(Activity a, int id) {
        // Reads the label's edit text through getEditTxt, the accessor that the assertions compare
        // against.
        return ((LabelEditText) a.findViewById(id)).getEditTxt();
    }

    private static void date(Activity a, int id, String value) {
        ((LabelEditDate) a.findViewById(id)).getEditView().setText(value);
    }

    /** Writes a small JPEG where the camera was asked to put its photo. */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap, compressed to JPEG at quality 90, gives the upload a real, decodable
        // image file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
