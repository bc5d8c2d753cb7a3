/*
 * Part of the back-end stand-in (see BackendServer): income, bank cards and withdrawal (API section 10).
 *
 * The ledger (kept("ledger")) holds one row an account and money movement, as IncomeBean reads
 * it: accountId, orderId, typeName, payDate (yyyy-MM-dd HH:mm:ss), inCash, outCash. A paid order
 * adds rows through paid(); a withdrawal adds an outCash row marked "withdrawal" that stays
 * pending. The balance is what came in less what went out, pending withdrawals aside; the
 * available balance also takes the pending withdrawals off. Bank cards are kept("bankcards").
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Income {

    private Income() {
    }

    static void register(final BackendServer s) {
        s.on("/myAccount/feeManage/queryFeeDetail.action", c -> {
            long id = own(c);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : s.kept("ledger")) {
                if (Reference.number(r.get("accountId"), 0) == id) {
                    rows.add(reply("orderId", (long) Reference.number(r.get("orderId"), 0), "typeName", Doctor.text(r.get("typeName")),
                            "payDate", Doctor.text(r.get("payDate")), "inCash", money(r.get("inCash")), "outCash", money(r.get("outCash"))));
                }
            }
            Collections.sort(rows, (a, b) -> ((String) b.get("payDate")).compareTo((String) a.get("payDate")));
            Map<String, Object> r = Reference.page(rows, c.l("page", 1), c.l("rows", 20));
            r.put("balance", format(balance(s, id, false)));
            r.put("availableBalance", format(balance(s, id, true)));
            return r;
        });
        s.on("/accountbankcard/findListAll.action", c -> {
            List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> card : cards(s, own(c))) {
                cards.add(reply("id", card.get("id"), "openingBank", card.get("openingBank"), "bankCardNo", card.get("bankCardNo")));
            }
            return reply("datas", cards);
        });
        s.on("/accountbankcard/add.action", c -> {
            long id = own(c);
            String no = c.p("bankCardNo") == null ? "" : c.p("bankCardNo").replace(" ", "");
            if (c.p("customerName") == null || c.p("openingBank") == null || c.p("idCard") == null) {
                throw new BackendServer.Fail(1, "请填写完整的银行卡信息");
            }
            if (!no.matches("\\d{12,19}")) {
                throw new BackendServer.Fail(1, "银行卡号有误");
            }
            for (Map<String, Object> card : cards(s, id)) {
                if (card.get("bankCardNo").equals(no)) {
                    return reply("msg", "银行卡已绑定");
                }
            }
            s.kept("bankcards").add(reply("id", String.valueOf(s.newId()), "accountId", id, "bankCardNo", no,
                    "customerName", c.p("customerName"), "idCard", c.p("idCard"), "openingBank", c.p("openingBank")));
            return reply("msg", "银行卡已绑定");
        });
        s.on("/accountbankcard/remove.action", c -> {
            long id = own(c);
            for (Iterator<Map<String, Object>> i = s.kept("bankcards").iterator(); i.hasNext();) {
                Map<String, Object> card = i.next();
                if (Reference.number(card.get("accountId"), 0) == id && String.valueOf(card.get("id")).equals(c.p("id"))) {
                    i.remove();
                    return reply("msg", "银行卡已解除绑定");
                }
            }
            throw new BackendServer.Fail(1, "银行卡不存在");
        });
        s.on("/withdrawcashrecords/add.action", c -> {
            long id = own(c);
            String no = c.p("bankCardNo") == null ? "" : c.p("bankCardNo").replace(" ", "");
            boolean known = false;
            for (Map<String, Object> card : cards(s, id)) {
                known |= card.get("bankCardNo").equals(no);
            }
            if (!known) {
                throw new BackendServer.Fail(1, "请选择已绑定的银行卡");
            }
            double amount;
            try {
                amount = Double.parseDouble(c.p("withdrawAmount"));
            } catch (RuntimeException e) {
                throw new BackendServer.Fail(1, "提现金额有误");
            }
            String msg = "提现申请已提交，将在3个工作日内转入尾号" + no.substring(no.length() - 4) + "的银行卡";
            // A retry of the same request (same card and amount within a minute) is answered
            // again without a second withdrawal.
            List<Map<String, Object>> ledger = s.kept("ledger");
            for (Map<String, Object> r : ledger) {
                if (Reference.number(r.get("accountId"), 0) == id && Boolean.TRUE.equals(r.get("withdrawal"))
                        && no.equals(r.get("bankCardNo")) && Reference.number(r.get("outCash"), 0) == amount
                        && System.currentTimeMillis() - ((Number) r.get("at")).longValue() < 60000) {
                    return reply("msg", msg);
                }
            }
            if (amount <= 0 || amount > balance(s, id, true) + 0.005) {
                throw new BackendServer.Fail(1, "可用余额不足");
            }
            ledger.add(reply("id", s.newId(), "accountId", id, "orderId", 0L, "typeName", "提现",
                    "payDate", Orders.now(), "inCash", "", "outCash", format(amount), "withdrawal", true, "bankCardNo", no,
                    "at", System.currentTimeMillis()));
            return reply("msg", msg);
        });
    }

    /**
     * Records a paid order: the payer's outgoing row and the payee's income row (either id 0:
     * none).
     */
    public static void paid(BackendServer s, long payerId, long payeeId, long orderId, String typeName, double amount) {
        if (payerId != 0) {
            s.kept("ledger").add(reply("id", s.newId(), "accountId", payerId, "orderId", orderId, "typeName", typeName,
                    "payDate", Orders.now(), "inCash", "", "outCash", format(amount)));
        }
        if (payeeId != 0) {
            s.kept("ledger").add(reply("id", s.newId(), "accountId", payeeId, "orderId", orderId, "typeName", typeName,
                    "payDate", Orders.now(), "inCash", format(amount), "outCash", ""));
        }
    }

    /** In less out; pending withdrawals count only towards the available balance. */
    static double balance(BackendServer s, long accountId, boolean available) {
        double sum = 0;
        for (Map<String, Object> r : s.kept("ledger")) {
            if (Reference.number(r.get("accountId"), 0) == accountId) {
                sum += Reference.number(r.get("inCash"), 0);
                if (available || !Boolean.TRUE.equals(r.get("withdrawal"))) {
                    sum -= Reference.number(r.get("outCash"), 0);
                }
            }
        }
        return sum;
    }

    private static List<Map<String, Object>> cards(BackendServer s, long accountId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> card : s.kept("bankcards")) {
            if (Reference.number(card.get("accountId"), 0) == accountId) {
                out.add(card);
            }
        }
        return out;
    }

    /** The session's account id; an accountId sent must be it. */
    private static long own(BackendServer.Call c) {
        long id = ((Number) me(c).get("id")).longValue();
        if (c.p("accountId") != null && c.l("accountId", 0) != id) {
            throw new BackendServer.Fail(1, "无权查看他人账单");
        }
        return id;
    }

    private static String money(Object o) {
        return o == null || String.valueOf(o).isEmpty() ? "" : format(Reference.number(o, 0));
    }

    static String format(double amount) {
        return String.format("%.2f", amount);
    }
}
