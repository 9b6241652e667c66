/*
 * Getter and setter bean for one poster picture, Serializable so it can be put in a Bundle or
 * Intent.
 */
package com.mitanor.shukehttp.bean;

import java.io.Serializable;

/**
 * One picture that can be put on an invite poster. Id -1 marks a picture the user picked from the
 * phone rather than one from the server; materialImage is then a local path.
 */
public class SharingImageMaterialVOsBean implements Serializable {

    /**
     * Defaults to 0, so a picture picked on the phone needs -1 set explicitly.
     */
    private int id;
    private String materialImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialImage() {
        return materialImage;
    }

    public void setMaterialImage(String materialImage) {
        this.materialImage = materialImage;
    }
}
