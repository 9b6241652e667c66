/*
 * Binds the activity's action bar and material RecyclerView fields from a root view and clears
 * them again in unbind.
 */
package com.mitanor.qiye.domain.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;

public class InviteFriendMaterialActivity_ViewBinding implements Unbinder {
    private InviteFriendMaterialActivity target;

    public InviteFriendMaterialActivity_ViewBinding(InviteFriendMaterialActivity target) {
        // With no explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public InviteFriendMaterialActivity_ViewBinding(InviteFriendMaterialActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view with that id is missing or has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131232039, "field 'tvTitle'", CustomActionBar.class);
        target.recyclerPicList = Utils.findRequiredViewAsType(source, R.id.recycler_pic_list, "field 'recyclerPicList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InviteFriendMaterialActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerPicList = null;
    }
}
