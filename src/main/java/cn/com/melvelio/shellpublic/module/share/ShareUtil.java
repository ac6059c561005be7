/*
 * Builds a plain-text send intent from a ShareInfoModel and starts it inside a chooser through
 * ActivityUtil.
 */
package cn.com.melvelio.shellpublic.module.share;

import android.content.Context;
import android.content.Intent;

import cn.com.melvelio.shellpublic.util.ActivityUtil;

/**
 * Shares a page through the system's share chooser.
 */
public class ShareUtil {
    private Context mContext;
    private ShareInfoModel shareInfoModel;

    public ShareUtil(Context context, ShareInfoModel shareInfoModel) {
        mContext = context;
        this.shareInfoModel = shareInfoModel;
    }

    /**
     * Does nothing until the page has given its share info.
     */
    public void showDialog() {
        if (shareInfoModel == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfoModel.getTitle());
        // Content and url are joined by one space, e.g. content "New jobs" and url "u" give "New
        // jobs u". A null field appears as the text "null" through string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, shareInfoModel.getContent() + " " + shareInfoModel.getUrl());
        // The chooser lists every app that accepts text/plain, with the title as its caption.
        ActivityUtil.startActivity(mContext, Intent.createChooser(intent, shareInfoModel.getTitle()));
    }
}
