/*
 * Holds one view reference that the host sets and clears around the presenter's lifetime, with
 * onDestroy as an empty hook by default.
 */
package com.mitanor.qiye.base;

/**
 * Base of the old MVP presenters: BaseActivity / NewBaseFragment attach the screen as the view
 * after creating the presenter, and call detach() and onDestroy() when the screen is destroyed.
 * Subclasses read mView and must check it for null, because replies may arrive after detach.
 *
 * @param <V> the view interface the screen implements
 */
@Deprecated
public abstract class BasePresenter<V> {

    protected V mView;

    /**
     * Attaches the screen. The hosts pass themselves, so the parameter is untyped and cast to V.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        // The cast is unchecked because of erasure, so a host that does not implement V fails only
        // where a subclass uses mView as V.
        mView = (V) view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Releases what the presenter holds; subclasses override it to drop their repositories.
     */
    public void onDestroy() {
    }
}
