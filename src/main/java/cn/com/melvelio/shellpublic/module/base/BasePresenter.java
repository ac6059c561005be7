/*
 * Holds the Context and, with the two-argument constructor, the view the presenter reports to.
 * With the one-argument form, baseView stays null.
 */
package cn.com.melvelio.shellpublic.module.base;

import android.content.Context;

public class BasePresenter {
    protected Context context;
    protected IBaseMvpView baseView;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public BasePresenter(Context context, IBaseMvpView baseView) {
        this.context = context;
        this.baseView = baseView;
    }
}
