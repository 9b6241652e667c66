/*
 * Declares the paged gold coin consumption request that GoldOutLayPresenter implements.
 */
package com.mitanor.qiye.domain.customer;

public interface IGoldOutLayPresenter {

    public void getGoldOutLays(int pageNum, int pageSize);
}
