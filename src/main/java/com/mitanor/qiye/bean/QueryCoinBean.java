/*
 * Holds a coin amount and a payment amount as Strings, plus a separate long form of the payment
 * amount.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

public class QueryCoinBean implements Serializable {
    private String coinAmount;
    private String paymentAmount;
    /**
     * Starts at 0 and changes only through its setter; setting paymentAmount never updates it, so
     * the two can disagree.
     */
    private long paymentAmountLong = 0;

    public long getPaymentAmountLong() {
        return paymentAmountLong;
    }

    public void setPaymentAmountLong(long paymentAmountLong) {
        this.paymentAmountLong = paymentAmountLong;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
