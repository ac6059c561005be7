/*
 * Tests WebPageActivity hosting a BridgeWebView: loading with headers, the title, back handling
 * and the error view, then collecting, sharing and reporting, the JavaScript bridge handlers, the
 * map page's back dialog and SMS sign-up. open builds the page with url and shareInfoModel extras.
 * pageCalls imitates the web page by calling send on the AndroidBridge interface and then idling
 * so the handler runs. next returns the last started activity's class name, its action when the
 * intent has no component, or null when nothing started.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.jsbridge.BridgeWebView;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.feedback.FeedBackctivity;
import cn.com.melvelio.shellpublic.module.identify.IdentifyActivity;
import cn.com.melvelio.shellpublic.module.myJob.MyJobActivity;
import cn.com.melvelio.shellpublic.module.resume.ResumeActivity;
import cn.com.melvelio.shellpublic.module.resume.ResumeModel;
import cn.com.melvelio.shellpublic.module.share.ShareInfoModel;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;
import cn.yuntongxun.module.chatrecord.ChatActivity;

import com.swyc.wzjianzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebPageTest extends AppTest {
    /**
     * A job detail URL shows the share and collect buttons, while the my page path hides share.
     */
    private static final String JOB_URL = "http://5000.app.example/jobs/jobDetail/j3?longitude=0.0&latitude=0.0";
    private WebPageActivity page;
    private BridgeWebView webView;

    private void open(String url) {
        ShareInfoModel share = new ShareInfoModel();
        share.setUrl(url);
        share.setTitle("这个兼职不错");
        share.setContent("家教老师");
        // The share model's title and content become the subject and text of the share intent.
        page = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("url", url).putExtra("shareInfoModel", share)).setup().get();
        webView = page.findViewById(R.id.webView);
    }

    /** What the page does: calls an app handler through the bridge's JavaScript interface. */
    private void pageCalls(String handler, String data) {
        ((BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface("AndroidBridge")).send(handler, data, "js_1");
        idle();
    }

    private String next() {
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void loadsThePageWithHeadersTitleErrorAndBack() {
        login();
        open(JOB_URL);
        ShadowWebView web = shadowOf(webView);
        assertEquals(JOB_URL, web.getLastLoadedUrl());
        // The load carries appCode and the stored token as extra HTTP headers.
        assertEquals("JZB_PUB_ADR", web.getLastAdditionalHttpHeaders().get("appCode"));
        assertEquals("test-token", web.getLastAdditionalHttpHeaders().get("token"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.shareIv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.collectIv).getVisibility());
        web.getWebChromeClient().onReceivedTitle(webView, "家教老师");
        assertEquals("家教老师", ((TextView) page.findViewById(R.id.tittleTv)).getText().toString());
        // With history, back calls goBack on the WebView, and without history it finishes the
        // page.
        web.setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());

        open("http://5000.app.example/my/page");
        assertEquals(View.GONE, page.findViewById(R.id.shareIv).getVisibility());
        // A load error hides the WebView and shows the error layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://5000.app.example/my/page");
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void collectAndUncollect() throws Exception {
        open(JOB_URL);
        // The value field is itself a JSON string, so it is escaped twice. After this config,
        // share is INVISIBLE.
        pageCalls("buttonConfig", "[{\"name\":\"collect\",\"value\":\"{\\\"id\\\":\\\"j3\\\",\\\"collected\\\":\\\"0\\\"}\"}]");
        ImageView collect = page.findViewById(R.id.collectIv);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.shareIv).getVisibility());
        // While logged out, collecting opens LoginActivity. After login it stores the collect on
        // the server, posts CollectJob and switches to collect_select, and a second tap removes
        // the collect and restores collect_unselect.
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), next());
        login();
        collect.performClick();
        waitFor(() -> events.has(PubEvent.CollectJob.class));
        assertEquals(R.mipmap.collect_select, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("j3", server.collects.values().iterator().next().getString("jobId"));
        collect.performClick();
        waitFor(server.collects::isEmpty);
        idle();
        assertEquals(R.mipmap.collect_unselect, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAndReport() throws Exception {
        login();
        page = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("url", "http://5000.app.example/news/detail/1")).setup().get();
        // Without share info, tapping share starts nothing.
        page.findViewById(R.id.shareIv).performClick();
        assertNull(next());
        open(JOB_URL);
        page.findViewById(R.id.shareIv).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("这个兼职不错", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the content, a space, then the page URL.
        assertEquals("家教老师 " + JOB_URL, send.getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.reportBtn).performClick();
        assertEquals(FeedBackctivity.class.getName(), next());
        FeedBackctivity report = Robolectric.buildActivity(FeedBackctivity.class).setup().get();
        ((EditText) report.findViewById(R.id.contentEdit)).setText("虚假招聘");
        report.findViewById(R.id.submitBtn).performClick();
        waitFor(report::isFinishing);
        assertEquals("虚假招聘", server.feedback.get(0).getString("content"));
    }

    @Test
    public void bridgeHandlersOpenTheirScreens() throws Exception {
        open(JOB_URL);
        // Before login, jumpResume and logins open LoginActivity, while submitFeedback opens
        // feedback directly.
        pageCalls("jumpResume", "");
        assertEquals(LoginActivity.class.getName(), next());
        pageCalls("logins", "");
        assertEquals(LoginActivity.class.getName(), next());
        pageCalls("submitFeedback", "");
        assertEquals(FeedBackctivity.class.getName(), next());
        login();
        pageCalls("jumpResume", "");
        assertEquals(ResumeActivity.class.getName(), next());
        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        // The resume screen loads the name for PHONE from the server.
        waitFor(() -> ((TextView) resume.findViewById(R.id.nameTv)).getText().toString().equals("张三"));

        pageCalls("toAuthentication", "");
        assertEquals(IdentifyActivity.class.getName(), next());
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        ((EditText) identify.findViewById(R.id.nameEdit)).setText("张三");
        ((EditText) identify.findViewById(R.id.idCardEdit)).setText("350203200001011234");
        identify.findViewById(R.id.submitBtn).performClick();
        waitFor(identify::isFinishing);
        assertEquals("350203200001011234", server.users.get(PHONE).getJSONObject("identification").getString("idCard"));

        // shareH5 with show true makes share visible again. Consultation starts the chat only
        // after a wait, hence waitForStart.
        pageCalls("shareH5", "{\"show\":true,\"jobTitle\":\"家教老师\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.shareIv).getVisibility());
        pageCalls("consultation", "{\"adminUserId\":\"admin-1\",\"jobId\":\"j3\"}");
        assertEquals(ChatActivity.class.getName(), waitForStart(page).getComponent().getClassName());
        pageCalls("myParttime", "");
        assertEquals(MyJobActivity.class.getName(), next());
        // myParttime opens MyJobActivity, posts UpdateMyJob and finishes the page.
        assertTrue(events.has(PubEvent.UpdateMyJob.class) && page.isFinishing());
    }

    @Test
    public void backOnTheMapAsksThePageFirst() {
        open("http://5000.app.example/jobs/busMap?id=1");
        // On the map page, back does not finish. It asks the page whether a dialog is open by
        // loading a _handleMessageFromNative call that ends with a native_ callback id.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        String asked = shadowOf(webView).getLastLoadedUrl();
        assertTrue(asked.contains("_handleMessageFromNative(\"isDialogOpen\""));
        // The regex keeps only the trailing callback id. Answering "true" makes the app tell the
        // page closeDialog, and the page stays open.
        String callbackId = asked.replaceAll(".*,\"(native_\\d+)\"\\)$", "$1");
        ((BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface("AndroidBridge")).response(callbackId, "true");
        idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"closeDialog\""));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void smsSignUpNeedsThePermissionThenSignsTheJob() throws Exception {
        login();
        ResumeModel resume = new ResumeModel();
        resume.setName("张三");
        resume.setSexCode("2");
        resume.setAge("21");
        prefs().setUserInfo(resume);
        open(JOB_URL);
        String data = "{\"jobId\":\"j3\",\"companyContact\":\"10690001\",\"content\":\"报名家教老师\"}";
        pageCalls("smsRegist", data);
        // Without READ_SMS, smsRegist only requests the permission.
        assertEquals(Manifest.permission.READ_SMS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS, so next returns that action once and then null.
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, next());
        assertNull(next());

        shadowOf((Application) MyApplication.getContext()).grantPermissions(Manifest.permission.READ_SMS);
        pageCalls("smsRegist", data);
        Intent composer = shadowOf(page).getNextStartedActivity();
        assertEquals("smsto:10690001", composer.getDataString());
        // The body adds the stored resume's name, sex and age in brackets, and sex code "2"
        // appears as 女.
        assertEquals("报名家教老师【张三，女，21】", composer.getStringExtra("sms_body"));
        // Putting the composed message in FakeSms's sent box stands for sending it. The app then
        // posts RefreshWebPage and SignSuccess and creates a relation for j3 with status "0".
        FakeSms.receive(FakeSms.sent, "10690001", composer.getStringExtra("sms_body"));
        waitFor(() -> events.has(PubEvent.RefreshWebPage.class));
        assertTrue(events.has(PubEvent.SignSuccess.class));
        // The second smsRegist call replaced the first call's observer, so the job is signed once.
        waitFor(() -> ShadowToast.showedToast("操作成功"));
        assertEquals("0", server.relations.get(server.relations.size() - 1).getString("status"));
        assertEquals("j3", server.relations.get(server.relations.size() - 1).getString("jobId"));
    }
}
