/*
 * Part of the back-end stand-in (see BackendServer): unions of doctors (API section 11).
 * A union is kept as a map (id, name, type, hospitalId, departmentId, supHospitalId,
 * supDepartmentId, expirationDate, note, groupId, lastModified, creator) with its members, one
 * map each: accountId, groupRole (3 creator, 2 admin, 0 member) and status (0 invited, 1 joined).
 * Union orders carry the union's id as conjoinedTwinsId (see Orders).
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Unions {

    private Unions() {
    }

    /** Every union the stand-in keeps. */
    public static List<Map<String, Object>> all(BackendServer s) {
        return s.kept("unions");
    }

    public static Map<String, Object> union(BackendServer s, Object id) {
        Map<String, Object> u = s.find("unions", id);
        if (u == null) {
            throw new BackendServer.Fail(1, "医联体不存在");
        }
        return u;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> members(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.get("memberList");
    }

    /** The membership of the account in the union (invited or joined), or null. */
    public static Map<String, Object> member(Map<String, Object> u, long accountId) {
        for (Map<String, Object> m : members(u)) {
            if (Orders.number(m.get("accountId")) == accountId) {
                return m;
            }
        }
        return null;
    }

    static int joined(Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> m : members(u)) {
            n += Orders.number(m.get("status")) == 1 ? 1 : 0;
        }
        return n;
    }

    static String text(Map<String, Object> a, String... keys) {
        for (String k : keys) {
            if (a.get(k) != null && !String.valueOf(a.get(k)).isEmpty()) {
                return String.valueOf(a.get(k));
            }
        }
        return "";
    }

    static void register(final BackendServer s) {
        s.on("/baseinfo/manage/addConjoinedTwins.action", c -> {
            long creator = c.l("accountId", Orders.number(me(c).get("id")));
            int type = (int) c.l("type", 0);
            if (c.p("name") == null || c.p("hospitalId") == null || c.p("departmentId") == null) {
                throw new BackendServer.Fail(1, "请填写医联体名称、基层医院和科室");
            }
            if (type == 0 && (c.l("supHospitalId", 0) == 0 || c.l("supDepartmentId", 0) == 0)) {
                throw new BackendServer.Fail(1, "请选择上级医院和科室");
            }
            long id = s.newId();
            Map<String, Object> u = reply("id", id, "name", c.p("name"), "type", type,
                    "hospitalId", c.l("hospitalId", 0), "departmentId", c.l("departmentId", 0),
                    "supHospitalId", c.l("supHospitalId", 0), "supDepartmentId", c.l("supDepartmentId", 0),
                    "expirationDate", c.p("expirationDate"), "note", c.p("note") == null ? "" : c.p("note"),
                    "groupId", "union" + id, "creator", creator, "lastModified", System.currentTimeMillis(),
                    "memberList", new ArrayList<Map<String, Object>>());
            members(u).add(reply("accountId", creator, "groupRole", 3, "status", 1));
            all(s).add(u);
            return reply("id", id, "msg", "医联体创建成功");
        });
        s.on("/baseinfo/query/findAccountConjoinedTwins.action", c -> {
            long me = c.l("accountId", Orders.number(me(c).get("id")));
            List<Object> datas = new ArrayList<Object>();
            for (Map<String, Object> u : all(s)) {
                Map<String, Object> m = member(u, me);
                if (m != null) {
                    datas.add(reply("id", u.get("id"), "name", u.get("name"), "type", u.get("type"),
                            "status", m.get("status"), "groupRole", m.get("groupRole"),
                            "isMyCreated", Orders.number(u.get("creator")) == me, "groupId", u.get("groupId"),
                            "expirationDate", u.get("expirationDate"), "members", joined(u),
                            "lastModified", u.get("lastModified")));
                }
            }
            return reply("datas", datas);
        });
        s.on("/baseinfo/manage/doctorSureJoinConjoinedTwins.action", c -> {
            long me = c.l("accountId", Orders.number(me(c).get("id")));
            Map<String, Object> u = union(s, c.p("conjoinedTwinsId"));
            Map<String, Object> m = member(u, me);
            if (m == null || Orders.number(m.get("status")) != 0) {
                throw new BackendServer.Fail(1, "没有待处理的医联体邀请");
            }
            u.put("lastModified", System.currentTimeMillis());
            if (c.l("status", 0) == 1) {
                m.put("status", 1);
                return reply("msg", "已加入医联体");
            }
            members(u).remove(m);
            return reply("msg", "已拒绝加入医联体");
        });
        s.on("/baseinfo/query/findConjoinedTwinsMember.action", c -> {
            Map<String, Object> u = union(s, c.p("conjoinedTwinsId"));
            List<Object> datas = new ArrayList<Object>();
            for (Map<String, Object> m : members(u)) {
                Map<String, Object> a = s.accountById(Orders.number(m.get("accountId")));
                if (a != null && Orders.number(m.get("status")) == 1) {
                    datas.add(reply("id", a.get("id"), "name", a.get("name"), "title", text(a, "titleName", "title"),
                            "hospital", text(a, "hospitalName", "hospital"), "majorName", text(a, "majorName"),
                            "departmentName", text(a, "departmentName"), "manPhotoUrl", text(a, "manPhotoUrl"),
                            "groupRole", m.get("groupRole")));
                }
            }
            return reply("datas", datas);
        });
        s.on("/baseinfo/manage/addDoctorToConjoinedTwins.action", c -> {
            Map<String, Object> u = union(s, c.p("conjoinedTwinsId"));
            if (c.p("accountIds") == null) {
                throw new BackendServer.Fail(1, "请选择医生");
            }
            for (String id : c.p("accountIds").split(",")) {
                if (!id.trim().isEmpty() && member(u, Long.parseLong(id.trim())) == null) {
                    members(u).add(reply("accountId", Long.parseLong(id.trim()), "groupRole", 0, "status", 0));
                }
            }
            u.put("lastModified", System.currentTimeMillis());
            return reply("msg", "邀请已发送，等待医生确认加入");
        });
        s.on("/baseinfo/manage/removeDoctorFromConjoinedTwins.action", c -> {
            Map<String, Object> u = union(s, c.p("conjoinedTwinsId"));
            long who = c.l("accountId", Orders.number(me(c).get("id")));
            Map<String, Object> m = member(u, who);
            if (m == null) {
                throw new BackendServer.Fail(1, "该医生不是医联体成员");
            }
            members(u).remove(m);
            u.put("lastModified", System.currentTimeMillis());
            return reply("msg", c.account != null && Orders.number(c.account.get("id")) == who ? "已退出医联体" : "已移出医联体");
        });
        s.on("/conjoinedtwinsdoctor/update.action", c -> {
            Map<String, Object> u = union(s, c.p("conjoinedtwinsId"));
            Map<String, Object> m = member(u, c.l("doctorId", 0));
            if (m == null) {
                throw new BackendServer.Fail(1, "该医生不是医联体成员");
            }
            m.put("groupRole", (int) c.l("groupRole", 0));
            u.put("lastModified", System.currentTimeMillis());
            return reply("msg", c.l("groupRole", 0) == 2 ? "已设为管理员" : "已取消管理员");
        });
    }
}
