/*
 * Runs the patient course-record screens end to end under Robolectric against the in-process
 * backend and checks both the screens and what the server keeps. Each test logs a doctor in and
 * creates a patient, and sometimes an order, through the server with the helpers below. It then
 * opens ActPatientInfo or ActPatientRecord, clicks through popup menus, pickers and dialogs, and
 * reads the server's "records" maps directly. List rows are read through the unwrapped adapter, so
 * header views never shift an index. await keeps polling until a column of row texts equals the
 * expected list.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.widget.LabelEditDate;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.service.UploadImgService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Orders;

/** Course records (J42 to J45): add/edit/view with photos, import order images, delete, open the order behind a record. */
public class CourseRecordJobsTest extends AppTestBase {

    /**
     * Counter bumped with a pre-increment by both patient and order, so every generated ID card
     * number and requester phone differs. It is static and never reset, so it keeps counting
     * across all tests of the class in one JVM.
     */
    private static int cards;

    /** J42: add a "检查" record with a photo (queued, uploaded, attached), see it on the profile, then edit it: drop the photo, change the text. */
    @Test
    public void addRecordWithPhotoThenEditIt() throws Exception {
        long me = loggedInDoctor("13720000001");
        long patient = patient(me, "曹一");
        // Robolectric only records startService calls and never runs the service. The test
        // therefore checks that the next recorded start is UploadImgService and creates that
        // service by hand from the same intent. The photo upload later in this test relies on it
        // running.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, started).create();
        // Waits until the synced model message under the keys "8" and "6" can be queried, so the
        // screens below open only after the sync has stored it.
        ProjectUtils.syncModelMessages(AppContext.getInstance());
        waitUntil(() -> ProjectUtils.queryModelMessage(AppContext.getInstance(), "8", "6") != null);

        // ActPatientInfo takes the patient id as a String extra "ID", while ActPatientRecord takes
        // it as a long "patientId".
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(patient)));
        info.findViewById(R.id.tv_add_record).performClick();
        choose("检查");
        ActPatientRecord add = next(ActPatientRecord.class);
        assertEquals("6", add.getIntent().getStringExtra("recordType"));
        // Opened from the profile, the title uses the 查看 form. Opened with a taskId, as in
        // taskRecordIsAddedThenReopenedFilled, it uses the 增加 form.
        assertEquals("查看病程记录-检查", text(add, R.id.tv_action_bar_title));
        ((LabelEditDate) add.findViewById(R.id.edit_appointment_date)).getEditView().setText("2024-05-02");
        ((EditText) add.findViewById(R.id.et_record_content)).setText("胸片未见异常");

        // The picture is 120000 zero bytes written to external storage. The picker result below
        // only carries this file's path.
        File picture = new File(Environment.getExternalStorageDirectory(), "chest.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[120000]);
        }
        add.findViewById(R.id.iv_add_pic).performClick();
        choose("上传照片或从相册选择照片");
        ImagesSelectorActivity picker = next(ImagesSelectorActivity.class);
        assertEquals(30, picker.getIntent().getIntExtra("selector_max_image_number", 0));
        // Robolectric does not launch the picker. The intent the screen started for a result is
        // answered with RESULT_OK and a "selector_results" list holding the one path, which is the
        // shape ImagesSelectorActivity returns.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "selector_results", new ArrayList<String>(Collections.singletonList(picture.getPath()))));
        // The editor's grid holds one cell more than the photos: one photo gives 2 cells here, and
        // the same holds in the edit view below. The profile row's grid shows the photo alone.
        assertEquals(2, ((GridView) add.findViewById(R.id.gv_picture)).getAdapter().getCount());

        add.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> toastShown("病程记录已保存"));
        // The first and only record of this patient. Later checks read this same map again after
        // the photo deletion and the text edit, so they rely on it showing the server's current
        // state.
        Map<String, Object> kept = records(patient).get(0);
        assertEquals(Arrays.asList("6", "检查", "2024-05-02", "胸片未见异常", me),
                Arrays.asList(kept.get("recordType"), kept.get("recordTypeName"), kept.get("recordTime"), kept.get("recordContent"), kept.get("accountId")));
        // The upload runs through UploadImgService, so the test polls until one image is attached
        // to the record.
        waitUntil(() -> images(kept).size() == 1);
        assertTrue(((String) images(kept).get(0).get("originalUrl")).startsWith("http://127.0.0.1:"));
        // The screen closes only after a delay. Advancing the main looper by 1.5 s lets that
        // delayed step run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(add.isFinishing());
        // Hands add's result back to info, so the profile reloads its record list.
        handResultBack(info, add);

        ListView rows = list(info, R.id.lv_my_records);
        await(rows, R.id.tv_record_content, Arrays.asList("胸片未见异常"));
        // row() indexes the adapter with headers unwrapped, so index 0 is the first record.
        View row = row(rows, 0);
        assertEquals(1, ((GridView) row.findViewById(R.id.gv_picture)).getAdapter().getCount());
        row.findViewById(R.id.tv_modify_btn).performClick();
        ActPatientRecord edit = next(ActPatientRecord.class);
        EditText content = edit.findViewById(R.id.et_record_content);
        assertEquals("胸片未见异常", content.getText().toString());
        GridView photos = edit.findViewById(R.id.gv_picture);
        assertEquals(2, photos.getAdapter().getCount());
        // In the editor, cell 1 holds the photo. Its delete button asks for confirmation first,
        // and the positive button confirms it.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.ib_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toastShown("图片已删除"));
        // The server drops the image as soon as the deletion is confirmed, before the edited
        // record is saved.
        assertTrue(images(kept).isEmpty());
        content.setText("胸片未见异常，一月后复查");
        edit.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> toastShown("病程记录已修改"));
        assertEquals("胸片未见异常，一月后复查", kept.get("recordContent"));
        // Back press followed by handResultBack makes the profile reload, so the row shows the
        // edited text.
        edit.onBackPressed();
        handResultBack(info, edit);
        await(rows, R.id.tv_record_content, Arrays.asList("胸片未见异常，一月后复查"));
    }

    /** J43: the add-photo menu imports images of the patient's orders; the saved record keeps their addresses. */
    @Test
    public void importOrderImagesIntoARecord() throws Exception {
        long me = loggedInDoctor("13720000002");
        long patient = patient(me, "曹二");
        // An order of this patient that this doctor answers. The order type and status numbers are
        // passed through unchanged.
        Map<String, Object> o = order(patient, me, 3, 4);
        postExpectingSuccess("/order/manage/uploadImgUrl.action", "orderId", o.get("id"), "photoUrl", "file:///orders/ct1.jpg");
        postExpectingSuccess("/order/manage/uploadImgUrl.action", "orderId", o.get("id"), "photoUrl", "file:///orders/ct2.jpg");
        ActPatientRecord add = open(ActPatientRecord.class, new Intent().putExtra("recordType", "6")
                .putExtra("patientId", patient).putExtra("recordTypeName", "检查"));
        add.findViewById(R.id.iv_add_pic).performClick();
        choose("从病历导入照片");
        ActPatientRecordSelectOrderImg select = next(ActPatientRecordSelectOrderImg.class);
        assertEquals(patient, select.getIntent().getLongExtra("PATIENT_ID", 0));
        GridView grid = ((PullToRefreshGridView) select.findViewById(R.id.gv_picture)).getRefreshableView();
        // The select screen loads the order images asynchronously, so the test polls until both
        // cells are present.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Checks only the second image. The confirm button shows the count of checked images, here
        // 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_checked).performClick();
        assertEquals("确定(1)", text(select, R.id.selector_button_confirm));
        select.findViewById(R.id.selector_button_confirm).performClick();
        handResultBack(add, select);
        // One imported image plus the editor's extra cell gives 2.
        assertEquals(2, ((GridView) add.findViewById(R.id.gv_picture)).getAdapter().getCount());

        ((LabelEditDate) add.findViewById(R.id.edit_appointment_date)).getEditView().setText("2024-06-01");
        add.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> toastShown("病程记录已保存"));
        // Only the checked image is kept, and its original address is stored unchanged, since
        // imported images skip the upload.
        List<Map<String, Object>> imgs = images(records(patient).get(0));
        assertEquals(1, imgs.size());
        assertEquals("file:///orders/ct2.jpg", imgs.get(0).get("originalUrl"));
    }

    /** J44: a record's delete button asks, then the record leaves the stand-in and the list. */
    @Test
    public void deleteARecord() throws Exception {
        long me = loggedInDoctor("13720000003");
        long patient = patient(me, "曹三");
        // Creates the record straight on the server, bypassing the editor. The returned id is a
        // String and is used below to look the record up.
        String id = (String) postExpectingSuccess("/nursingrecord/add.action", "accountId", me, "accountType", "1", "patientId", patient,
                "recordType", "1", "recordTime", "2024-03-01", "recordContent", "随访", "photoUrls", "").get("id");
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(patient)));
        ListView rows = list(info, R.id.lv_my_records);
        await(rows, R.id.tv_record_content, Arrays.asList("随访"));
        // A record row by this doctor shows a delete button, which opens a confirmation dialog.
        row(rows, 0).findViewById(R.id.tv_delete_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除病程记录？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty list means the row is gone, and the server no longer finds the record by its
        // id.
        await(rows, R.id.tv_record_content, Collections.<String>emptyList());
        assertNull(server.find("records", id));
    }

    /** J45: an order of the patient shows among the records; tapping it opens that order's detail. */
    @Test
    public void recordOfAnOrderOpensTheOrder() throws Exception {
        long me = loggedInDoctor("13720000004");
        long patient = patient(me, "曹四");
        Map<String, Object> o = order(patient, me, 3, 4);
        ActPatientInfo info = open(ActPatientInfo.class, new Intent().putExtra("ID", String.valueOf(patient)));
        ListView rows = list(info, R.id.lv_my_records);
        // The patient's order appears in the record list as a 网上咨询 row.
        await(rows, R.id.tv_record_type, Arrays.asList("网上咨询"));
        // Order rows hide the modify and delete buttons.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.ll_modify_del_btns).getVisibility());
        // The click position counts header views while row() does not, so position 1 here reaches
        // the row that row(rows, 0) read.
        rows.performItemClick(null, 1, 0);
        ActOrderDetailNetConsult detail = next(ActOrderDetailNetConsult.class);
        assertEquals(((Number) o.get("id")).longValue(), detail.getIntent().getLongExtra("ID", 0));
        // The detail screen gets the order id as a long "ID" and a "SOURCE" of 6.
        assertEquals(6, detail.getIntent().getIntExtra("SOURCE", 0));
    }

    /** J42 (task): a follow-up task's check record is added once (tied to the task), then reopens filled and is updated. */
    @Test
    public void taskRecordIsAddedThenReopenedFilled() throws Exception {
        long me = loggedInDoctor("13720000006");
        long patient = patient(me, "曹六");
        // A fresh server id serves as the task id. Nothing else is created for it.
        String task = String.valueOf(server.newId());
        Intent extras = new Intent().putExtra("recordTypeName", "检查").putExtra("recordType", "6")
                .putExtra("patientId", patient).putExtra("taskId", task);
        // Each open gets its own copy of the extras, so both opens start from identical intents.
        ActPatientRecord add = open(ActPatientRecord.class, new Intent(extras));
        assertEquals("增加病程记录-检查", text(add, R.id.tv_action_bar_title));
        ((LabelEditDate) add.findViewById(R.id.edit_appointment_date)).getEditView().setText("2024-07-01");
        ((EditText) add.findViewById(R.id.et_record_content)).setText("血糖7.1");
        add.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> toastShown("病程记录已保存"));
        // A record saved with a taskId keeps it as subTaskId.
        assertEquals(task, records(patient).get(0).get("subTaskId"));

        // Reopened with the same taskId, the editor looks up the record saved for that task and
        // fills its fields asynchronously, so the test polls for the text.
        ActPatientRecord again = open(ActPatientRecord.class, new Intent(extras));
        EditText content = again.findViewById(R.id.et_record_content);
        waitUntil(() -> "血糖7.1".equals(content.getText().toString()));
        assertEquals("2024-07-01", ((LabelEditDate) again.findViewById(R.id.edit_appointment_date)).getEditText());
        content.setText("血糖6.2");
        again.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> toastShown("病程记录已修改"));
        // Saving again updates the one record instead of adding a second one.
        assertEquals(1, records(patient).size());
        assertEquals("血糖6.2", records(patient).get(0).get("recordContent"));
    }

    /** A record needs a date: the editor says so and sends nothing. Another author's record opens read-only. */
    @Test
    public void recordNeedsADateAndOthersRecordsAreReadOnly() throws Exception {
        long me = loggedInDoctor("13720000005");
        long patient = patient(me, "曹五");
        ActPatientRecord add = open(ActPatientRecord.class, new Intent().putExtra("recordType", "1")
                .putExtra("patientId", patient).putExtra("recordTypeName", "门诊记录"));
        // The date is left empty. The check runs synchronously on the click, so the toast is
        // asserted without waiting.
        add.findViewById(R.id.btn_add).performClick();
        assertTrue(toastShown("请选择日期"));
        assertTrue(records(patient).isEmpty());

        // recordAccountId is me + 1, so the record belongs to another account. The editor fills
        // the fields from the extras but disables editing.
        ActPatientRecord other = open(ActPatientRecord.class, new Intent().putExtra("recordType", "1")
                .putExtra("patientId", patient).putExtra("recordTypeName", "门诊记录").putExtra("recordId", "9")
                .putExtra("recordTime", "2024-01-02").putExtra("recordContent", "他人记录").putExtra("recordAccountId", me + 1));
        assertEquals("他人记录", text(other, R.id.et_record_content));
        assertFalse(other.findViewById(R.id.et_record_content).isEnabled());
        assertEquals(View.GONE, other.findViewById(R.id.btn_add).getVisibility());
        other.findViewById(R.id.iv_add_pic).performClick();
        // For a read-only record, the add-photo button opens no popup menu.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // --- helpers

    /** A patient the doctor adds (through the stand-in's add call); returns its id. */
    private static long patient(long doctor, String name) throws Exception {
        // For example, the first call with doctor 13720000001 gives 9000000 + 1 + 1372000000100 =
        // 1372009000101. That is padded to 14 digits as 01372009000101, which yields
        // "430201372009000101".
        String card = String.format("4302%014d", 9000000 + (++cards) + doctor * 100);
        Map<String, Object> req = new LinkedHashMap<String, Object>();
        req.put("idCard", card);
        req.put("name", name);
        req.put("sex", "Female");
        req.put("birthday", "1970-01-01");
        req.put("accountId", doctor);
        // The patient is sent as one JSON string under the single form field "params".
        postExpectingSuccess("/baseinfo/manage/addPatient.action", "params", BackendServer.GSON.toJson(req));
        // Finds the new patient by its unique card number to learn the id the server assigned.
        for (Map<String, Object> p : server.kept("patients")) {
            if (card.equals(p.get("idCard"))) {
                return ((Number) p.get("id")).longValue();
            }
        }
        throw new AssertionError("not kept");
    }

    /** An order about the patient that the doctor answers, in that status. */
    private static Map<String, Object> order(long patientId, long doctor, int type, int status) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", type);
        f.put("patientId", patientId);
        // Each order gets a new requester account. For example, when cards becomes 2 the phone is
        // "1372999" + 1002 = "13729991002".
        f.put("requestAccount", account("1372999" + (++cards + 1000), "pw", "Patient"));
        f.put("responseAccount", doctor);
        Map<String, Object> o = Orders.create(server, f);
        // The status is set directly on the order map after creation.
        Orders.setStatus(o, status);
        return o;
    }

    private static List<Map<String, Object>> records(long patientId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : server.kept("records")) {
            // Compared through Number, because the stored id's boxed type need not be Long.
            if (((Number) r.get("patientId")).longValue() == patientId) {
                found.add(r);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(Map<String, Object> record) {
        // Returns the record's "imgs" list as stored, without copying it.
        return (List<Map<String, Object>>) record.get("imgs");
    }

    /** Taps the item with that text in the popup menu just shown. */
    private static void choose(String item) {
        // Assumes the latest popup window's content is a ListView of menu texts.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getAdapter().getItem(i)));
        }
        // The failure message lists every menu text, so a renamed item shows what was offered
        // instead.
        assertTrue(item + " in " + items, items.contains(item));
        // Clicks the first item whose text matches.
        menu.performItemClick(null, items.indexOf(item), 0);
    }

    private static View row(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a.getView(i, null, lv);
    }

    private static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<String>();
        // Counts through the unwrapped adapter, so header and footer views are never read as rows.
        ListAdapter a = lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Polls until the column of texts under that view id equals expected, compared in order.
     */
    private static void await(ListView lv, int id, List<String> expected) throws Exception {
        try {
            waitUntil(() -> rows(lv, id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(lv, id));
        }
    }
}
