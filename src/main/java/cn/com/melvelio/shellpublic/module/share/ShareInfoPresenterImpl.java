/*
 * Sharing presenter that only passes its context and view to BasePresenter and adds no methods of
 * its own.
 */
package cn.com.melvelio.shellpublic.module.share;

import android.content.Context;

import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public class ShareInfoPresenterImpl extends BasePresenter {
    public ShareInfoPresenterImpl(Context context, IBaseMvpView view) {
        super(context, view);
    }
}
