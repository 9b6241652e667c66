/*
 * Declares the paged gold coin income request that GoldInComePresenter implements.
 */
package com.mitanor.qiye.domain.customer;

public interface IGoldInComePresenter {

    public void getGoldIncomeList(int pageNum, int pageSize);
}
