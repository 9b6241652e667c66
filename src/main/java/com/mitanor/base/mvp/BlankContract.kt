/*
 * Empty contract whose view and presenter add nothing to the base interfaces.
 */
package com.mitanor.base.mvp

class BlankContract {
    interface View: IBaseView

    interface Presenter: IBasePresenter<View>
}
