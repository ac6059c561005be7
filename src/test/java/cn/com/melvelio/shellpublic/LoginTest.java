/*
 * Drives the login, sign-up, password-reset, first-run guide and server-switch screens under
 * Robolectric against the test server, then checks what ends up in prefs, push, IM and the
 * server's records. open marks the app as not on its first run, so LoginActivity does not start
 * the guide. requestCode types a phone number, taps the code button, waits until that button is
 * disabled and returns the code the server issued for that phone. accountLogin switches a fresh
 * login screen to password mode and waits for either the screen to finish or a toast to appear.
 * sms drops a message into FakeSms's inbox so code autofill can be checked.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.user.getpsd.GetPsdActivity;
import cn.com.melvelio.shellpublic.module.user.getpsd.SetPsdActivity;
import cn.com.melvelio.shellpublic.module.user.login.IDTypeActivity;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.module.user.register.RegisterActivity;
import cn.com.melvelio.shellpublic.module.welcome.GuideActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Without setNotFirstTime the screen starts GuideActivity instead, as
     * theGuideShowsOnlyOnTheFirstRun checks.
     */
    private LoginActivity open() {
        prefs().setNotFirstTime();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String requestCode(android.app.Activity activity, int phoneId, String phone) throws Exception {
        type(activity, phoneId, phone);
        activity.findViewById(R.id.getCodeTv).performClick();
        // The disabled button shows that the request was accepted and the countdown began.
        // server.codes then holds the issued code, or null if none was issued.
        waitFor(() -> !activity.findViewById(R.id.getCodeTv).isEnabled());
        return server.codes.get(phone);
    }

    private void accountLogin(String phone, String password) throws Exception {
        LoginActivity login = open();
        // loginTypeTv toggles between code login and password login, and each call builds a new
        // LoginActivity, so one tap always lands in password mode.
        login.findViewById(R.id.loginTypeTv).performClick();
        type(login, R.id.aPhoneEdit, phone);
        type(login, R.id.psdEdit, password);
        login.findViewById(R.id.loginBtn).performClick();
        // The wait ends on success, when the screen finishes, or on failure, when any toast
        // exists. A toast left over from earlier would end it at once, so accountLoginAndItsChecks
        // resets ShadowToast before its first call.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void quickLoginWithACode() throws Exception {
        LoginActivity login = open();
        String code = requestCode(login, R.id.qPhoneEdit, PHONE);
        TextView getCode = login.findViewById(R.id.getCodeTv);
        // Waits until the countdown label contains 秒 before the code is typed.
        waitFor(() -> !getCode.isEnabled() && getCode.getText().toString().contains("秒"));
        type(login, R.id.codeEdit, code);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        String userId = server.users.get(PHONE).getString("userId");
        assertEquals(server.users.get(PHONE).getString("token"), prefs().getToken());
        assertEquals(userId, prefs().getUserId());
        assertEquals(PHONE, prefs().getPhone());
        // The push alias is the user id with its hyphens removed, so "u-1001-a" becomes "u1001a".
        assertEquals(userId.replace("-", ""), JPushInterface.alias);
        assertTrue(events.has(PubEvent.Login.class) && events.has(PubEvent.UpdateResume.class));
        // Two third-party bindings are reported. The one with thirdType "1" must carry the push
        // registration id, and the other the user id.
        waitFor(() -> server.thirds.size() == 2);
        for (JSONObject third : server.thirds) {
            assertEquals(third.getString("thirdType").equals("1") ? JPushInterface.getRegistrationID(login) : userId, third.getString("thirdId"));
        }
        assertEquals(userId, ECDevice.account);

        // Being kicked off must clear the token and post Logout before the dialog is answered.
        // Confirming the dialog then starts LoginActivity again.
        ECDevice.kickedOff();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("", prefs().getToken());
        assertTrue(events.has(PubEvent.Logout.class));
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static void sms(String body) {
        FakeSms.receive(FakeSms.inbox, "10690000", body);
    }

    @Test
    public void aCodeArrivingBySmsLogsIn() throws Exception {
        LoginActivity login = open();
        // A message without a code must leave the code field empty.
        sms("您尾号8866的卡支出100元");
        idle();
        assertEquals("", ((EditText) login.findViewById(R.id.codeEdit)).getText().toString());
        String code = requestCode(login, R.id.qPhoneEdit, PHONE);
        // A code in a later message fills the field and completes the login without the login
        // button being pressed.
        sms("【兼职】您的验证码是" + code + "，5分钟内有效");
        waitFor(login::isFinishing);
        assertEquals(code, ((EditText) login.findViewById(R.id.codeEdit)).getText().toString());
        assertTrue(prefs().getIsLogin());
    }

    @Test
    public void anUnregisteredPhoneOpensSignUp() throws Exception {
        LoginActivity login = open();
        // Asking for a code for a phone the server does not know opens RegisterActivity with that
        // phone as an extra, and no code is issued.
        type(login, R.id.qPhoneEdit, "13900000009");
        login.findViewById(R.id.getCodeTv).performClick();
        Intent next = waitForStart(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("phone"));
        assertTrue(server.codes.isEmpty());
    }

    @Test
    public void accountLoginAndItsChecks() throws Exception {
        LoginActivity login = open();
        type(login, R.id.qPhoneEdit, PHONE);
        login.findViewById(R.id.loginTypeTv).performClick();
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.aPhoneEdit)).getText().toString());
        // Each row holds phone, password and the expected toast: an empty phone, a seven-digit
        // phone and a two-character password are all refused before any request is sent.
        String[][] refused = {{"", PASSWORD, "请输入手机号"}, {"1380000", PASSWORD, "手机号格式不正确"}, {PHONE, "ab", "请输入6-16位字母或数字的密码"}};
        for (String[] input : refused) {
            type(login, R.id.aPhoneEdit, input[0]);
            type(login, R.id.psdEdit, input[1]);
            login.findViewById(R.id.loginBtn).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // Going back to code mode with an empty code is refused too. The server's token for PHONE
        // staying null shows that no login went through.
        login.findViewById(R.id.loginTypeTv).performClick();
        type(login, R.id.codeEdit, "");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.users.get(PHONE).getString("token"));

        ShadowToast.reset();
        accountLogin(PHONE, "wrong1");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        accountLogin(PHONE, PASSWORD);
        assertEquals(server.users.get(PHONE).getString("token"), prefs().getToken());
    }

    @Test
    public void signUpChoosesARoleAndSetsAPassword() throws Exception {
        String phone = "13900000001";
        LoginActivity login = open();
        Intent intent = new Intent().putExtra("phone", phone);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(phone, ((EditText) register.findViewById(R.id.phoneEdit)).getText().toString());
        String code = requestCode(register, R.id.phoneEdit, phone);
        sms("【兼职】您的验证码是" + code);
        idle();
        assertEquals(code, ((EditText) register.findViewById(R.id.codeEdit)).getText().toString());
        // The SMS code must land only in the register form, not in the LoginActivity still open
        // beneath it.
        assertEquals("", ((EditText) login.findViewById(R.id.codeEdit)).getText().toString());
        register.findViewById(R.id.submitBtn).performClick();
        Intent next = waitForStart(register);
        assertTrue(register.isFinishing());
        assertEquals(IDTypeActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so a missing extra also fails this check.
        assertFalse(next.getBooleanExtra("isCompletePassword", true));
        String userId = server.users.get(phone).getString("userId");
        waitFor(() -> server.thirds.size() == 2);
        assertEquals(userId, server.thirds.get(1).getString("userId"));
        assertEquals(userId, ECDevice.account);
        assertEquals(userId.replace("-", ""), JPushInterface.alias);

        IDTypeActivity idType = Robolectric.buildActivity(IDTypeActivity.class, next).setup().get();
        // Choosing worker must store identity "2" on the server's resume and as the role in prefs.
        // The started intent is then reused to build SetPsdActivity.
        idType.findViewById(R.id.workerIv).performClick();
        next = waitForStart(idType);
        assertEquals("2", server.users.get(phone).getJSONObject("resume").getString("identity"));
        assertEquals("2", prefs().getRole());

        SetPsdActivity setPsd = Robolectric.buildActivity(SetPsdActivity.class, next).setup().get();
        type(setPsd, R.id.psdEdit, "new123");
        setPsd.findViewById(R.id.submitBtn).performClick();
        waitFor(setPsd::isFinishing);
        // Clearing the stored user first means the later login succeeds only because of the new
        // password.
        prefs().clearUserInfo();
        accountLogin(phone, "new123");
        assertEquals(server.users.get(phone).getString("token"), prefs().getToken());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        prefs().setPhone(PHONE);
        LoginActivity login = open();
        GetPsdActivity getPsd = Robolectric.buildActivity(GetPsdActivity.class).setup().get();
        String code = requestCode(getPsd, R.id.phoneEdit, PHONE);
        sms("【兼职】您的验证码是" + code);
        idle();
        assertEquals(code, ((EditText) getPsd.findViewById(R.id.codeEdit)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.codeEdit)).getText().toString());
        type(getPsd, R.id.psdEdit, "reset99");
        getPsd.findViewById(R.id.submitBtn).performClick();
        waitFor(getPsd::isFinishing);
        // After the reset the old password must fail and the new one must log in.
        accountLogin(PHONE, PASSWORD);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        accountLogin(PHONE, "reset99");
        assertTrue(prefs().getIsLogin());
    }

    @Test
    public void theGuideShowsOnlyOnTheFirstRun() {
        // This is a first run because setNotFirstTime is not called, so the guide starts. Pressing
        // start finishes the guide, and a later LoginActivity starts nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.startBtn).performClick();
        assertTrue(guide.isFinishing());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fiveQuickLogoTapsSwitchTheServer() {
        LoginActivity login = open();
        // Four taps must not open anything, and the fifth opens the server picker. Item 1 stores
        // api switch "2", updates the label and changes the URLs that UrlConstant builds.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.logoIv).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        login.findViewById(R.id.logoIv).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("2", prefs().getApiSwitch());
        assertEquals("当前：开发服", ((TextView) login.findViewById(R.id.apiTv)).getText().toString());
        assertEquals("http://8080.dev.app.example/user/passwordLogin", new UrlConstant().getALOGIN());
    }
}
