/*
 * Drives the order-photo screen against the test server. Before each test, a fresh doctor account
 * is created and logged in, an order it requests is created, and the local upload queue is
 * emptied. The first test answers the image picker with file paths, waits for the upload service
 * to attach them to the order, deletes one through the confirm dialog and checks the back result.
 * The second test posts photo URLs directly, then follows the full-screen viewer's page caption.
 * The grid always holds the add tile at position 0, so a photo's grid position is its list index
 * plus one.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.cyrilix.db.DatabaseHelper;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.service.UploadImgService;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Orders;

/** Photos of an order (J101, J102). */
public class PhotoJobsTest extends AppTestBase {

    /**
     * Static so that each setup in the run gets a new number. The first run formats 1 as 0001,
     * giving 13600000001.
     */
    private static int phone = 0;
    private Map<String, Object> order;

    @Before
    public void anOrderOfMine() throws Exception {
        String number = String.format("1360000%04d", ++phone);
        // The returned account id becomes the order's requestAccount below, so the order belongs
        // to the logged-in doctor.
        long me = account(number, "pw", "Doctor");
        Map<String, Object> login = logInReply(number, "pw");
        keepSession(((Number) login.get("accountId")).longValue(), 0, (String) login.get("accountType"),   // no doctor id kept
                (String) login.get("jsessionid"));
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("orderType", 3);
        fields.put("requestAccount", me);
        // The "id" in the returned map is what the screen gets as its "ID" extra and what
        // Orders.order looks the order up by.
        order = Orders.create(server, fields);
        // the app's database helper outlives each test's application: start from an empty upload queue
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getUploadFileDao().deleteBuilder().delete();
    }

    /**
     * J102: picked images go through the upload queue onto the order and show in the grid; a
     * deleted one leaves it; back tells the details screen to refresh.
     */
    @Test
    public void addsAndDeletesPhotosOfAnOrder() throws Exception {
        Robolectric.buildService(UploadImgService.class).create();      // the queue the app starts with
        ActAddPhotoDetail photos = Robolectric.buildActivity(ActAddPhotoDetail.class,
                new Intent().putExtra("ID", ((Number) order.get("id")).longValue())).setup().get();
        assertEquals(1, grid(photos).getAdapter().getCount());           // the add tile alone

        photos.findViewById(R.id.iv_add_pic).performClick();
        // The add tile starts the picker for a result; the test captures that request so it can
        // answer it below.
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(image("scan1.jpg"));
        chosen.add(image("scan2.jpg"));
        // -1 is Activity.RESULT_OK, and the paths travel under "selector_results". Two paths give
        // two photos, two server images, and a grid count of 3 with the add tile.
        shadowOf(photos).receiveResult(pick, -1, new Intent().putStringArrayListExtra("selector_results", chosen));
        waitUntil(() -> photos.photos.size() == 2);
        assertEquals(2, ((List<?>) Orders.order(server, order.get("id")).get("imgs")).size());
        assertEquals(3, grid(photos).getAdapter().getCount());

        // Grid position 1 holds photos.get(0), so the id kept here is the one the cell's delete
        // button removes.
        String deleted = photos.photos.get(0).getId();
        // Builds the cell straight from the adapter to reach its delete button without laying out
        // the grid.
        View cell = grid(photos).getAdapter().getView(1, null, grid(photos));
        cell.findViewById(R.id.ib_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 是
        waitUntil(() -> photos.photos.size() == 1);
        // Checking the remaining id, not just the count, shows that the chosen photo went rather
        // than some other one.
        assertFalse(deleted.equals(photos.photos.get(0).getId()));

        photos.onBackPressed();
        assertTrue(photos.isFinishing());
        // NEED_REFRESH true is what tells the calling details screen to reload.
        assertTrue(shadowOf(photos).getResultIntent().getBooleanExtra("NEED_REFRESH", false));
    }

    /** J101: a photo of the grid opens full screen at its place, with "i/n (date)" following the pages. */
    @Test
    public void viewsPhotosFullScreen() throws Exception {
        // Three photos go straight to the upload endpoint, so the screen loads them on open
        // without the picker.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            post("/order/manage/uploadImgUrl.action", "orderId", order.get("id"), "photoUrl", "https://img.example/" + name);
        }
        ActAddPhotoDetail photos = Robolectric.buildActivity(ActAddPhotoDetail.class,
                new Intent().putExtra("ID", ((Number) order.get("id")).longValue())).setup().get();
        waitUntil(() -> photos.photos.size() == 3);
        shadowOf(grid(photos)).performItemClick(2);                     // the second photo
        ActPhotoGroup viewer = next(ActPhotoGroup.class);
        String date = photos.photos.get(1).getCreateDate();
        assertFalse(date.isEmpty());
        // The caption is the 1-based index, "/", the total, two spaces, then the photo's date in
        // parentheses: the second of three gives "2/3  (date)", and the pager sits on item 1.
        assertEquals("2/3  (" + date + ")", pageIndex(viewer));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_photo)).getCurrentItem());
        ((ViewPager) viewer.findViewById(R.id.vp_photo)).setCurrentItem(2);
        assertEquals("3/3  (" + photos.photos.get(2).getCreateDate() + ")", pageIndex(viewer));

        shadowOf(grid(photos)).performItemClick(0);                     // the add tile opens no viewer
        // Runs pending main-thread work, so any start the click posted would be recorded before
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(photos).getNextStartedActivity());
    }

    private static String pageIndex(ActPhotoGroup viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_page_index)).getText().toString();
    }

    private static GridView grid(ActAddPhotoDetail photos) {
        return (GridView) photos.findViewById(R.id.gv_picture);
    }

    /** An image file on the device, as the image picker hands back its path. */
    private static String image(String name) throws Exception {
        // Writes 2048 bytes into the app's external files directory, so the returned path names a
        // real, non-empty file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file.getAbsolutePath();
    }
}
