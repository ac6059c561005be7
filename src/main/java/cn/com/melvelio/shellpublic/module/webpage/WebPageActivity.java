/*
 * Hosts a bridged WebView whose URL comes from the launching intent. The page is loaded with an
 * app code and the saved login token as request headers. initData sets up the WebView, picks
 * toolbar icons from the URL, and registers named bridge handlers. The page calls these handlers
 * to open native screens, switch the share and collect icons, start a chat, or send an SMS.
 * Presenter results come back through the two success overloads, and EventBus events reload the
 * page after login or on request.
 */
package cn.com.melvelio.shellpublic.module.webpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.jsbridge.BridgeHandler;
import cn.com.melvelio.shellpublic.jsbridge.BridgeWebView;
import cn.com.melvelio.shellpublic.jsbridge.BridgeWebViewClient;
import cn.com.melvelio.shellpublic.jsbridge.CallBackFunction;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.feedback.FeedBackctivity;
import cn.com.melvelio.shellpublic.module.identify.IdentifyActivity;
import cn.com.melvelio.shellpublic.module.myJob.MyJobActivity;
import cn.com.melvelio.shellpublic.module.mycollect.CollectPresenterImpl;
import cn.com.melvelio.shellpublic.module.mycollect.ICollectView;
import cn.com.melvelio.shellpublic.module.resume.ResumeActivity;
import cn.com.melvelio.shellpublic.module.share.ShareInfoModel;
import cn.com.melvelio.shellpublic.module.share.ShareInfoPresenterImpl;
import cn.com.melvelio.shellpublic.module.share.ShareUtil;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.module.webpage.sendmessage.SendMSGUtil;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.yuntongxun.module.chatrecord.ChatActivity;
import cn.yuntongxun.module.dialogue.DialogueModel;
import cn.yuntongxun.module.dialogue.DialoguePresenterImpl;
import cn.yuntongxun.module.dialogue.IDialogueView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gyf.barlibrary.ImmersionBar;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Implements both view interfaces so the dialogue and collect presenters built in initData can
 * report their results back to this activity.
 */
public class WebPageActivity extends BaseSwipeBackActivity implements IDialogueView, ICollectView {

    @BindView(id = R.id.webView)
    private BridgeWebView bridgeWebView;
    @BindView(id = R.id.tittleTv)
    private TextView tittleTv;
    @BindView(id = R.id.errorLayout)
    private View errorLayout;

