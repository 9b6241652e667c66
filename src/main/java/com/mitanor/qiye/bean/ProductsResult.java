/*
 * Groups two product entries, one yearly and one monthly, each a ProductsBean that holds the
 * title, type and amount fields for one product. The outer and nested classes are both
 * Serializable, so a whole result can be serialized together with its two products.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

public class ProductsResult implements Serializable {


    /**
     * Either entry stays null until its setter is called; the getters return whatever was set,
     * with no fallback from one entry to the other.
     */
    private ProductsBean yearMemberInfo;
    private ProductsBean monthMemberInfo;

    public ProductsBean getMonthMemberInfo() {
        return monthMemberInfo;
    }

    public void setMonthMemberInfo(ProductsBean monthMemberInfo) {
        this.monthMemberInfo = monthMemberInfo;
    }

    public ProductsBean getYearMemberInfo() {
        return yearMemberInfo;
    }

    public void setYearMemberInfo(ProductsBean yearMemberInfo) {
        this.yearMemberInfo = yearMemberInfo;
    }

    /**
     * Holds the values for one product. Each amount appears twice, once as a plain field and once
     * as an Applepay field, and the payment amount is also kept as a String; no method here
     * derives one form from another.
     */
    public static class ProductsBean implements Serializable {

        private int productType;
        private String productTitle;
        private int coinAmount;
        private int couponPack;
        private int memberPeriod;
        /**
         * The only long amount; the Applepay payment amount beside it is an int, so a value stored
         * through one cannot always be stored through the other without narrowing.
         */
        private long paymentAmount;

        private int coinAmountApplepay;
        private int paymentAmountApplepay;
        /**
         * Each String form is stored on its own, so it can differ from or be missing next to its
         * numeric field.
         */
        private String paymentAmountApplepayStr;
        private String paymentAmountStr;

        public int getCoinAmount() {
            return coinAmount;
        }

        public void setCoinAmount(int coinAmount) {
            this.coinAmount = coinAmount;
        }

        public int getCoinAmountApplepay() {
            return coinAmountApplepay;
        }

        public void setCoinAmountApplepay(int coinAmountApplepay) {
            this.coinAmountApplepay = coinAmountApplepay;
        }

        public int getCouponPack() {
            return couponPack;
        }

        public void setCouponPack(int couponPack) {
            this.couponPack = couponPack;
        }

        public int getMemberPeriod() {
            return memberPeriod;
        }

        public void setMemberPeriod(int memberPeriod) {
            this.memberPeriod = memberPeriod;
        }

        public long getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(long paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public int getPaymentAmountApplepay() {
            return paymentAmountApplepay;
        }

        public void setPaymentAmountApplepay(int paymentAmountApplepay) {
            this.paymentAmountApplepay = paymentAmountApplepay;
        }

        public String getPaymentAmountApplepayStr() {
            return paymentAmountApplepayStr;
        }

        public void setPaymentAmountApplepayStr(String paymentAmountApplepayStr) {
            this.paymentAmountApplepayStr = paymentAmountApplepayStr;
        }

        public String getPaymentAmountStr() {
            return paymentAmountStr;
        }

        public void setPaymentAmountStr(String paymentAmountStr) {
            this.paymentAmountStr = paymentAmountStr;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }
    }
}
