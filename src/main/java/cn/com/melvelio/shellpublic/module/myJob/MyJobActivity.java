/*
 * A swipe-back screen whose only content is a job fragment, added in initWidget to the content
 * layout; the close button finishes it.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;

import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * Holds one MyJobFragment with type "0".
 */
public class MyJobActivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myjob);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        MyJobFragment fragment = new MyJobFragment();
        Bundle bundle = new Bundle();
        // The argument is a string, and it is set before the fragment is added.
        bundle.putString("type", "0");
        fragment.setArguments(bundle);
        // Added without a back stack entry, so Back leaves the activity instead of removing the
        // fragment.
        getFragmentManager().beginTransaction().add(R.id.contentLayout, fragment).commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.closeIv) {
            finish();
        }
    }
}
