/*
 * Declares renew or upgrade calls for the coin, wx pay, ali pay and balance channels. Each call
 * takes a product ID, a pay mode and a pay type, and the interface adds a product lookup and
 * trade-number checks for the ali and wx flows. The constants give payType values (upgrade 1,
 * renew 2) and payMode values (month 1, year 2).
 */
package com.mitanor.qiye.domain.customer;

/**
 * 升级续期相关接口
 */
public interface IRenewUpgradePresenter {

    public void coinRenew(int productID, int payMode, int payType);
    public void wxPayRenew(int productID, int payMode, int payType);
    public void aliPayRenew(int productID, int payMode, int payType);
    public void balanceRenew(int productID, int payMode, int payType);
    public void products(int productId);
    public void checkAliPayRenew(String tradeNo, int payType);
    public void checkWxPayRenew(String tradeNo, int payType);

    /**
     * 支付类型 升级
     */
    public static final int PAY_UPGRADE_TYPE = 1;
    /**
     * 支付类型 续期
     */
    public static final int PAY_RENEW_TYPE = 2;

    /**
     * 按月支付
     */
    public static final int PAY_MONTH_MODE = 1;

    /**
     * 按年支付
     */
    public static final int PAY_YEAR_MODE = 2;

}
