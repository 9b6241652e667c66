/*
 * Holds one favorite entry: five integer identifiers for the content, material and pack, plus two
 * UI flags, isManage and isSelect, that a list screen can toggle while editing. The getters and
 * setters are plain, and the no-argument constructor leaves every int at 0 and both flags false.
 */
package com.mitanor.qiye.domain.collect.bean;

public class FavoritesBean {
    /**
     * Set by list screens while editing; the setters drop the is prefix, as in setManage.
     */
    private boolean isManage;

    private boolean isSelect;

    private int contentClass;
    private int contentId;
    private int contentType;
    private int materialId;
    private int packId;

    public FavoritesBean() {

    }

    public boolean isManage() {
        return isManage;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getContentClass() {
        return contentClass;
    }

    public void setContentClass(int contentClass) {
        this.contentClass = contentClass;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }
}
