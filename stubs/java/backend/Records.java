/*
 * Part of the back-end stand-in (see BackendServer): patient course records and their images (API section 7).
 *
 * Kept: "records" (NursingRecordNewBean fields: id, patientId, accountId, accountType, createPerson,
 * recordType, recordTypeName, recordTime, recordContent, subTaskId, imgs). The patient's orders show
 * in the record list too, as records tied to their order (orderId, orderType); those are read-only.
 * Record type names come from the shared record-type templates (model messages of remindType 8).
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Records {

    /** Service names by order type (0 … 14). */
    static final String[] SERVICES = {"家庭医生", "上门看病", "疑难会诊", "网上咨询", "异地手术", "医联体", "网上随访",
            "家庭医生咨询", "医联体手术", "医联体会诊", "医联体转诊", "会诊转诊", "手术转诊", "门诊问诊", "复诊"};

    private Records() {
    }

    /** The service name of an order type. */
    static String serviceName(int orderType) {
        return orderType >= 0 && orderType < SERVICES.length ? SERVICES[orderType] : "订单";
    }

    static Map<String, Object> record(BackendServer s, String id) {
        Map<String, Object> r = s.find("records", id);
        if (r == null) {
            throw new BackendServer.Fail(1, id != null && id.startsWith("O") ? "就诊记录随订单保存，不能在此修改" : "病程记录不存在");
        }
        return r;
    }

    static Map<String, Object> own(BackendServer s, BackendServer.Call c, String id) {
        Map<String, Object> r = record(s, id);
        long accountId = c.account != null ? Orders.number(c.account.get("id")) : c.l("accountId", 0);
        if (Orders.number(r.get("accountId")) != accountId) {
            throw new BackendServer.Fail(1, "只能修改自己创建的病程记录");
        }
        return r;
    }

    static String typeName(BackendServer s, String type) {
        for (Map<String, Object> m : s.list("modelMessages")) {
            if ("8".equals(m.get("remindType")) && String.valueOf(m.get("typeId")).equals(type)) {
                return String.valueOf(m.get("remindTitle"));
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> images(Map<String, Object> r) {
        return (List<Map<String, Object>>) r.get("imgs");
    }

    static void addImage(BackendServer s, Map<String, Object> r, String url) {
        images(r).add(reply("id", String.valueOf(s.newId()), "thumbUrl", url, "originalUrl", url,
                "createDate", Orders.now(), "recordId", r.get("id")));
    }

    /** Adds the comma list of photo urls to the record. */
    static void addImages(BackendServer s, Map<String, Object> r, String urls) {
        for (String url : urls == null ? new String[0] : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                addImage(s, r, url.trim());
            }
        }
    }

    /** An order of the patient as a read-only record tied to it. */
    static Map<String, Object> ofOrder(Map<String, Object> o) {
        int type = (int) Orders.number(o.get("orderType"));
        String date = String.valueOf(o.get("applyDate"));
        String content = o.get("diagnosisConclusion") != null ? String.valueOf(o.get("diagnosisConclusion"))
                : o.get("diagnosis") != null ? String.valueOf(o.get("diagnosis")) : "";
        List<Object> imgs = new ArrayList<Object>(Orders.images(o));
        return reply("id", "O" + o.get("id"), "patientId", Orders.number(o.get("patientId")), "accountId", 0L,
                "accountType", 1, "createPerson", o.get("responseName") != null ? o.get("responseName") : o.get("requestName"),
                "recordType", "", "recordTypeName", serviceName(type),
                "recordTime", date.length() >= 10 ? date.substring(0, 10) : date, "recordContent", content,
                "imgs", imgs, "orderId", Orders.number(o.get("id")), "orderType", type);
    }

    static void register(final BackendServer s) {
        s.on("/nursingrecord/add.action", c -> {
            Map<String, Object> me = me(c);
            Patients.patient(s, c.p("patientId"));
            String id = String.valueOf(s.newId());
            Map<String, Object> r = reply("id", id, "patientId", c.l("patientId", 0), "accountId", c.l("accountId", 0),
                    "accountType", (int) c.l("accountType", 1), "createPerson", me.get("name"),
                    "recordType", c.p("recordType"), "recordTypeName", typeName(s, c.p("recordType")),
                    "recordTime", c.p("recordTime"), "recordContent", c.p("recordContent") == null ? "" : c.p("recordContent"),
                    "subTaskId", c.p("subTaskId"), "imgs", new ArrayList<Object>(), "createTime", System.nanoTime());
            addImages(s, r, c.p("photoUrls"));
            s.kept("records").add(r);
            return reply("id", id, "msg", "病程记录已保存");
        });
        s.on("/nursingrecord/update.action", c -> {
            Map<String, Object> r = own(s, c, c.p("id"));
            r.put("recordTime", c.p("recordTime"));
            r.put("recordContent", c.p("recordContent") == null ? "" : c.p("recordContent"));
            addImages(s, r, c.p("photoUrls"));
            return reply("msg", "病程记录已修改");
        });
        s.on("/nursingrecord/del.action", c -> {
            s.kept("records").remove(own(s, c, c.p("id")));
            return reply("msg", "病程记录已删除");
        });
        s.on("/nursingrecord/findListByPage.action", c -> {
            long patientId = c.l("patientId", 0);
            String mine = c.p("accountId");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : s.kept("records")) {
                if (Orders.number(r.get("patientId")) == patientId && (mine == null || Orders.number(r.get("accountId")) == Orders.number(mine))) {
                    found.add(r);
                }
            }
            for (Map<String, Object> o : Orders.all(s)) {
                if (Orders.number(o.get("patientId")) == patientId && Orders.status(o) >= 3 && Orders.status(o) <= 4
                        && (mine == null || Orders.involves(o, Orders.number(mine)))) {
                    found.add(ofOrder(o));
                }
            }
            Comparator<Map<String, Object>> byTime = Comparator.comparing(r -> String.valueOf(r.get("recordTime")));
            Collections.sort(found, "2".equals(c.p("sort")) ? byTime.reversed() : byTime);
            return Reference.page(found, c.l("page", 1), c.l("rows", 20));
        });
        s.on("/nursingrecord/findByTask.action", c -> {
            for (Map<String, Object> r : s.kept("records")) {
                if (c.p("taskId") != null && c.p("taskId").equals(r.get("subTaskId"))) {
                    return reply("obj", r);
                }
            }
            throw new BackendServer.Fail(-102, "");
        });
        s.on("/nursingrecordimg/add.action", c -> {
            addImage(s, record(s, c.p("recordId")), c.p("photoUrl"));
            return reply("msg", "图片已保存");
        });
        s.on("/nursingrecordimg/del.action", c -> {
            for (Map<String, Object> r : s.kept("records")) {
                images(r).removeIf(img -> String.valueOf(img.get("id")).equals(c.p("id")));
            }
            return reply("msg", "图片已删除");
        });
        s.on("/img/query/getPatientImg.action", c -> {
            long patientId = c.l("patientId", 0);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : Orders.all(s)) {
                if (Orders.number(o.get("patientId")) == patientId) {
                    for (Map<String, Object> img : Orders.images(o)) {
                        found.add(reply("id", img.get("id"), "thumbUrl", img.get("thumbUrl") + "?sign=" + img.get("id"),
                                "originalUrl", img.get("originalUrl") + "?sign=" + img.get("id"), "createDate", img.get("createDate")));
                    }
                }
            }
            return Reference.page(found, c.l("page", 1), c.l("rows", 20));
        });
    }
}
