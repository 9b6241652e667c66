// Stand-in for FlycoDialog (com.flyco.dialog.listener.OnBtnClickL, not served by Maven Central):
// click callback of one button of an alert dialog.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
