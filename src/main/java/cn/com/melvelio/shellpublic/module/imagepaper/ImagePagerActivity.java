/*
 * Shows a list of image URLs from the launching intent as swipeable full-screen pages. initWidget
 * reads the list and installs an inline PagerAdapter that builds one ImageView per page on demand,
 * loading it through BitmapUtil.GlideLoad. It then jumps to the requested start page. Every page
 * registers the activity as its click listener, so widgetClick closes the screen on a tap on any
 * image.
 */
package cn.com.melvelio.shellpublic.module.imagepaper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.module.base.CommonBaseActivity;
import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.swyc.wzjianzhi.R;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * The "image_urls" pictures, one a page, starting at "image_index"; a tap closes it.
 */
public class ImagePagerActivity extends CommonBaseActivity {

    @BindView(id = R.id.pagerVp)
    private ViewPager pagerVp;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_imagepager);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Read once and captured by the adapter; a missing extra leaves it null, which getCount
        // handles.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        pagerVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With zero pages instantiateItem is never called, so urls.get there never sees a
                // null list.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                BitmapUtil.GlideLoad(ImagePagerActivity.this, urls.get(position), imageView);
                imageView.setOnClickListener(ImagePagerActivity.this);
                // The pager keeps only nearby pages alive, so each page is added to the container
                // here and removed again in destroyItem.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Defaults to the first page, and is set after the adapter so that there are pages to move
        // to.
        pagerVp.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        finish();
    }
}
