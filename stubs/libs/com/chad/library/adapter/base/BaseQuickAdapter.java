// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// which Maven Central does not serve in this package layout. Written from the project's callers:
// only the members the project uses are public.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter that inflates one layout per item (mLayoutResId) and hands each row to
 * {@link #convert}. Adapter positions are laid out as
 * [header row] [data rows | empty row] [footer row]: all header views share one row at the top, all
 * footer views one row at the bottom, and the empty view replaces the data rows while the data is
 * empty. Click listeners report the position in the data list (header row not counted).
 *
 * @param <T> item type
 * @param <K> view holder type; a subclass of BaseViewHolder given here is created reflectively from
 *            its (View) constructor (or (adapter, View) for an inner class)
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmpty = false;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private boolean mLoadMoreEnd = false;
    private RecyclerView mLoadMoreScrollTarget;
    /**
     * The library has no such scroll listener: after loadMoreFail it asks again only when its fail
     * row is tapped, and a drag ending at the bottom never asks.
     */
    private final RecyclerView.OnScrollListener mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A drag that ends at the bottom asks again, e.g. after loadMoreFail.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !mData.isEmpty()) {
                requestLoadMore(recyclerView);
            }
        }
    };

    private Class<?> mHolderClass;
    private boolean mHolderClassResolved;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    /** The live data list (not a copy). */
    public List<T> getData() {
        return mData;
    }

    /** Replaces the data list with this one (kept by reference; null means empty) and re-arms load more. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    /** Replaces the item at this data index. */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + headerRows());
    }

    public void addData(T data) {
        int old = mData.size();
        mData.add(data);
        if (old == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(headerRows() + old);
        }
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int old = mData.size();
        mData.addAll(newData);
        if (old == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerRows() + old, newData.size());
        }
    }

    /** Removes the item at this data index. */
    public void remove(int position) {
        // Out-of-range indexes are ignored here; the library hands them straight to the list,
        // which throws IndexOutOfBoundsException.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + headerRows();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    /** The item at this data index, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    // ---------------------------------------------------------------- header, footer, empty view

    /** Adds a view to the header row; returns its index among the header views. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        // A view that already has a parent is moved here. The library adds it as it is, so
        // ViewGroup.addView throws for such a view; the same holds for footers and the empty view.
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null && mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** Adds a view to the footer row; returns its index among the footer views. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null && mFooterLayout.getChildCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** The view shown, filling the list, while the data is empty (null for none). */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            detach(emptyView);
        }
        // The library's setEmptyView also turns isUseEmpty back on; here a false set earlier stays
        // in force. Null is accepted here, where the library fails on it.
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** Whether the empty view is shown at all while the data is empty. */
    public void isUseEmpty(boolean isUseEmpty) {
        if (mIsUseEmpty != isUseEmpty) {
            mIsUseEmpty = isUseEmpty;
            notifyDataSetChanged();
        }
    }

    /** Whether the header row stays above the empty view (by default it is hidden then). */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        if (mHeadAndEmpty != isHeadAndEmpty) {
            mHeadAndEmpty = isHeadAndEmpty;
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns load more on: when the last data row is bound (or a scroll ends at the bottom), the
     * listener is asked for the next page, once, until loadMoreComplete/loadMoreFail/loadMoreEnd.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = listener != null;
        mLoading = false;
        mLoadMoreEnd = false;
        if (recyclerView != null) {
            if (mRecyclerView == null) {
                mRecyclerView = recyclerView;
            }
            watchScroll(recyclerView);
        }
    }

    /** The page asked for has arrived; the next bind of the last row may ask again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** There are no more pages; load more stays off until setNewData. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There are no more pages; load more stays off until setNewData. */
    public void loadMoreEnd(boolean gone) {
        // The gone argument is ignored and no row is ever shown. The library keeps a load-more row
        // at the bottom that shows an end message unless gone is true, and shows loading and fail
        // states in it too.
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /** The page failed; scrolling to the bottom again asks again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    private void requestLoadMore(RecyclerView recyclerView) {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoading || mLoadMoreEnd) {
            return;
        }
        mLoading = true;
        Runnable ask = () -> {
            RequestLoadMoreListener listener = mRequestLoadMoreListener;
            if (listener != null) {
                listener.onLoadMoreRequested();
            }
        };
        // Posted: binding happens inside a layout pass, where the listener may not change the data.
        if (recyclerView != null) {
            recyclerView.post(ask);
        } else {
            ask.run();
        }
    }

    private void watchScroll(RecyclerView recyclerView) {
        if (mLoadMoreScrollTarget == recyclerView) {
            return;
        }
        if (mLoadMoreScrollTarget != null) {
            mLoadMoreScrollTarget.removeOnScrollListener(mLoadMoreScrollListener);
        }
        mLoadMoreScrollTarget = recyclerView;
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        ensureSpanLookup();
        if (isEmptyShown()) {
            // the footer row is hidden while the empty view shows
            return mHeadAndEmpty && hasHeader() ? 2 : 1;
        }
        return (hasHeader() ? 1 : 0) + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            boolean header = mHeadAndEmpty && hasHeader();
            if (header && position == 0) {
                return HEADER_VIEW;
            }
            return EMPTY_VIEW;
        }
        int headers = hasHeader() ? 1 : 0;
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            // Each holder gets its own frame; the shared header/footer/empty view moves into it on bind.
            FrameLayout frame = new FrameLayout(mContext);
            // The empty frame is always full height here; the library takes the width and height
            // from the empty view's own layout params when it has any.
            int height = viewType == EMPTY_VIEW ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            holder = createBaseViewHolder(frame);
        } else {
            View view = mLayoutInflater.inflate(getLayoutIdForType(viewType), parent, false);
            holder = createBaseViewHolder(view);
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case HEADER_VIEW:
                moveInto(mHeaderLayout, holder.itemView);
                break;
            case FOOTER_VIEW:
                moveInto(mFooterLayout, holder.itemView);
                break;
            case EMPTY_VIEW:
                moveInto(mEmptyView, holder.itemView);
                break;
            default:
                int dataPosition = position - headerRows();
                bindItemListeners(holder);
                bindItem(holder, getItem(dataPosition), viewType);
                if (dataPosition == mData.size() - 1) {
                    requestLoadMore(mRecyclerView);
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        ensureSpanLookup();
        if (mRequestLoadMoreListener != null) {
            watchScroll(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mLoadMoreScrollTarget == recyclerView) {
            recyclerView.removeOnScrollListener(mLoadMoreScrollListener);
            mLoadMoreScrollTarget = null;
        }
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isFullSpanType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    // ---------------------------------------------------------------- hooks for the adapters of this package

    /** View type of the data row at this data index. */
    int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** Layout inflated for a data row of this view type. */
    int getLayoutIdForType(int viewType) {
        return mLayoutResId;
    }

    /** Whether rows of this type span the whole width in a grid. */
    boolean isFullSpanType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW;
    }

    /** Binds one data row. */
    void bindItem(K holder, T item, int viewType) {
        convert(holder, item);
    }

    /** Position in the data list of the row this holder shows, or -1. */
    int dataPositionOf(BaseViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = holder.getLayoutPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int dataPosition = position - headerRows();
        return dataPosition >= 0 && dataPosition < mData.size() ? dataPosition : -1;
    }

    // ---------------------------------------------------------------- internals

    private boolean hasHeader() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0;
    }

    private boolean hasFooter() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0;
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mIsUseEmpty && mData.isEmpty();
    }

    /** Number of header rows (0 or 1) in front of the data rows. */
    private int headerRows() {
        if (isEmptyShown()) {
            return mHeadAndEmpty && hasHeader() ? 1 : 0;
        }
        return hasHeader() ? 1 : 0;
    }

    private void bindItemListeners(final K holder) {
        View itemView = holder.itemView;
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(v -> {
                OnItemClickListener listener = mOnItemClickListener;
                int position = dataPositionOf(holder);
                if (listener != null && position >= 0) {
                    listener.onItemClick(this, v, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            itemView.setOnLongClickListener(v -> {
                OnItemLongClickListener listener = mOnItemLongClickListener;
                int position = dataPositionOf(holder);
                return listener != null && position >= 0 && listener.onItemLongClick(this, v, position);
            });
        }
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void moveInto(View content, View holderView) {
        ViewGroup frame = (ViewGroup) holderView;
        if (content == null) {
            frame.removeAllViews();
            return;
        }
        if (content.getParent() == frame) {
            return;
        }
        detach(content);
        frame.removeAllViews();
        frame.addView(content);
    }

    private void ensureSpanLookup() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        GridLayoutManager.SpanSizeLookup current = manager.getSpanSizeLookup();
        if (current instanceof FullSpanLookup) {
            FullSpanLookup full = (FullSpanLookup) current;
            if (full.owner == this && full.manager == manager) {
                return;
            }
            current = full.delegate;
        }
        // The lookup the manager already had is kept as the delegate. The library replaces it and
        // consults only a lookup set on the adapter itself.
        manager.setSpanSizeLookup(new FullSpanLookup(this, manager, current));
    }

    /** Gives header, footer, empty (and section header) rows the whole row of a grid. */
    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final BaseQuickAdapter<?, ?> owner;
        final GridLayoutManager manager;
        final GridLayoutManager.SpanSizeLookup delegate;

        FullSpanLookup(BaseQuickAdapter<?, ?> owner, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup delegate) {
            this.owner = owner;
            this.manager = manager;
            this.delegate = delegate;
        }

        @Override
        public int getSpanSize(int position) {
            if (position >= 0 && position < owner.getItemCount()
                    && owner.isFullSpanType(owner.getItemViewType(position))) {
                return manager.getSpanCount();
            }
            return delegate == null ? 1 : delegate.getSpanSize(position);
        }
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> holderClass = holderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(view)) {
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(view);
                }
                if (params.length == 2 && params[0].isInstance(this) && params[1].isInstance(view)) {
                    // inner (non-static) holder class of this adapter
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Creating " + holderClass.getName() + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Creating " + holderClass.getName() + " failed", e);
        }
        // The library does not throw when no constructor fits or creation fails: it logs the error
        // and falls back to a plain BaseViewHolder.
        throw new IllegalStateException(holderClass.getName()
                + " needs a (View) constructor, or (" + getClass().getName() + ", View) as an inner class");
    }

    /** The BaseViewHolder subclass given as K in this adapter's class declaration, if any. */
    private Class<?> holderClass() {
        if (!mHolderClassResolved) {
            mHolderClass = findHolderClass(getClass());
            mHolderClassResolved = true;
        }
        return mHolderClass;
    }

    private static Class<?> findHolderClass(Class<?> type) {
        Class<?> current = type;
        while (current != null && current != BaseQuickAdapter.class) {
            Type generic = current.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
                    Class<?> raw = null;
                    if (argument instanceof Class) {
                        raw = (Class<?>) argument;
                    } else if (argument instanceof ParameterizedType
                            && ((ParameterizedType) argument).getRawType() instanceof Class) {
                        raw = (Class<?>) ((ParameterizedType) argument).getRawType();
                    }
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        return raw;
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    // ---------------------------------------------------------------- listener types

    public interface OnItemClickListener {
        /** position: index in the data list */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /** view: the clicked child (registered with addOnClickListener); position: index in the data list */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /** Returns whether the long click was consumed. */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
