/*
 * Walks each service-price screen reached from the doctor's main screen. login registers a doctor
 * with a hospital id, logs in through the login screen and stores the main screen and doctor id in
 * fields that open, main and detail reuse, so each test must log in first. open finds a screen by
 * its item number rather than its row, since the list holds six items, or seven when the doctor's
 * hospital qualifies. save waits for the success toast. Tests then reopen the screen to read the
 * stored values, build the doctor detail screen to check its summary text, or read the account map
 * on the server.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Service and price settings (J18 to J25), from the doctor's main screen. */
public class PriceSettingJobsTest extends DoctorCentreJobsTestBase {

    /**
     * Set by login and read by detail and the server checks, so it always refers to the doctor of
     * the current test.
     */
    private long doctorId;

    /** J18: the main screen's price prompt opens the service list, once; six items for a clinic-accessible doctor. */
    @Test
    public void pricePromptOpensTheServiceList() throws Exception {
        ActMainDoctor main = login("13912000001", 0);
        // The prompt appears right after login because the new account has no prices set.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有设置服务价格，请先设置服务价格", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActPriceSetting list = next(ActPriceSetting.class);
        assertEquals(6, ((ListView) list.findViewById(R.id.lv_data)).getAdapter().getCount());
        assertEquals(1, SharedPrefs.getInt("setServicePrice"));
    }

