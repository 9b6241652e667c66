/*
 * Declares one paged list request by page number, type and page size.
 */
package com.mitanor.qiye.domain.customer;

public interface ICouponPresenter {

    public void getGoldIncomeList(int pageNum, int type, int pageSize);
}
