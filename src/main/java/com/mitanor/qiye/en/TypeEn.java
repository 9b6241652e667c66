/*
 * Int and string codes for payment methods, campaign types, search types and pay results. Campaign
 * codes are compared as strings, so "3" does not match "03".
 */
package com.mitanor.qiye.en;

public class TypeEn {
    public static final int NONE = 0;
    public static final int ALI = 1;
    public static final int WECHAT = 2;
    public static final int BALANCE = 3;
    public static final int GOLD = 5;

    // pop campaign type
    public final static String CAMPAIGN_TYPE_POP_FULL = "02";

    // course campaign type
    public final static String CAMPAIGN_TYPE_COURSE = "03";

    // mine campaign type
    public final static String CAMPAIGN_TYPE_MINE = "04";

    /**
     * Search types and pay results both use 0 and 1, so a bare number means nothing without its
     * context.
     */
    public static final int SEARCH_TYPE_PACK = 0x0000;
    public static final int SEARCH_TYPE_BOOK = 0x0001;

    public static final int PAY_RESULT_FAILED = 0x0000;
    public static final int PAY_RESULT_SUCCESS = 0x0001;

}
