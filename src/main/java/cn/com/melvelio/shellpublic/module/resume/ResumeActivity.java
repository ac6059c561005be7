/*
 * Shows the user's name, sex, age and phone, all read from ConfigPreferences. initData asks
 * CommonPresenterImpl.getResume for a fresh copy and redraws through show when its callback runs.
 * onResume redraws from the stored copy at once, so the stored data is on screen until the server
 * answers.
 */
package cn.com.melvelio.shellpublic.module.resume;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.common.CommonPresenterImpl;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * The stored resume; it asks the server for a fresh one each time it opens, and shows that once it
 * has come.
 */
public class ResumeActivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.nameTv)
    private TextView nameTv;
    @BindView(id = R.id.sexTv)
    private TextView sexTv;
    @BindView(id = R.id.ageTv)
    private TextView ageTv;
    @BindView(id = R.id.phoneTv)
    private TextView phoneTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_resume);
    }

    @Override
    public void initData() {
        super.initData();
        new CommonPresenterImpl(this).getResume(new Runnable() {
            @Override
            public void run() {
                // show rereads ConfigPreferences instead of taking data from the callback, so new
                // data appears only if getResume has stored it by the time the Runnable runs.
                show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume also picks up changes saved by other screens when the user
        // comes back.
        show();
    }

    private void show() {
        ResumeModel resumeModel = ConfigPreferences.getInstance(this).getUserInfo();
        nameTv.setText(resumeModel.getName());
        // Sex and age come from ConfigPreferences' own getters, not from the ResumeModel fields.
        sexTv.setText(ConfigPreferences.getInstance(this).getSex());
        ageTv.setText(ConfigPreferences.getInstance(this).getAge());
        phoneTv.setText(resumeModel.getPhone());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.closeIv) {
            finish();
        }
    }
}
