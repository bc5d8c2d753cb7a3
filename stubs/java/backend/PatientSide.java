/*
 * Part of the back-end stand-in (see BackendServer): what the patient side of the app asks that no other area answers (API sections 3, 5 and 8, patient side).
 *
 * Kept: "nursingNotes", the older simple condition notes of a patient (id, accountId of the writer,
 * patientId, record, createDate), read by getPatientNursingRecord.
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PatientSide {

    private PatientSide() {
    }

    static void register(final BackendServer s) {
        s.on("/baseinfo/manage/addPatientNursingRecord.action", c -> {
            Map<String, Object> writer = me(c);
            if (c.p("patientId") == null || c.p("record") == null) {
                throw new BackendServer.Fail(1, "请输入病情记录");
            }
            s.kept("nursingNotes").add(reply("id", String.valueOf(s.newId()), "accountId", c.l("accountId", Orders.number(writer.get("id"))),
                    "patientId", c.l("patientId", 0), "record", c.p("record"), "createDate", Orders.now()));
            return reply("msg", "病情记录已保存");
        });
        s.on("/baseinfo/query/getPatientNursingRecord.action", c -> {
            me(c);
            long patientId = c.l("patientId", 0);
            String writer = c.p("accountId");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : s.kept("nursingNotes")) {
                if (Orders.number(n.get("patientId")) == patientId
                        && (writer == null || writer.equals(String.valueOf(Orders.number(n.get("accountId")))))) {
                    Map<String, Object> a = s.accountById(Orders.number(n.get("accountId")));
                    Map<String, Object> v = reply("id", n.get("id"), "createDate", n.get("createDate"), "record", n.get("record"),
                            "doctorName", a == null ? "" : a.get("name"));
                    found.add(0, v);
                }
            }
            return reply("datas", found);
        });
    }
}
