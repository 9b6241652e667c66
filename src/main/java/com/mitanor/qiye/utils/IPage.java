/*
 * Tracks paging for a list loader, so callers only ask for the first page or the next one.
 * loadPage sets a loading flag and picks the target page: the start page, or the one
 * handlePageIndex derives from the current and previous target. It then hands that page to load.
 * The subclass answers with finishLoad, which on success asks handlePage for the new current page
 * and then clears the flag. The flag is the only guard against overlapping requests, so every load
 * must end in exactly one finishLoad.
 */
package com.mitanor.qiye.utils;

/**
 * Paging state of a list: which page was loaded last, which one is loading, and whether a load is
 * running. Subclasses do the request in {@link #load(int, int)} and decide how page numbers move
 * on ({@link #handlePageIndex(int, int)}) and which page counts as loaded after a success
 * ({@link #handlePage(int, int)}). Pages start at 1.
 */
public abstract class IPage {
    /** First page number. */
    protected int mStartIndex = 1;
    /** Last page loaded with success; a new pager counts the first page as current. */
    protected int mCurrentIndex = 1;
    /** Page of the running (or last) request. */
    protected int mTargetIndex = 1;
    /** Rows asked per page; the ranking and gold lists treat fewer rows as the last page. */
    protected int mPageSize = 20;
    /**
     * Set in loadPage and cleared only in finishLoad; while it is true, further loadPage calls are
     * dropped.
     */
    private boolean mIsLoading = false;

    /**
     * Requests one page. The implementation must call {@link #finishLoad(boolean)} when the
     * answer (or error) arrives.
     */
    public abstract void load(int pageIndex, int pageSize);

    /**
     * Page to request next, from the last loaded page and the page of the previous request.
     */
    public abstract int handlePageIndex(int currentIndex, int targetIndex);

    /**
     * Page that counts as current after the request for targetIndex succeeded.
     */
    protected abstract int handlePage(int currentIndex, int targetIndex);

    /**
     * Starts a request: the first page when isFirst, otherwise the page after the current one. A
     * call while a request is running is ignored.
     */
    public void loadPage(boolean isFirst) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (isFirst) {
            // A refresh always restarts from mStartIndex however far paging had gone.
            // mCurrentIndex is left as it is until the request succeeds.
            mTargetIndex = mStartIndex;
        } else {
            mTargetIndex = handlePageIndex(mCurrentIndex, mTargetIndex);
        }
        load(mTargetIndex, mPageSize);
    }

    /**
     * Ends the running request. On success the requested page becomes the current one; on failure
     * the current page stays, so the next load asks for the same page again.
     */
    public void finishLoad(boolean success) {
        // Because of the mIsLoading check, a success reported with no request running, or a second
        // finishLoad, leaves the current page unchanged.
        if (success && mIsLoading) {
            mCurrentIndex = handlePage(mCurrentIndex, mTargetIndex);
        }
        mIsLoading = false;
    }

    public boolean isLoading() {
        return mIsLoading;
    }
}
