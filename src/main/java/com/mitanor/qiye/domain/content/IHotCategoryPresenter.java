package com.mitanor.qiye.domain.content;

/**
 * ClassName:IHotCategoryPresenter
 */
public interface IHotCategoryPresenter {
}
