/*
 * Interface with no methods, implemented by BlankPresenter.
 */
package com.mitanor.qiye.base;

public interface IBlankPresenter {
}
