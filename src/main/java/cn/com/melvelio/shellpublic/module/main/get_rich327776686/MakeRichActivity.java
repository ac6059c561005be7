/*
 * Acts as a two-second launch screen that picks between the web page screen and the main screen.
 * On create, a background thread fetches a config string, parses its nested AppConfig object,
 * caches ShowWeb and Url in shared preferences and posts message 0. An empty reply or a parse
 * failure posts -1 instead. The handler then routes on ShowWeb, and in the -1 case it first
 * reloads the cached values.
 */
package cn.com.melvelio.shellpublic.module.main.get_rich327776686;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.com.melvelio.shellpublic.module.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeRichActivity extends Activity {

    /**
     * Only the exact value "1" selects the web page; any other value, including this empty
     * default, selects the main screen.
     */
    String ShowWeb ="";
    String Url = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Returns at once; the screen is chosen later, when the handler receives the fetch result.
        getWebUrl();

    }

    /**
     * Created during construction on the main thread, so it is bound to that thread's looper and
     * handleMessage runs there after the fetch thread posts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:

                    if(ShowWeb.equals("1")){
                        //启动H5
                        gotoWeb();
                    }else{
                        //启动APP
                        gotoMain();
                    }
                    break;
                // Fallback path: if no fetch has ever succeeded, both reads return empty strings,
                // ShowWeb is not "1" and the main screen opens.
                case -1:
                    //获取sp ShowWeb,Url
                    ShowWeb = SharedPreferencesUtil.getString(MakeRichActivity.this,Constants.ShowWeb,"");
                    Url = SharedPreferencesUtil.getString(MakeRichActivity.this,Constants.Url,"");

                    if(ShowWeb.equals("1")){
                        //启动H5
                        gotoWeb();
                    }else{
                        //启动APP
                        gotoMain();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取链接，开关
     */
    private void getWebUrl(){
        new Thread() {
            @Override
            public void run() {

                String result = HttpHelper.getInstance().get();

                // An empty reply is handled like a failure and takes the cached-values path.
                if(result.length()==0){

                    Message message = new Message();
                    message.what = -1;
                    mHandler.sendMessage(message);

                } else {

                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        // AppConfig holds a JSON string rather than an object, so it is parsed a
                        // second time; a missing key throws JSONException and falls through to the
                        // -1 path.
                        String AppConfig = jsonObject.getString("AppConfig");

                        JSONObject appConfigJson = new JSONObject(AppConfig);
                        ShowWeb = appConfigJson.getString("ShowWeb");
                        Url = appConfigJson.getString("Url");

                        // Cached so that a later launch whose fetch fails can still route the same
                        // way.
                        SharedPreferencesUtil.saveString(getApplicationContext(),Constants.ShowWeb,ShowWeb);
                        SharedPreferencesUtil.saveString(getApplicationContext(),Constants.Url,Url);
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);

                    }catch (JSONException e){

                        Message message = new Message();
                        message.what = -1;
                        mHandler.sendMessage(message);

                    }
                }
            }
        }.start();
    }

    private void gotoWeb(){
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //启动H5
                startActivity(new Intent(MakeRichActivity.this, WebActivity.class));
                finish();
                timer.cancel();
            }
        };
        // Waits 2000 ms on the timer's own thread before switching screens; cancelling inside the
        // task ends that thread after its single run.
        timer.schedule(timerTask,2000);
    }

    private void gotoMain(){
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //启动APP主界面
                startActivity(new Intent(MakeRichActivity.this, MainActivity.class));
                finish();
                timer.cancel();
            }
        };
        timer.schedule(timerTask,2000);
    }



}
