/*
 * Checks the app's web and info screens under Robolectric: the web page screen with its caption,
 * session cookie and user agent; the H5 screen that turns app deep links into activity results;
 * and the help, about and hotline screens. Most tests build a screen straight from an intent
 * carrying the extras its calling screen would send. They then inspect the WebView shadow, the
 * started intents or the activity result. One test also fetches the page over HTTP with the same
 * cookie and user agent and checks what it contains.
 */
package com.eldaro.palmdoctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrilix.app.ApiClient;
import com.cyrilix.app.AppContext;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.AppTestBase;
import com.eldaro.palmdoctor.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J130 web page, J131 H5 page returning a pick, J132 help text, J133 about, J134 hotline. */
public class WebJobsTest extends AppTestBase {

    @Test
    public void serverPageOpensWithTheSessionCookieAndUserAgent() throws Exception {
        // Logging in stores the session id in SharedPrefs, and the web screen later sends it as
        // the JSESSIONID cookie.
        account("13933330001", "pw3001", "Doctor");
        logInAsDoctorOnLoginScreen("13933330001", "pw3001");

        // as the questionnaire list opens a questionnaire
        String url = String.format("%s%s?questionnaireId=%s&rand=%d", ApiClient.serverUrl("https://app.example"),
                ApiClient.readQuestionnairePath, "q1", 7);
        // CAPTION becomes the action bar title, and WAP_URL is the URL the WebView loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("CAPTION", "高血压随访问卷").putExtra("WAP_URL", url)).setup().get();
        assertEquals("高血压随访问卷", ((TextView) web.findViewById(R.id.tv_action_bar_title)).getText().toString());
        WebView view = web.findViewById(R.id.wv_info_detail_main);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        // The cookie for the server URL must be exactly that single JSESSIONID pair, with no other
        // cookies set.
        assertEquals("JSESSIONID=" + SharedPrefs.getString("sessionId"), cookie);
        String ua = view.getSettings().getUserAgentString();
        assertEquals(ApiClient.buildUserAgent(AppContext.getInstance()), ua);

        // what the page shows when loaded as the view loads it
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A plain HttpURLConnection does not use the WebView's CookieManager, so the cookie and
        // user agent are copied by hand.
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("User-Agent", ua);
        String page;
        // try-with-resources closes the stream even if the read fails.
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("<h3>高血压随访问卷</h3>"));
        assertTrue(page.contains("是否按时服药？"));
    }

    @Test
    public void termsPageOfAnotherSiteGetsNoSessionCookie() throws Exception {
        // A session id is stored first, so the null cookie below shows it was withheld for this
        // host, not merely absent.
        SharedPrefs.putString("sessionId", "s3002");
        ActRegister reg = Robolectric.buildActivity(ActRegister.class).setup().get();
        reg.findViewById(R.id.btn_auth).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("示例诊所在线服务条款", ((TextView) web.findViewById(R.id.tv_action_bar_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.wv_info_detail_main)).getLastLoadedUrl();
        // The terms URL carries a random query parameter, so only its prefix is compared.
        assertTrue(url.startsWith("http://docs.example/auth.html?random="));
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void h5PageHandsItsPickBackThroughTheDeepLink() throws Exception {
        // accountId is set as the chat screen would have set it before building the URL.
        SharedPrefs.putLong("accountId", 3003);
        // as the chat screen opens the teaching articles (request code 23)
        String url = String.format("%s/#/TeachArticle/List?accountId=%d&clientType=TO_CHAT_APP", "https://app.example", 3003);
        WebViewH5Activity h5 = Robolectric.buildActivity(WebViewH5Activity.class, new Intent().putExtra("WAP_URL", url)).setup().get();
        WebView view = h5.findViewById(R.id.wv_info_detail_main);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // An ordinary navigation inside the H5 app returns false, so the WebView loads it itself
        // and the screen stays open.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://app.example/#/TeachArticle/Detail?id=9"));
        assertFalse(h5.isFinishing());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "palmdoctor://pick?subTaskType=ARTICLE&id=9&title=%E9%AB%98%E8%A1%80%E5%8E%8B%E9%A5%AE%E9%A3%9F"));
        assertTrue(h5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());
        Intent pick = shadowOf(h5).getResultIntent();
        assertEquals("ARTICLE", pick.getStringExtra("SUB_TASK_TYPE"));
        assertEquals("9", pick.getStringExtra("ID"));
        assertEquals("高血压饮食", pick.getStringExtra("TITLE"));
    }

    @Test
    public void h5FollowUpModuleClosesWithoutAPick() {
        WebViewH5Activity h5 = Robolectric.buildActivity(WebViewH5Activity.class,
                new Intent().putExtra("WAP_URL", "https://app.example/#/FollowUpPlan/PlanList")).setup().get();
        WebView view = h5.findViewById(R.id.wv_info_detail_main);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "palmdoctor://back?module=TO_FOLLOW_UP"));
        assertTrue(h5.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(h5).getResultCode());
    }

    @Test
    public void helpShowsTheUnionHelpText() {
        String help = null;
        // The help text comes from the server's modelMessages, from the last entry with remindType
        // "11" and typeId "5". If there is no such entry, help stays null.
        for (Map<String, Object> m : server.list("modelMessages")) {
            if ("11".equals(m.get("remindType")) && "5".equals(m.get("typeId"))) {
                help = (String) m.get("remindContent");
            }
        }
        // as the chat screen's union help opens it
        ActHelp screen = Robolectric.buildActivity(ActHelp.class, new Intent().putExtra("CONTENT", help)).setup().get();
        assertEquals("使用帮助", ((TextView) screen.findViewById(R.id.tv_action_bar_title)).getText().toString());
        assertEquals(help, ((TextView) screen.findViewById(R.id.et_help)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        ActAbout about = Robolectric.buildActivity(ActAbout.class).setup().get();
        // The version line is the fixed prefix followed by the app version the test build reports.
        assertEquals("For Android 版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void hotlineIsDialledFromTheCertificationDetails() throws Exception {
        ActDoctorAddSuccess added = Robolectric.buildActivity(ActDoctorAddSuccess.class).setup().get();
        added.findViewById(R.id.tv_certification).performClick();
        ActDoctorCertificateIntroduce intro = next(ActDoctorCertificateIntroduce.class);
        View panel = intro.findViewById(R.id.ll_service_phone);
        intro.findViewById(R.id.tv_help).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The permission is granted before the first tap, so that tap dials at once and also hides
        // the hotline panel.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        intro.findViewById(R.id.btn_call).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        Intent call = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) intro.findViewById(R.id.tv_service_phone)).getText(), call.getData().toString());
        // Besides matching the shown text, the dialled number is checked against its literal
        // value.
        assertEquals("tel:400-000-0000", call.getData().toString());
    }
}
