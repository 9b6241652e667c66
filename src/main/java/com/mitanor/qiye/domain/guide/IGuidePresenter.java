package com.mitanor.qiye.domain.guide;

/**
 * 引导页
 */
public interface IGuidePresenter {
}
