/*
 * Builds plain Dialogs from inflated layouts in the no-background theme. Each is guarded by
 * canShow, which looks through ContextWrapper layers for an activity and rejects one that is
 * finishing or destroyed. showLoading and dismiss share the static loadingDialog, so any caller
 * can close the current loading dialog. whether and firstAddBookshelf size their window to 80% of
 * the screen width after show. medal only builds the window.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.qiye.R;

/**
 * The app's common dialogs: one shared loading dialog (showLoading/dismiss), a confirm dialog, the
 * one-time "added to bookshelf" notice and the medal dialog window.
 */
public class DialogUtils {
    /** Preference flag: the first-add-to-bookshelf notice was shown. */
    private static final String KEY_FIRST_ADD_BOOKSHELF = "first_add_bookshelf";

    /** The loading dialog shown last; dismiss() closes it. */
    private static Dialog loadingDialog;

    /**
     * Shows a loading dialog with the message (hidden when empty). A loading dialog still showing
     * is closed first, so there is never more than one. Nothing is shown without a live activity.
     */
    public static void showLoading(Context context, String msg) {
        if (!canShow(context)) {
            return;
        }
        // Closing the previous dialog first keeps loadingDialog pointing at the only loading
        // dialog on screen.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.qiye_dialog_loading, null);
        TextView tvMsg = view.findViewById(R.id.tvLoadingMsg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        tvMsg.setText(msg);
        Dialog dialog = new Dialog(context, R.style.BaseDialogThemeNoBackground);
        dialog.setContentView(view);
        // Back cancels it but touches outside do not. A cancel by back leaves the field set, and
        // the next dismiss only clears it because the dialog is no longer showing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Assigned before show, so a failed show can clear it again.
        loadingDialog = dialog;
        try {
            dialog.show();
        } catch (Exception e) {
            // show can throw once the activity's window is no longer valid; the dialog is then
            // forgotten and nothing is shown.
            loadingDialog = null;
        }
    }

    /**
     * Closes the loading dialog if one is showing; failures of a window already gone are ignored.
     */
    public static void dismiss() {
        Dialog dialog = loadingDialog;
        // The field is cleared before dismissing, so a second call made in the meantime finds
        // nothing to close.
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks a yes/no question ("取消" / "确定"); onConfirm runs after the dialog closes on "确定".
     * Returns the shown dialog (null without a live activity).
     */
    public static Dialog whether(Context context, String msg, final Runnable onConfirm) {
        if (!canShow(context)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.qiye_dialog_whether, null);
        TextView tvMsg = view.findViewById(R.id.tvWhetherMsg);
        TextView tvCancel = view.findViewById(R.id.tvWhetherCancel);
        TextView tvOk = view.findViewById(R.id.tvWhetherOk);
        tvMsg.setText(msg);
        final Dialog dialog = new Dialog(context, R.style.BaseDialogThemeNoBackground);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvOk.setOnClickListener(v -> {
            // The dialog is closed first, so onConfirm runs with this dialog already gone and may
            // open another dialog or finish the activity.
            dialog.dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        dialog.show();
        // Applied after show at 80% of the screen width, so a 1080 px wide screen gives an 864 px
        // wide dialog.
        setWidth(dialog, context, 0.8f);
        return dialog;
    }

    /**
     * After the first book is put on the bookshelf, tells once where the bookshelf is and offers to
     * open it; later calls do nothing.
     */
    public static void firstAddBookshelf(final Context context) {
        if (PrefUtils.getBoolean(KEY_FIRST_ADD_BOOKSHELF, false) || !canShow(context)) {
            return;
        }
        // The flag is written before the dialog is shown, so the notice appears at most once, even
        // when the user closes it without pressing a button.
        PrefUtils.setBoolean(KEY_FIRST_ADD_BOOKSHELF, true);
        View view = LayoutInflater.from(context).inflate(R.layout.qiye_dialog_first_bookshelf, null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialogThemeNoBackground);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tvFirstKnow).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tvFirstGo).setOnClickListener(v -> {
            dialog.dismiss();
            // Opens the bookshelf with the same context the dialog was shown from.
            IntentUtil.INSTANCE.go2Bookshelf(context);
        });
        dialog.show();
        setWidth(dialog, context, 0.8f);
    }

    /**
     * Wraps the medal view in a full-width, centred dialog with a transparent window; the caller
     * shows and dismisses it.
     */
    public static Dialog medal(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.BaseDialogThemeNoBackground);
        // Explicit MATCH_PARENT width so the medal view fills the dialog's full-width window
        // instead of wrapping its content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * A dialog needs an activity window: true only for a live activity (also behind a
     * ContextWrapper such as a themed context).
     */
    private static boolean canShow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper layers one at a time. A themed wrapper around an activity yields that
        // activity. An application context ends in null, because its base is not a wrapper.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void setWidth(Dialog dialog, Context context, float percent) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The cast truncates, so 0.8 of a 1079 px screen gives 863 px.
            lp.width = (int) (ScreenUtils.getScreenWidth(context) * percent);
            window.setAttributes(lp);
        }
    }
}
