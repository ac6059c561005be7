/*
 * Pages one full-size image per entry, taken either from remote banner items or from local
 * drawable ids. The constructor used decides the source: a non-empty banner list wins, and
 * otherwise the id list is used. Each page's key is the ImageView itself, which is added on
 * instantiate and removed on destroy.
 */
package cn.com.melvelio.shellpublic.module.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    private List<Integer> imageResList = new ArrayList<>();
    private List<BannerModel.BannerItemModel> bannerItemList = new ArrayList<>();
    /**
     * Set only by the banner constructor; the id-list constructor leaves it null, which is
     * harmless there because clicks act only on banner items.
     */
    private Context context;

    public GalleryPagerAdapter(Context context, List<BannerModel.BannerItemModel> bannerList) {
        this.context = context;
        bannerItemList = bannerList;
    }

    public GalleryPagerAdapter(List<Integer> bannerList) {
        imageResList = bannerList;
    }

    @Override
    public int getCount() {
        // Example: the banner constructor given an empty list leaves imageResList empty, so the
        // count is 0 and no pages are built.
        if (bannerItemList != null && bannerItemList.size() > 0)
            return bannerItemList.size();
        else
            return imageResList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView item = new ImageView(MyApplication.getContext());
        if (bannerItemList != null && bannerItemList.size() > 0) {
            // Loads the item's menu icon into the view through the shared image helper.
            BitmapUtil.GlideLoad(MyApplication.getContext(), bannerItemList.get(position).getMenuIcon(), R.mipmap.default_banner, item);
        } else
            item.setImageResource(imageResList.get(position));
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerItemList != null && bannerItemList.size() > 0) {
                    BannerModel.BannerItemModel bannerItemModel = bannerItemList.get(position);
                    // Only items whose menu type is exactly "view" and whose Url is non-empty open
                    // a web page; all other taps do nothing.
                    if (bannerItemModel.getMenuType() != null && bannerItemModel.getMenuType().equals("view") && !StringUtil.isEmppty(bannerItemModel.getUrl()))
                        ActivityUtil.startWebActivity(context, bannerItemModel.getUrl());
                }
            }
        });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same ImageView that instantiateItem added.
        collection.removeView((View) view);
    }
}
