/*
 * Part of the back-end stand-in (see BackendServer): server pages and files outside ApiClient: the
 * questionnaire page and the app download (API section 13). The doctor's QR code image is served by
 * Doctor, the pay code image by Orders.
 *
 * - /app/download/<name>.apk: the package that the version row ("version" in the data file)
 *   names; a small archive standing in for the release build.
 * - /inquiryquestionnaire/readQuestionnaire.action?questionnaireId=: the questionnaire page (from
 *   "questionnaires" in the data file), for a session's account only.
 */
package backend;

import static backend.BackendServer.me;
import static backend.BackendServer.reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {

    private Pages() {
    }

    static void register(final BackendServer s) {
        s.on(downloadPath(s), c -> reply(BackendServer.RAW, apk(s), BackendServer.TYPE, "application/vnd.android.package-archive"));
        s.on("/inquiryquestionnaire/readQuestionnaire.action", c -> {
            me(c);
            Map<String, Object> q = null;
            for (Map<String, Object> e : s.list("questionnaires")) {
                if (String.valueOf(e.get("id")).equals(c.p("questionnaireId"))) {
                    q = e;
                }
            }
            if (q == null) {
                throw new BackendServer.Fail(1, "问卷不存在");
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
            html.append(escape(q.get("questionnaireName"))).append("</title></head><body><h3>")
                    .append(escape(q.get("questionnaireName"))).append("</h3><ol>");
            @SuppressWarnings("unchecked")
            List<Object> questions = (List<Object>) q.get("questions");
            for (Object question : questions) {
                html.append("<li>").append(escape(question)).append("</li>");
            }
            html.append("</ol></body></html>");
            return reply(BackendServer.RAW, html.toString().getBytes(StandardCharsets.UTF_8), BackendServer.TYPE, "text/html;charset=UTF-8");
        });
    }

    /** The path of the version row's download URL. */
    @SuppressWarnings("unchecked")
    private static String downloadPath(BackendServer s) {
        String url = (String) ((Map<String, Object>) s.data.get("version")).get("url");
        return url.replaceFirst("^https?://[^/]+", "");
    }

    /** A small archive named for the version row, standing in for the release package. */
    @SuppressWarnings("unchecked")
    static byte[] apk(BackendServer s) {
        Map<String, Object> v = (Map<String, Object>) s.data.get("version");
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(buf);
            zip.putNextEntry(entry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.eldaro.palmdoctor\" android:versionCode=\"" + v.get("versionCode")
                    + "\" android:versionName=\"" + v.get("versionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(entry("assets/padding.bin"));
            zip.write(new byte[4096]);
            zip.closeEntry();
            zip.close();
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An entry with a fixed time, so that the package is the same at each download. */
    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(0L);
        return e;
    }

    private static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
