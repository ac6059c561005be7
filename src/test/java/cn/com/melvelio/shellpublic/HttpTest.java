/*
 * Calls DoHttp.execute and DoHttp.executeOld against the test server and compares what reaches the
 * callback, encoded as short "ok:<code>" or "fail:<message>" strings. `call` builds the JSON body
 * from key/value pairs and returns once the Outcome has a result. Other tests cover the token
 * being cleared and LoginActivity opening when the server no longer knows the token, the upload
 * helper and BitmapUtil URLs, and the thread on which UpLoadPresenterImpl reports back to its
 * view.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UploadHelper;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.uploadfile.IUpLoadView2;
import cn.com.melvelio.shellpublic.module.uploadfile.UpLoadPresenterImpl;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** DoHttp's code mapping, the upload, and the stale-token path. */
public class HttpTest extends AppTest {

    /** Remembers what reached the callback: "ok:<code>" or "fail:<message>". */
    static class Outcome implements MyHttpCallBack {
        /**
         * Stays null until a callback arrives, and `call` and the upload test wait on exactly
         * that.
         */
        String result;
        /**
         * Only success sets this, so after a failure it stays null.
         */
        HttpEntity entity;

        public void success(HttpEntity httpEntity) {
            entity = httpEntity;
            result = "ok:" + httpEntity.getCode();
        }

        public void fail(String msg) {
            result = "fail:" + msg;
        }
    }

    /**
     * Pairs keyValues as key then value. Example: ("telephone", p, "type", "2") becomes
     * {telephone: p, type: "2"}. An odd count throws ArrayIndexOutOfBoundsException. `old` chooses
     * executeOld over execute.
     */
    private String call(boolean old, String url, String... keyValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        Outcome outcome = new Outcome();
        if (old) {
            DoHttp.executeOld(json, url, outcome);
        } else {
            DoHttp.execute(json, url, outcome);
        }
        waitFor(() -> outcome.result != null);
        return outcome.result;
    }

    @Test
    public void codesMapToSuccessOrFail() throws Exception {
        UrlConstant urls = new UrlConstant();
        assertEquals("ok:0", call(false, urls.getVERIFY(), "telephone", PHONE, "type", "2"));
        // A non-zero server code can still arrive at success with that code. Here 10101 is
        // returned for this unknown number.
        assertEquals("ok:10101", call(false, urls.getVERIFY(), "telephone", "13900000009", "type", "2"));
        assertEquals("fail:验证码错误", call(false, urls.getQLOGIN(), "telephone", PHONE, "verifyCode", "000000x"));
        // Replacing the path makes the server answer 404, and the HTTP reason phrase "Not Found"
        // is passed to fail as the message.
        assertEquals("fail:Not Found", call(false, urls.getVERIFY().replace("getValidateCode", "nothing")));
        assertEquals("ok:0", call(true, urls.getVERIFY(), "telephone", PHONE, "type", "2"));
        assertEquals("fail:验证码错误", call(true, urls.getQLOGIN(), "telephone", PHONE, "verifyCode", "1"));
    }

    @Test
    public void anUnknownTokenLogsOutAndOpensLogin() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Removing the token on the server side makes the client's stored token unknown. The
        // progress dialog is opened so that its dismissal can be checked.
        server.users.get(PHONE).remove("token");
        DialogUtil.showProgressDialog(main);
        Outcome outcome = new Outcome();
        DoHttp.execute(new JSONObject(), new UrlConstant().getGETRESUME(), outcome);
        Intent next = waitForStart(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // On this path neither callback runs; only the logout and the LoginActivity start happen.
        assertNull(outcome.result);
        assertEquals("", prefs().getToken());
        assertTrue(!((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void executeOldSendsLoginOnARegistrationCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a login, this registration answer both reaches fail with the server's message
        // and starts LoginActivity.
        assertEquals("fail:该手机号未注册", call(true, new UrlConstant().getVERIFY(), "telephone", "13900000009", "type", "2"));
        assertEquals(LoginActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsUrl() throws Exception {
        login();
        // The name has two dots, and the returned URL must still end in .jpg.
        File photo = new File(MyApplication.getContext().getCacheDir(), "a.b.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        Outcome outcome = new Outcome();
        UploadHelper.upload(MyApplication.getContext(), photo, UploadHelper.FILENAME6, outcome);
        waitFor(() -> outcome.result != null);
        String url = JSONObject.parseObject(JSONObject.toJSONString(outcome.entity.getData())).getString("url");
        assertTrue(url.endsWith(".jpg"));
        // The server keys stored files by the returned URL, and the length check confirms that all
        // four bytes arrived.
        assertEquals(4, server.files.get(url).length);
        // A server path gets the picBaseUrl system property as a prefix, while a local file path
        // comes back unchanged.
        assertEquals(System.getProperty("picBaseUrl") + url, BitmapUtil.generateUrl(url));
        assertEquals(photo.getPath(), BitmapUtil.generateUrl(photo.getPath()));
    }

    @Test
    public void uploadAnswersReachTheViewOnTheMainThread() throws Exception {
        login();
        File photo = new File(MyApplication.getContext().getCacheDir(), "b.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2});
        java.util.List<String> heard = new java.util.ArrayList<>();
        UpLoadPresenterImpl presenter = new UpLoadPresenterImpl(MyApplication.getContext(), new IUpLoadView2() {
            public void upLoadSuccess(String url, String filePath) {
                heard.add("success " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            }

            public void upLoadFail() {
                heard.add("fail " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            }

            public void showToast(String msg) {
            }

            public void showProgressDialog() {
            }

            public void dismissProgressDialog() {
            }
        });
        presenter.upLoad2(photo, UploadHelper.FILENAME6);
        waitFor(() -> heard.size() == 1);
        // Pointing apiBaseUrl at port 1 on localhost makes the second upload fail to connect, so
        // upLoadFail is reached. The property is not restored within this test.
        System.setProperty("apiBaseUrl", "http://127.0.0.1:1");
        presenter.upLoad2(photo, UploadHelper.FILENAME6);
        waitFor(() -> heard.size() == 2);
        // Both callbacks record true, meaning each ran on the main looper.
        assertEquals(java.util.Arrays.asList("success true", "fail true"), heard);
    }
}
