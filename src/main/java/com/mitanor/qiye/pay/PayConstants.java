/*
 * Holds the WeChat application id used for payment as one static constant.
 */
package com.mitanor.qiye.pay;

public class PayConstants {

                                                        //微信支付申请到的appid
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
