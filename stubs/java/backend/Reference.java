/*
 * Part of the back-end stand-in (see BackendServer): the reference data endpoints (areas,
 * departments, titles, diseases, hospitals, check-up items), answered from the data file.
 */
package backend;

import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reference {

    private Reference() {
    }

    static void register(final BackendServer s) {
        s.on("/baseinfo/params/getProvinceList.action", c -> reply("datas", items(s, "provinces", null)));
        s.on("/baseinfo/params/getCityList.action", c -> reply("datas", items(s, "cities", c.p("provinceId"))));
        s.on("/baseinfo/params/getCountryList.action", c -> reply("datas", items(s, "counties", c.p("cityId"))));
        s.on("/baseinfo/params/getMajorDepartment.action", c -> reply("datas", items(s, "majors", null)));
        s.on("/baseinfo/params/getDepartmentList.action", c -> reply("datas", items(s, "departments", c.p("majorId"))));
        s.on("/baseinfo/params/getTitleList.action", c -> reply("datas", items(s, "titles", null)));
        s.on("/baseinfo/params/getDiseases.action", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = (Map<String, Object>) s.data.get("diseases");
            return new LinkedHashMap<String, Object>(d);
        });
        s.on("/baseinfo/query/getHospitalList.action", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> q = c.p("params") == null ? new LinkedHashMap<String, Object>()
                    : BackendServer.GSON.fromJson(c.p("params"), Map.class);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> h : s.list("hospitals")) {
                if (matches(h, "provinceId", q.get("provinceId")) && matches(h, "cityId", q.get("cityId"))
                        && matches(h, "countryId", q.get("countryId"))
                        && grade(h) >= number(q.get("greatEqGrade"), Integer.MIN_VALUE)
                        && grade(h) <= number(q.get("lessEqGrade"), Integer.MAX_VALUE)) {
                    found.add(new LinkedHashMap<String, Object>(h));
                }
            }
            if (q.get("latitude") != null && q.get("longitude") != null) {
                final double lat = number(q.get("latitude"), 0), lng = number(q.get("longitude"), 0);
                for (Map<String, Object> h : found) {
                    h.put("km", km(lat, lng, number(h.get("latitude"), 0), number(h.get("longitude"), 0)));
                    h.put("distance", String.format("%.1fkm", (Double) h.get("km")));
                }
                Collections.sort(found, Comparator.comparingDouble(h -> (Double) h.get("km")));
            }
            Map<String, Object> r = page(found, number(q.get("page"), 1), number(q.get("rows"), 20));
            Map<String, Object> self = c.account == null ? null
                    : hospital(s, Orders.number(c.account.get("hospitalId")));
            r.put("selfHospital", self == null ? reply("id", 0) : self);
            return r;
        });
        s.on("/hospital/findListByPage.action", c -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> h : s.list("hospitals")) {
                if (c.p("name") == null || ((String) h.get("name")).contains(c.p("name"))) {
                    found.add(reply("id", h.get("id"), "name", h.get("name")));
                }
            }
            return page(found, c.l("page", 1), c.l("rows", 20));
        });
        s.on("/healthcheckupcategory/findListAll.action", c -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> i : s.list("checkups")) {
                if (((Number) i.get("parentId")).longValue() == c.l("parentId", -3)) {
                    found.add(i);
                }
            }
            return reply("datas", found);
        });
    }

    /** Items of a reference list (of one parent, when given), as BasicDataBean: id == entityId. */
    static List<Map<String, Object>> items(BackendServer s, String key, String parentId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> i : s.list(key)) {
            if (parentId == null || String.valueOf(i.get("parentId")).equals(parentId)) {
                out.add(reply("id", i.get("id"), "entityId", i.get("id"), "name", i.get("name")));
            }
        }
        return out;
    }

    static Map<String, Object> hospital(BackendServer s, long id) {
        for (Map<String, Object> h : s.list("hospitals")) {
            if (((Number) h.get("id")).longValue() == id) {
                return h;
            }
        }
        return null;
    }

    /** The page (from 1) of the list, with its totalCount. */
    static Map<String, Object> page(List<Map<String, Object>> all, double page, double rows) {
        int from = (int) Math.min(all.size(), (Math.max(1, page) - 1) * rows);
        int to = (int) Math.min(all.size(), from + rows);
        return reply("datas", new ArrayList<Map<String, Object>>(all.subList(from, to)), "totalCount", all.size());
    }

    private static boolean matches(Map<String, Object> h, String key, Object wanted) {
        return wanted == null || String.valueOf(wanted).isEmpty()
                || number(h.get(key), 0) == number(wanted, 0);
    }

    private static int grade(Map<String, Object> h) {
        return ((Number) h.get("grade")).intValue();
    }

    static double number(Object o, double def) {
        if (o == null || String.valueOf(o).isEmpty()) {
            return def;
        }
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
