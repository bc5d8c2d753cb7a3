/*
 * Drives the publishing of a difficult-consultation order through the app's screens under
 * Robolectric, with the backend kept in the shared server object. Each test seeds doctor accounts
 * with expert and a draft order with draft, then opens ActAddPhoto, ActSelfSelect or ActMyDoctor
 * with the order id in the intent. It clicks through pickers and confirmation dialogs, then reads
 * the order back with Orders.order to check that status became 1 and that preAccptDoctorNames
 * lists the chosen doctors in order. Dialogs are matched by their exact text through answer, so a
 * changed message fails the test at that step.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.service.UploadImgService;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Orders;

/** Publishing an order (J59 to J62): photos through the upload queue, then experts picked by hand, by the system or from my doctors. */
public class PublishOrderJobsTest extends AppTestBase {

    /** J59: two photos chosen in the picker go up through UploadImgService; "publish" sends the order to the chosen doctor. */
    @Test
    @SuppressWarnings("unchecked")
    public void attachPhotosAndPublish() throws Exception {
        long me = loggedInDoctor("13933330001");
        // Hospital 1, department 101 and title 1; expert stores majorId as 101 / 100 = 1.
        long expert = expert("13933339001", "赵医生", 1, 101, 1);
        long order = draft(me);
        // DOCTOR_IDS names the expert up front, so the commit button reads 发布 and publishes at
        // once; without it, as in pickExpertsYourself, the same button opens ActSelfSelect.
        ActAddPhoto photo = open(ActAddPhoto.class, new Intent().putExtra("ID", order).putExtra("TYPE", 2)
                .putExtra("ASSIGN_TYPE", "Self").putExtra("SOURCE", 3).putExtra("DOCTOR_IDS", String.valueOf(expert)));
        Robolectric.buildService(UploadImgService.class).create();   // started by AppContext, which the host would run
        // Both files are written before the picker opens, so it has two images to list at
        // positions 0 and 1.
        image("p1.jpg");
        image("p2.jpg");
        photo.findViewById(R.id.iv_add_pic).performClick();
        ImagesSelectorActivity picker = next(ImagesSelectorActivity.class);
        // The picker's layout root holds the image ListView as child 0 and the confirm control as
        // child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((ListView) root.getChildAt(0)).performItemClick(0);
        shadowOf((ListView) root.getChildAt(0)).performItemClick(1);
        root.getChildAt(1).performClick();
        // Hands the picker's result back to the photo screen; the upload of the two photos is then
        // awaited through the grid's count.
        returnTo(photo, picker);
        GridView grid = photo.findViewById(R.id.gv_picture);
        waitUntil(() -> grid.getAdapter().getCount() == 3);          // the add tile and two photos
        List<Map<String, Object>> imgs = (List<Map<String, Object>>) Orders.order(server, order).get("imgs");
        assertEquals(2, imgs.size());
        // read() returns -1 only at end of stream, so a value of 0 or more shows that the stored
        // original URL gives back at least one byte.
        assertTrue(new URL((String) imgs.get(0).get("originalUrl")).openStream().read() >= 0);   // served again

        assertEquals("发布", ((Button) photo.findViewById(R.id.btn_commit)).getText().toString());
        photo.findViewById(R.id.btn_commit).performClick();
        // This confirmation ends in an ASCII question mark, unlike the full-width one on the
        // doctor detail screen in pickExpertsYourself, and answer compares the text exactly.
        answer("是否立即发布?", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> dialogSays("发布成功"));
        Map<String, Object> o = Orders.order(server, order);
        // Status moves from the draft's 0 to 1 once the order is published.
        assertEquals(1L, num(o.get("status")));
        assertEquals("赵医生", o.get("preAccptDoctorNames"));
    }

