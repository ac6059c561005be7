/*
 * Supplies the footer layout for loading more rows and three child ids inside it, one each for
 * loading, load failed and no more data. Each id must name a view inside view_load_more.
 */
package cn.com.melvelio.shellpublic.view.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.swyc.wzjianzhi.R;

public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loadingLayout;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loadFailLayout;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.loadEndLayout;
    }
}
