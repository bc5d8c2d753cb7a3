/*
 * Part of the back-end stand-in (see BackendServer): orders and payment (API sections 8 and 9).
 * An order is kept as a map whose keys are the fields of the app's FindOrderResp/OrderBean.
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Orders {

    /** Status names, by status: 0 draft … 7 refused. */
    static final String[] STATUS = {"待发布", "待接单", "待付款", "进行中", "已完成", "已取消", "已超时", "已被拒绝"};

    /** Family-doctor package names, by serviceType: 0 month, 1 quarter, 2 half year, 3 year. */
    static final String[] PACKAGES = {"包月", "包季", "半年", "包年"};

    private Orders() {
    }

    /** Every order the stand-in keeps. */
    public static List<Map<String, Object>> all(BackendServer s) {
        return s.kept("orders");
    }

    public static Map<String, Object> order(BackendServer s, Object id) {
        Map<String, Object> o = s.find("orders", id);
        if (o == null) {
            throw new BackendServer.Fail(1, "订单不存在");
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps a new draft order made of these fields (empty values left out); returns it. */
    public static synchronized Map<String, Object> create(BackendServer s, Map<String, ?> fields) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        long id = s.newId();
        o.put("id", id);
        o.put("orderNo", String.format("PD%08d", id));
        o.put("groupId", String.valueOf(id));
        o.put("imgs", new ArrayList<Object>());
        o.put("children", new ArrayList<Object>());
        o.put("candidates", new ArrayList<Long>());
        o.put("applyDate", now());
        o.put("requestDate", now());
        o.put("readFlag", 0);
        o.put("payed", false);
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            if (e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
                o.put(e.getKey(), e.getValue());
            }
        }
        if (o.get("reqirement") != null) {
            o.put("requirement", o.get("reqirement"));
        }
        for (String[] area : new String[][] {{"cities", "cityId", "cityName"}, {"counties", "countyId", "countryName"}}) {
            for (Map<String, Object> a : s.list(area[0])) {
                if (str(o.get(area[1])) != null && str(o.get(area[1])).equals(str(a.get("id")))) {
                    o.put(area[2], a.get("name"));
                }
            }
        }
        Map<String, Object> requester = s.accountById(number(o.get("requestAccount")));
        if (requester != null) {
            o.put("requestName", requester.get("name"));
            o.put("requestHospitalName", requester.get("hospitalName"));
            o.put("requestManPhotoUrl", requester.get("manPhotoUrl"));
        }
        Map<String, Object> union = o.get("conjoinedTwinsId") == null ? null : s.find("unions", str(o.get("conjoinedTwinsId")));
        if (union != null) {
            o.put("conjoinedTwinsName", union.get("name"));
        }
        // A patient picked from my patients (patientId) gives the order its patient fields.
        Map<String, Object> patient = o.get("patientId") == null ? null : s.find("patients", number(o.get("patientId")));
        if (patient != null) {
            o.putIfAbsent("patientName", patient.get("name"));
            o.putIfAbsent("idCard", patient.get("idCard"));
            o.putIfAbsent("sex", patient.get("sex"));
            o.putIfAbsent("birthDay", patient.get("birthday"));
        }
        Object parent = o.get("orderId");
        if (parent != null && s.find("orders", parent) != null && number(o.get("orderType")) != 4) {
            Map<String, Object> p = s.find("orders", parent);
            o.put("groupId", p.get("groupId"));
            o.put("parentId", p.get("id"));
        }
        setStatus(o, 0);
        all(s).add(o);
        return o;
    }

    static long number(Object o) {
        if (o == null || String.valueOf(o).isEmpty()) {
            return 0;
        }
        return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(String.valueOf(o));
    }

    public static void setStatus(Map<String, Object> o, int status) {
        o.put("status", status);
        o.put("statusDesc", STATUS[status]);
        o.put("lastModified", System.currentTimeMillis());
    }

    static int status(Map<String, Object> o) {
        return (int) number(o.get("status"));
    }

    @SuppressWarnings("unchecked")
    static List<Long> candidates(Map<String, Object> o) {
        return (List<Long>) o.get("candidates");
    }

    static void addCandidates(BackendServer s, Map<String, Object> o, String accountIds) {
        if (accountIds == null) {
            return;
        }
        for (String id : accountIds.split(",")) {
            if (!id.trim().isEmpty() && !candidates(o).contains(Long.parseLong(id.trim()))) {
                candidates(o).add(Long.parseLong(id.trim()));
            }
        }
        List<String> names = new ArrayList<String>(), hospitals = new ArrayList<String>();
        for (Long id : candidates(o)) {
            Map<String, Object> a = s.accountById(id);
            if (a != null) {
                names.add(String.valueOf(a.get("name")));
                hospitals.add(String.valueOf(a.get("hospitalName") == null ? "" : a.get("hospitalName")));
            }
        }
        o.put("preAccptDoctorNames", join(names));
        o.put("preAccptHospitalNames", join(hospitals));
    }

    static String join(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String x : l) {
            b.append(b.length() > 0 ? "," : "").append(x);
        }
        return b.toString();
    }

    /** Whether the account takes part in the order: requester, responder or candidate. */
    static boolean involves(Map<String, Object> o, long accountId) {
        return number(o.get("requestAccount")) == accountId || number(o.get("responseAccount")) == accountId
                || candidates(o).contains(accountId);
    }

    /** A copy of the order as the app reads it (FindOrderResp or OrderBean). */
    static Map<String, Object> view(BackendServer s, Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(o);
        v.remove("candidates");
        List<Object> children = new ArrayList<Object>();
        for (Map<String, Object> c : all(s)) {
            if (c != o && String.valueOf(o.get("id")).equals(String.valueOf(c.get("parentId")))) {
                Map<String, Object> cv = new LinkedHashMap<String, Object>(c);
                cv.remove("candidates");
                cv.remove("children");
                children.add(cv);
            }
        }
        v.put("children", children);
        if (v.get("patient") == null) {
            Map<String, Object> patient = reply("id", number(o.get("patientId")), "name", o.get("patientName"), "idCard", o.get("idCard"),
                    "sex", o.get("sex"), "birthday", o.get("birthDay"), "diagnosis", o.get("diagnosis"),
                    "hisSummary", o.get("hisSummary"), "requirement", o.get("requirement"));
            // an order that names a patient record hands that record (phone and all)
            Map<String, Object> record = o.get("patientId") == null ? null : s.find("patients", number(o.get("patientId")));
            if (record != null) {
                patient.putAll(record);
                patient.remove("owner");
            }
            v.put("patient", patient);
        }
        // the order rows' info: the operation (4, 8), the package (0), the visit's description (6), the transfer type (10-12)
        int type = (int) number(o.get("orderType"));
        String period = str(o.get("serviceType"));
        if (type == 4 || type == 8) {
            v.put("orderInfo", o.get("opName"));
        } else if (type == 0 && period != null && period.matches("[0-3]")) {
            v.put("orderInfo", PACKAGES[Integer.parseInt(period)]);
        } else if (type == 6) {
            v.put("orderInfo", o.get("diagnosis"));
        } else if (type >= 10 && type <= 12 && str(o.get("transferType")) != null) {
            v.put("transferTypeName", "1".equals(str(o.get("transferType"))) ? "加急" : "普通");
            v.put("orderInfo", v.get("transferTypeName"));
        }
        v.put("patientInfo", String.format("%s %s %s", o.get("patientName") == null ? "" : o.get("patientName"),
                o.get("sex") == null ? "" : o.get("sex"), o.get("birthDay") == null ? "" : o.get("birthDay")).trim());
        return v;
    }

    /**
     * Moves an order in status 2 (awaiting payment) to 3, as a completed payment does, and enters
     * the payment in the requester's and the responder's ledgers (Income.paid).
     */
    public static synchronized void pay(BackendServer s, Object orderId) {
        Map<String, Object> o = order(s, orderId);
        if (status(o) == 2) {
            o.put("payed", true);
            o.put("isPay", "1");
            o.put("payDate", now());
            setStatus(o, 3);
            Income.paid(s, number(o.get("requestAccount")), number(o.get("responseAccount")), number(o.get("id")),
                    Records.serviceName((int) number(o.get("orderType"))), Reference.number(o.get("price"), 0));
        }
    }

    static void register(final BackendServer s) {
        BackendServer.Endpoint launch = c -> {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            if (c.p("params") != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = BackendServer.GSON.fromJson(c.p("params"), Map.class);
                fields.putAll(p);
            }
            fields.put("orderType", (int) c.l("orderType", 0));
            Object requester = fields.remove("accountId");
            fields.put("requestAccount", requester != null && !String.valueOf(requester).isEmpty()
                    ? number(requester) : number(me(c).get("id")));
            String accountIds = (String) fields.remove("accountIds");
            Map<String, Object> o = create(s, fields);
            addCandidates(s, o, accountIds);
            return reply("orderId", o.get("id"));
        };
        s.on("/order/manage/launchPrepareOrder.action", launch);
        s.on("/order/manage/launchOrder.action", launch);
        s.on("/order/manage/submitPrepareOrder.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            if (c.p("params") != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = BackendServer.GSON.fromJson(c.p("params"), Map.class);
                o.putAll(p);
            }
            if (c.p("accountIds") != null) {
                o.put("assignType", "Self");
                addCandidates(s, o, c.p("accountIds"));
            } else if (c.p("hospitalIds") != null) {
                o.put("assignType", "System");
                List<String> hospitals = Arrays.asList(c.p("hospitalIds").split(","));
                StringBuilder ids = new StringBuilder();
                for (Map<String, Object> a : s.accounts) {
                    if ("Doctor".equals(a.get("accountType")) && number(a.get("id")) != number(o.get("requestAccount"))
                            && hospitals.contains(String.valueOf(number(a.get("hospitalId"))))
                            && (c.p("departmentId") == null || c.p("departmentId").equals(String.valueOf(number(a.get("departmentId")))))
                            && (c.p("titleId") == null || c.p("titleId").equals(String.valueOf(number(a.get("titleId")))))) {
                        ids.append(ids.length() > 0 ? "," : "").append(number(a.get("id")));
                    }
                }
                addCandidates(s, o, ids.toString());
            }
            int st = status(o);
            if (st == 0 || st >= 5) {
                o.remove("refuseReason");
                setStatus(o, 1);
            }
            return reply("msg", "订单已发布，请等待专家接单");
        });
        s.on("/order/manage/appendResponseAccount.action", c -> {
            addCandidates(s, order(s, c.p("orderId")), c.p("accountIds"));
            return reply("msg", "已邀请");
        });
        BackendServer.Endpoint accept = c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            if (status(o) != 1) {
                throw new BackendServer.Fail(1, "订单已不能接单");
            }
            Map<String, Object> a = s.accountById(c.l("accountId", 0));
            if (a == null) {
                a = me(c);
            }
            o.put("responseAccount", number(a.get("id")));
            o.put("responseName", a.get("name"));
            o.put("responseHospitalName", a.get("hospitalName"));
            o.put("responseManPhotoUrl", a.get("manPhotoUrl"));
            o.put("resonseDate", now());
            o.put("responseDate", now());
            setStatus(o, number(o.get("price")) > 0 && !Boolean.TRUE.equals(o.get("payed")) ? 2 : 3);
            return reply("msg", "接单成功");
        };
        s.on("/order/manage/acceptOrder.action", accept);
        s.on("/order/manage/passOrder.action", accept);
        s.on("/order/manage/refusedOrder.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            if (status(o) != 1) {
                throw new BackendServer.Fail(1, "订单已不能拒绝");
            }
            o.put("refuseReason", c.p("reason"));
            setStatus(o, 7);
            return reply("msg", "已拒绝");
        });
        s.on("/order/manage/canceOrder.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            if (status(o) > 2) {
                throw new BackendServer.Fail(1, "订单已不能取消");
            }
            setStatus(o, 5);
            return reply("msg", "订单已取消");
        });
        s.on("/order/manage/close.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            if (c.p("params") != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = BackendServer.GSON.fromJson(c.p("params"), Map.class);
                if (p.containsKey("conclusion")) {
                    o.put("diagnosisConclusion", p.remove("conclusion"));
                }
                if (p.containsKey("proposal")) {
                    o.put("diagnosisProposal", p.remove("proposal"));
                }
                o.putAll(p);
            }
            if (c.p("followFlag") != null) {
                o.put("followFlag", c.p("followFlag"));
            }
            o.put("lastModified", System.currentTimeMillis());
            if ("1".equals(c.p("type"))) {
                o.put("completeDate", now());
                setStatus(o, 4);
            }
            return reply("msg", "1".equals(c.p("type")) ? "订单已完成" : "保存成功");
        });
        s.on("/order/manage/setOperationDateTime.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            o.put("opDateTime", c.p("opDateTime"));
            o.put("arrangeFlag", 1);
            o.put("lastModified", System.currentTimeMillis());
            return reply("msg", "手术时间已安排");
        });
        s.on("/order/query/findOrder.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            o.put("readFlag", 1);
            Map<String, Object> v = view(s, o);
            v.put("msg", c.p("source") == null ? "" : c.p("source"));
            return v;
        });
        s.on("/order/query/findOrderList.action", c -> findOrderList(s, c));
        s.on("/order/query/getOrderStatiInfo.action", c -> {
            long me = c.l("accountId", number(me(c).get("id")));
            List<Object> chats = new ArrayList<Object>();
            for (Map<String, Object> o : all(s)) {
                if (involves(o, me) && number(o.get("responseAccount")) > 0) {
                    chats.add(reply("id", o.get("id"), "orderType", o.get("orderType"), "patientId", number(o.get("patientId")),
                            "requestAccountId", number(o.get("requestAccount")), "responseAccountId", number(o.get("responseAccount"))));
                }
            }
            int invited = 0;
            List<Object> groups = new ArrayList<Object>();
            for (Map<String, Object> u : Unions.all(s)) {
                Map<String, Object> m = Unions.member(u, me);
                if (m != null && number(m.get("status")) == 0) {
                    invited++;
                } else if (m != null) {
                    groups.add(u.get("groupId"));
                }
            }
            return reply("unJoinedCount", invited, "conjoinedTwins", groups, "datas", chats);
        });
        s.on("/order/query/getUnexecutedOffsiteOperation.action", c -> {
            long me = c.l("accountId", number(me(c).get("id")));
            List<Object> ops = new ArrayList<Object>();
            for (Map<String, Object> o : all(s)) {
                long type = number(o.get("orderType"));
                // the schedule lists the operations whose time is arranged (the app reads opDateTime's hour)
                if ((type == 4 || type == 8) && status(o) == 3 && involves(o, me) && str(o.get("opDateTime")) != null) {
                    ops.add(reply("orderId", o.get("id"), "orderType", type, "opName", o.get("opName"),
                            "opDateTime", o.get("opDateTime"), "opAddress", o.get("opHospital"),
                            "requestDoctorName", o.get("requestName"), "responseDoctorName", o.get("responseName"),
                            "requestHospitalName", o.get("requestHospitalName"), "patientName", o.get("patientName"),
                            "patientIdCard", o.get("idCard"), "patientInfo", view(s, o).get("patientInfo")));
                }
            }
            ops.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get("opDateTime")).compareTo(String.valueOf(((Map<?, ?>) b).get("opDateTime"))));
            return reply("datas", ops);
        });
        s.on("/order/query/findOrderImgList.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            return reply("datas", o.get("imgs"), "hisSummary", o.get("hisSummary"));
        });
        s.on("/order/manage/uploadImgUrl.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            Map<String, Object> img = reply("id", String.valueOf(s.newId()), "thumbUrl", c.p("photoUrl"),
                    "originalUrl", c.p("photoUrl"), "createDate", now());
            images(o).add(img);
            o.put("lastModified", System.currentTimeMillis());
            return reply("thumbUrl", img.get("thumbUrl"), "originalUrl", img.get("originalUrl"));
        });
        s.on("/order/manage/deleteImg.action", c -> {
            for (Map<String, Object> o : all(s)) {
                images(o).removeIf(img -> String.valueOf(img.get("id")).equals(c.p("imgId")));
            }
            return reply("msg", "已删除");
        });
        s.on("/order/manage/createOrderPrepay.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            o.put("price", c.p("price"));
            o.put("priceUnit", "元");
            return reply("price", c.p("price"), "orderId", o.get("id"));
        });
        s.on("/pay/wxpay/getPreparePayCode.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            return reply(BackendServer.RAW, Doctor.png(Doctor.Qr.encode(("pay:" + o.get("orderNo")).getBytes(StandardCharsets.UTF_8)), 8),
                    BackendServer.TYPE, "image/png");
        });
        s.on("/pay/wxpay/createPayOrder.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            return reply("codeStr", "pay:" + o.get("orderNo"));
        });
        // Every call reports SUCCESS with fixed appid, mch_id and sign values and a prepay_id
        // built from the order id. WeChat Pay, by contrast, issues its own prepay_id and signs the
        // fields with the merchant key, so these values cannot start a real payment in the WeChat
        // client.
        s.on("/pay/wxpay/createAppPrepay.action", c -> {
            Map<String, Object> o = order(s, c.p("orderId"));
            return reply("obj", reply("result_code", "SUCCESS", "appid", "stand-in", "mch_id", "stand-in",
                    "prepay_id", "prepay" + o.get("id"), "nonce_str", String.valueOf(s.newId()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in"));
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> images(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("imgs");
    }

    /** The orders of a search (flat form keys, or the same keys as params json), paged, with counts. */
    static Map<String, Object> findOrderList(BackendServer s, BackendServer.Call c) {
        Map<String, Object> q = new LinkedHashMap<String, Object>(c.form);
        if (c.p("params") != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = BackendServer.GSON.fromJson(c.p("params"), Map.class);
            q.putAll(p);
        }
        String accountId = str(q.get("accountId"));
        long me = accountId != null ? number(accountId) : number(me(c).get("id"));
        List<String> types = split(q.get("orderType")), statuses = split(q.get("status"));
        String patientId = str(q.get("patientId")), union = str(q.get("conjoinedTwinsId")), parent = str(q.get("orderId"));
        String timeType = str(q.get("serviceTimeType"));
        // Without accountId, a patient's orders are all listed, whoever took part in them.
        boolean anyone = accountId == null && patientId != null && !"-1".equals(patientId);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : all(s)) {
            boolean inUnion = union != null && union.equals(str(o.get("conjoinedTwinsId")));
            if ((union != null ? inUnion : anyone || involves(o, me))
                    && (types == null || types.contains(String.valueOf(number(o.get("orderType")))))
                    && (patientId == null || "-1".equals(patientId) || patientId.equals(String.valueOf(number(o.get("patientId")))))
                    && (parent == null || parent.equals(str(o.get("parentId"))))
                    && (timeType == null || timeType.equals(str(o.get("serviceType"))))) {
                mine.add(o);
            }
        }
        List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
        int newNum = 0, goingNum = 0, doneNum = 0, unReadNew = 0, unReadGoing = 0, unReadDone = 0;
        int[] periods = new int[4], unReadPeriods = new int[4];
        for (Map<String, Object> o : mine) {
            int st = status(o);
            boolean unread = number(o.get("readFlag")) == 0;
            String period = str(o.get("serviceType"));
            if (period != null && period.matches("[0-3]")) {
                // a family-doctor package counts by its period, its consults (type 7) by status
                periods[Integer.parseInt(period)]++;
                unReadPeriods[Integer.parseInt(period)] += unread ? 1 : 0;
            } else if (st <= 1) {
                newNum++;
                unReadNew += unread ? 1 : 0;
            } else if (st <= 3) {
                goingNum++;
                unReadGoing += unread ? 1 : 0;
            } else {
                doneNum++;
                unReadDone += unread ? 1 : 0;
            }
            if (statuses == null || statuses.contains(String.valueOf(st))) {
                shown.add(view(s, o));
            }
        }
        Map<String, Object> r = Reference.page(shown, number(q.get("page")) == 0 ? 1 : number(q.get("page")),
                number(q.get("rows")) == 0 ? 20 : number(q.get("rows")));
        r.put("fetchCount", (int) number(q.get("fetchCount")));
        r.putAll(reply("newNum", newNum, "goingNum", goingNum, "doneNum", doneNum, "unReadNew", unReadNew,
                "unReadGoing", unReadGoing, "unReadDone", unReadDone, "monthNum", periods[0], "seasonNum", periods[1],
                "halfNum", periods[2], "yearNum", periods[3], "unReadMonth", unReadPeriods[0],
                "unReadSeason", unReadPeriods[1], "unReadHalf", unReadPeriods[2], "unReadYear", unReadPeriods[3]));
        return r;
    }

    static String str(Object o) {
        if (o == null || String.valueOf(o).trim().isEmpty()) {
            return null;
        }
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o).trim();
    }

    static List<String> split(Object o) {
        String v = str(o);
        return v == null ? null : Arrays.asList(v.replace(" ", "").split(","));
    }
}