    /** J19: family-doctor packages are saved, read back on reopening and in the base info. */
    @Test
    public void setsFamilyDoctorPackages() throws Exception {
        Activity s = open(login("13912000002", 0), 1, ActPriceSettingHomeDoctor.class);
        s.findViewById(R.id.rb_positive).performClick();
        typeInto(s, R.id.edit_month_price, "100");
        typeInto(s, R.id.edit_quater_price, "280");
        typeInto(s, R.id.edit_halfyear_price, "500");
        typeInto(s, R.id.edit_year_price, "900");
        typeInto(s, R.id.edit_voice_number, "3");
        typeInto(s, R.id.edit_video_number, "2");
        save(s);
        Activity again = open(main(), 1, ActPriceSettingHomeDoctor.class);
        // Prices come back as decimals, so "100" reads "100.0", while the consultation counts stay
        // whole ("2").
        assertEquals("100.0", labelText(again, R.id.edit_month_price));
        assertEquals("900.0", labelText(again, R.id.edit_year_price));
        assertEquals("2", labelText(again, R.id.edit_video_number));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_positive)).isChecked());
        // The detail text carries the voice and video counts saved above: 3 and 2.
        assertEquals("日常问题可以随时线上文字图片沟通。\n复杂问题、紧急问题可语音咨询，每月3次；视频咨询，每月2次",
                detail(R.id.tv_home_doctor_content));
    }

    /** J19 rule: an open service needs its monthly price; nothing is sent without it. Closed, empty prices go out as 0. */
    @Test
    public void familyPackageNeedsAMonthlyPrice() throws Exception {
        Activity s = open(login("13912000003", 0), 1, ActPriceSettingHomeDoctor.class);
        s.findViewById(R.id.rb_positive).performClick();
        s.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("请填写家庭医生每月服务价格"));
        // The refused commit sends nothing, so the account still has no "family" entry.
        assertNull(server.accountById(doctorId).get("family"));
        s.findViewById(R.id.rb_negative).performClick();
        save(s);
        // Switched off with empty fields, every price goes out as 0.0 and every count as 0.
        assertEquals("{isService=false, monthPrice=0.0, quarterPrice=0.0, halfYearPrice=0.0, yearPrice=0.0, voiceNo=0, videoNo=0}",
                String.valueOf(server.accountById(doctorId).get("family")));
    }

    /** J20: the door-visit service with its area and address. */
    @Test
    public void setsTheDoorVisitServiceArea() throws Exception {
        Activity s = open(login("13912000004", 0), 2, ActPriceSettingDoorService.class);
        s.findViewById(R.id.rb_negative).performClick();
        // With the service off, saving succeeds without an area.
        save(s);                                                                    // off: no area needed
        // Clears the first save's toasts so the check below only sees toasts shown after this
        // point.
        ShadowToast.reset();
        s.findViewById(R.id.rb_positive).performClick();
        s.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("请选择服务区域"));                              // an open service needs its area
        s.findViewById(R.id.v_city).performClick();
        ActAreaSelect area = next(ActAreaSelect.class);
        ListView list = (ListView) area.findViewById(R.id.lv_data);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> area.level == 1);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> area.level == 2);
        shadowOf(list).performItemClick(0);
        // The area picker was started for a result by the price screen; its result code and intent
        // are relayed back to that screen by hand.
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(request, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        typeInto(s, R.id.edit_address, "五一大道1号");
        save(s);
        Activity again = open(main(), 2, ActPriceSettingDoorService.class);
        // The edit field separates the names with spaces, while the detail line joins area and
        // address with no spaces.
        assertEquals("湖南省 长沙市 芙蓉区", labelText(again, R.id.edit_city));
        assertEquals("五一大道1号", labelText(again, R.id.edit_address));
        assertEquals("湖南省长沙市芙蓉区五一大道1号", detail(R.id.tv_door_service_content));
    }

    /** J21: difficult-consultation price. */
    @Test
    public void setsTheDifficultConsultationPrice() throws Exception {
        priced("13912000005", 3, ActPriceSettingDifConsult.class, "300");
        assertEquals("已开通服务\n会诊价格  300元/次", detail(R.id.tv_dif_consult_service));
    }

    /** J22: net-consultation price; leaving with the switch changed asks first, and "yes" saves. */
    @Test
    public void setsTheNetConsultationPriceAfterTheLeavePrompt() throws Exception {
        Activity s = open(login("13912000006", 0), 4, ActPriceSettingNetConsult.class);
        s.findViewById(R.id.rb_positive).performClick();
        typeInto(s, R.id.edit_price, "50");
        s.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容已修改，是否保存？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("设置成功"));
        Activity again = open(main(), 4, ActPriceSettingNetConsult.class);
        // Unlike the family prices, this price reads back as typed ("50", not "50.0").
        assertEquals("50", labelText(again, R.id.edit_price));
        assertEquals("已开通服务\n咨询价格  50元/次", detail(R.id.tv_net_consult_service));
        again.onBackPressed();
        // Leaving with nothing changed finishes at once, with no prompt.
        assertTrue(again.isFinishing());                                            // unchanged: no prompt
    }

    /** J22 rule: "no" at the leave prompt closes without saving. */
    @Test
    public void leavingWithoutSavingKeepsNothing() throws Exception {
        Activity s = open(login("13912000007", 0), 4, ActPriceSettingNetConsult.class);
        s.findViewById(R.id.rb_negative).performClick();
        s.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(s::isFinishing);
        // "No" leaves the account with no "onlineConsultation" entry at all.
        assertNull(server.accountById(doctorId).get("onlineConsultation"));
    }

    /** J23: the net-visit (follow-up) service switch. */
    @Test
    public void switchesTheNetVisitService() throws Exception {
        switched("13912000008", 5, ActPriceSettingNetVisit.class);
        assertEquals("已开通服务", detail(R.id.tv_net_visit_service));
    }

    /** J24: the off-site operation service switch. */
    @Test
    public void switchesTheOffsiteOperationService() throws Exception {
        switched("13912000009", 6, ActPriceSettingOffsiteOperation.class);
        assertEquals("已开通服务", detail(R.id.tv_offsite_operation_service));
    }

    /** J25: the clinic-ask price, listed for a doctor whose hospital grade is above the clinic level. */
    @Test
    public void setsTheClinicAskPrice() throws Exception {
        ActMainDoctor main = login("13912000010", 1);                           // 湘雅医院, grade 9
        clickDoctorCentreItem(main, 2);
        ActPriceSetting list = next(ActPriceSetting.class);
        // A hospital id of 1 adds the clinic-ask item, making seven rows instead of six.
        assertEquals(7, ((ListView) list.findViewById(R.id.lv_data)).getAdapter().getCount());
        // A null phone reuses the current main screen instead of logging in again.
        priced(null, 7, ActPriceSettingClinicAsk.class, "20");
        assertEquals("已开通服务\n问诊价格  20元/次", detail(R.id.tv_clinic_ask_service));
    }

    /** Opens a price screen with one price, switches it on, saves and checks it on reopening. */
    private void priced(String phone, int itemNo, Class<? extends Activity> cls, String price) throws Exception {
        // With a null phone no new account is made, so doctorId stays that of the last login.
        Activity s = open(phone == null ? main() : login(phone, 0), itemNo, cls);
        s.findViewById(R.id.rb_positive).performClick();
        typeInto(s, R.id.edit_price, price);
        save(s);
        Activity again = open(main(), itemNo, cls);
        assertEquals(price, labelText(again, R.id.edit_price));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_positive)).isChecked());
    }

    /** Opens a switch-only screen, switches it on, saves and checks it on reopening. */
    private void switched(String phone, int itemNo, Class<? extends Activity> cls) throws Exception {
        Activity s = open(login(phone, 0), itemNo, cls);
        s.findViewById(R.id.rb_positive).performClick();
        save(s);
        Activity again = open(main(), itemNo, cls);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_positive)).isChecked());
    }

    private static void save(Activity s) throws Exception {
        s.findViewById(R.id.btn_commit).performClick();
        // The save request is asynchronous; the success toast marks that the server has stored the
        // values.
        waitUntil(() -> ShadowToast.showedToast("设置成功"));
    }

    /** The text of a view of the doctor's detail screen, read from the base info. */
    private String detail(int id) throws Exception {
        // doctorId must already be set by login; the page is then built directly rather than
        // navigated to.
        Intent intent = new Intent().putExtra("ID", doctorId).putExtra("TYPE", 2).putExtra("SOURCE", 3);
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActDoctorDetail.class);
        ActDoctorDetail d = Robolectric.buildActivity(ActDoctorDetail.class, intent).setup().get();
        // Waits for the detail request to end so the view holds the server's text.
        waitUntil(() -> !d.isHttping);
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private ActMainDoctor main;

    private ActMainDoctor main() {
        return main;
    }

    /** Logs a doctor (of that reference hospital, 0: none) in through the login screen. */
    private ActMainDoctor login(String phone, long hospitalId) throws Exception {
        doctorId = account(phone, "pw", "Doctor");
        // The hospital id is set before the login, so the account already carries it when the app
        // logs in; 0 means none.
        server.accountById(doctorId).put("hospitalId", hospitalId);
        main = logInAsDoctorOnLoginScreen(phone, "pw");
        showDoctorCentreTab(main);
        return main;
    }

    /** D-Me "open services", then the item of that number; waits for the screen's settings. */
    private static <T extends Activity> T open(ActMainDoctor main, int itemNo, Class<T> cls) throws Exception {
        clickDoctorCentreItem(main, 2);
        ActPriceSetting list = next(ActPriceSetting.class);
        // Matches by item number because row positions shift with the list's length: with seven
        // rows the clinic-ask screen is item 7.
        for (int i = 0; i < list.items.size(); i++) {
            if (list.items.get(i).getItemNo() == itemNo) {
                shadowOf((ListView) list.findViewById(R.id.lv_data)).performItemClick(i);
            }
        }
        T screen = next(cls);
        // Waits until the screen has finished loading its saved settings, so reads and clicks see
        // the stored state.
        waitUntil(() -> !((BaseActivity) screen).isHttping);
        return screen;
    }

    /** The text in the LabelEditText of that id. */
    private static String labelText(Activity a, int id) {
        return ((LabelEditText) a.findViewById(id)).getEditTxt();
    }
}
