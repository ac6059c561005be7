/*
 * Loads images into ImageViews through Glide or HttpUtil.kjb, with a fallback drawable for each
 * kind of picture. Every loader first passes its path through generateUrl. That method keeps
 * existing local files and absolute http(s) URLs and prefixes other paths with the picture base
 * URL from UrlConstant.
 */
package cn.com.melvelio.shellpublic.util;

import android.content.Context;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.http.HttpUtil;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.yuntongxun.tools.StringUtils;

import com.bumptech.glide.Glide;
import com.swyc.wzjianzhi.R;

import java.io.File;

public class BitmapUtil {

    public static void GlideLoad(Context mContext, String url, int defaultPic, ImageView imageView) {
        // dontAnimate shows the result without Glide's default transition, and defaultPic appears
        // on error.
        Glide.with(mContext).load(generateUrl(url)).error(defaultPic).dontAnimate().into(imageView);
    }

    public static void GlideLoad(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(generateUrl(url)).error(R.mipmap.default_jzsb).dontAnimate().into(imageView);
    }

    public static void GlideLoadMan(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(generateUrl(url)).error(R.mipmap.default_man).dontAnimate().into(imageView);
    }

    public static void GlideLoadWoman(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(generateUrl(url)).error(R.mipmap.default_women).dontAnimate().into(imageView);
    }

    public static void GlideLoadCompay(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(generateUrl(url)).error(R.mipmap.default_company).dontAnimate().into(imageView);
    }

    public static void KJBLoad(String url, int defaultPic, ImageView imageView) {
        // defaultPic is passed for both the loading and the error arguments.
        HttpUtil.kjb.displayLoadAndErrorBitmap(imageView, generateUrl(url), defaultPic, defaultPic);
    }

    public static void KJBLoad(String url, ImageView imageView) {
        HttpUtil.kjb.displayLoadAndErrorBitmap(imageView, generateUrl(url), R.mipmap.default_tx01, R.mipmap.default_tx01);
    }

    public static String generateUrl(String url) {
        // Null or empty input yields an empty string.
        if (StringUtils.isEmpty(url)) {
            return "";
        } else {
            // An existing local file path is returned untouched, before any URL check.
            File file = new File(url);
            if (file.exists()) {
                return url;
            } else
                if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                    return new UrlConstant().getPICBASEURL() + url;
                } else {
                    return url;
                }
        }
    }

}
