/*
 * Shows the splash layout for LOAD_DISPLAY_TIME and then replaces itself with the main screen.
 * When a token is stored, it starts a token refresh before posting the delayed jump on mHandler,
 * which onDestroy clears.
 */
package cn.com.melvelio.shellpublic.module.welcome;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.module.base.CommonBaseActivity;
import cn.com.melvelio.shellpublic.module.common.CommonPresenterImpl;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

public class WelcomeActivity extends CommonBaseActivity{

	private Context mContext;
	private static final int LOAD_DISPLAY_TIME = 2000;
	private Handler mHandler = new Handler();


	@BindView(id = R.id.picIv)
	private ImageView picIv;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_welcome);
		mContext = this;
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
	protected void onDestroy() {
		// Drops the pending jump, so a splash destroyed before the delay ends does not start
		// MainActivity afterwards.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	public void initData() {
		// Logged in means a non-empty token in ConfigPreferences.
		if(ConfigPreferences.getInstance(mContext).getIsLogin()){
			new CommonPresenterImpl(mContext).refreshToken();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ConfigPreferences.getInstance(mContext).getIsLogin()) {
					ActivityUtil.startMainActivity(mContext);
				} else {
					ActivityUtil.startMainActivity(mContext);
				}
				// Finishes the splash; startMainActivity's CLEAR_TASK flag also clears the task.
				finish();
			}
		}, LOAD_DISPLAY_TIME);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		}
	}
}
