/*
 * Holds the saved posters as returned. Each entry carries the full template object rather than
 * only its id, so the template's data arrives with every entry.
 */
package com.mitanor.qiye.bean;

import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;

import java.io.Serializable;
import java.util.List;

/**
 * The invite posters the customer has saved. Each saved poster names the template it was made
 * from and the expression and material the customer picked for it.
 */
public class ImageShareBean implements Serializable {
    /**
     * Null unless set. The getter returns the stored list itself, so changes made to it show in
     * this bean.
     */
    private List<CustomerSharingImagesBean> customerSharingImages;

    public List<CustomerSharingImagesBean> getCustomerSharingImages() {
        return customerSharingImages;
    }

    public void setCustomerSharingImages(List<CustomerSharingImagesBean> customerSharingImages) {
        this.customerSharingImages = customerSharingImages;
    }

    /**
     * One saved poster. It is Serializable like its outer class so the whole bean can be
     * serialized together.
     */
    public static class CustomerSharingImagesBean implements Serializable {
        /**
         * The id of the saved poster itself, which stays 0 if never set.
         */
        private int id;
        /**
         * The chosen expression is kept as two separate strings, a word and a quote, each null if
         * never set.
         */
        private String expressionWord;
        private String expressionQuote;
        private String materialImageUrl;
        /**
         * The template as a full object, whereas ImageShareCreateBean carries only templateId.
         */
        private SharingImageTemplateVOsBean sharingImageTemplate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getExpressionWord() {
            return expressionWord;
        }

        public void setExpressionWord(String expressionWord) {
            this.expressionWord = expressionWord;
        }

        public String getExpressionQuote() {
            return expressionQuote;
        }

        public void setExpressionQuote(String expressionQuote) {
            this.expressionQuote = expressionQuote;
        }

        public String getMaterialImageUrl() {
            return materialImageUrl;
        }

        public void setMaterialImageUrl(String materialImageUrl) {
            this.materialImageUrl = materialImageUrl;
        }

        public SharingImageTemplateVOsBean getSharingImageTemplate() {
            return sharingImageTemplate;
        }

        public void setSharingImageTemplate(SharingImageTemplateVOsBean sharingImageTemplate) {
            this.sharingImageTemplate = sharingImageTemplate;
        }
    }
}
