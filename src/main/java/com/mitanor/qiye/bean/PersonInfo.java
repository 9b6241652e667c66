/*
 * Wraps the updated profile in a single customer field, so callers read the avatar and name
 * through getCustomer, which is null until set.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

/**
 * Answer to the avatar upload: the customer's profile after the change.
 */
public class PersonInfo implements Serializable {
    private CustomerBean customer;

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    /**
     * The profile fields returned with the upload. The avatar and name are strings that are null
     * if absent, and the learning points are 0 if absent.
     */
    public static class CustomerBean implements Serializable {
        private String customerAvatar;
        private String customerName;
        private int learningPoint;

        public String getCustomerAvatar() {
            return customerAvatar;
        }

        public void setCustomerAvatar(String customerAvatar) {
            this.customerAvatar = customerAvatar;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getLearningPoint() {
            return learningPoint;
        }

        public void setLearningPoint(int learningPoint) {
            this.learningPoint = learningPoint;
        }
    }
}
