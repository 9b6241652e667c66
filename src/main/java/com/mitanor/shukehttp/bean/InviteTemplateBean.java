/*
 * Serializable holder of three independent lists for the invite poster, each with a plain getter
 * and setter that store and return the caller's list as it is, without copying. Because the whole
 * bean is written with Java serialization, every list, and every element in it, must be
 * Serializable too, or writing the extra fails.
 */
package com.mitanor.shukehttp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The invite poster data: the templates, the greetings and the pictures the user can put on them.
 * Passed between the invite screens as a Serializable extra. Lists that were never set are null.
 */
public class InviteTemplateBean implements Serializable {

    private List<SharingImageTemplateVOsBean> sharingImageTemplateVOs;
    private List<SharingImageExpressionVOsBean> sharingImageExpressionVOs;
    private List<SharingImageMaterialVOsBean> sharingImageMaterialVOs;

    public List<SharingImageTemplateVOsBean> getSharingImageTemplateVOs() {
        return sharingImageTemplateVOs;
    }

    public void setSharingImageTemplateVOs(List<SharingImageTemplateVOsBean> sharingImageTemplateVOs) {
        // Stores the reference itself, so later changes the caller makes to that list show through
        // the getter.
        this.sharingImageTemplateVOs = sharingImageTemplateVOs;
    }

    public List<SharingImageExpressionVOsBean> getSharingImageExpressionVOs() {
        return sharingImageExpressionVOs;
    }

    public void setSharingImageExpressionVOs(List<SharingImageExpressionVOsBean> sharingImageExpressionVOs) {
        this.sharingImageExpressionVOs = sharingImageExpressionVOs;
    }

    public List<SharingImageMaterialVOsBean> getSharingImageMaterialVOs() {
        return sharingImageMaterialVOs;
    }

    public void setSharingImageMaterialVOs(List<SharingImageMaterialVOsBean> sharingImageMaterialVOs) {
        this.sharingImageMaterialVOs = sharingImageMaterialVOs;
    }
}
