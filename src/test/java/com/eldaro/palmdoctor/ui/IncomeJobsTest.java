/*
 * Drives the doctor's income, withdrawal and bank-card screens under Robolectric against the base
 * class's backend server, seeding ledger rows and cards straight into its stores before any screen
 * opens. Each test first calls login, which also records doctorId; ledger, card and the final
 * store check all key on that id, so login must run before seeding. Screens are reached either by
 * clicking through the app, with bills covering the password check and next fetching each started
 * activity, or by building them directly from their intent extras. returnTo carries a finished
 * screen's result back to the screen that started it, so the caller's result handling runs.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BankBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Income and bank cards (J26 to J29), from the doctor's main screen. */
public class IncomeJobsTest extends DoctorCentreJobsTestBase {

    /**
     * The add-card test types this number and the screen accepts it, and card seeds it as well, so
     * typed and seeded cards carry the same ID number.
     */
    private static final String ID_CARD = "11010519491231002X";

    /**
     * Holds the account created by the latest login; seeded rows and cards are only tied to the
     * logged-in doctor after login has set it.
     */
    private long doctorId;

    /** J26: after the password check, the bill shows the balances and the fee list of the ledger. */
    @Test
    public void showsBalanceAndFeesAfterThePasswordCheck() throws Exception {
        ActMainDoctor main = login("13913000001");
        // The two inCash amounts add up to 120.00 + 30.50 = 150.50, and with no outCash both the
        // account balance and the available balance show that sum.
        ledger(doctorId, 501, "家庭医生", "2024-03-02 10:00:00", "120.00");
        ledger(doctorId, 502, "网上咨询", "2024-03-05 09:00:00", "30.50");
        ActIncome income = bills(main, "pw");
        // The fee list loads asynchronously after the screen starts, so the test waits for both
        // rows before reading any text.
        waitUntil(() -> income.incomes.size() == 2);
        assertEquals("账户余额：150.50元", text(income, R.id.tv_balance));
        assertEquals("可用余额：150.50元", text(income, R.id.tv_available_balance));
        assertEquals("网上咨询", income.incomes.get(0).getTypeName());                 // newest first
        assertEquals("120.00", income.incomes.get(1).getInCash());
    }

