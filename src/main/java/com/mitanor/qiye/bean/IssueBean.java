/*
 * The label and type are fixed at construction, and only the selection flag can change. A list of
 * issues can therefore be toggled in place while the types sent stay the same.
 */
package com.mitanor.qiye.bean;

/**
 * One feedback issue type: its label, its type id (sent with the feedback) and whether it is the
 * chosen one.
 */
public class IssueBean {
    private String des;
    private int type;
    private boolean select;

    public IssueBean(String des, int type, boolean select) {
        this.des = des;
        this.type = type;
        this.select = select;
    }

    public String getDes() {
        return des;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
