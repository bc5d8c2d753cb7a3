/*
 * Part of the back-end stand-in (see BackendServer): accounts, sessions, identifying codes
 * and the app's latest version (the API's "account, session, version" endpoints).
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.LinkedHashMap;
import java.util.Map;

final class Account {

    /** Clinic asks are open to doctors whose hospital grade is at most this. */
    static final int MAX_CLINIC_LEVEL = 2;

    private Account() {
    }

    static void register(final BackendServer s) {
        s.on("/account/manage/getIdentifyingCode.action", c -> {
            String phoneNo = c.p("phoneNo");
            int type = (int) c.l("type", 0);
            boolean known = s.accountByPhone(phoneNo) != null;
            if (type == 1 && !known) {
                throw new BackendServer.Fail(1, "该手机号尚未注册");
            }
            if (type != 1 && known) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            String session = c.session != null && s.sessions.containsKey(c.session) ? c.session : s.openSession(0);
            return reply("identifyingCode", s.newCode(phoneNo, type), "jsessionid", session);
        });
        s.on("/account/manage/register.action", c -> {
            String phoneNo = c.p("phoneNo");
            if (s.accountByPhone(phoneNo) != null) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            s.checkCode(phoneNo, 0, c.p("identifyingCode"));
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            long id = s.newId();
            a.put("id", id);
            a.put("phoneNo", phoneNo);
            a.put("password", c.p("password"));
            a.put("accountType", "Patient".equals(c.p("accountType")) ? "Patient" : "Doctor");
            a.put("name", "");
            a.put("manPhotoUrl", "");
            a.put("authStatus", 0);
            s.accounts.add(a);
            if (c.session != null && s.sessions.containsKey(c.session)) {
                s.sessions.put(c.session, id);
            }
            return reply("accountId", id);
        });
        s.on("/account/manage/login.action", c -> {
            Map<String, Object> a = s.accountByPhone(c.p("phoneNo"));
            if (a == null || !a.get("password").equals(c.p("password"))) {
                throw new BackendServer.Fail(1, "手机号或密码错误");
            }
            long id = ((Number) a.get("id")).longValue();
            boolean doctor = "Doctor".equals(a.get("accountType"));
            return reply("accountId", id, "doctorId", doctor ? id : 0, "accountType", a.get("accountType"),
                    "name", a.get("name"), "manPhotoUrl", a.get("manPhotoUrl"), "jsessionid", s.openSession(id),
                    "authStatus", a.get("authStatus"), "hospitalLevel", hospitalLevel(s, a),
                    "maxClinicLevel", MAX_CLINIC_LEVEL);
        });
        s.on("/account/manage/resetPassword.action", c -> {
            Map<String, Object> a = s.accountByPhone(c.p("phoneNo"));
            if (a == null) {
                throw new BackendServer.Fail(1, "该手机号尚未注册");
            }
            s.checkCode(c.p("phoneNo"), 1, c.p("identifyingCode"));
            a.put("password", c.p("newPassword"));
            return reply("msg", "密码已重置");
        });
        s.on("/account/manage/resetPhoneNo.action", c -> {
            Map<String, Object> a = checkPassword(s, c.p("phoneNo"), c.p("password"));
            if (s.accountByPhone(c.p("newPhoneNo")) != null) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            s.checkCode(c.p("newPhoneNo"), 2, c.p("identifyingCode"));
            a.put("phoneNo", c.p("newPhoneNo"));
            return reply("msg", "手机号已修改");
        });
        s.on("/account/manage/updatePassword.action", c -> {
            checkPassword(s, c.p("phoneNo"), c.p("password")).put("password", c.p("newPassword"));
            return reply("msg", "密码已修改");
        });
        s.on("/account/manage/applyAuth.action", c -> {
            me(c).put("authApplied", true);
            return reply("msg", "认证申请已提交，请等待审核");
        });
        s.on("/baseinfo/query/getAccountBaseInfo.action", c -> {
            Map<String, Object> a = s.accountById(c.l("accountId", 0));
            if (a == null) {
                a = me(c);
            }
            return reply("name", a.get("name"), "photoUrl", a.get("manPhotoUrl"));
        });
        s.on("/baseinfo/manage/updateAccountNameManPhotoUrl.action", c -> {
            Map<String, Object> a = me(c);
            if (c.p("name") != null) {
                a.put("name", c.p("name"));
            }
            if (c.p("photoUrl") != null) {
                a.put("manPhotoUrl", c.p("photoUrl"));
            }
            return reply("msg", "保存成功");
        });
        s.on("/baseinfo/query/getPatientAccountHospital.action", c -> {
            Map<String, Object> h = Reference.hospital(s, Orders.number(me(c).get("hospitalId")));
            return reply("hospitalName", h == null ? "" : h.get("name"));
        });
        s.on("/account/manage/updatePatientAccountHospital.action", c -> {
            me(c).put("hospitalId", c.l("hospitalId", 0));
            return reply("msg", "保存成功");
        });
        s.on("/app/manage/getLatestVersion.action", c -> reply("obj", s.data.get("version")));
    }

    private static Map<String, Object> checkPassword(BackendServer s, String phoneNo, String password) {
        Map<String, Object> a = s.accountByPhone(phoneNo);
        if (a == null || !a.get("password").equals(password)) {
            throw new BackendServer.Fail(1, "原密码错误");
        }
        return a;
    }

    /** The grade of the doctor's hospital (0 while the doctor has none). */
    static int hospitalLevel(BackendServer s, Map<String, Object> a) {
        Map<String, Object> h = Reference.hospital(s, Orders.number(a.get("hospitalId")));
        return h == null ? 0 : ((Number) h.get("grade")).intValue();
    }
}
