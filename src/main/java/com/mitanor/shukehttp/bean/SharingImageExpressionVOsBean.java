/*
 * Getter and setter bean for a poster greeting, Serializable so it can be put in a Bundle or
 * Intent.
 */
package com.mitanor.shukehttp.bean;

import java.io.Serializable;

/**
 * One greeting that can be written on an invite poster: the text and the quote shown under it.
 * Id -1 marks a greeting the user typed rather than one from the server.
 */
public class SharingImageExpressionVOsBean implements Serializable {

    /**
     * Starts at 0 like any int field, so a typed greeting must be given -1 explicitly to be told
     * apart from server ones.
     */
    private int id;
    private String expressionTitle;
    private String expressionQuote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpressionTitle() {
        return expressionTitle;
    }

    public void setExpressionTitle(String expressionTitle) {
        this.expressionTitle = expressionTitle;
    }

    public String getExpressionQuote() {
        return expressionQuote;
    }

    public void setExpressionQuote(String expressionQuote) {
        this.expressionQuote = expressionQuote;
    }
}
