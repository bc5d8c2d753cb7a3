/*
 * Part of the back-end stand-in (see BackendServer): follow-up: templates (model messages) and the questionnaire list (API section 12).
 *
 * Model messages (kept as "templates"): the shared rows seeded from the data file
 * ("modelMessages": refusal reasons, record types, help texts) plus each account's own
 * templates. Every change bumps the row's updateTime; deleted rows are kept with operateType 2
 * so that an incremental sync drops them on the client. Questionnaires come from the data file
 * ("questionnaires"); their pages are served by Pages, the follow-up tasks made from them by Tasks.
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Followup {

    private static long lastTime;

    private Followup() {
    }

    static void register(final BackendServer s) {
        // every model message, live and deleted (shared ones with accountId "")
        final List<Map<String, Object>> messages = s.kept("templates");
        synchronized (s) {
            for (Map<String, Object> m : s.list("modelMessages")) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(m);
                row.put("accountId", "");
                row.put("useTimes", 0);
                row.put("operateType", 0);
                row.put("updateTime", tick());
                messages.add(row);
            }
        }
        s.on("/followupremind/findListBySync.action", c -> {
            String owner = String.valueOf(me(c).get("id"));
            long since = c.l("updateTime", 0);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : messages) {
                if ((m.get("accountId").equals("") || m.get("accountId").equals(owner))
                        && ((Number) m.get("updateTime")).longValue() > since) {
                    rows.add(m);
                }
            }
            return reply("datas", rows);
        });
        s.on("/followupremind/add.action", c -> {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", String.valueOf(s.newId()));
            row.put("accountId", String.valueOf(me(c).get("id")));
            row.put("remindType", required(c, "remindType"));
            row.put("typeId", c.p("typeId") == null ? "" : c.p("typeId"));
            row.put("remindTitle", required(c, "remindTitle"));
            row.put("remindContent", c.p("remindContent") == null ? "" : c.p("remindContent"));
            row.put("displayOrder", 0);
            row.put("useTimes", 0);
            row.put("operateType", 0);
            row.put("updateTime", tick());
            messages.add(row);
            return reply("msg", "模板已添加");
        });
        s.on("/followupremind/update.action", c -> {
            Map<String, Object> row = own(messages, c);
            row.put("remindTitle", required(c, "remindTitle"));
            row.put("remindContent", c.p("remindContent") == null ? "" : c.p("remindContent"));
            row.put("operateType", 1);
            row.put("updateTime", tick());
            return reply("msg", "模板已保存");
        });
        s.on("/followupremind/del.action", c -> {
            Map<String, Object> row = own(messages, c);
            row.put("operateType", 2);
            row.put("updateTime", tick());
            return reply("msg", "模板已删除");
        });

        s.on("/inquiryquestionnaire/findListByPage.action", c -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> q : s.list("questionnaires")) {
                boolean match = c.p("departmentId") != null ? sameId(q.get("departmentId"), c.p("departmentId"))
                        : c.p("majorId") == null || sameId(q.get("majorId"), c.p("majorId"));
                String name = (String) q.get("questionnaireName");
                if (match && (c.p("searchContent") == null || name.contains(c.p("searchContent").trim()))) {
                    found.add(reply("id", q.get("id"), "questionnaireName", name));
                }
            }
            return Reference.page(found, c.l("page", 1), c.l("rows", 20));
        });
    }

    /** A newer updateTime than any given before. */
    private static synchronized long tick() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** The caller's own live template named by the form's id. */
    private static Map<String, Object> own(List<Map<String, Object>> messages, BackendServer.Call c) {
        String owner = String.valueOf(me(c).get("id"));
        for (Map<String, Object> m : messages) {
            if (m.get("id").equals(c.p("id")) && m.get("accountId").equals(owner)
                    && ((Number) m.get("operateType")).intValue() != 2) {
                return m;
            }
        }
        throw new BackendServer.Fail(1, "模板不存在");
    }

    private static String required(BackendServer.Call c, String key) {
        if (c.p(key) == null) {
            throw new BackendServer.Fail(1, "参数不完整：" + key);
        }
        return c.p(key);
    }

    private static boolean sameId(Object a, String b) {
        return Reference.number(a, 0) == Reference.number(b, 0);
    }
}
