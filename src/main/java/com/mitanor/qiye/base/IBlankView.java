/*
 * Interface with no methods, used as BlankPresenter's view type.
 */
package com.mitanor.qiye.base;

public interface IBlankView {
}
