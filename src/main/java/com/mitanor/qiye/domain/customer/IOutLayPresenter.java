/*
 * Declares a paged request for the outlay list by page number and size.
 */
package com.mitanor.qiye.domain.customer;

public interface IOutLayPresenter {

    public void getOutLaysList(int pageNum, int pageSize);
}
