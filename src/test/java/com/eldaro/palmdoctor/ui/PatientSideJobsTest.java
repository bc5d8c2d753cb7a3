/*
 * Drives the patient-side screens end to end under Robolectric. Each test first seeds accounts,
 * patients, orders or doctor services into the shared server object, then logs in through the
 * login screen, clicks views and checks both what the screens hold and what the server recorded.
 * Seeding comes before login so the screens find the data when they load it, and waitUntil guards
 * every list or toast that fills asynchronously. The private helpers at the end build that seed
 * data (doctor, order, patient) and wrap recurring UI moves (service, tab, centreMenu, clickRow).
 * Tests that check hospital order set a fixed palmdoctor.location before login.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.BadgeView;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.HospitalBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Orders;

/** J135 to J145: the patient side, logged in as a patient account. */
public class PatientSideJobsTest extends AppTestBase {

    @Test
    public void patientMainScreenSwitchesItsTabsAndBadgesUnreadOrderChats() throws Exception {
        // The doctor sits at hospital 5 and offers online consultation at price "50".
        long doctor = doctor("13944440001", "赵医生", 5, "onlineConsultation", "50");
        long patient = account("13944440002", "pw", "Patient");
        // An order of type 3 from the patient to this doctor, set to status 3; its patientId is a
        // fresh server id rather than a seeded patient.
        Map<String, Object> o = order(3, patient, doctor, 3);
        // The doctor signs in to chat and messages the patient, tagging the message with the
        // order's patientId padded by formatIdPadded so it can be matched to that order.
        signInToChat(doctor, "pw");
        EMMessage m = EMMessage.createTxtSendMessage("请上传检查单", String.valueOf(patient));
        m.setAttribute("patientId", ProjectUtils.formatIdPadded((Long) o.get("patientId")));
        EMClient.getInstance().chatManager().sendMessage(m);

        ActMainPatient main = logInAsPatientOnLoginScreen("13944440002", "pw");
        // The badge is found by walking the indicator's view tree, since it is looked up by class
        // rather than by id.
        BadgeView badge = find(main.findViewById(R.id.indicator), BadgeView.class);
        waitUntil(() -> "1".equals(badge.getText().toString()));
        // After login the home tab's fragment is the one shown.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_blank).isHidden());

        // Tab index 1 shows the orders fragment; the order seeded above must be its only entry.
        tab(main, 1);
        FragmentPatientRecord orders = (FragmentPatientRecord) main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_record);
        assertFalse(orders.isHidden());
        waitUntil(() -> orders.orders.size() == 1);
        assertEquals(o.get("id"), orders.orders.get(0).getId());
        // Switching to tab 2 hides the orders fragment again, so only one tab fragment is visible
        // at a time.
        tab(main, 2);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center).isHidden());
        assertTrue(orders.isHidden());
    }

    @Test
    public void patientCentreMenuOpensEachOfItsScreens() throws Exception {
        // The name is set on the account before login so the user centre header can show it.
        server.accountById(account("13944440003", "pw", "Patient")).put("name", "李华");
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440003", "pw");
        assertEquals("李华", ((TextView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center)
                .getView().findViewById(R.id.tv_name)).getText().toString());
        ListView menu = centreMenu(main);
        FragmentPatientUserCenter centre = (FragmentPatientUserCenter) main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center);
        assertEquals("病历档案", centre.items.get(0).getTitle());
        // Rows 0, 2, 3, 5 and 6 each start their own screen; row 4 is not exercised here.
        clickRow(menu, 0);
        next(ActPatientList.class);
        clickRow(menu, 2);
        next(ActMyOrder.class);
        clickRow(menu, 3);
        next(ActIncome.class);
        clickRow(menu, 5);
        next(ActPatientModifyBasicInf.class);
        clickRow(menu, 6);
        next(ActPrivateInf.class);
        // Row 1 must start nothing: the application's queue of started activities is expected to
        // be empty afterwards.
        clickRow(menu, 1);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editMyNameAndAvatarSavesThemOnTheAccount() throws Exception {
        long me = account("13944440004", "pw", "Patient");
        server.accountById(me).put("name", "旧名");
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440004", "pw");
        clickRow(centreMenu(main), 5);
        ActPatientModifyBasicInf edit = next(ActPatientModifyBasicInf.class);
        // Wait until the screen has loaded the stored name into its field before editing.
        waitUntil(() -> "旧名".equals(((LabelEditText) edit.findViewById(R.id.et_name)).getEditTxt()));

        // An empty name is refused with a toast before anything is saved.
        typeInto(edit, R.id.et_name, "");
        edit.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请输入姓名"));

        // External storage is marked mounted before the avatar flow, which writes its photo files
        // to disk.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.iv_head).performClick();
        // Item 1 of the avatar chooser dialog leads to the camera intent picked up on the next
        // line.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // The test writes the photo file where the screen expects it: the cache dir, then the
        // numeric value of R.id.btn_add, then ".jpg"; any nonempty file will do.
        write(new File(ProjectUtils.getCacheDir(edit) + R.id.btn_add + ".jpg"));
        // Returning RESULT_OK from the camera makes the screen start a crop intent for that photo.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output is written to the path taken from the crop intent's "output" URI, and an
        // empty Intent is returned as its result.
        write(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Saving with a name stores it on the account and in SharedPrefs, and the avatar is
        // uploaded so the account's photo URL points at the local server.
        typeInto(edit, R.id.et_name, "新名");
        edit.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("保存成功"));
        assertEquals("新名", server.accountById(me).get("name"));
        assertTrue(((String) server.accountById(me).get("manPhotoUrl")).startsWith("http://127.0.0.1:"));
        assertEquals("新名", SharedPrefs.getString("name"));
        // Leaving the screen after a save hands back NEED_REFRESH true so the caller reloads.
        edit.doBack(null);
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
    }

    @Test
    public void setMyCommunityHospitalFromTheNearestOnes() throws Exception {
        long me = account("13944440005", "pw", "Patient");
        System.setProperty("palmdoctor.location", "28.171,112.981");
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440005", "pw");
        clickRow(centreMenu(main), 6);
        ActPrivateInf settings = next(ActPrivateInf.class);
        ListView items = settings.findViewById(R.id.lv_data);
        // Row 2 of the settings list is the community hospital entry, checked by title before it
        // is clicked.
        assertEquals("我的社区医院", settings.items.get(2).getTitle());
        clickRow(items, 2);
        ActCommunityHospital pick = next(ActCommunityHospital.class);
        FragmentCommunityHospital list = (FragmentCommunityHospital) pick.getSupportFragmentManager().findFragmentById(R.id.fragment_community_hospital);
        // The location set above yields exactly two hospitals, in this order.
        waitUntil(() -> list.hospitals.size() == 2);
        assertEquals("天心社区医院", list.hospitals.get(0).getName());
        assertEquals("岳麓社区卫生服务中心", list.hospitals.get(1).getName());
        ListView rows = list.listView.getRefreshableView();
        // The header count is added because ListView positions include header rows; +1 picks the
        // second hospital.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        // Choosing a hospital finishes the picker, and the test hands its result to the settings
        // screen by hand through receiveResult.
        assertTrue(pick.isFinishing());
        shadowOf(settings).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The settings row updates to the chosen hospital and the account's hospitalId becomes 4,
        // the id of that second hospital.
        waitUntil(() -> "岳麓社区卫生服务中心".equals(settings.items.get(2).getValue()));
        assertEquals(4L, server.accountById(me).get("hospitalId"));
    }

    @Test
    public void findADoctorAmongAllOrInANearbyCommunityHospital() throws Exception {
        // Two doctors offer online consultation at different hospitals; the third offers no
        // service at all and so must not be listed.
        long near = doctor("13944440006", "钱医生", 5, "onlineConsultation", "60");
        doctor("13944440007", "孙医生", 1, "onlineConsultation", "80");
        doctor("13944440008", "周医生", 5, null, null);
        account("13944440009", "pw", "Patient");
        System.setProperty("palmdoctor.location", "28.171,112.981");
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440009", "pw");
        // The three other home tiles open the same service home with TYPE 0, 1 and 6 respectively.
        int[] tiles = {R.id.tv_home_doctor, R.id.tv_door_service, R.id.tv_net_visit};
        int[] types = {0, 1, 6};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(types[i], service(main, tiles[i]).getIntent().getIntExtra("TYPE", -1));
        }
        ActPatientServiceHome home = service(main, R.id.tv_net_consult);
        // ActPatientServiceHome keeps its pages in a static fragments array: index 0 lists all
        // doctors, index 1 the community hospitals.
        FragmentAllDoctor all = (FragmentAllDoctor) ActPatientServiceHome.fragments[0];
        waitUntil(() -> all.doctors.size() >= 2);
        // The names list is passed as the failure message so a wrong listing shows what was
        // loaded.
        assertTrue(names(all.doctors).toString(), names(all.doctors).contains("钱医生") && names(all.doctors).contains("孙医生"));
        assertFalse(names(all.doctors).contains("周医生"));
        waitUntil(() -> all.majorDepartments.size() > 1);
        // Clicking major department 1 loads its departments; the first must be the one named and
        // there must be two.
        all.majorListView.performItemClick(null, 1, 0);
        waitUntil(() -> !all.departments.isEmpty() && "骨科".equals(all.departments.get(0).getName()));
        assertEquals(2, all.departments.size());
        ListView doctors = all.doctorListView.getRefreshableView();
        // The doctor's row is looked up by name because the order of the loaded doctors is not
        // fixed.
        int row = names(all.doctors).indexOf("钱医生");
        doctors.performItemClick(null, doctors.getHeaderViewsCount() + row, 0);
        ActDoctorDetail detail = next(ActDoctorDetail.class);
        // The detail screen gets the doctor's id, SOURCE 1 and the doctor's price as the string
        // "60".
        assertEquals(near, detail.getIntent().getLongExtra("ID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SOURCE", 0));
        assertEquals("60", detail.getIntent().getStringExtra("PRICE"));

        // Idling the main looper lets the fragment switch triggered by the radio button complete
        // before the hospital page is checked.
        home.findViewById(R.id.rb_community_hospital).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentCommunityHospital hospitals = (FragmentCommunityHospital) ActPatientServiceHome.fragments[1];
        assertFalse(hospitals.isHidden());
        waitUntil(() -> hospitals.hospitals.size() == 2);
        assertEquals("天心社区医院", hospitals.hospitals.get(0).getName());
        ListView rows = hospitals.listView.getRefreshableView();
        // The first hospital row, id 5, opens its doctor list with TYPE 3 and the HospitalBean as
        // the OBJECT extra.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        ActCommunityDoctor community = next(ActCommunityDoctor.class);
        assertEquals(5, ((HospitalBean) community.getIntent().getParcelableExtra("OBJECT")).getId());
        assertEquals(3, community.getIntent().getIntExtra("TYPE", 0));

        // My doctors, opened from the service home, is started with SOURCE 1.
        home.findViewById(R.id.btn_my_doctor).performClick();
        ActMyDoctor mine = next(ActMyDoctor.class);
        assertEquals(1, mine.getIntent().getIntExtra("SOURCE", 0));
    }

    @Test
    public void managePatientListOpensAPatientAndDeletesOnLongPress() throws Exception {
        // Two patients are linked to the account, so the list must hold both, the first seeded
        // first.
        long me = account("13944440010", "pw", "Patient");
        long mother = patient(me, "王母");
        long father = patient(me, "王父");
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440010", "pw");
        clickRow(centreMenu(main), 0);
        ActPatientList list = next(ActPatientList.class);
        waitUntil(() -> list.patients.size() == 2);
        assertEquals("王母", list.patients.get(0).getName());
        ListView rows = list.findViewById(R.id.lv_data);
        // The patient screen receives the id as a string extra, not a long.
        rows.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(mother), next(ActPatientInfo.class).getIntent().getStringExtra("ID"));

        // A long press on row 1 opens an options dialog; item 0 then leads to a confirmation whose
        // positive button deletes.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // Idling lets the confirmation dialog appear before its latest-dialog lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.patients.size() == 1);
        assertTrue(toastShown("删除成功"));
        assertEquals(mother, list.patients.get(0).getId());
        // The deleted patient leaves this account's list, yet its entry in the server's patients
        // area remains.
        assertTrue(server.find("patients", father) != null);
    }

    @Test
    public void conditionRecordsAddedByADoctorShowInThePatientsList() throws Exception {
        long me = account("13944440011", "pw", "Patient");
        long mother = patient(me, "李母");
        // This doctor offers no services; it is only needed to add a record.
        doctor("13944440012", "吴医生", 1, null, null);
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440011", "pw");
        clickRow(centreMenu(main), 0);
        ActPatientList list = next(ActPatientList.class);
        waitUntil(() -> list.patients.size() == 1);
        ListView rows = list.findViewById(R.id.lv_data);
        // The list hides its records button (PatientAdapter's showRecordButton is false), so the
        // records screen is started as the list's openNursingRecords would start it.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_record).getVisibility());
        // The records screen is built directly with the patient bean the list holds as OBJECT.
        ActNursingRecordList records = Robolectric.buildActivity(ActNursingRecordList.class,
                new Intent().putExtra("OBJECT", list.patients.get(0))).setup().get();
        assertEquals("李母的病情记录", ((TextView) records.findViewById(R.id.tv_action_bar_title)).getText().toString());
        // With no records a toast says so, and a patient gets no add button.
        waitUntil(() -> toastShown("暂无记录"));
        assertEquals(View.GONE, records.findViewById(R.id.btn_add).getVisibility());

        // A doctor's add, from the same screen with the patient the list hands it.
        logInAsDoctorOnLoginScreen("13944440012", "pw");
        // Rebuilt with the same intent after the doctor logs in, the screen now shows the add
        // button.
        ActNursingRecordList asDoctor = Robolectric.buildActivity(ActNursingRecordList.class, records.getIntent()).setup().get();
        asDoctor.findViewById(R.id.btn_add).performClick();
        ActAddNursingRecord add = next(ActAddNursingRecord.class);
        // The add screen receives the patient's id as a long.
        assertEquals(mother, add.getIntent().getLongExtra("ID", 0));
        // Committing an empty record is refused with a toast before anything is saved.
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请输入病情记录"));
        typeInto(add, R.id.et_record, "血压140/90，继续服药");
        add.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> toastShown("病情记录已保存"));

        logInAsPatientOnLoginScreen("13944440011", "pw");
        // Back as the patient, the same intent again; the list must now hold the doctor's record.
        ActNursingRecordList again = Robolectric.buildActivity(ActNursingRecordList.class, records.getIntent()).setup().get();
        ListView shown = again.listView.getRefreshableView();
        // The adapter count includes header and footer rows, so one record means their sum plus
        // one.
        waitUntil(() -> shown.getAdapter().getCount() == shown.getHeaderViewsCount() + shown.getFooterViewsCount() + 1);
        View row = shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown);
        // A row shows the record text and the name of the doctor who added it.
        assertEquals("血压140/90，继续服药 吴医生", ((TextView) row.findViewById(R.id.tv_record)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_doctor)).getText());
    }

    @Test
    public void doctorsOfACommunityHospitalAreChosenForARequest() throws Exception {
        // The doctor works at hospital 4 and offers the visit service at 100.
        long doctor = doctor("13944440013", "郑医生", 4, "visit", "100");
        account("13944440014", "pw", "Patient");
        System.setProperty("palmdoctor.location", "28.171,112.981");
        ActPatientServiceHome home = service(logInAsPatientOnLoginScreen("13944440014", "pw"), R.id.tv_door_service);
        home.findViewById(R.id.rb_community_hospital).performClick();
        FragmentCommunityHospital hospitals = (FragmentCommunityHospital) ActPatientServiceHome.fragments[1];
        waitUntil(() -> hospitals.hospitals.size() == 2);
        ListView hospitalRows = hospitals.listView.getRefreshableView();
        // Hospital 4 is the second row, so the doctor seeded above is its only doctor.
        hospitalRows.performItemClick(null, hospitalRows.getHeaderViewsCount() + 1, 0);     // 岳麓社区卫生服务中心
        ActCommunityDoctor community = next(ActCommunityDoctor.class);
        waitUntil(() -> community.doctors.size() == 1);
        assertEquals("郑医生", community.doctors.get(0).getName());
        ListView rows = community.listView.getRefreshableView();
        // Selecting a doctor updates the commit button to count the chosen doctors.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals("发布(已选择1人)", ((TextView) community.findViewById(R.id.btn_commit)).getText().toString());
        community.findViewById(R.id.btn_commit).performClick();
        ActRequestDoorService request = next(ActRequestDoorService.class);
        // The request screen gets the chosen ids as a string and SOURCE 1.
        assertEquals(String.valueOf(doctor), request.getIntent().getStringExtra("DOCTOR_IDS"));
        assertEquals(1, request.getIntent().getIntExtra("SOURCE", 0));
    }

    @Test
    public void aDoctorsServicesAndPricesShowAndChoosingOneOpensItsRequest() throws Exception {
        long doctor = doctor("13944440015", "冯医生", 1, "onlineConsultation", "70");
        // A second service at 300 is added, yet the detail opened for this request still shows the
        // online consultation price of 70.
        server.accountById(doctor).put("difficultConsultation", BackendServer.reply("isService", true, "price", "300"));
        long me = account("13944440016", "pw", "Patient");
        long mother = patient(me, "冯母");
        ActPatientServiceHome home = service(logInAsPatientOnLoginScreen("13944440016", "pw"), R.id.tv_net_consult);
        FragmentAllDoctor all = (FragmentAllDoctor) ActPatientServiceHome.fragments[0];
        waitUntil(() -> all.doctors.size() == 1);
        all.doctorListView.getRefreshableView().performItemClick(null, all.doctorListView.getRefreshableView().getHeaderViewsCount(), 0);
        ActDoctorDetail detail = next(ActDoctorDetail.class);
        waitUntil(() -> "冯医生".equals(text(detail, R.id.tv_name)));
        assertEquals("已开通服务\n咨询价格  70元/次", text(detail, R.id.tv_net_consult_service));
        assertEquals("本次费用：70元", text(detail, R.id.tv_price));
        detail.findViewById(R.id.btn_commit).performClick();
        ActRequestNetConsult request = next(ActRequestNetConsult.class);
        assertEquals(String.valueOf(doctor), request.getIntent().getStringExtra("DOCTOR_IDS"));
        // The request screen is opened with TYPE 3 for this doctor alone.
        assertEquals(3, request.getIntent().getIntExtra("TYPE", 0));
        // Patient picking is shared with OrderRequestJobsTest.
        OrderRequestJobsTest.pickPatient(request, mother);
        typeInto(request, R.id.et_current_diagnosis, "咳嗽");
        typeInto(request, R.id.et_consult_target, "是否拍片");
        request.findViewById(R.id.btn_commit).performClick();
        // Committing creates the order and moves on to adding photos; the newest order must name
        // the chosen patient and list the doctor as its first candidate.
        next(ActAddPhoto.class);
        Map<String, Object> o = newest();
        assertEquals(String.valueOf(mother) + " " + doctor, o.get("patientId") + " " + ((java.util.List<?>) o.get("candidates")).get(0));

        // Opened with SOURCE 3, the detail screen is in choosing mode: its button reads
        // differently and, instead of starting a request, it returns result code 1 with the
        // doctor's id.
        ActDoctorDetail choosing = Robolectric.buildActivity(ActDoctorDetail.class, new Intent().putExtra("ID", doctor)
                .putExtra("TYPE", 3).putExtra("SOURCE", 3)).setup().get();
        assertEquals("选择", text(choosing, R.id.btn_commit));
        choosing.findViewById(R.id.btn_commit).performClick();
        assertEquals(1, shadowOf(choosing).getResultCode());
        assertEquals(String.valueOf(doctor), shadowOf(choosing).getResultIntent().getStringExtra("DOCTOR_IDS"));
    }

    @Test
    public void myDoctorsAreTheOnesOfMyOrdersAndAtMostThreeAreChosen() throws Exception {
        // Only the first doctor has an order with this patient (type 3, status 4), so only that
        // doctor counts as mine.
        long mine = doctor("13944440017", "陈医生", 1, "onlineConsultation", "40");
        doctor("13944440018", "褚医生", 1, "onlineConsultation", "40");
        long me = account("13944440019", "pw", "Patient");
        order(3, me, mine, 4);
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440019", "pw");
        // The my-doctor fragment is nested inside the home tab fragment, so it is found through
        // its child fragment manager.
        FragmentMyDoctor home = (FragmentMyDoctor) main.getSupportFragmentManager().findFragmentById(R.id.fragment_blank)
                .getChildFragmentManager().findFragmentById(R.id.fragment_my_doctor);
        waitUntil(() -> home.doctors.size() == 1);
        ListView homeRows = home.listView.getRefreshableView();
        homeRows.performItemClick(null, 1, 0);
        assertEquals(mine, next(ActDoctorDetail.class).getIntent().getLongExtra("ID", 0));
        // The row's own detail button opens the same doctor as tapping the row.
        homeRows.getChildAt(homeRows.getHeaderViewsCount()).findViewById(R.id.btn_detail).performClick();
        assertEquals(mine, next(ActDoctorDetail.class).getIntent().getLongExtra("ID", 0));
        service(main, R.id.tv_net_consult).findViewById(R.id.btn_my_doctor).performClick();
        ActMyDoctor doctors = next(ActMyDoctor.class);
        waitUntil(() -> doctors.doctors.size() == 1);
        assertEquals("我的医生", text(doctors, R.id.tv_action_bar_title));
        assertEquals("陈医生", doctors.doctors.get(0).getName());
        ListView rows = doctors.doctorList.getRefreshableView();
        // The row is selected first; the commit button then opens the request with the selected
        // doctor and SOURCE 1.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        doctors.findViewById(R.id.btn_commit).performClick();
        ActRequestNetConsult request = next(ActRequestNetConsult.class);
        assertEquals(String.valueOf(mine), request.getIntent().getStringExtra("DOCTOR_IDS"));
        assertEquals(1, request.getIntent().getIntExtra("SOURCE", 0));
    }

    @Test
    public void myOrdersListTheOrdersIRequestedAndOpenTheirDetailOrFilter() throws Exception {
        long doctor = doctor("13944440020", "卫医生", 1, "visit", "100");
        long me = account("13944440021", "pw", "Patient");
        // One order the patient requested, and one the doctor requested with the sides swapped;
        // the list must hold both.
        Map<String, Object> visit = order(1, me, doctor, 4);
        order(1, doctor, me, 4);
        ActMainPatient main = logInAsPatientOnLoginScreen("13944440021", "pw");
        clickRow(centreMenu(main), 2);
        ActMyOrder mine = next(ActMyOrder.class);
        FragmentPatientRecord list = (FragmentPatientRecord) mine.getSupportFragmentManager().findFragmentById(R.id.container);
        // Opened as its own screen, the orders fragment shows a back button.
        assertEquals(View.VISIBLE, list.getBackButton().getVisibility());
        waitUntil(() -> list.orders.size() == 2);
        ListView rows = list.listView.getRefreshableView();
        // The row is chosen by the visit order's id because the list order is not fixed; the Long
        // unboxes for the comparison.
        int row = list.orders.get(0).getId() == (Long) visit.get("id") ? 0 : 1;
        rows.performItemClick(null, rows.getHeaderViewsCount() + row, 0);
        ActOrderDetailDoorService detail = next(ActOrderDetailDoorService.class);
        assertEquals((long) (Long) visit.get("id"), detail.getIntent().getLongExtra("ID", 0));

        mine.findViewById(R.id.btn_filter).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the door service item, which opens the
        // filter with TYPE 1.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_door_service));
        ActOrderListFilter filter = next(ActOrderListFilter.class);
        assertEquals(1, filter.getIntent().getIntExtra("TYPE", 0));
    }

    /**
     * Collects names in list order, so indexOf gives the row of a doctor in the adapter.
     */
    private static java.util.List<String> names(java.util.List<DoctorBean> doctors) {
        java.util.List<String> n = new java.util.ArrayList<String>();
        for (DoctorBean d : doctors) {
            n.add(d.getName());
        }
        return n;
    }

    /** A doctor account at a reference hospital, offering the service at the price (none when key is null). */
    private static long doctor(String phone, String name, long hospitalId, String key, String price) {
        long id = account(phone, "pw", "Doctor");
        Map<String, Object> a = server.accountById(id);
        a.put("name", name);
        a.put("hospitalId", hospitalId);
        // The hospital name is copied from the server's hospitals list, or left empty when no
        // hospital has that id.
        a.put("hospitalName", Reference_name(hospitalId));
        a.put("titleName", "主任医师");
        a.put("introduce", "高血压");
        if (key != null) {
            // The service key holds a map marking the service offered at the given price, built by
            // BackendServer.reply.
            a.put(key, BackendServer.reply("isService", true, "price", price));
        }
        return id;
    }

    private static String Reference_name(long hospitalId) {
        for (Map<String, Object> h : server.list("hospitals")) {
            // Ids are compared through Number so any stored integer type matches the long
            // argument.
            if (((Number) h.get("id")).longValue() == hospitalId) {
                return (String) h.get("name");
            }
        }
        return "";
    }

    /**
     * Builds the order fields, creates the order on the server and sets its status; the returned
     * map is the server's order, read for its id and patientId.
     */
    private static Map<String, Object> order(int type, long requester, long responder, int status) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("requestAccount", requester);
        f.put("responseAccount", responder);
        f.put("patientId", server.newId());
        f.put("patientName", "张三");
        // The responder's name is copied from its account, so the responder must already exist on
        // the server.
        f.put("responseName", server.accountById(responder).get("name"));
        Map<String, Object> o = Orders.create(server, f);
        Orders.setStatus(o, status);
        return o;
    }

    /** A patient that the account added (kept as the patients area keeps it). */
    private static long patient(long account, String name) {
        long id = server.newId();
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("id", id);
        p.put("name", name);
        p.put("sex", "女");
        p.put("birthday", "1960-01-01");
        p.put("owner", account);
        // The patient entry and the link tying it to the account go into separate server areas;
        // both are needed for the account's list.
        server.kept("patients").add(p);
        Map<String, Object> link = new LinkedHashMap<String, Object>();
        link.put("id", server.newId());
        link.put("accountId", account);
        link.put("patientId", id);
        link.put("attention", 0);
        // createTime is taken from System.nanoTime, so each link gets a rising value within the
        // run.
        link.put("createTime", System.nanoTime());
        server.kept("patientLinks").add(link);
        return id;
    }

    /** Taps one of the home tab's services; returns the doctor list it opens. */
    private static ActPatientServiceHome service(ActMainPatient main, int tile) throws Exception {
        // next returns the service home the tap started.
        main.findViewById(tile).performClick();
        return next(ActPatientServiceHome.class);
    }

    private static void tab(ActMainPatient main, int index) {
        ViewGroup indicator = main.findViewById(R.id.indicator);
        indicator.getChildAt(index).performClick();
        // Idling runs the fragment switch the indicator tap started, so visibility checks see the
        // new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView centreMenu(ActMainPatient main) {
        // Reads the menu from the user centre fragment's view, which exists even while that tab is
        // hidden.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center).getView().findViewById(R.id.lv_data);
    }

    private static void clickRow(ListView list, int position) {
        // The row view is built from the adapter so the click listener gets a real view; the
        // position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void write(File f) throws Exception {
        // Parent directories are created first, since the cache paths may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
