package com.mitanor.qiye.domain.guide;

/**
 * 引导页View
 */
public interface IGuideView {
}
