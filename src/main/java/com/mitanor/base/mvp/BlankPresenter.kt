/*
 * Presenter for BlankContract that adds nothing beyond the lifecycle handling of BasePresenter.
 */
package com.mitanor.base.mvp

class BlankPresenter(view: BlankContract.View) : BasePresenter<BlankContract.View>(view), BlankContract.Presenter {

}
