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

    private List<Integer> bannerList1 = new ArrayList<>();
    private List<BannerModel.BannerItemModel> bannerList2 = new ArrayList<>();
    private Context context;

    public GalleryPagerAdapter(Context context, List<BannerModel.BannerItemModel> bannerList) {
        this.context = context;
        bannerList2 = bannerList;
    }

    public GalleryPagerAdapter(List<Integer> bannerList) {
        bannerList1 = bannerList;
    }

    @Override
    public int getCount() {
        if (bannerList2 != null && bannerList2.size() > 0)
            return bannerList2.size();
        else
            return bannerList1.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView item = new ImageView(MyApplication.getContext());
        if (bannerList2 != null && bannerList2.size() > 0) {
            BitmapUtil.GlideLoad(MyApplication.getContext(), bannerList2.get(position).getMenuIcon(), R.mipmap.default_banner, item);
        } else
            item.setImageResource(bannerList1.get(position));
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList2 != null && bannerList2.size() > 0) {
                    BannerModel.BannerItemModel bannerItemModel = bannerList2.get(position);
                    if (bannerItemModel.getMenuType() != null && bannerItemModel.getMenuType().equals("view") && !StringUtil.isEmppty(bannerItemModel.getUrl()))
                        ActivityUtil.startWebActivity(context, bannerItemModel.getUrl());
                }
            }
        });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }
}
