/*
 * Feeds a RecyclerView from a private copy of the caller's rows. The subclass supplies each row's
 * view type, layout and binding, and the adapter adds one footer row when load-more is on and the
 * list is not empty. The footer is a single FrameLayout reused across holders, and showFooterState
 * swaps the loading, failed or end view into it according to mFooterState. A page request fires
 * when the footer row is bound, or when scrolling stops with the footer as the last visible item.
 * mLoadMoreRequested allows only one request until setLoadMoreData, setNewData or a state change
 * clears it, and callers answer with setLoadMoreData, loadEnd or loadFailed.
 */
package com.mitanor.qiye.view.pulltorefresh.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.qiye.view.pulltorefresh.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with several row layouts (the subclass maps each item to a view type and
 * each view type to a layout) and an optional load-more footer. The footer shows the loading view
 * while more can be loaded and asks the listener for the next page when it scrolls into sight; it
 * shows the end view after {@link #loadEnd()} and the failed view after {@link #loadFailed()}
 * (a tap on it retries). The footer only appears below a non-empty list.
 */
public abstract class MultiBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * View type of the footer row; a subclass view type equal to it would make onCreateViewHolder
     * build that row as a footer.
     */
    private static final int TYPE_FOOTER = 100002;

    /**
     * Footer states; showFooterState shows the loading view for any value other than FAILED or
     * END.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_FAILED = 1;
    private static final int STATE_END = 2;

    /** Asked for the next page; isReload is true when the user retries after a failure. */
    public interface OnLoadMoreListener {
        void onLoadMore(boolean isReload);
    }

    protected final Context mContext;
    /**
     * Rows are copied in by the constructor and setters, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<T> mData = new ArrayList<>();
    /**
     * Fixed at construction; when false, hasFooter is always false, so there is never a footer row
     * or a page request.
     */
    private final boolean mOpenLoadMore;

    private OnLoadMoreListener mLoadMoreListener;
    private View mLoadingView;
    private View mLoadFailedView;
    private View mLoadEndView;
    /**
     * Created with the first footer holder and reused by every later one.
     */
    private FrameLayout mFooterLayout;
    private int mFooterState = STATE_LOADING;
    /** Set while a load-more request runs, so the footer asks only once per page. */
    private boolean mLoadMoreRequested;

    public MultiBaseAdapter(Context context, List<T> data, boolean isOpenLoadMore) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mOpenLoadMore = isOpenLoadMore;
    }

    protected abstract void convert(ViewHolder holder, T data, int position, int viewType);

    protected abstract int getViewType(int position, T data);

    protected abstract int getItemLayoutId(int viewType);

    @Override
    public int getItemCount() {
        // Example: 20 rows with load-more on gives 21 items, the last being the footer; an empty
        // list gives 0 even with load-more on.
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Here position is below mData.size(), since the footer is the only position past the
        // rows.
        return getViewType(position, mData.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The shared footer may still sit in the holder it was first created for, so it is
            // detached before it goes into a new holder.
            if (mFooterLayout == null) {
                mFooterLayout = new FrameLayout(mContext);
            } else if (mFooterLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
            }
            // The FrameLayout was built without a parent, so it gets RecyclerView layout params
            // that span the list width.
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            showFooterState();
            return ViewHolder.create(mFooterLayout);
        }
        // Row types are inflated from the layout the subclass gives for that type.
        return ViewHolder.create(mContext, getItemLayoutId(viewType), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The branch follows the holder's own type rather than calling getItemViewType(position)
        // again.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER) {
            showFooterState();
            // Posting defers the request until the current bind pass is over, so a listener that
            // updates the adapter at once does not change it mid-bind.
            if (mFooterState == STATE_LOADING) {
                // The footer became visible: the list reached its end.
                holder.itemView.post(() -> requestLoadMore(false));
            }
            return;
        }
        convert(holder, mData.get(position), position, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Covers a footer that is already bound and on screen, where no new bind happens: when
        // scrolling settles with the footer last visible, the next page is requested. Only
        // LinearLayoutManager and its subclasses are checked.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !hasFooter() || mFooterState != STATE_LOADING) {
                    return;
                }
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == getItemCount() - 1) {
                    requestLoadMore(false);
                }
            }
        });
    }

    private void requestLoadMore(boolean isReload) {
        // One request at a time; a listener must be set, and the footer must exist and be in the
        // loading state, so FAILED and END never ask.
        if (mLoadMoreRequested || mLoadMoreListener == null || !hasFooter() || mFooterState != STATE_LOADING) {
            return;
        }
        mLoadMoreRequested = true;
        mLoadMoreListener.onLoadMore(isReload);
    }

    private boolean hasFooter() {
        return mOpenLoadMore && !mData.isEmpty();
    }

    private boolean isFooter(int position) {
        // Example: with 20 rows the footer is position 20.
        return hasFooter() && position == mData.size();
    }

    private void showFooterState() {
        // Returns early before the first footer holder exists; onCreateViewHolder applies the
        // state when it builds the footer.
        if (mFooterLayout == null) {
            return;
        }
        View view;
        switch (mFooterState) {
            case STATE_FAILED:
                view = mLoadFailedView;
                break;
            case STATE_END:
                view = mLoadEndView;
                break;
            default:
                view = mLoadingView;
                break;
        }
        // The footer holds at most one child, and a state whose view was never set leaves it
        // empty.
        mFooterLayout.removeAllViews();
        if (view != null) {
            // A view can have only one parent, so it is taken out of its previous one before being
            // added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFooterLayout.addView(view);
        }
    }

    private void setFooterState(int state) {
        mFooterState = state;
        // Any state change ends the pending request, so returning to LOADING allows a new one.
        mLoadMoreRequested = false;
        showFooterState();
        if (hasFooter()) {
            // Rebinds the footer row; when the state is LOADING, that bind asks for the next page.
            notifyItemChanged(mData.size());
        }
    }

    private View inflate(@LayoutRes int layoutId) {
        // The throwaway FrameLayout parent lets the inflater resolve the root's layout params, and
        // attachToRoot false keeps the view detached from it.
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
        showFooterState();
    }

    public void setLoadingView(@LayoutRes int layoutId) {
        setLoadingView(inflate(layoutId));
    }

    public void setLoadFailedView(View loadFailedView) {
        mLoadFailedView = loadFailedView;
        // A tap on the failed footer retries the same page.
        loadFailedView.setOnClickListener(v -> {
            // The state is set directly rather than through setFooterState, so no
            // notifyItemChanged runs; the loading view is swapped in and the listener receives
            // isReload true.
            mFooterState = STATE_LOADING;
            mLoadMoreRequested = false;
            showFooterState();
            requestLoadMore(true);
        });
        showFooterState();
    }

    public void setLoadFailedView(@LayoutRes int layoutId) {
        setLoadFailedView(inflate(layoutId));
    }

    public void setLoadEndView(View loadEndView) {
        mLoadEndView = loadEndView;
        showFooterState();
    }

    public void setLoadEndView(@LayoutRes int layoutId) {
        setLoadEndView(inflate(layoutId));
    }

    /** Replaces the rows with a first page (null clears them). */
    public void setNewData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Clears a pending request but keeps the footer state, so after loadEnd or loadFailed only
        // reset brings back the loading footer.
        mLoadMoreRequested = false;
        notifyDataSetChanged();
    }

    /** Appends a further page; the footer asks again when it comes back into sight. */
    public void setLoadMoreData(List<T> data) {
        // Cleared even for an empty page, so the next bind or idle scroll can ask again; an empty
        // page does not switch the footer to the end view.
        mLoadMoreRequested = false;
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        // Example: 20 rows plus a page of 10 inserts positions 20 to 29, and the footer moves to
        // 30.
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getData() {
        // The live list is returned, so changes made through it skip the notify calls.
        return mData;
    }

    /** Back to "more can be loaded" (before a refresh). */
    public void reset() {
        setFooterState(STATE_LOADING);
    }

    /** No more pages: the footer shows the end view. */
    public void loadEnd() {
        setFooterState(STATE_END);
    }

    /** The last page request failed: the footer shows the failed view. */
    public void loadFailed() {
        setFooterState(STATE_FAILED);
    }
}