    /** J60: the photo screen leads to ActSelfSelect; region, hospital and department filter the list; two doctors are sent the order from their pages. */
    @Test
    public void pickExpertsYourself() throws Exception {
        long me = loggedInDoctor("13933330002");
        // 钱 and 孙 share hospital 1 and department 201 and differ only in title; 李 is in hospital 2
        // and 周 in department 101, so the filters below must keep the first two and drop the other
        // two.
        long qian = expert("13933339002", "钱医生", 1, 201, 1);
        long sun = expert("13933339003", "孙医生", 1, 201, 2);
        long li = expert("13933339004", "李医生", 2, 201, 1);
        long zhou = expert("13933339005", "周医生", 1, 101, 1);
        long order = draft(me);
        ActAddPhoto photo = open(ActAddPhoto.class, new Intent().putExtra("ID", order).putExtra("TYPE", 2)
                .putExtra("ASSIGN_TYPE", "Self"));
        photo.findViewById(R.id.btn_commit).performClick();
        ActSelfSelect self = next(ActSelfSelect.class);
        // isHttping must also be false, so no request is still running when the tabs are tapped.
        waitUntil(() -> !self.provinces.isEmpty() && !self.majorDepartments.isEmpty() && !self.isHttping);
        self.findViewById(R.id.tv_main_tab1).performClick();
        shadowOf(self.regionLeftListView).performItemClick(0);          // 湖南省
        waitUntil(() -> !self.cities.isEmpty() && !self.isHttping);
        shadowOf(self.regionRightListView).performItemClick(0);         // 长沙市
        waitUntil(() -> self.hospitals.size() == 2 && !self.isHttping);
        self.findViewById(R.id.tv_main_tab2).performClick();
        shadowOf(self.hospitalListView).performItemClick(0);            // 湘雅医院
        self.findViewById(R.id.tv_main_tab3).performClick();
        shadowOf(self.departmentLeftListView).performItemClick(1);      // 外科
        waitUntil(() -> !self.departments.isEmpty() && !self.isHttping);
        shadowOf(self.departmentRightListView).performItemClick(0);     // 骨科
        // Filtering is asynchronous, so one wait covers both inclusions and 周's exclusion; 李's
        // absence is checked right after.
        waitUntil(() -> !self.isHttping && indexOf(self, qian) >= 0 && indexOf(self, sun) >= 0
                && indexOf(self, zhou) < 0);                // other department
        assertEquals(-1, indexOf(self, li));            // other hospital
        assertEquals("湘雅医院 骨科", self.hospitalTab.getText() + " " + self.departmentTab.getText());

        ListView list = self.doctorListView.getRefreshableView();
        // The pull-to-refresh list puts a header at position 0, so the doctor at index i of
        // self.doctors sits at list position i + 1.
        shadowOf(list).performItemClick(1 + indexOf(self, qian));
        ActDoctorDetail first = next(ActDoctorDetail.class);
        waitUntil(() -> "钱医生".equals(((TextView) first.findViewById(R.id.tv_name)).getText().toString()));
        first.findViewById(R.id.btn_commit).performClick();
        answer("是否立即发布订单？", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> dialogSays("发布成功！还可以选择2个医生发布该订单。"));
        // The success dialog counts the doctors that may still be added; the negative button keeps
        // the picker open.
        answer("发布成功！还可以选择2个医生发布该订单。", DialogInterface.BUTTON_NEGATIVE);   // 继续选择
        returnTo(self, first);
        // Once the order has gone to one doctor, the my-doctors shortcut is hidden.
        assertEquals(View.GONE, self.findViewById(R.id.btn_my_doctor).getVisibility());

        shadowOf(list).performItemClick(1 + indexOf(self, sun));
        ActDoctorDetail second = next(ActDoctorDetail.class);
        // submitTimes carries the one send already made; with it the confirmation reads 是否选择该医生？
        // and the remaining count falls from 2 to 1.
        assertEquals(1, second.submitTimes);
        second.findViewById(R.id.btn_commit).performClick();
        answer("是否选择该医生？", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> dialogSays("发布成功！还可以选择1个医生发布该订单。"));
        Map<String, Object> o = Orders.order(server, order);
        assertEquals(1L, num(o.get("status")));
        // Names are joined by a comma in the order the doctors were sent the order.
        assertEquals("钱医生,孙医生", o.get("preAccptDoctorNames"));
    }