    /** J26 for a patient (P-Me "bills", no password check): the fee list without balances or withdrawal. */
    @Test
    public void patientSeesTheFeeListOnly() throws Exception {
        long patient = account("13913000007", "pw", "Patient");
        ledger(patient, 801, "网上咨询", "2024-05-01 09:00:00", "");
        // ledger always seeds outCash empty, so the row just added, the last one in the store, is
        // turned into an outgoing payment of 30.00 here.
        server.kept("ledger").get(server.kept("ledger").size() - 1).put("outCash", "30.00");
        ActMainPatient main = logInAsPatientOnLoginScreen("13913000007", "pw");
        // The patient user centre is read from the third slot of the main screen's static fragment
        // array.
        FragmentPatientUserCenter center = (FragmentPatientUserCenter) ActMainPatient.fragments[2];
        // The bills entry is found by its item number 4 rather than by its row position.
        for (int i = 0; i < center.items.size(); i++) {
            if (center.items.get(i).getItemNo() == 4) {
                shadowOf((ListView) center.getView().findViewById(R.id.lv_data)).performItemClick(i);
            }
        }
        ActIncome income = next(ActIncome.class);
        waitUntil(() -> income.incomes.size() == 1);
        assertEquals("30.00", income.incomes.get(0).getOutCash());
        // Reached without the password check, the screen hides the withdraw button and the balance
        // line.
        assertEquals(View.GONE, income.findViewById(R.id.btn_withdraw).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.tv_balance).getVisibility());
    }

    /** J26 rule: a wrong password keeps the bill closed. */
    @Test
    public void wrongPasswordKeepsTheBillClosed() throws Exception {
        ActMainDoctor main = login("13913000002");
        clickDoctorCentreItem(main, 3);
        ActLoginInApp check = next(ActLoginInApp.class);
        ((LabelEditText) check.findViewById(R.id.edit_password)).getEditView().setText("nope");
        check.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("密码错误"));
        // No activity was started after the refused check, so the income screen never opened.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    /** J27 and J29: with no card the withdraw button adds one first; the withdrawal lowers the available balance. */
    @Test
    public void addsACardThenWithdrawsTheAvailableBalance() throws Exception {
        ActMainDoctor main = login("13913000003");
        ledger(doctorId, 601, "上门看病", "2024-04-01 08:00:00", "200.00");
        ActIncome income = bills(main, "pw");
        waitUntil(() -> income.incomes.size() == 1);
        income.findViewById(R.id.btn_withdraw).performClick();
        ActAddBankCard add = next(ActAddBankCard.class);
        typeInto(add, R.id.edit_name, "张三");
        typeInto(add, R.id.edit_bank, "中国银行长沙分行");
        typeInto(add, R.id.edit_bank_card, "");
        typeInto(add, R.id.edit_bank_card, "6217000012345678901");
        assertTrue(add.findViewById(R.id.btn_commit).isEnabled());
        // The field groups the digits in fours for display: 19 digits become 4+4+4+4+3; the
        // withdraw screen later shows the same number without spaces.
        assertEquals("6217 0000 1234 5678 901", ((LabelEditText) add.findViewById(R.id.edit_bank_card)).getEditTxt());
        typeInto(add, R.id.edit_id_card, ID_CARD);
        add.findViewById(R.id.btn_commit).performClick();
        // The screen finishes only after the server has answered the add request, so the result is
        // read only once it is finishing.
        waitUntil(add::isFinishing);
        // Delivering the add screen's result lets the income screen go on to the withdraw screen
        // with the new card.
        returnTo(income, add, 29);

        ActWithdraw withdraw = next(ActWithdraw.class);
        assertEquals("6217000012345678901", text(withdraw, R.id.tv_bank_card));
        // The available balance is the single 200.00 ledger row seeded above.
        assertEquals("可用余额：200.00元", text(withdraw, R.id.tv_balance));
        withdraw.findViewById(R.id.btn_commit).performClick();
        waitUntil(withdraw::isFinishing);
        returnTo(income, withdraw, 30);
        waitUntil(() -> income.incomes.size() == 2);
        // The confirmation names the card by its last four digits, 8901 of 6217000012345678901.
        assertEquals("提现申请已提交，将在3个工作日内转入尾号8901的银行卡", lastMessage());
        // The withdrawal adds a row with outCash 200.00, which makes two rows; the account balance
        // stays at 200.00 while the available balance falls to 200.00 − 200.00 = 0.00.
        assertEquals("账户余额：200.00元", text(income, R.id.tv_balance));
        assertEquals("可用余额：0.00元", text(income, R.id.tv_available_balance));
        assertEquals("200.00", income.incomes.get(0).getOutCash());
    }

    /** J27 rules: the stand-in refuses more than the available balance, and the screen stays; a withdrawal whose reply times out is not sent again. */
    @Test
    public void refusesMoreThanTheAvailableBalance() throws Exception {
        // Only the session and doctorId are needed, since the withdraw screen is built directly
        // from an intent.
        login("13913000004");
        card(doctorId, "6222020200112233445");
        BankBean bank = new BankBean();
        bank.setBankCardNo("6222020200112233445");
        // The withdraw screen takes its card and its available balance, as text, from these extras
        // rather than from the income screen.
        Intent intent = new Intent().putExtra("BANK_CARD", bank).putExtra("BALANCE", "80.00");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActWithdraw.class);
        ActWithdraw withdraw = Robolectric.buildActivity(ActWithdraw.class, intent).setup().get();
        withdraw.findViewById(R.id.btn_commit).performClick();
        // The refusal arrives as the server's reply, so the test waits for the toast; the screen
        // must stay open afterwards.
        waitUntil(() -> ShadowToast.showedToast("可用余额不足"));
        assertTrue(!withdraw.isFinishing());

        AtomicInteger posts = new AtomicInteger();
        // Replaces the withdrawal handler with one that counts posts and answers only after the
        // app has stopped waiting.
        server.on("/withdrawcashrecords/add.action", c -> {
            posts.incrementAndGet();
            try {
                Thread.sleep(11000);                                    // past the app's 10 s read timeout
            } catch (InterruptedException e) {
            }
            return BackendServer.reply();
        });
        withdraw.findViewById(R.id.btn_commit).performClick();
        // isHttping clears once the request has failed; a count of exactly one shows that the
        // timeout did not send the withdrawal again.
        waitUntil(() -> !withdraw.isHttping);
        assertEquals(1, posts.get());
    }

    /** J28: the withdraw screen picks another card from the list, and the list unbinds one after asking. */
    @Test
    public void choosesAndUnbindsBankCards() throws Exception {
        ActMainDoctor main = login("13913000005");
        ledger(doctorId, 701, "网上咨询", "2024-04-02 08:00:00", "10.00");
        card(doctorId, "6222020200112233445");
        card(doctorId, "6217000012345678901");
        ActIncome income = bills(main, "pw");
        waitUntil(() -> income.incomes.size() == 1);
        income.findViewById(R.id.btn_withdraw).performClick();
        ActWithdraw withdraw = next(ActWithdraw.class);
        withdraw.findViewById(R.id.rl_bank).performClick();
        ActBankCardList list = next(ActBankCardList.class);
        waitUntil(() -> list.cards.size() == 2);
        ListView rows = list.listView.getRefreshableView();
        // Position 2 is the second seeded card because the pull header takes position 0; the list
        // shows its number grouped in fours.
        assertEquals("6217 0000 1234 5678 901", ((TextView) row(rows, 2).findViewById(R.id.tv_bank_card)).getText().toString());
        shadowOf(rows).performItemClick(2);                                         // after the pull header
        // Passing the list's result back makes the withdraw screen show the chosen card's plain
        // number.
        returnTo(withdraw, list, 31);
        assertEquals("6217000012345678901", text(withdraw, R.id.tv_bank_card));

        withdraw.findViewById(R.id.rl_bank).performClick();
        ActBankCardList again = next(ActBankCardList.class);
        waitUntil(() -> again.cards.size() == 2);
        ListView rows2 = again.listView.getRefreshableView();
        // The delete control sits inside the row, so it is clicked on the row view rather than
        // through an item click.
        row(rows2, 2).findViewById(R.id.ll_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否解除绑定此银行卡？", lastMessage());
        // Confirming unbinds the card on the server and reloads the list, which leaves only the
        // first seeded card.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> again.cards.size() == 1);
        assertEquals("6222020200112233445", again.cards.get(0).getBankCardNo());
    }

    /** J29 rule: the ID card number is checked before anything is sent. */
    @Test
    public void addCardChecksTheIdCard() throws Exception {
        login("13913000006");
        ActAddBankCard add = Robolectric.buildActivity(ActAddBankCard.class).setup().get();
        typeInto(add, R.id.edit_name, "张三");
        typeInto(add, R.id.edit_bank, "中国银行");
        typeInto(add, R.id.edit_bank_card, "6217000012345678901");
        // Differs from ID_CARD only in its last character, and the screen refuses it.
        typeInto(add, R.id.edit_id_card, "110105194912310021");
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowToast.showedToast("身份证号码有误，请核对身份证号码"));
        // No card for this account reached the server's store, so the check ran before any
        // request.
        assertTrue(server.kept("bankcards").stream().noneMatch(c -> c.get("accountId").equals(doctorId)));
    }

    /** Adds a ledger row for the account to the stand-in's store, as a paid order does. */
    private static void ledger(long accountId, long orderId, String typeName, String payDate, String inCash) {
        // Keys are kept in insertion order; outCash always starts empty, so every seeded row is
        // income until a test changes it.
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("accountId", accountId);
        row.put("orderId", orderId);
        row.put("typeName", typeName);
        row.put("payDate", payDate);
        row.put("inCash", inCash);
        row.put("outCash", "");
        server.kept("ledger").add(row);
    }

    /** Adds a bound card for the account to the stand-in's store. */
    private static void card(long accountId, String no) {
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        // Card ids are drawn from the server's own counter and stored as text.
        card.put("id", String.valueOf(server.newId()));
        card.put("accountId", accountId);
        card.put("bankCardNo", no);
        card.put("customerName", "张三");
        card.put("idCard", ID_CARD);
        card.put("openingBank", "中国银行");
        server.kept("bankcards").add(card);
    }

    /** D-Me "bills": the password check, then the income screen. */
    private static ActIncome bills(ActMainDoctor main, String password) throws Exception {
        // Item 3 of the doctor centre opens the password check that guards the bill.
        clickDoctorCentreItem(main, 3);
        ActLoginInApp check = next(ActLoginInApp.class);
        ((LabelEditText) check.findViewById(R.id.edit_password)).getEditView().setText(password);
        check.findViewById(R.id.btn_commit).performClick();
        // Assumes the password is accepted; the wrong-password test drives the check by hand
        // instead.
        return next(ActIncome.class);
    }

    private ActMainDoctor login(String phone) throws Exception {
        // Every account is created with the password "pw", which the tests also pass to bills.
        doctorId = account(phone, "pw", "Doctor");
        ActMainDoctor main = logInAsDoctorOnLoginScreen(phone, "pw");
        showDoctorCentreTab(main);
        return main;
    }

    /** Hands the screen's result to the caller that started it with that request code. */
    private static void returnTo(Activity caller, Activity screen, int requestCode) {
        // Takes the caller's next pending start-for-result and checks its request code, so the
        // test fails if the caller started some other screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The screen's own result code and intent are replayed to the caller as if the screen had
        // returned normally.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row view at that list position (the pull header is position 0). */
    private static View row(ListView rows, int position) {
        // A ListView creates its child views only on layout; the 480 by 2000 box gives room for
        // the header and both cards, so the rows exist.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Children are numbered from the first visible position, so the list position is shifted
        // by it.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** The message of the last message dialog shown (progress dialogs aside). */
    private static String lastMessage() {
        String message = null;
        // Walks every dialog shown so far and keeps the last matching message; it returns null
        // when no message dialog has been shown.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                message = shadowOf((AlertDialog) d).getMessage().toString();
            }
        }
        return message;
    }
}
