/*
 * Carries a content type and a material id as a serializable pair, with the content type kept as a
 * String rather than an int.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

public class PdfLastPlayBean implements Serializable {


    private String contentType;
    private int materialId;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getMaterialId() {
        return materialId;
    }
}
