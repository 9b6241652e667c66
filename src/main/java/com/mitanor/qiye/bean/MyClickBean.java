/*
 * Carries the details of one click as plain int fields: content type, id, type, start and end
 * positions and material id. Each field has a getter and setter and defaults to 0 until set.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

/**
 * 自定义的一个点击事件的实体类
 */
public class MyClickBean implements Serializable {


    /**
     * contentType and id have package access, so code in this package can read or write them
     * directly as well as through the accessors.
     */
    int contentType;
    int id;
    private int type;
    private int endPOs;
    private int starPos;

    private int materialId;
    public void setEndPOs(int endPOs) {
        this.endPOs = endPOs;
    }

    public void setStarPos(int starPos) {
        this.starPos = starPos;
    }

    public int getEndPOs() {
        return endPOs;
    }

    public int getStarPos() {
        return starPos;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }
}
