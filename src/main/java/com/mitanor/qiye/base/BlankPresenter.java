/*
 * Presenter with no members of its own, combining BasePresenter over IBlankView with
 * IBlankPresenter.
 */
package com.mitanor.qiye.base;

@Deprecated
public class BlankPresenter extends BasePresenter<IBlankView> implements IBlankPresenter {
}
