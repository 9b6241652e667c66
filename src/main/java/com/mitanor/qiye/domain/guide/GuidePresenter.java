/*
 * Guide-screen presenter that adds no behaviour beyond BasePresenter.
 */
package com.mitanor.qiye.domain.guide;

import com.mitanor.qiye.base.BasePresenter;

public class GuidePresenter extends BasePresenter<IGuideView> implements IGuidePresenter {

}
