/*
 * Part of the back-end stand-in (see BackendServer): follow-up tasks of patients (task plans, revisit and re-check tasks; API sections 8 and 12).
 * A task is kept as a map: id (string), patientId, requestAccountId (the doctor who set it), responseAccountId
 * (the chat counterpart), taskType (subTaskType VISIT | QUESTION), taskTypeName (subTaskTitle), content
 * (subTaskContent), sourceId, taskTime (yyyy-MM-dd; today when sent empty), hasCheckItems, remindMsg, preDays,
 * finished, score, planId (tasks of a follow-up plan; none is made by the app's own calls).
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tasks {

    /** The four lists, in the order of the app's tabs. */
    static final String[] TYPES = {"WAITING_HANDLE", "FINISHED", "FUTURE", "FOLLOWUP_PLAN"};

    private Tasks() {
    }

    /** Every follow-up task the stand-in keeps. */
    public static List<Map<String, Object>> all(BackendServer s) {
        return s.kept("tasks");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Which of the four lists the task is in: finished, of a plan, due (from preDays before its time) or still to come. */
    static String listOf(Map<String, Object> t) {
        if (Boolean.TRUE.equals(t.get("finished"))) {
            return "FINISHED";
        }
        if (t.get("planId") != null) {
            return "FOLLOWUP_PLAN";
        }
        Calendar due = Calendar.getInstance();
        try {
            due.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(t.get("taskTime"))));
        } catch (ParseException e) {
            return "WAITING_HANDLE";
        }
        due.add(Calendar.DAY_OF_MONTH, -(int) Orders.number(t.get("preDays")));
        return new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()).compareTo(today()) > 0 ? "FUTURE" : "WAITING_HANDLE";
    }

    /** The patient's name, from the patients kept or else from an order about the patient. */
    static Object patientName(BackendServer s, Object patientId) {
        Map<String, Object> p = s.find("patients", Orders.number(patientId));
        if (p != null) {
            return p.get("name");
        }
        for (Map<String, Object> o : Orders.all(s)) {
            if (Orders.number(o.get("patientId")) == Orders.number(patientId) && o.get("patientName") != null) {
                return o.get("patientName");
            }
        }
        return "";
    }

    /** 1 when a record was submitted for the task (a record kept with its subTaskId). */
    static int hasSubmitRecord(BackendServer s, Object taskId) {
        for (Map<String, Object> r : s.kept("records")) {
            if (String.valueOf(taskId).equals(String.valueOf(r.get("subTaskId")))) {
                return 1;
            }
        }
        return 0;
    }

    static void register(final BackendServer s) {
        s.on("/followupplantaskitemused/add.action", c -> {
            Map<String, Object> account = me(c);
            if (c.p("patientId") == null || c.p("subTaskType") == null) {
                throw new BackendServer.Fail(1, "随访任务信息不完整");
            }
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("id", String.valueOf(s.newId()));
            t.put("patientId", c.l("patientId", 0));
            t.put("requestAccountId", c.l("requestAccountId", Orders.number(account.get("id"))));
            t.put("responseAccountId", c.l("responseAccountId", 0));
            t.put("taskType", c.p("subTaskType"));
            t.put("taskTypeName", c.p("subTaskTitle") == null ? "" : c.p("subTaskTitle"));
            t.put("content", c.p("subTaskContent") == null ? "" : c.p("subTaskContent"));
            t.put("sourceId", c.p("sourceId") == null ? "" : c.p("sourceId"));
            t.put("taskTime", c.p("taskTime") == null ? today() : c.p("taskTime"));
            t.put("hasCheckItems", c.p("hasCheckItems") == null ? "0" : c.p("hasCheckItems"));
            t.put("remindMsg", c.p("remindMsg") == null ? "" : c.p("remindMsg"));
            t.put("preDays", c.l("preDays", 0));
            t.put("finished", false);
            t.put("score", "");
            t.put("createDate", Orders.now());
            all(s).add(t);
            String msg = "QUESTION".equals(c.p("subTaskType")) ? "请填写问卷：" + t.get("content") : "随访任务已发送";
            return reply("taskId", t.get("id"), "msg", msg);
        });
        s.on("/followupplantaskitemused/findAllTaskByPatient.action", c -> {
            long account = c.l("accountId", Orders.number(me(c).get("id")));
            long patientId = c.l("patientId", 0);
            String type = c.p("type") == null ? TYPES[0] : c.p("type");
            int[] counts = new int[4];
            List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : all(s)) {
                if (Orders.number(t.get("patientId")) != patientId || (Orders.number(t.get("requestAccountId")) != account
                        && Orders.number(t.get("responseAccountId")) != account)) {
                    continue;
                }
                String list = listOf(t);
                for (int i = 0; i < 4; i++) {
                    counts[i] += TYPES[i].equals(list) ? 1 : 0;
                }
                if (type.equals(list)) {
                    Map<String, Object> v = new LinkedHashMap<String, Object>(t);
                    Map<String, Object> doctor = s.accountById(Orders.number(t.get("requestAccountId")));
                    v.put("doctorName", doctor == null ? "" : doctor.get("name"));
                    v.put("patientName", patientName(s, t.get("patientId")));
                    v.put("hasSubmitRecord", hasSubmitRecord(s, t.get("id")));
                    shown.add(v);
                }
            }
            Map<String, Object> r = Reference.page(shown, c.l("page", 1), c.l("rows", 20));
            r.putAll(reply("fetchCount", (int) c.l("fetchCount", 0), "waitingHandleNum", counts[0], "finishedNum", counts[1],
                    "futureNum", counts[2], "followupPlanNum", counts[3]));
            return r;
        });
        s.on("/followupplantaskitemused/finishedById.action", c -> {
            me(c);
            Map<String, Object> t = s.find("tasks", c.p("taskId"));
            if (t == null) {
                throw new BackendServer.Fail(1, "任务不存在");
            }
            t.put("finished", true);
            t.put("finishDate", Orders.now());
            return reply("msg", "任务已完成");
        });
    }
}
