/*
 * Binds InviteFriendListActivity's annotated fields and its click handler to views in a layout,
 * and undoes that binding. The constructor looks up the refresh layout, the list and the image_go
 * view, failing if any is missing or has the wrong type. It wires image_go to imageGoClick through
 * a debouncing listener. unbind may run only once: it drops the target, nulls the bound fields and
 * removes the click listener.
 */
package com.mitanor.qiye.domain.invitation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;

public class InviteFriendListActivity_ViewBinding implements Unbinder {
    private InviteFriendListActivity target;

    /**
     * Kept so that unbind can detach the click listener from the image_go view.
     */
    private View view7f080203;

    @UiThread
    public InviteFriendListActivity_ViewBinding(InviteFriendListActivity target) {
        // Uses the window's decor view as the lookup root, so views anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFriendListActivity_ViewBinding(final InviteFriendListActivity target, View source) {
        this.target = target;

        View view;
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.image_go, "method 'imageGoClick'");
        view7f080203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imageGoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFriendListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.recyclerList = null;

        view7f080203.setOnClickListener(null);
        view7f080203 = null;
    }
}
