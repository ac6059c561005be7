/*
 * Shows the intro pages in a ViewPager and, on the start button, stores that the intro was seen
 * and closes. Clicks reach widgetClick because startBtn is bound with click = true.
 */
package cn.com.melvelio.shellpublic.module.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.com.melvelio.shellpublic.module.base.CommonBaseActivity;
import cn.com.melvelio.shellpublic.module.main.home.GalleryPagerAdapter;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.swyc.wzjianzhi.R;

import java.util.Arrays;

import org.kymjs.kjframe.ui.BindView;

/**
 * First-run intro pages; the start button marks the intro as seen.
 */
public class GuideActivity extends CommonBaseActivity {

    @BindView(id = R.id.guideVp)
    private ViewPager guideVp;
    @BindView(id = R.id.startBtn, click = true)
    private Button startBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Three pages, each the same default banner image.
        guideVp.setAdapter(new GalleryPagerAdapter(Arrays.asList(R.mipmap.default_banner, R.mipmap.default_banner, R.mipmap.default_banner)));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.startBtn) {
            // The flag is written before finish, while this screen is still alive.
            ConfigPreferences.getInstance(this).setNotFirstTime();
            finish();
        }
    }
}
