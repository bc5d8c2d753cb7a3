/*
 * Part of the back-end stand-in (see BackendServer): patients, patient groups (tags) and attention (API sections 5 and 6).
 *
 * Kept: "patients" (the patient's fields as PatientBean names it, sex as 男/女, plus "owner", the
 * account that added it and alone may change it, and createTime/updateTime), "patientLinks" (an
 * account's link to a patient: accountId, patientId, attention, createTime), "tags" (an account's
 * own groups: id, accountId, tagName) and "tagPatients" (tagId, patientId). The one general group,
 * "特别关注", holds the patients the account follows.
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Patients {

    /** Id of the general group of followed patients. */
    static final String ATTENTION = "attention";
    static final String[] HIS = {"personHis", "allergicHis", "pastHis", "menstrualHis", "maritalHis", "familyHis"};
    static final String[] HIS_LABEL = {"个人史", "过敏史", "疾病史", "月经史", "婚育史", "家族史"};
    static final String[] EXTRA = {"personExtra", "allergicHisExtra", "pastExtra", "menstrualExtra", "maritalExtra", "familyExtra"};

    private Patients() {
    }

    /** The kept patient with that id, or the failure. */
    public static Map<String, Object> patient(BackendServer s, Object id) {
        Map<String, Object> p = s.find("patients", Orders.number(id));
        if (p == null) {
            throw new BackendServer.Fail(1, "患者不存在");
        }
        return p;
    }

    /** The account's link to the patient, or null. */
    static Map<String, Object> link(BackendServer s, long accountId, Object patientId) {
        for (Map<String, Object> l : s.kept("patientLinks")) {
            if (Orders.number(l.get("accountId")) == accountId && Orders.number(l.get("patientId")) == Orders.number(patientId)) {
                return l;
            }
        }
        return null;
    }

    /** Links the patient to the account (once); returns the link. */
    static Map<String, Object> linkTo(BackendServer s, long accountId, Object patientId) {
        Map<String, Object> l = link(s, accountId, patientId);
        if (l == null) {
            l = reply("id", s.newId(), "accountId", accountId, "patientId", Orders.number(patientId), "attention", 0,
                    "createTime", System.nanoTime());
            s.kept("patientLinks").add(l);
        }
        return l;
    }

    /** The patients linked to the account, in link order. */
    static List<Map<String, Object>> linked(BackendServer s, long accountId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : s.kept("patientLinks")) {
            Map<String, Object> p = s.find("patients", Orders.number(l.get("patientId")));
            if (Orders.number(l.get("accountId")) == accountId && p != null) {
                out.add(p);
            }
        }
        return out;
    }

    static Map<String, Object> byIdCard(BackendServer s, String idCard) {
        for (Map<String, Object> p : s.kept("patients")) {
            if (idCard != null && idCard.equalsIgnoreCase(String.valueOf(p.get("idCard")))) {
                return p;
            }
        }
        return null;
    }

    static long account(BackendServer.Call c) {
        return c.l("accountId", c.account == null ? 0 : Orders.number(me(c).get("id")));
    }

    static int age(Object birthday) {
        try {
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(birthday)));
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Name of a reference area item, "" when none. */
    static String area(BackendServer s, String key, Object id) {
        for (Map<String, Object> i : s.list(key)) {
            if (Orders.number(i.get("id")) == Orders.number(id)) {
                return String.valueOf(i.get("name"));
            }
        }
        return "";
    }

    /** Names of the disease ids (comma list) of one history kind, from the reference data. */
    @SuppressWarnings("unchecked")
    static String diseaseNames(BackendServer s, String his, Object ids) {
        List<String> names = new ArrayList<String>();
        List<Map<String, Object>> options = (List<Map<String, Object>>) ((Map<String, Object>) s.data.get("diseases"))
                .get(Character.toUpperCase(his.charAt(0)) + his.substring(1));
        for (String id : ids == null ? new String[0] : String.valueOf(ids).split(",")) {
            for (Map<String, Object> o : options) {
                if (!id.trim().isEmpty() && Orders.number(o.get("id")) == Orders.number(id.trim())) {
                    names.add(String.valueOf(o.get("name")));
                }
            }
        }
        return Orders.join(names);
    }

    /** The patient as PatientBean, seen by that account (modifiable, attention). */
    static Map<String, Object> view(BackendServer s, Map<String, Object> p, long viewer) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(p);
        v.remove("owner");
        for (String his : HIS) {
            v.put(his + "Name", diseaseNames(s, his, p.get(his)));
        }
        v.put("provinceName", area(s, "provinces", p.get("provinceId")));
        v.put("cityName", area(s, "cities", p.get("cityId")));
        v.put("countyName", area(s, "counties", p.get("countyId")));
        v.put("age", age(p.get("birthday")));
        v.put("modifiable", Orders.number(p.get("owner")) == viewer ? 1 : 0);
        Map<String, Object> l = link(s, viewer, p.get("id"));
        v.put("attention", l == null ? 0 : l.get("attention"));
        return v;
    }

    /** The patient as PatientSimpleBean (list rows). */
    static Map<String, Object> simple(BackendServer s, Map<String, Object> p, long viewer) {
        Map<String, Object> v = view(s, p, viewer);
        return reply("id", String.valueOf(p.get("id")), "name", p.get("name"), "sex", p.get("sex"),
                "age", String.valueOf(v.get("age")), "birthday", p.get("birthday"), "cityName", v.get("cityName"),
                "countyName", v.get("countyName"), "idcard", p.get("idCard"), "phoneno", p.get("phoneNo"),
                "modifiable", v.get("modifiable"));
    }

    /** Copies the fields of a PatientReqBean json onto the patient. */
    @SuppressWarnings("unchecked")
    static void fill(Map<String, Object> p, String json) {
        Map<String, Object> req = BackendServer.GSON.fromJson(json, Map.class);
        for (String key : new String[] {"idCard", "name", "birthday", "address", "phoneNo", "personHis", "allergicHis",
                "pastHis", "menstrualHis", "maritalHis", "familyHis", "personExtra", "allergicHisExtra", "pastExtra",
                "menstrualExtra", "maritalExtra", "familyExtra"}) {
            if (req.containsKey(key)) {
                p.put(key, req.get(key) == null ? "" : String.valueOf(req.get(key)));
            }
        }
        if (req.containsKey("sex")) {
            p.put("sex", "Male".equals(req.get("sex")) ? "男" : "女");
        }
        for (String key : new String[] {"height", "weight", "provinceId", "cityId", "countyId"}) {
            if (req.containsKey(key)) {
                p.put(key, Orders.number(req.get(key)));
            }
        }
        p.put("updateTime", System.nanoTime());
    }

    static void checkOwner(Map<String, Object> p, long accountId) {
        if (Orders.number(p.get("owner")) != accountId) {
            throw new BackendServer.Fail(1, "已经有人添加了该患者，您当前无修改权限");
        }
    }

    /** Ids of the patients in the group, for the account (a custom tag or the general one). */
    static List<Long> members(BackendServer s, long accountId, String tagId) {
        List<Long> ids = new ArrayList<Long>();
        for (Map<String, Object> p : linked(s, accountId)) {
            long id = Orders.number(p.get("id"));
            if (ATTENTION.equals(tagId) ? Orders.number(link(s, accountId, id).get("attention")) == 1 : tagged(s, tagId, id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    static boolean tagged(BackendServer s, String tagId, long patientId) {
        for (Map<String, Object> t : s.kept("tagPatients")) {
            if (String.valueOf(t.get("tagId")).equals(tagId) && Orders.number(t.get("patientId")) == patientId) {
                return true;
            }
        }
        return false;
    }

    static void tag(BackendServer s, String tagId, long patientId) {
        if (!tagged(s, tagId, patientId)) {
            s.kept("tagPatients").add(reply("id", s.newId(), "tagId", tagId, "patientId", patientId));
        }
    }

    /** The account's own groups. */
    static List<Map<String, Object>> tags(BackendServer s, long accountId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : s.kept("tags")) {
            if (Orders.number(t.get("accountId")) == accountId) {
                out.add(t);
            }
        }
        return out;
    }

    static Map<String, Object> ownTag(BackendServer s, long accountId, String id) {
        Map<String, Object> t = s.find("tags", id);
        if (t == null || Orders.number(t.get("accountId")) != accountId) {
            throw new BackendServer.Fail(1, "分组不存在");
        }
        return t;
    }

    static void checkTagName(BackendServer s, long accountId, String name, Object except) {
        if (name == null) {
            throw new BackendServer.Fail(1, "请输入分组名");
        }
        for (Map<String, Object> t : tags(s, accountId)) {
            if (name.equals(t.get("tagName")) && !String.valueOf(t.get("id")).equals(String.valueOf(except))) {
                throw new BackendServer.Fail(1, "分组名已存在");
            }
        }
    }

    static void setAttention(BackendServer s, BackendServer.Call c, int attention) {
        long accountId = account(c);
        for (String id : String.valueOf(c.p("patientIds")).split(",")) {
            if (!id.trim().isEmpty()) {
                patient(s, id.trim());
                linkTo(s, accountId, id.trim()).put("attention", attention);
            }
        }
    }

    static void register(final BackendServer s) {
        s.on("/baseinfo/manage/addPatient.action", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> req = BackendServer.GSON.fromJson(c.p("params"), Map.class);
            long accountId = req.get("accountId") != null ? Orders.number(req.get("accountId")) : Orders.number(me(c).get("id"));
            Map<String, Object> p = byIdCard(s, (String) req.get("idCard"));
            if (p == null) {
                p = reply("id", s.newId(), "owner", accountId, "createTime", System.nanoTime());
                fill(p, c.p("params"));
                s.kept("patients").add(p);
            } else {
                checkOwner(p, accountId);
                fill(p, c.p("params"));
            }
            linkTo(s, accountId, p.get("id"));
            return reply("msg", "保存成功");
        });
        s.on("/baseinfo/manage/updatePatient.action", c -> {
            Map<String, Object> p = patient(s, c.p("patientId"));
            @SuppressWarnings("unchecked")
            Map<String, Object> req = BackendServer.GSON.fromJson(c.p("params"), Map.class);
            checkOwner(p, c.account != null ? Orders.number(c.account.get("id")) : Orders.number(req.get("accountId")));
            Map<String, Object> same = byIdCard(s, (String) req.get("idCard"));
            if (same != null && same != p) {
                throw new BackendServer.Fail(1, "该身份证号的患者已存在");
            }
            fill(p, c.p("params"));
            return reply("msg", "保存成功");
        });
        s.on("/baseinfo/manage/deletePatient.action", c -> {
            Map<String, Object> l = link(s, account(c), c.p("patientId"));
            if (l == null) {
                throw new BackendServer.Fail(1, "患者不存在");
            }
            s.kept("patientLinks").remove(l);
            return reply("msg", "删除成功");
        });
        s.on("/baseinfo/query/findPatientList.action", c -> {
            long accountId = account(c);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : linked(s, accountId)) {
                found.add(view(s, p, accountId));
            }
            return reply("datas", found);
        });
        s.on("/baseinfo/manage/bindExistPatientAccount.action", c -> {
            linkTo(s, account(c), patient(s, c.p("patientId")).get("id"));
            return reply("msg", "已添加到我的患者");
        });
        s.on("/baseinfo/query/findPatientInfo.action", c ->
                reply("obj", view(s, patient(s, c.p("patientId")), c.account == null ? 0 : Orders.number(c.account.get("id")))));
        s.on("/baseinfo/query/findPatientInfoByIdCard.action", c -> {
            Map<String, Object> p = byIdCard(s, c.p("idCard"));
            if (p == null) {
                throw new BackendServer.Fail(-36, "");
            }
            return reply("obj", view(s, p, Orders.number(me(c).get("id"))));
        });
        s.on("/patient/findByMap.action", c -> {
            Map<String, Object> p = byIdCard(s, c.p("idcard"));
            if (p == null) {
                throw new BackendServer.Fail(1, "");
            }
            return reply("obj", simple(s, p, Orders.number(me(c).get("id"))));
        });
        s.on("/patient/findById.action", c -> {
            long accountId = account(c);
            Map<String, Object> p = patient(s, c.p("id"));
            List<Object> going = new ArrayList<Object>();
            int all = 0;
            for (Map<String, Object> o : Orders.all(s)) {
                if (Orders.number(o.get("patientId")) == Orders.number(p.get("id")) && Orders.involves(o, accountId)) {
                    all++;
                    if (Orders.status(o) == 3) {
                        going.add(Orders.view(s, o));
                    }
                }
            }
            int tasks = 0;
            for (Map<String, Object> t : s.kept("tasks")) {
                if (Orders.number(t.get("patientId")) == Orders.number(p.get("id"))
                        && (Orders.number(t.get("requestAccountId")) == accountId || Orders.number(t.get("responseAccountId")) == accountId)) {
                    tasks++;
                }
            }
            List<Object> tags = new ArrayList<Object>();
            for (Map<String, Object> t : tags(s, accountId)) {
                if (tagged(s, String.valueOf(t.get("id")), Orders.number(p.get("id")))) {
                    tags.add(reply("id", t.get("id"), "tagName", t.get("tagName")));
                }
            }
            return reply("patient", view(s, p, accountId), "patientTags", tags, "goingOrders", going,
                    "allServiceOrdersCount", all, "taskCount", tasks);
        });
        s.on("/patient/findInfoById.action", c -> {
            Map<String, Object> v = view(s, patient(s, c.p("id")), account(c));
            StringBuilder t = new StringBuilder();
            t.append("姓名：").append(v.get("name")).append('\n');
            t.append("性别：").append(v.get("sex")).append('\n');
            t.append("出生日期：").append(v.get("birthday")).append("（").append(v.get("age")).append("岁）\n");
            t.append("身份证号：").append(v.get("idCard")).append('\n');
            t.append("身高：").append(Orders.number(v.get("height")) > 0 ? v.get("height") + "cm" : "").append('\n');
            t.append("体重：").append(Orders.number(v.get("weight")) > 0 ? v.get("weight") + "kg" : "").append('\n');
            t.append("地区：").append(v.get("provinceName")).append(v.get("cityName")).append(v.get("countyName")).append('\n');
            t.append("地址：").append(v.get("address") == null ? "" : v.get("address")).append('\n');
            t.append("电话：").append(v.get("phoneNo") == null ? "" : v.get("phoneNo"));
            for (int i = 0; i < HIS.length; i++) {
                String extra = v.get(EXTRA[i]) == null ? "" : String.valueOf(v.get(EXTRA[i]));
                String names = String.valueOf(v.get(HIS[i] + "Name"));
                t.append('\n').append(HIS_LABEL[i]).append("：").append(names)
                        .append(!names.isEmpty() && !extra.isEmpty() ? "，" : "").append(extra);
            }
            return reply("patientInfo", t.toString());
        });
        s.on("/patient/findListByPage.action", c -> {
            final long accountId = account(c);
            List<Long> group = c.p("tagId") == null ? null : members(s, accountId, c.p("tagId"));
            String[] ages = c.p("ageRange") == null ? null : c.p("ageRange").split("-");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : linked(s, accountId)) {
                int age = age(p.get("birthday"));
                if ((group == null || group.contains(Orders.number(p.get("id"))))
                        && (ages == null || (age >= Integer.parseInt(ages[0]) && age <= Integer.parseInt(ages[1])))
                        && (c.p("cityId") == null || c.l("cityId", 0) == Orders.number(p.get("cityId")))
                        && (c.p("cityId") != null || c.p("provinceId") == null || c.l("provinceId", 0) == Orders.number(p.get("provinceId")))
                        && (c.p("searchContent") == null || String.valueOf(p.get("name")).contains(c.p("searchContent")))) {
                    found.add(p);
                }
            }
            String sort = c.p("sort") == null ? "1" : c.p("sort");
            Comparator<Map<String, Object>> order;
            if (sort.equals("5")) {
                final Collator pinyin = Collator.getInstance(Locale.CHINA);
                order = (a, b) -> pinyin.compare(String.valueOf(a.get("name")), String.valueOf(b.get("name")));
            } else {
                final String key = sort.equals("3") || sort.equals("4") ? "updateTime" : "createTime";
                order = Comparator.comparingLong(p -> key.equals("createTime")
                        ? Orders.number(link(s, accountId, p.get("id")).get("createTime")) : Orders.number(p.get(key)));
                if (sort.equals("1") || sort.equals("3")) {
                    order = order.reversed();
                }
            }
            Collections.sort(found, order);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : found) {
                rows.add(simple(s, p, accountId));
            }
            return Reference.page(rows, c.l("page", 1), c.l("rows", 20));
        });
        s.on("/tag/findListAllCount.action", c -> {
            long accountId = account(c);
            List<Object> own = new ArrayList<Object>();
            for (Map<String, Object> t : tags(s, accountId)) {
                own.add(reply("id", t.get("id"), "tagName", t.get("tagName"),
                        "patientCount", members(s, accountId, String.valueOf(t.get("id"))).size()));
            }
            return reply("countAll", linked(s, accountId).size(), "datas", own, "datasGeneral", Arrays.asList(
                    reply("id", ATTENTION, "tagName", "特别关注", "patientCount", members(s, accountId, ATTENTION).size())));
        });
        s.on("/tag/findListAll.action", c -> {
            List<Object> own = new ArrayList<Object>();
            for (Map<String, Object> t : tags(s, account(c))) {
                own.add(reply("id", t.get("id"), "tagName", t.get("tagName")));
            }
            return reply("datas", own);
        });
        s.on("/tag/add.action", c -> {
            long accountId = account(c);
            checkTagName(s, accountId, c.p("tagName"), null);
            String id = "T" + s.newId();
            s.kept("tags").add(reply("id", id, "accountId", accountId, "tagName", c.p("tagName")));
            return reply("id", id, "msg", "分组已添加");
        });
        s.on("/tag/update.action", c -> {
            long accountId = account(c);
            Map<String, Object> t = ownTag(s, accountId, c.p("id"));
            checkTagName(s, accountId, c.p("tagName"), t.get("id"));
            t.put("tagName", c.p("tagName"));
            return reply("msg", "分组名已修改");
        });
        s.on("/tag/del.action", c -> {
            final Map<String, Object> t = ownTag(s, account(c), c.p("id"));
            s.kept("tags").remove(t);
            s.kept("tagPatients").removeIf(l -> String.valueOf(l.get("tagId")).equals(t.get("id")));
            return reply("msg", "分组已删除");
        });
        s.on("/patienttag/addPatient.action", c -> {
            long accountId = account(c);
            String tagId = String.valueOf(ownTag(s, accountId, c.p("tagId")).get("id"));
            for (String id : String.valueOf(c.p("patientIds")).split(",")) {
                if (!id.trim().isEmpty() && link(s, accountId, id.trim()) != null) {
                    tag(s, tagId, Orders.number(id.trim()));
                }
            }
            return reply("msg", "已添加到分组");
        });
        s.on("/patient/updateSelfTags.action", c -> {
            long accountId = account(c);
            final long patientId = Orders.number(patient(s, c.p("patientId")).get("id"));
            for (Map<String, Object> t : tags(s, accountId)) {
                s.kept("tagPatients").removeIf(l -> String.valueOf(l.get("tagId")).equals(t.get("id"))
                        && Orders.number(l.get("patientId")) == patientId);
            }
            for (String id : c.p("tagIds") == null ? new String[0] : c.p("tagIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    tag(s, String.valueOf(ownTag(s, accountId, id.trim()).get("id")), patientId);
                }
            }
            linkTo(s, accountId, patientId);
            return reply("msg", "分组已设置");
        });
        s.on("/patienttag/addAttention.action", c -> {
            setAttention(s, c, 1);
            return reply("msg", "已关注");
        });
        s.on("/patienttag/removeAttention.action", c -> {
            setAttention(s, c, 0);
            return reply("msg", "已取消关注");
        });
    }
}
