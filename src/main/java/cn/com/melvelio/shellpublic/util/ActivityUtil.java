/*
 * Static helpers that start the app's screens without letting launch exceptions escape, plus two
 * logout flows and analytics page hooks. Most launchers build an intent and pass it to
 * startActivity(Context, Intent), which prints and swallows ActivityNotFoundException,
 * SecurityException and other exceptions. reLogin and reLoginIM both remove the push alias, log
 * out of and uninitialise ECDevice, clear stored user info and post PubEvent.Logout. reLogin opens
 * the login screen at once, while reLoginIM waits for the offline dialog's button.
 */
package cn.com.melvelio.shellpublic.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.melvelio.commonlibrary.util.AppManager;
import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.joblist.JobListActivity;
import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;
import cn.jpush.android.api.JPushInterface;

import com.swyc.wzjianzhi.R;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecsdk.ECDevice;

import de.greenrobot.event.EventBus;

public class ActivityUtil {

	private static final String TAG = "ActivityUtil";

	public static void startActivity(Context ctx, Class<?> c) {
		Intent it = new Intent();
		it.setClass(ctx, c);
		try {
			ctx.startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null intent is ignored, and since exceptions are only printed, callers cannot tell whether
	 * the launch happened.
	 */
	public static void startActivity(Context ctx, Intent intent) {
		if (intent != null) {
			try {
				ctx.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void reLogin() {
		// The top activity from AppManager serves as context for the alias removal and for
		// starting the login screen.
		final Context context = AppManager.getAppManager().currentActivity();
		JPushInterface.deleteAlias(context, 0);
		// The logout callback is empty, and unInitial runs right after without waiting for it.
		ECDevice.logout(new ECDevice.OnLogoutListener() {
			@Override
			public void onLogout() {

			}
		});
		ECDevice.unInitial();
		EventBus.getDefault().post(new PubEvent.Logout());
		// Emptying the token makes ConfigPreferences.getIsLogin return false.
		ConfigPreferences.getInstance(MyApplication.getContext()).clearUserInfo();
		startLoginActivity(context);
	}

	public static void reLoginIM() {
		final Context context = AppManager.getAppManager().currentActivity();
		JPushInterface.deleteAlias(context, 0);
		ECDevice.logout(new ECDevice.OnLogoutListener() {
			@Override
			public void onLogout() {

			}
		});
		ECDevice.unInitial();
		ConfigPreferences.getInstance(MyApplication.getContext()).clearUserInfo();
		EventBus.getDefault().post(new PubEvent.Logout());
		// LoginActivity starts only when the user presses the dialog's button.
		DialogUtil.showOfflineDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoginActivity(context);
			}
		});
	}

	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TASK with NEW_TASK clears the existing task before MainActivity starts, so it
		// becomes the new root and earlier screens in that task are gone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(context, intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		try {
			startActivity(context, intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startJobListActivity(Context context,int type) {
		Intent intent = new Intent(context, JobListActivity.class);
		intent.putExtra("type",type);
		// Types 1 to 4 choose the title string; for example, 2 gives homemodule_nearjobs. Other
		// types get no "tittle" extra, and the reader must use that spelling.
		if(type==1){
			intent.putExtra("tittle",context.getString(R.string.homemodule_praticejobs));
		}else if(type==2){
			intent.putExtra("tittle",context.getString(R.string.homemodule_nearjobs));
		}else if(type==3){
			intent.putExtra("tittle",context.getString(R.string.homemodule_longjobs));
		}else if(type==4){
			intent.putExtra("tittle",context.getString(R.string.homemodule_shortjobs));
		}
		startActivity(context, intent);
	}

	public static void startWebActivity(Context context,String url) {
		Intent intent = new Intent(context,WebPageActivity.class);
		intent.putExtra("url", url);
		startActivity(context,intent);
	}

	public static void onMobclickAgentResume(Activity context){
		// The page name is the activity's local class name, so onMobclickAgentPause ends the same
		// page this starts.
		MobclickAgent.onResume(context);//umeng
		MobclickAgent.onPageStart(context.getLocalClassName());//umeng
	}

	public static void onMobclickAgentPause(Activity context){
		MobclickAgent.onPause(context);//umeng
		MobclickAgent.onPageEnd(context.getLocalClassName());//umeng
	}

}
