/*
 * Binds the views of the address form layout into AddressDetailActivity's fields and wires taps on
 * the area text to addressOnClick; unbind reverses both. The one-argument constructor searches the
 * activity's window decor view. Each lookup fails if the layout lacks the id or the view has the
 * wrong type.
 */
package com.mitanor.qiye.domain.address;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.ClearEditText;

public class AddressDetailActivity_ViewBinding implements Unbinder {
  private AddressDetailActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View addressTextView;

  public AddressDetailActivity_ViewBinding(AddressDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressDetailActivity_ViewBinding(final AddressDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.address_text, "field 'addressText' and method 'addressOnClick'");
    target.addressText = Utils.castView(view, R.id.address_text, "field 'addressText'", TextView.class);
    addressTextView = view;
    // The debouncing listener drops a tap that follows another too quickly, so the picker is not
    // opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressOnClick();
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", ClearEditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", ClearEditText.class);
    target.detailEdit = Utils.findRequiredViewAsType(source, R.id.detail_edit, "field 'detailEdit'", ClearEditText.class);
    target.youbianEdit = Utils.findRequiredViewAsType(source, R.id.youbian_edit, "field 'youbianEdit'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    AddressDetailActivity target = this.target;
    // A second unbind throws rather than clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;
    target.nameEdit = null;
    target.phoneEdit = null;
    target.detailEdit = null;
    target.youbianEdit = null;

    addressTextView.setOnClickListener(null);
    addressTextView = null;
  }
}