    @BindView(id = R.id.myProgressBar)
    private ProgressBar myProgressBar;
    @BindView(id = R.id.collectIv, click = true)
    private ImageView collectIv;
    @BindView(id = R.id.shareIv, click = true)
    private ImageView shareIv;
    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.reportBtn, click = true)
    private Button reportBtn;
    /**
     * Read once in initData and reused by the login event handler to load the same page again with
     * a new token.
     */
    private String url;
    private HandlerUtil handlerUtil;
    private ShareUtil shareUtil;
    private DialoguePresenterImpl dialoguePresenter;
    private Context mContext;
    /**
     * Comes from the intent extra or is built by the shareH5 or buttonConfig handlers; once it
     * exists, only its title and URL are overwritten, so its content and icon stay.
     */
    private ShareInfoModel shareInfoModel;
    private ShareInfoPresenterImpl shareInfoPresenter;
    /**
     * Collect state is set by the buttonConfig handler and replaced by success(boolean, String);
     * the collect click picks its id and flag from these three fields.
     */
    private boolean isCollect;
    private String collectId;
    private String jobId;
    /**
     * Holds the SMS observer from the latest smsRegist call; it is unregistered before being
     * replaced and again in onDestroy.
     */
    private SendMSGUtil sendMSGUtil;
    private String shareCode;
    private CollectPresenterImpl collectPresenter;
    //透明状态栏
    private ImmersionBar mImmersionBar;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webpage);
        // Pairs with the unregister in onDestroy; the onEventMainThread methods receive login and
        // refresh events only while this registration holds.
        EventBus.getDefault().register(this);
        //透明状态栏
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true);
        mImmersionBar.init();   //必须调用该方法，否则不起作用
        mContext = this;

    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and drops the SMS observer so neither keeps calling into this
        // activity after it is gone.
        EventBus.getDefault().unregister(this);
        if (sendMSGUtil != null) {
            sendMSGUtil.unregisterSmsContentObserver(this);
        }
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //必须调用该方法，防止内存泄漏
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @JavascriptInterface
    @Override
    public void initData() {
        super.initData();
        // HandlerUtil wraps the same WebView, so the handler names registered through it below sit
        // alongside those registered directly on bridgeWebView.
        handlerUtil = new HandlerUtil(mContext, bridgeWebView);
        shareInfoPresenter = new ShareInfoPresenterImpl(mContext, this);
        dialoguePresenter = new DialoguePresenterImpl(mContext, this);
        collectPresenter = new CollectPresenterImpl(mContext, this);
        url = getIntent().getStringExtra("url");
        // Plain substring tests, e.g. a URL containing "news/detail" shows the share icon and
        // reads the shareInfoModel extra, but only "jobs/jobDetail" also shows the collect icon.
        if (url.contains("jobs/jobDetail") || url.contains("news/detail") || url.contains("download")) {
            shareIv.setVisibility(View.VISIBLE);
            shareInfoModel = (ShareInfoModel) getIntent().getSerializableExtra("shareInfoModel");
        }
        if (url.contains("jobs/jobDetail")) {
            collectIv.setVisibility(View.VISIBLE);
        }
        final WebSettings settings = bridgeWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Wide viewport with overview mode fits the page to the screen width; cache is off so
        // every load goes to the network.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);// 开启本地DOM存储
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据

        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // Downloads are not handled in the app; the URI is handed to whatever activity resolves
        // ACTION_VIEW for it, such as a browser.
        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        String ua = settings.getUserAgentString();
        // Every request from this WebView carries the ";ytkjapp" suffix on its user agent.
        settings.setUserAgentString(ua + ";ytkjapp");
        bridgeWebView.setWebChromeClient(webChromeClient);
        handlerUtil.registerHandler("jumpResume", ResumeActivity.class, false, true);
        handlerUtil.registerHandler("toAuthentication", IdentifyActivity.class, false, true);//认证
        handlerUtil.registerHandler("submitFeedback", FeedBackctivity.class, false, false);//举报
        handlerUtil.registerHandler("logins", LoginActivity.class, false, false);//登录
        // Requires login: without it only the login screen opens and this page stays. With it,
        // UpdateMyJob is posted before MyJobActivity opens and this page finishes.
        bridgeWebView.registerHandler("myParttime", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!ConfigPreferences.getInstance(mContext).getIsLogin()) {
                    ActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                EventBus.getDefault().post(new PubEvent.UpdateMyJob());
                ActivityUtil.startActivity(mContext, MyJobActivity.class);
                finish();
            }
        });
        // Expects a JSON object with a boolean "show"; if it is missing, getBoolean throws before
        // any change, and the exception is only printed.
        bridgeWebView.registerHandler("shareH5", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    shareIv.setVisibility(jsonObject.getBoolean("show") ? View.VISIBLE : View.INVISIBLE);
                    // A missing share model is built from "jobTitle" with the launcher icon; the
                    // title and current page URL are refreshed on every call.
                    if (shareInfoModel == null) {
                        shareInfoModel = new ShareInfoModel();
                        shareInfoModel.setContent(jsonObject.optString("jobTitle"));
                        shareInfoModel.setResID(R.mipmap.ic_launcher);
                    }
                    shareInfoModel.setTitle(getString(R.string.share_job_content));
                    shareInfoModel.setUrl(bridgeWebView.getUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Data is a JSON array such as
        // [{"name":"share"},{"name":"collect","value":"{\"id\":\"7\",\"collected\":\"1\",\"collectId\":\"3\"}"}].
        // Both icons are hidden first, so only the names listed end up visible.
        bridgeWebView.registerHandler("buttonConfig", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    shareIv.setVisibility(View.INVISIBLE);
                    collectIv.setVisibility(View.INVISIBLE);
                    JSONArray jsonArray = JSONArray.parseArray(data);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each fastjson element is serialized and parsed again as an org.json
                        // object so the has, getString and optString calls below can be used on
                        // it.
                        JSONObject jsonObject = new JSONObject(JSON.toJSONString(jsonArray.get(i)));
                        if (jsonObject.has("name") && jsonObject.getString("name").equals("share")) {
                            shareIv.setVisibility(View.VISIBLE);
                            if (shareInfoModel == null) {
                                shareInfoModel = new ShareInfoModel();
                                shareInfoModel.setContent(jsonObject.optString("jobTitle"));
                                shareInfoModel.setResID(R.mipmap.ic_launcher);
                            }
                            shareInfoModel.setTitle(getString(R.string.share_job_content));
                            shareInfoModel.setUrl(bridgeWebView.getUrl());
                        } else if (jsonObject.has("name") && jsonObject.getString("name").equals("collect")) {
                            collectIv.setVisibility(View.VISIBLE);
                            JSONObject dataJson = new JSONObject(jsonObject.getString("value"));
                            // Tracing the example value gives jobId "7", isCollect true with the
                            // selected icon, and collectId "3"; a missing id or collectId becomes
                            // "". collected must be exactly the string "1".
                            jobId = dataJson.has("id") ? dataJson.getString("id") : "";
                            isCollect = dataJson.has("collected") && dataJson.getString("collected").equals("1");
                            collectIv.setImageResource(isCollect ? R.mipmap.collect_select : R.mipmap.collect_unselect);
                            collectId = dataJson.has("collectId") ? dataJson.getString("collectId") : "";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Login is required; missing keys become "" through optString. The result arrives in
        // success(DialogueModel), which opens the chat.
        bridgeWebView.registerHandler("consultation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!ConfigPreferences.getInstance(mContext).getIsLogin()) {
                    ActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String adminUserId = jsonObject.optString("adminUserId");
                    // Local variable, so the field jobId used for collecting is not touched.
                    String jobId = jsonObject.optString("jobId");
                    dialoguePresenter.getDialoguleId(adminUserId, jobId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Login is required. Builds a message from the page's content plus the user's details,
        // watches for it, then sends it to companyContact.
        bridgeWebView.registerHandler("smsRegist", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!ConfigPreferences.getInstance(mContext).getIsLogin()) {
                    ActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String jobId = jsonObject.optString("jobId");
                    String companyContact = jsonObject.optString("companyContact");
                    String content = jsonObject.optString("content");
                    // An empty saved name is replaced by the phone number, e.g. content "Hello"
                    // with name "Ann", sex "F" and age 20 gives "Hello【Ann，F，20】".
                    content = String.format("%1$s【%2$s，%3$s，%4$s】", content, ConfigPreferences.getInstance(mContext).getName().equals("") ? ConfigPreferences.getInstance(mContext).getPhone() : ConfigPreferences.getInstance(mContext).getName(), ConfigPreferences.getInstance(mContext).getSex(), ConfigPreferences.getInstance(mContext).getAge());
                    // The previous observer is removed before a new one is made, so at most one
                    // SMS observer is registered at a time.
                    if (sendMSGUtil != null) {
                        sendMSGUtil.unregisterSmsContentObserver(WebPageActivity.this);
                    }
                    sendMSGUtil = new SendMSGUtil(mContext, jobId);
                    // The observer is registered before the send, so it is already in place when
                    // the message goes out.
                    sendMSGUtil.registerSmsContentObserver(WebPageActivity.this, companyContact);
                    sendMSGUtil.doSendSMSTo(companyContact, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // WebView sends these headers only with this load request, not with links the page follows
        // later.
        HashMap<String, String> header = new HashMap<>();
        header.put("appCode", "JZB_PUB_ADR");
        header.put("token", ConfigPreferences.getInstance(mContext).getToken());
        bridgeWebView.loadUrl(url, header);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                onBackPress();
                break;
            case R.id.shareIv:
                // A new ShareUtil is built on each tap from whatever shareInfoModel holds at that
                // moment.
                shareUtil = new ShareUtil(mContext, shareInfoModel);
                shareUtil.showDialog();
                break;
            case R.id.collectIv:
                if (!ConfigPreferences.getInstance(mContext).getIsLogin()) {
                    ActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                } else {
                    // The job id comes only from buttonConfig; while it is null or "", taps are
                    // ignored.
                    if (jobId == null || jobId.equals("")) {
                        return;
                    }
                    // A collected job sends collectId with true; an uncollected one sends jobId
                    // with false. The new state comes back in success(boolean, String).
                    collectPresenter.collect(isCollect ? collectId : jobId, isCollect);
                }
                break;
            case R.id.reportBtn:
                ActivityUtil.startActivity(mContext, FeedBackctivity.class);
                break;
        }
    }

    /**
     * Field initializer, installed on the WebView in initData.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tittleTv != null && !("http://" + title).contains(new UrlConstant().getH5BASEURLPUB()) && !("http://" + title).contains(new UrlConstant().getH5BASEURLBUS()))
                tittleTv.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. The next load reports lower progress, which shows the bar
            // again before it is updated.
            if (newProgress == 100) {
                myProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (View.GONE == myProgressBar.getVisibility()) {
                    myProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                myProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always routed through onBackPress and consumed, so the activity's default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On bus map pages that loaded without error, the page is asked first whether a dialog is
     * open; back then closes that dialog instead of leaving the page. In all other cases back
     * walks the WebView history, and finishes when there is none.
     */
    private void onBackPress() {
        String currentUrl = bridgeWebView.getUrl();
        if (errorLayout.getVisibility() == View.GONE && currentUrl != null && currentUrl.contains("jobs/busMap")) {
            //禁止WebView回退 1.关闭弹窗 2.退出webView
            bridgeWebView.callHandler("isDialogOpen", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // Only the exact reply "true" closes the dialog; any other reply falls through
                    // to history navigation or finish.
                    if (data.equals("true")) {
                        bridgeWebView.callHandler("closeDialog", "", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    } else {
                        if (bridgeWebView.canGoBack()) {
                            bridgeWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            if (bridgeWebView.canGoBack()) {
                bridgeWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void success(DialogueModel dialogueModel) {
        // Opens the chat screen with the model from the consultation request as an intent extra.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("dialogueModel", dialogueModel);
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void success(boolean isCollect, String collectId) {
        // Posts CollectJob, then stores the new flag, icon and collectId so the next tap toggles
        // in the other direction.
        EventBus.getDefault().post(new PubEvent.CollectJob());
        this.isCollect = isCollect;
        collectIv.setImageResource(isCollect ? R.mipmap.collect_select : R.mipmap.collect_unselect);
        this.collectId = collectId;
    }

    /**
     * Loads the original URL again with the token saved at login, so the page opens as the
     * logged-in user.
     */
    public void onEventMainThread(PubEvent.Login loginSuccess) {
        HashMap<String, String> header = new HashMap<>();
        header.put("appCode", "JZB_PUB_ADR");
        header.put("token", ConfigPreferences.getInstance(mContext).getToken());
        bridgeWebView.loadUrl(url, header);
    }

    /**
     * Reloads the current page, which may differ from url if the user has navigated.
     */
    public void onEventMainThread(PubEvent.RefreshWebPage refreshWebPage) {
        bridgeWebView.reload();
    }

    /**
     * Every override except onReceivedError passes straight through to BridgeWebViewClient.
     */
    private class MyWebViewClient extends BridgeWebViewClient {
        MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the WebView with the error layout and hides both icons. A visible error
            // layout also makes onBackPress skip asking the page about dialogs.
            bridgeWebView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            shareIv.setVisibility(View.GONE);
            collectIv.setVisibility(View.GONE);
        }
    }

}
