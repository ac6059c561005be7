/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served on Maven Central):
 * rows from one layout, an empty view, a load-more footer that asks for the next page when it
 * binds, and item clicks. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;

    protected List<T> mData;
    private final int mLayoutResId;
    private FrameLayout mEmptyLayout;
    private LoadMoreView mLoadMoreView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyLayout != null;
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreEnable && mLoadMoreView != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        return position < mData.size() ? 0 : LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY_VIEW) {
            if (mEmptyLayout.getParent() != null) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            return (K) new BaseViewHolder(mEmptyLayout);
        }
        if (viewType == LOADING_VIEW) {
            return (K) new BaseViewHolder(inflater.inflate(mLoadMoreView.getLayoutId(), parent, false));
        }
        // Every row gets a plain BaseViewHolder cast to K, whereas the library builds the
        // adapter's own K subclass by reflection, so a subclass type for K fails with
        // ClassCastException when it is used.
        final K holder = (K) new BaseViewHolder(inflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes to the listener unchanged because this stub has no header
                // views, while the library subtracts the header count first.
                if (mOnItemClickListener != null && holder.getLayoutPosition() >= 0) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == 0) {
            convert(holder, mData.get(position));
        } else if (type == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && !mLoading) {
                mLoading = true;
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                // Posted, so the listener may change the data outside of the layout pass.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyLayout = new FrameLayout(emptyView.getContext());
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
    }

    public void loadMoreComplete() {
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
