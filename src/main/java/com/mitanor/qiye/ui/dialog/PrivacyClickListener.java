/*
 * Two no-argument callbacks, one for a disagree action and one for an agree action.
 */
package com.mitanor.qiye.ui.dialog;

public interface PrivacyClickListener {

    void disagreeClick();

    void agreeClick();

}
