/*
 * Flat holder for the save reply that names the template by id only. A fresh instance has 0 for
 * both ids and null for every string.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

/**
 * Answer to saving an invite poster: the id of the saved poster and what it was saved with. The
 * screens only take it as the signal that the save worked.
 */
public class ImageShareCreateBean implements Serializable {
    private int id;
    /**
     * Only the template's id, unlike the nested template object in the saved-poster list.
     */
    private int templateId;
    /**
     * The same three choices a saved poster entry holds, as strings that stay null if the reply
     * omits them.
     */
    private String expressionWord;
    private String expressionQuote;
    private String materialImageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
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
}
