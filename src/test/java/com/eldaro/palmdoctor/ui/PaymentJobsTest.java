/*
 * Covers paying a clinic-ask order that waits for payment, once through the in-app pay screen and
 * once through a QR code. awaitingPayment seeds the order on the server with the requester's
 * doctor session kept, open builds the detail screen and presses pay, payMenu picks an item from
 * the popup that press shows, and push sends the broadcast the app gets when an order's status
 * changes. Order state is read back from the server through Orders after each step.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Orders;
import cn.jpush.android.api.JPushInterface;

/** Paying an order awaiting payment: in the app (J83) and by QR code (J84). */
public class PaymentJobsTest extends AppTestBase {

    /** J83: the prepay request succeeds on the stand-in, the pay SDK finds no pay app: the order stays unpaid. */
    @Test
    public void payInAppWithoutPayAppLeavesOrderUnpaid() throws Exception {
        long id = awaitingPayment("13944440001", "13944440002");
        open(id);
        payMenu(R.id.menu_doctor_pay);
        ActPayment pay = next(ActPayment.class);
        assertEquals("订单支付", ((TextView) pay.findViewById(R.id.tv_action_bar_title)).getText().toString());
        // With no pay app installed the attempt ends in a toast: status stays 2, payed stays
        // false, no paying order id is kept and the screen stays open.
        pay.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> toastShown("没有安装微信,请先安装微信!"));
        assertEquals(2L, status(id));
        assertEquals(false, Orders.order(server, id).get("payed"));
        assertEquals("", SharedPrefs.getString("payingOrderId"));
        assertEquals(false, pay.isFinishing());
    }

    /** J84: the QR code comes from the stand-in; once the stand-in records the payment, the screen shows the order paid. */
    @Test
    public void payByQrCodeShowsOrderPaid() throws Exception {
        long id = awaitingPayment("13944440011", "13944440012");
        open(id);
        payMenu(R.id.menu_patient_scan);
        ActPay2DCode qr = next(ActPay2DCode.class);
        // The price shown is the order's "50", and the code image arrives asynchronously as a
        // bitmap.
        assertEquals("50", ((TextView) qr.findViewById(R.id.tv_price)).getText().toString());
        ImageView code = (ImageView) qr.findViewById(R.id.iv_2dcode);
        waitUntil(() -> code.getDrawable() != null);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        // The server marks the order paid first, so the broadcast carries the new status that
        // makes the screen open the paid detail.
        Orders.pay(server, id);
        push(id);
        ActOrderDetailClinicAsk paid = next(ActOrderDetailClinicAsk.class);
        assertTrue(toastShown("支付成功"));
        assertEquals(id, paid.getIntent().getLongExtra("ID", 0));
        waitUntil(() -> paid.findViewById(R.id.rl_request_chat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.rl_pay).getVisibility());
        // Status 3 is the status after payment, as set by Orders.pay.
        assertEquals(3L, status(id));
    }

    /** A clinic ask of the logged-in requester, taken by the expert, with a price due: awaiting payment. */
    private static long awaitingPayment(String requesterPhone, String expertPhone) {
        long expert = account(expertPhone, "pw", "Doctor");
        server.accountById(expert).put("name", "专家");
        long me = account(requesterPhone, "pw", "Doctor");
        // The requester's session is kept before the order is made, so the detail screen shows it
        // as the logged-in requester's order.
        keepDoctorSession(me);
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("orderType", 13);
        f.put("requestAccount", me);
        f.put("responseAccount", expert);
        f.put("candidates", new ArrayList<Long>(Arrays.asList(expert)));
        f.put("price", "50");
        Map<String, Object> o = Orders.create(server, f);
        // Status 2 is the awaiting-payment state the pay button needs.
        Orders.setStatus(o, 2);
        return ((Number) o.get("id")).longValue();
    }

    /** Opens the requester's clinic-ask detail and presses its pay button. */
    private static ActOrderDetailClinicAsk open(long id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActOrderDetailClinicAsk.class)
                .putExtra("TYPE", 13).putExtra("ID", id);
        ActOrderDetailClinicAsk detail = Robolectric.buildActivity(ActOrderDetailClinicAsk.class, i).setup().get();
        // The pay row appears only once the order has loaded, so the button is pressed after that.
        waitUntil(() -> detail.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_pay).performClick();
        return detail;
    }

    /** Picks an item of the pay menu the detail screen shows. */
    private static void payMenu(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item instead of clicking it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The push the server sends when an order's status changes, with the order as the stand-in keeps it. */
    private static void push(long id) {
        Map<String, Object> o = Orders.order(server, id);
        // The broadcast is limited to the app's package, and its extra is a JSON object of order
        // id, type and status taken from the server's order.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, String.format("{\"orderId\":%d,\"type\":%s,\"status\":%s}",
                        id, o.get("orderType"), o.get("status")));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
    }

    private static long status(long id) {
        // Read through Number so any stored integer type converts to long.
        return ((Number) Orders.order(server, id).get("status")).longValue();
    }
}
