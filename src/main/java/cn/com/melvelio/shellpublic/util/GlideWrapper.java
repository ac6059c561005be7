package cn.com.melvelio.shellpublic.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideWrapper {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
