/*
 * A dialog fragment that sets the home book-list sort order and whether to hide books already
 * read, both kept in PrefUtils. setView loads the saved values into the UI. Tapping a sort row
 * changes only the in-memory bookSortStatus, while the switch writes its value at once. The
 * confirm button saves both values, reports true to the result listener, dismisses the dialog and
 * posts a RefreshBean on EventBus. Builder.build creates the fragment through newInstance.
 */
package com.mitanor.qiye.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.bean.RefreshBean;
import com.mitanor.qiye.view.singleview.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class HomeCatoryFucDialogFragment extends NewBaseDialogFragment {

    /**
     * Holds 1 for release time or 2 for resource count; 0 is the default when nothing has been
     * saved yet.
     */
    private int bookSortStatus;//1.发布时间，2.资源数量
    private boolean isHide;//隐藏已读书籍
    public static HomeCatoryFucDialogFragment.Builder newBuilder() {
        return new HomeCatoryFucDialogFragment.Builder();
    }

    public static HomeCatoryFucDialogFragment newInstance(HomeCatoryFucDialogFragment.Builder builder) {
        HomeCatoryFucDialogFragment dialog = new HomeCatoryFucDialogFragment();
        // The arguments come from the builder through the base class helper.
        dialog.setArguments(NewBaseDialogFragment.getArgumentBundle(builder));
        return dialog;
    }

    @Override protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_home_catory, container, false);
        SwitchButton switchButton = view.findViewById(R.id.switch_button);
        RelativeLayout rl_sort_release_time = view.findViewById(R.id.rl_sort_release_time);
        RelativeLayout rl_sort_read_count = view.findViewById(R.id.rl_sort_read_count);
        ImageView iv_sort_release_time = view.findViewById(R.id.iv_sort_release_time);
        ImageView iv_sort_read_count = view.findViewById(R.id.iv_sort_read_count);
        TextView tv_btn = view.findViewById(R.id.tv_btn);

        // Row taps only move the checkmark and set the in-memory value; nothing is saved until the
        // button is tapped.
        rl_sort_release_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_sort_release_time.setVisibility(View.VISIBLE);
                iv_sort_read_count.setVisibility(View.GONE);
                bookSortStatus = 1;
            }
        });
        rl_sort_read_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_sort_release_time.setVisibility(View.GONE);
                iv_sort_read_count.setVisibility(View.VISIBLE);
                bookSortStatus = 2;
            }
        });

        isHide = PrefUtils.getBoolean("is_hide_have_read_book", false);
        bookSortStatus = PrefUtils.getInt("book_sort_status", 0);
        // Any stored value other than 2, including the default 0, shows the release-time
        // checkmark. bookSortStatus itself stays 0 until a row is tapped, so confirming without a
        // tap saves 0 again.
        if (2 == bookSortStatus) {
            iv_sort_release_time.setVisibility(View.GONE);
            iv_sort_read_count.setVisibility(View.VISIBLE);
        } else {
            iv_sort_release_time.setVisibility(View.VISIBLE);
            iv_sort_read_count.setVisibility(View.GONE);
        }

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Saves the sort choice and the hide flag together. The hide flag may already have
                // been written by the switch listener.
                PrefUtils.setInt("book_sort_status", bookSortStatus);
                PrefUtils.setBoolean("is_hide_have_read_book", isHide);
                // mDialogResultListener comes from the base class and may be absent; when present
                // it receives true.
                if (mDialogResultListener != null)
                    mDialogResultListener.result(true);
                dismissAllowingStateLoss();
                // The event is posted after dismissing so that subscribers can reload using the
                // values just saved.
                EventBus.getDefault().post(new RefreshBean());
            }
        });
        // The initial state is set before the listener is attached, so loading the saved value
        // does not trigger a write.
        switchButton.setChecked(isHide);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isHide = isChecked;
                // The toggle is saved immediately, so it persists even if the dialog is closed
                // without tapping the button.
                PrefUtils.setBoolean("is_hide_have_read_book", isChecked);
            }
        });
        return view;
    }

    public static class Builder extends NewBaseDialogFragment.Builder<HomeCatoryFucDialogFragment.Builder, HomeCatoryFucDialogFragment> {

        @Override
        public HomeCatoryFucDialogFragment build() {
            return HomeCatoryFucDialogFragment.newInstance(this);
        }
    }

}
