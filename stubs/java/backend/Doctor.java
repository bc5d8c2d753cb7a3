/*
 * Part of the back-end stand-in (see BackendServer): doctor profile, certification, doctor search
 * and service settings (API sections 3 and 4), the upload signature and the doctor's QR code image.
 *
 * A doctor's profile is kept in the doctor's account record itself (name, idCard, hospitalName,
 * hospitalId when the name is one of the reference hospitals, area, major, department and title
 * ids and names, introduce, the certificate photo URLs), so the other areas read it from
 * BackendServer.accountById. Each of the seven service settings is kept there under the name
 * DoctorBean gives it (family, visit, followupComm, onlineConsultation, difficultConsultation,
 * offsiteOperation, clinicConsultation), and the stop-work period under "suspend".
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Doctor {

    /** The keys of the seven service settings, as DoctorBean names them. */
    static final String[] SERVICES = {"family", "visit", "followupComm", "onlineConsultation",
            "difficultConsultation", "offsiteOperation", "clinicConsultation"};

    /** certType of uploadDoctorArchivalUrl to the key its URL is kept under. */
    private static final String[][] CERTS = {{"ManPhoto", "manPhotoUrl"}, {"IdCard", "idCardUrl"},
            {"QualiCert", "qualiCertUrl"}, {"PractCert", "practCertUrl"}, {"TitleCert", "titleCertUrl"}};

    private Doctor() {
    }

    static void register(final BackendServer s) {
        s.on("/baseinfo/query/getDoctorBaseInfo.action", c -> {
            Map<String, Object> a = doctor(s, c);
            return reply("obj", bean(s, a, "Self".equals(c.p("srcType")) || a == c.account));
        });
        s.on("/baseinfo/manage/updateDoctorBaseinfo.action", c -> {
            Map<String, Object> a = own(s, c);
            for (String key : new String[] {"name", "idCard", "hospitalName", "introduce"}) {
                if (c.p(key) != null) {
                    a.put(key, c.p(key));
                }
            }
            named(s, a, c, "provinceId", "provinces", "provinceName");
            named(s, a, c, "cityId", "cities", "cityName");
            named(s, a, c, "countyId", "counties", "countyName");
            named(s, a, c, "majorId", "majors", "majorName");
            named(s, a, c, "departmentId", "departments", "departmentName");
            named(s, a, c, "titleId", "titles", "titleName");
            Map<String, Object> h = hospitalNamed(s, (String) a.get("hospitalName"));
            a.put("hospitalId", h == null ? 0L : ((Number) h.get("id")).longValue());
            return reply("msg", "保存成功");
        });
        s.on("/baseinfo/query/getDoctorCertPhotoUrl.action", c -> {
            Map<String, Object> a = doctor(s, c);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            for (String[] cert : CERTS) {
                r.put(cert[1], text(a.get(cert[1])));
            }
            return r;
        });
        s.on("/baseinfo/manage/uploadDoctorArchivalUrl.action", c -> {
            Map<String, Object> a = own(s, c);
            for (String[] cert : CERTS) {
                if (cert[0].equals(c.p("certType"))) {
                    if (c.p("photoUrl") == null) {
                        throw new BackendServer.Fail(1, "照片地址为空");
                    }
                    a.put(cert[1], c.p("photoUrl"));
                    return reply("msg", "上传成功");
                }
            }
            throw new BackendServer.Fail(1, "证件类型错误");
        });
        s.on("/doctor/findListByPage.action", c -> {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            int type = c.p("doctorType") == null ? -1 : (int) c.l("doctorType", -1);
            for (Map<String, Object> a : matching(s, c.form, c.account)) {
                Map<String, Object> b = bean(s, a, false);
                String key = serviceOf(type);
                b.put("price", key == null ? "" : price(setting(a, key), type));
                b.put("unit", type == 0 || type == 7 ? "元/月" : "元");
                found.add(b);
            }
            return Reference.page(found, c.l("page", 1), c.l("rows", 20));
        });
        s.on("/baseinfo/query/findSystemAssignDoctorsCount.action",
                c -> reply("countNum", matching(s, c.form, c.account).size()));

        service(s, "/baseinfo/manage/setFamilyServicePackage.action", "/baseinfo/query/findDoctorFamilyServicePrice.action",
                "family", "monthPrice", "quarterPrice", "halfYearPrice", "yearPrice", "#voiceNo", "#videoNo");
        service(s, "/baseinfo/manage/setDoorInterrogationServicePackage.action",
                "/baseinfo/query/findDoctorDoorInterrogationServicePrice.action", "visit", "price", "address");
        service(s, "/baseinfo/manage/setFollowupCommPrice.action", "/baseinfo/query/findFollowupCommPrice.action",
                "followupComm", "price");
        service(s, "/baseinfo/manage/setConsultationPrice.action", "/baseinfo/query/findConsultationPrice.action",
                "onlineConsultation", "price");
        service(s, "/baseinfo/manage/setDifficultConsultationServicePackage.action",
                "/baseinfo/query/findDifficultConsultationServicePackage.action", "difficultConsultation", "price");
        service(s, "/baseinfo/manage/setOffSiteOperationPrice.action", "/baseinfo/query/findOffSiteOperationPrice.action",
                "offsiteOperation", "price");
        service(s, "/baseinfo/manage/setClinicConsultationServicePackage.action",
                "/baseinfo/query/findClinicConsultationServicePackage.action", "clinicConsultation", "price");

        s.on("/baseinfo/manage/setDoctorSuspendServiceTime.action", c -> {
            Map<String, Object> a = own(s, c);
            String start = c.p("startDate"), end = c.p("endDate");
            if (start == null || end == null || start.compareTo(end) > 0) {
                throw new BackendServer.Fail(1, "开始日期不能大于结束日期");
            }
            a.put("suspend", reply("startDate", start, "endDate", end, "isEffective", "true".equals(c.p("isEffective"))));
            return reply("msg", "设置成功");
        });
        s.on("/baseinfo/query/findDoctorSuspendServiceTime.action", c -> reply("obj", doctor(s, c).get("suspend")));

        // The object-storage signature the upload asks for before it puts a file.
        s.on("/baseinfo/query/getPeriodEffectiveSign.action", c -> {
            long expires = System.currentTimeMillis() / 1000 + 3600;
            String plain = c.p("bucketName") + ":" + c.p("cosPath") + ":" + me(c).get("id") + ":" + expires;
            return reply("sign", Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
        });
        // The doctor's QR code (ApiClient.qrCodePath), a PNG image of the doctor's card address.
        s.on("/common/getDoctorQRCode.action", c -> reply(BackendServer.RAW,
                png(Qr.encode(("doctor:" + me(c).get("id")).getBytes(StandardCharsets.UTF_8)), 8),
                BackendServer.TYPE, "image/png"));
    }

    /**
     * A service setting's find and set endpoints. Keys starting with # are whole numbers; the
     * door-visit setting also keeps its area ids and names.
     */
    private static void service(final BackendServer s, String setPath, String findPath, final String key,
            final String... fields) {
        s.on(setPath, c -> {
            Map<String, Object> a = own(s, c);
            if (c.p("isService") == null) {
                throw new BackendServer.Fail(1, "请选择是否开通服务");
            }
            Map<String, Object> set = new LinkedHashMap<String, Object>();
            set.put("isService", "true".equals(c.p("isService")));
            for (String f : fields) {
                if (f.startsWith("#")) {
                    set.put(f.substring(1), (int) c.l(f.substring(1), 0));
                } else {
                    set.put(f, c.p(f) == null ? "" : c.p(f));
                }
            }
            if (key.equals("visit")) {
                Map<String, Object> area = new LinkedHashMap<String, Object>();
                named(s, area, c, "provinceId", "provinces", "provinceName");
                named(s, area, c, "cityId", "cities", "cityName");
                named(s, area, c, "countyId", "counties", "countyName");
                if ((Boolean) set.get("isService") && area.get("provinceName") == null) {
                    throw new BackendServer.Fail(1, "请选择服务区域");
                }
                set.putAll(area);
            }
            a.put(key, set);
            return reply("msg", "设置成功");
        });
        s.on(findPath, c -> reply("obj", doctor(s, c).get(key)));
    }

    /** The doctor account of the accountId sent, or the session's account when none is sent. */
    private static Map<String, Object> doctor(BackendServer s, BackendServer.Call c) {
        Map<String, Object> a = c.p("accountId") == null ? me(c) : s.accountById(c.l("accountId", 0));
        if (a == null) {
            throw new BackendServer.Fail(1, "医生不存在");
        }
        return a;
    }

    /** The session's own doctor account; the accountId sent, when sent, must be it. */
    private static Map<String, Object> own(BackendServer s, BackendServer.Call c) {
        Map<String, Object> a = me(c);
        if (c.p("accountId") != null && c.l("accountId", 0) != ((Number) a.get("id")).longValue()) {
            throw new BackendServer.Fail(1, "无权修改他人资料");
        }
        return a;
    }

    /** Keeps the id sent under idKey and the name of that reference item under nameKey. */
    private static void named(BackendServer s, Map<String, Object> into, BackendServer.Call c, String idKey,
            String list, String nameKey) {
        if (c.p(idKey) == null) {
            return;
        }
        for (Map<String, Object> i : s.list(list)) {
            if (((Number) i.get("id")).longValue() == c.l(idKey, 0)) {
                into.put(idKey, (int) c.l(idKey, 0));
                into.put(nameKey, i.get("name"));
                return;
            }
        }
    }

    private static Map<String, Object> hospitalNamed(BackendServer s, String name) {
        for (Map<String, Object> h : s.list("hospitals")) {
            if (h.get("name").equals(name)) {
                return h;
            }
        }
        return null;
    }

    /** The account's setting of that service, or null when never set. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> setting(Map<String, Object> a, String key) {
        return (Map<String, Object>) a.get(key);
    }

    /** The setting key of an order type (null for the types no setting prices). */
    public static String serviceOf(int orderType) {
        switch (orderType) {
            case 0:
            case 7:
                return "family";
            case 1:
                return "visit";
            case 2:
            case 9:
                return "difficultConsultation";
            case 3:
                return "onlineConsultation";
            case 4:
            case 8:
                return "offsiteOperation";
            case 6:
                return "followupComm";
            case 13:
                return "clinicConsultation";
            default:
                return null;
        }
    }

    /** The doctor's price for an order type ("" when the service is off or has no price). */
    public static String price(BackendServer s, long doctorId, int orderType) {
        Map<String, Object> a = s.accountById(doctorId);
        String key = serviceOf(orderType);
        return a == null || key == null ? "" : price(setting(a, key), orderType);
    }

    private static String price(Map<String, Object> set, int orderType) {
        if (!isOn(set)) {
            return "";
        }
        return text(set.get(orderType == 0 || orderType == 7 ? "monthPrice" : "price"));
    }

    /**
     * The doctors that match the search form (API section 3, findDoctorListByPage), leaving out the
     * caller, doctors off work today and, for a service type, doctors who don't offer it.
     */
    public static List<Map<String, Object>> matching(BackendServer s, Map<String, String> q, Map<String, Object> caller) {
        String type = blankless(q.get("doctorType"));
        String key = type == null ? null : serviceOf(Integer.parseInt(type.trim()));
        Set<String> hospitals = ids(q.get("hospitalIds"));
        Set<Long> mine = null;
        if (blankless(q.get("accountId")) != null) {
            mine = new HashSet<Long>();
            long patient = Long.parseLong(q.get("accountId").trim());
            for (Map<String, Object> o : s.kept("orders")) {
                if (Reference.number(o.get("requestAccount"), 0) == patient) {
                    mine.add((long) Reference.number(o.get("responseAccount"), 0));
                }
            }
        }
        String search = blankless(q.get("searchContent"));
        String today = Tasks.today();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : new ArrayList<Map<String, Object>>(s.accounts)) {
            long id = ((Number) a.get("id")).longValue();
            Map<String, Object> h = Reference.hospital(s, (long) Reference.number(a.get("hospitalId"), 0));
            int grade = Account.hospitalLevel(s, a);
            Map<String, Object> off = setting(a, "suspend");
            if (!"Doctor".equals(a.get("accountType")) || a == caller
                    || (key != null && !isOn(setting(a, key)))
                    || (mine != null && !mine.contains(id))
                    || (!hospitals.isEmpty() ? !hospitals.contains(String.valueOf((long) Reference.number(a.get("hospitalId"), 0)))
                            : !(same(q, "provinceId", region(a, h, "provinceId", "provinceId"))
                                    && same(q, "cityId", region(a, h, "cityId", "cityId"))
                                    && same(q, "countryId", region(a, h, "countyId", "countryId"))))
                    || !same(q, "majorDepartmentId", a.get("majorId"))
                    || !same(q, "departmentId", a.get("departmentId")) || !same(q, "titleId", a.get("titleId"))
                    || grade < Reference.number(blankless(q.get("greatEqGrade")), Integer.MIN_VALUE)
                    || grade > Reference.number(blankless(q.get("lessEqGrade")), Integer.MAX_VALUE)
                    || (search != null && !(text(a.get("name")).contains(search) || text(a.get("hospitalName")).contains(search)
                            || text(a.get("departmentName")).contains(search)))
                    || (off != null && Boolean.TRUE.equals(off.get("isEffective"))
                            && today.compareTo((String) off.get("startDate")) >= 0 && today.compareTo((String) off.get("endDate")) <= 0)) {
                continue;
            }
            found.add(a);
        }
        return found;
    }

    private static boolean isOn(Map<String, Object> set) {
        return set != null && Boolean.TRUE.equals(set.get("isService"));
    }

    /** The doctor's own area id, or else that of the doctor's reference hospital. */
    private static Object region(Map<String, Object> a, Map<String, Object> h, String own, String hospitalKey) {
        return a.get(own) != null ? a.get(own) : h == null ? null : h.get(hospitalKey);
    }

    private static boolean same(Map<String, String> q, String key, Object value) {
        String wanted = blankless(q.get(key));
        return wanted == null || (value != null && Reference.number(value, 0) == Reference.number(wanted.trim(), 0));
    }

    private static Set<String> ids(String list) {
        Set<String> out = new HashSet<String>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    private static String blankless(String v) {
        return v == null || v.trim().isEmpty() ? null : v;
    }

    static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * The doctor as DoctorBean (GetDoctorBaseInfoResp.obj, the doctor lists): the profile and the
     * seven service settings, "isService" false for one never set. The ID card number only goes
     * to the doctor.
     */
    public static Map<String, Object> bean(BackendServer s, Map<String, Object> a, boolean self) {
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("id", a.get("id"));
        for (String key : new String[] {"name", "titleName", "hospitalName", "majorName", "departmentName", "introduce",
                "manPhotoUrl", "provinceName", "cityName", "countyName"}) {
            b.put(key, text(a.get(key)));
        }
        b.put("idCard", self ? text(a.get("idCard")) : "");
        b.put("majorId", (int) Reference.number(a.get("majorId"), 0));
        b.put("departmentId", (int) Reference.number(a.get("departmentId"), 0));
        for (String key : SERVICES) {
            b.put(key, setting(a, key) == null ? reply("isService", false) : setting(a, key));
        }
        return b;
    }

    /** A PNG (8-bit grey) of the code, scale pixels a module, with a four-module quiet border. */
    static byte[] png(boolean[][] code, int scale) {
        int size = (code.length + 8) * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    int r = y / scale - 4, col = x / scale - 4;
                    boolean dark = r >= 0 && col >= 0 && r < code.length && col < code.length && code[r][col];
                    z.write(dark ? 0 : 255);
                }
            }
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[] {0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size,
                    8, 0, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** A QR code, version 2 (25 x 25), error correction level L, byte mode, mask 0. */
    static final class Qr {
        private static final int SIZE = 25, DATA = 34, ECC = 10;
        private final boolean[][] dark = new boolean[SIZE][SIZE];
        private final boolean[][] fixed = new boolean[SIZE][SIZE];

        /** The modules of the code of text (at most 32 bytes), dark = true, as [row][column]. */
        static boolean[][] encode(byte[] text) {
            if (text.length > DATA - 2) {
                throw new IllegalArgumentException("too long for a version 2 code");
            }
            Qr q = new Qr();
            q.patterns();
            q.place(codewords(text));
            q.format();
            return q.dark;
        }

        /** Byte-mode data, terminator and pad codewords, then the Reed-Solomon codewords. */
        private static byte[] codewords(byte[] text) {
            byte[] data = new byte[DATA];
            int bit = 0;
            bit = put(data, bit, 0x4, 4);
            bit = put(data, bit, text.length, 8);
            for (byte b : text) {
                bit = put(data, bit, b & 0xff, 8);
            }
            bit += Math.min(4, DATA * 8 - bit);
            for (int i = (bit + 7) / 8, pad = 0; i < DATA; i++, pad++) {
                data[i] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
            }
            byte[] divisor = new byte[ECC];
            divisor[ECC - 1] = 1;
            int root = 1;
            for (int i = 0; i < ECC; i++) {
                for (int j = 0; j < ECC; j++) {
                    divisor[j] = (byte) multiply(divisor[j] & 0xff, root);
                    if (j + 1 < ECC) {
                        divisor[j] ^= divisor[j + 1];
                    }
                }
                root = multiply(root, 2);
            }
            byte[] ecc = new byte[ECC];
            for (byte b : data) {
                int factor = (b ^ ecc[0]) & 0xff;
                System.arraycopy(ecc, 1, ecc, 0, ECC - 1);
                ecc[ECC - 1] = 0;
                for (int i = 0; i < ECC; i++) {
                    ecc[i] ^= multiply(divisor[i] & 0xff, factor);
                }
            }
            byte[] all = Arrays.copyOf(data, DATA + ECC);
            System.arraycopy(ecc, 0, all, DATA, ECC);
            return all;
        }

        private static int put(byte[] data, int bit, int value, int length) {
            for (int i = length - 1; i >= 0; i--, bit++) {
                if (((value >>> i) & 1) != 0) {
                    data[bit >>> 3] |= (byte) (0x80 >>> (bit & 7));
                }
            }
            return bit;
        }

        /** Multiplication in GF(256) modulo x^8 + x^4 + x^3 + x^2 + 1. */
        private static int multiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }

        private void set(int x, int y, boolean on) {
            dark[y][x] = on;
            fixed[y][x] = true;
        }

        /** Finders with their separators, timing lines, the alignment pattern, format areas. */
        private void patterns() {
            for (int i = 0; i < SIZE; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            int[][] finders = {{3, 3}, {SIZE - 4, 3}, {3, SIZE - 4}};
            for (int[] f : finders) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dx = -4; dx <= 4; dx++) {
                        int x = f[0] + dx, y = f[1] + dy, d = Math.max(Math.abs(dx), Math.abs(dy));
                        if (x >= 0 && y >= 0 && x < SIZE && y < SIZE) {
                            set(x, y, d != 2 && d != 4);
                        }
                    }
                }
            }
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(18 + dx, 18 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
            format();
        }

        /** Data in two-column zigzags from the bottom right, then mask 0 on every data module. */
        private void place(byte[] words) {
            int i = 0;
            for (int right = SIZE - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < SIZE; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        int y = ((right + 1) & 2) == 0 ? SIZE - 1 - vert : vert;
                        if (!fixed[y][x]) {
                            if (i < words.length * 8) {
                                dark[y][x] = ((words[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                                i++;
                            }
                            dark[y][x] ^= (x + y) % 2 == 0;
                        }
                    }
                }
            }
        }

        /** The format bits of level L, mask 0, in both copies, and the dark module. */
        private void format() {
            int data = 1 << 3;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                set(SIZE - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, SIZE - 15 + i, bit(bits, i));
            }
            set(8, SIZE - 8, true);
        }

        private static boolean bit(int v, int i) {
            return ((v >>> i) & 1) != 0;
        }
    }
}