    /** J61: ActSystemSelect: hospitals, second-level department and title give the count of matching doctors; submit sends them the order. */
    @Test
    public void letTheSystemAssignExperts() throws Exception {
        long me = loggedInDoctor("13933330003");
        // All three are in department 202 (major 2); 吴 and 郑 have title 1 in hospitals 1 and 2,
        // while 王 has title 2. With both hospitals, 神经外科 and 主任医师 chosen, the expected count of 2
        // and the names 吴 and 郑 show 王 dropped by title.
        expert("13933339006", "吴医生", 1, 202, 1);
        expert("13933339007", "郑医生", 2, 202, 1);
        expert("13933339008", "王医生", 2, 202, 2);
        long order = draft(me);
        ActAddPhoto photo = open(ActAddPhoto.class, new Intent().putExtra("ID", order).putExtra("TYPE", 2)
                .putExtra("ASSIGN_TYPE", "System"));
        photo.findViewById(R.id.btn_commit).performClick();
        ActSystemSelect sys = next(ActSystemSelect.class);
        waitUntil(() -> !sys.provinceList.isEmpty() && !sys.titleList.isEmpty() && !sys.majorDepartmentList.isEmpty() && !sys.isHttping);
        sys.findViewById(R.id.v_city).performClick();
        shadowOf(sys.cityLeftList).performItemClick(0);                 // 湖南省
        waitUntil(() -> !sys.cityList.isEmpty() && !sys.isHttping);
        shadowOf(sys.cityRightList).performItemClick(0);                // 长沙市
        waitUntil(() -> sys.hospitalList.size() == 2 && !sys.isHttping);
        sys.findViewById(R.id.v_hospital).performClick();
        View hospitals = sys.popupHospital.getContentView();
        // Both hospitals are checked in the popup's list and button1 confirms; the field then
        // shows the two names joined by a full-width comma.
        shadowOf((ListView) hospitals.findViewById(R.id.lv_choice)).performItemClick(0);
        shadowOf((ListView) hospitals.findViewById(R.id.lv_choice)).performItemClick(1);
        hospitals.findViewById(R.id.button1).performClick();
        sys.findViewById(R.id.v_department).performClick();
        shadowOf(sys.departmentLeftList).performItemClick(1);           // 外科
        waitUntil(() -> !sys.departmentList.isEmpty() && !sys.isHttping);
        shadowOf(sys.departmentRightList).performItemClick(1);          // 神经外科
        sys.findViewById(R.id.v_title).performClick();
        shadowOf((ListView) sys.popupTitle.getContentView().findViewById(R.id.lv_choice)).performItemClick(0);   // 主任医师
        TextView count = sys.findViewById(R.id.tv_doctor_count);
        waitUntil(() -> count.getText().toString().equals("系统有 2 人符合您的条件"));
        assertEquals("湘雅医院，湘雅二医院", ((LabelEditText) sys.findViewById(R.id.edit_hospital)).getEditTxt());

        // Unlike the self-pick screens, submit here goes straight to the success dialog with no
        // confirmation step.
        sys.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> dialogSays("发布成功，请耐心等待专家接单"));
        Map<String, Object> o = Orders.order(server, order);
        assertEquals(1L, num(o.get("status")));
        assertEquals("吴医生,郑医生", o.get("preAccptDoctorNames"));
    }

    /** J62: from the expert picker, "my experts" lists the doctors who took my orders; the chosen ones get this order. */
    @Test
    public void sendAnExistingOrderToMyDoctors() throws Exception {
        long me = loggedInDoctor("13933330004");
        long mine = expert("13933339009", "冯医生", 1, 101, 1);
        expert("13933339010", "陈医生", 1, 101, 1);
        // An earlier order answered by 冯 is what makes him one of my doctors; 陈, with the same
        // hospital and department but no shared order, must not be listed.
        Map<String, Object> earlier = new LinkedHashMap<String, Object>();
        earlier.put("orderType", 2);
        earlier.put("requestAccount", me);
        earlier.put("responseAccount", mine);
        Orders.create(server, earlier);
        long order = draft(me);
        // ActSelfSelect is opened directly with the order, skipping the photo screen.
        ActSelfSelect self = open(ActSelfSelect.class, new Intent().putExtra("ID", order).putExtra("TYPE", 2));
        self.findViewById(R.id.btn_my_doctor).performClick();
        ActMyDoctor my = next(ActMyDoctor.class);
        waitUntil(() -> my.doctors.size() == 1 && !my.isHttping);
        assertEquals(mine, my.doctors.get(0).getId());
        // Position 1 is the first doctor after the list header; the commit button then shows the
        // selection count.
        shadowOf(my.doctorList.getRefreshableView()).performItemClick(1);
        assertEquals("发布(已选择1人)", my.commitButton.getText().toString());
        my.commitButton.performClick();
        answer("是否立即发布", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> dialogSays("发布成功，请耐心等待专家接单"));
        Map<String, Object> o = Orders.order(server, order);
        assertEquals(1L, num(o.get("status")));
        assertEquals("冯医生", o.get("preAccptDoctorNames"));
    }

    /** The photo screen: a net visit needs record photos before choosing doctors; a photo's delete button removes it from the order. */
    @Test
    @SuppressWarnings("unchecked")
    public void recordPhotosRequiredAndPhotoDeleted() throws Exception {
        long me = loggedInDoctor("13933330005");
        long order = draft(me);
        // The draft is turned into type 6 in its server record so it matches the TYPE extra.
        Orders.order(server, order).put("orderType", 6);
        ActAddPhoto visit = open(ActAddPhoto.class, new Intent().putExtra("ID", order).putExtra("TYPE", 6)
                .putExtra("ASSIGN_TYPE", "Self"));
        // With no photos, the commit only shows a toast and starts no screen.
        visit.findViewById(R.id.btn_commit).performClick();
        assertTrue(toastShown("请上传病历照片"));
        assertEquals(null, shadowOf(visit).getNextStartedActivity());

        // A photo record is put straight into the order's imgs, so a freshly opened photo screen
        // loads one picture.
        Map<String, Object> img = new LinkedHashMap<String, Object>();
        img.put("id", "img-" + order);
        img.put("thumbUrl", "file:///p.jpg");
        img.put("originalUrl", "file:///p.jpg");
        ((List<Map<String, Object>>) Orders.order(server, order).get("imgs")).add(img);
        ActAddPhoto photo = open(ActAddPhoto.class, new Intent().putExtra("ID", order).putExtra("TYPE", 6)
                .putExtra("ASSIGN_TYPE", "Self"));
        GridView grid = photo.findViewById(R.id.gv_picture);
        // Count 2 is the add tile plus the photo; waiting on the child count as well ensures both
        // views exist before getChildAt(1), the photo with its delete button, is used.
        waitUntil(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.ib_del).performClick();
        answer("是否删除该图片？", DialogInterface.BUTTON_POSITIVE);
        // Count 1 leaves only the add tile, and the server's imgs list must then be empty.
        waitUntil(() -> grid.getAdapter().getCount() == 1 && !photo.isHttping);
        assertTrue(((List<?>) Orders.order(server, order).get("imgs")).isEmpty());
    }

    /** A doctor of that hospital, department (its major is departmentId / 100) and title, offering difficult consultations. */
    private static long expert(String phone, String name, long hospitalId, int departmentId, int titleId) {
        // Registers a Doctor account, then writes the profile fields straight into its server
        // record.
        long id = account(phone, "pw", "Doctor");
        Map<String, Object> a = server.accountById(id);
        a.put("name", name);
        a.put("hospitalId", hospitalId);
        // Only two hospital names exist: id 1 maps to 湘雅医院 and any other id to 湘雅二医院.
        a.put("hospitalName", hospitalId == 1 ? "湘雅医院" : "湘雅二医院");
        // Integer division gives the major: 201 / 100 = 2 and 101 / 100 = 1.
        a.put("majorId", departmentId / 100);
        a.put("departmentId", departmentId);
        a.put("titleId", titleId);
        Map<String, Object> service = new LinkedHashMap<String, Object>();
        service.put("isService", true);
        service.put("price", "200");
        a.put("difficultConsultation", service);
        return id;
    }

    /** A difficult consultation just launched from its request screen (status 0), as its id. */
    private static long draft(long me) {
        // Only type, requester and patient name are set; the id comes back from Orders.create and
        // is read as a long.
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", 2);
        f.put("requestAccount", me);
        f.put("patientName", "王一");
        return num(Orders.create(server, f).get("id"));
    }

    /**
     * Writes a 120000-byte file under the external storage DCIM folder for the image picker to
     * find; mkdirs creates the folder on first use, and a repeated name overwrites the file.
     */
    private static void image(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(new byte[120000]);
        out.close();
    }

    /**
     * Returns the index in the screen's data list, not the ListView position, or -1 when the
     * doctor is absent, which the filter checks rely on.
     */
    private static int indexOf(ActSelfSelect self, long doctorId) {
        for (int i = 0; i < self.doctors.size(); i++) {
            if (self.doctors.get(i).getId() == doctorId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The message doubles as the assertion text, so a failure names the dialog that was expected,
     * before any button is pressed.
     */
    private static void answer(String message, int button) {
        assertTrue(message, dialogSays(message));
        clickDialogButton(button);
    }

    /**
     * Server maps may hold Integer or Long values; going through Number reads both as long. A null
     * value throws NullPointerException.
     */
    private static long num(Object o) {
        return ((Number) o).longValue();
    }
}
