/*
 * A callback that receives the dialog fragment that was dismissed.
 */
package com.mitanor.qiye.ui.dialog;

import androidx.fragment.app.DialogFragment;

public interface DialogDismissListener {
    void dismiss(DialogFragment dialog);
}
