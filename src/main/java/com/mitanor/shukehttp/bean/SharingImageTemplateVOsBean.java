/*
 * Holds one sharing-image template's settings as a mutable, serializable data object: a background
 * image URL plus, for each overlay (customer avatar, customer name, expression text, material,
 * mask, QR code and watermark), an int enable flag and int position, size, padding or font values,
 * with colour strings for the text overlays. It has no logic: every instance field is private and
 * reached only through a getter and setter pair that stores or returns the value unchanged, with
 * no validation or range check. Fields no setter has touched keep Java defaults: 0 for ints, null
 * for strings and both nested beans, false for the boolean.
 */
package com.mitanor.shukehttp.bean;

import java.io.Serializable;

/**
 * Implementing Serializable with no declared serialVersionUID makes the JVM derive the stream id
 * from the class shape, so adding, removing or retyping a field stops older serialized instances
 * from deserializing. Serializing an instance also writes the two nested bean references when they
 * are non-null, and throws NotSerializableException unless their classes are serializable as well.
 */
public class SharingImageTemplateVOsBean implements Serializable {

    /**
     * Static, so it is neither part of any instance's state nor written to the serialized form.
     * Because the enable fields are plain ints, a check against this constant treats only 1 as on;
     * the default 0 and any other value, such as 2 or -1, compare unequal.
     */
    public static final int ENABLE = 1;

    /**
     * Kept as raw text exactly as set; nothing here parses or formats it, so any date format rules
     * belong to whoever fills or reads the bean. The same holds for modifiedAt.
     */
    private String createdAt;
    /**
     * Creator and modifier ids are ints, so an instance built without them reports 0 rather than
     * an absent value.
     */
    private int createdBy;
    private int customerAvatarEnable;  //判断头像是否显示
    private int customerAvatarHeight; //头像的高
    private int customerAvatarWidth; //头像的宽
    private int customerAvatarX; //头像的x
    private int customerAvatarY; //头像的y
    /**
     * Alignment and offsets are bare ints with no allowed set of values defined in this class.
     * Since 0 is both the Java default and a possible real value, an untouched field and an
     * explicit 0 look the same to a reader.
     */
    private int customerNameAlign;
    private int customerNameBottom;
    private String customerNameColor; //用户名字颜色
    private int customerNameEnabled; //用户名字是否显示
    private int customerNameFontSize; //用户名字字体大小
    private int customerNamePaddingLeft; //水平居中
    private int customerNamePaddingRight;
    private int customerNameTop; //高度
    private int datetimeEnable;
    private int expressionAlign;
    private int expressionBottom;
    private int expressionEnable;
    private int expressionFontSize; //表情字体大小
    private int expressionPaddingLeft; // 表情照片距离左边的高度
    private int expressionPaddingRight; //表情照片距离右边的高度
    private int expressionTop; //表情底部到中心线的距离
    private String expressionWordColor; //表情字体颜色
    private int expressionWordLimit; //可以显示的表情最大数
    /**
     * The template id and userDataId are separate fields with separate accessors; setting one
     * never changes the other.
     */
    private int id;
    /**
     * Unlike isUserData this flag is an int, so its accessors are getIsEditable and setIsEditable
     * and it carries whatever number was set, not just on or off.
     */
    private int isEditable;
    /**
     * Named with an is prefix but exposed through isUserData and setUserData, so java.beans
     * introspection reports a boolean property called userData. Anything that binds by property
     * name must use userData, while tools that read fields directly see isUserData.
     */
    private boolean isUserData;
    private int maskEnable;
    private int maskHeight;
    private String maskImageUrl;
    private int maskWidth;
    private int materialEnable;
    private int materialHeight;
    private int materialPaddingLeft; //素材x位置
    private int materialPaddingRight; //素材x位置
    private int materialY; //素材y位置
    private String modifiedAt;
    private int modifiedBy;
    /**
     * Kept as the int received; this class ties no constant, not even ENABLE, to this field.
     */
    private int publishStatus;
    /**
     * The QR code's code and URL are independent strings set by separate setters; nothing here
     * keeps them in step.
     */
    private String qrcodeCode;
    private int qrcodeEnable; //判断二维码的是否显示
    private int qrcodeHeight; //二维码的高
    private String qrcodeUrl; //二维码的url
    private int qrcodeWidth; //二维码的宽
    private int qrcodeX; //二维码的X位置
    private int qrcodeY; //二维码的y位置
    /**
     * Field names such as sharingScense and wartermask are used as they stand. Renaming one
     * changes its getter, setter and bean property name and the serialized form, which breaks
     * callers and any binding by name.
     */
    private String sharingScenseCode;
    private String sharingScenseTitle;
    private String templateImageUrl; //背景图片
    private String templateTitle; //素材标题
    private int templateType;
    private int wartermaskEnable; //水印是否显示
    private int wartermaskHeight; //水印高
    private String wartermaskImageUrl; //水印背景图片
    private int wartermaskWidth; //水印宽
    private int wartermaskX; // 水印x轴位置
    private int wartermaskY; //水印y轴位置

    /**
     * Held by reference: the setter keeps the caller's object, so later edits to that object show
     * through the getter, and the field stays null until set.
     */
    private SharingImageExpressionVOsBean sharingImageExpressionVOsBean;

    /**
     * Same reference rule as the expression bean: no copy is made, and a null here is returned as
     * null by the getter.
     */
    private SharingImageMaterialVOsBean sharingImageMaterialVOsBean;

    /**
     * 是否是再次生成的自定义背景图片
     */
    private int userDataId;

    public boolean isUserData() {
        return isUserData;
    }

    public void setUserData(boolean userData) {
        isUserData = userData;
    }

    /**
     * Returns the stored instance itself, so a caller that mutates it changes what this bean
     * holds.
     */
    public SharingImageExpressionVOsBean getSharingImageExpressionVOsBean() {
        return sharingImageExpressionVOsBean;
    }

    public int getUserDataId() {
        return userDataId;
    }

    /**
     * Accepts any int, including 0 and negatives. Nothing links it to isUserData, so setting one
     * leaves the other as it was.
     */
    public void setUserDataId(int userDataId) {
        this.userDataId = userDataId;
    }

    public void setSharingImageExpressionVOsBean(SharingImageExpressionVOsBean sharingImageExpressionVOsBean) {
        this.sharingImageExpressionVOsBean = sharingImageExpressionVOsBean;
    }

    public SharingImageMaterialVOsBean getSharingImageMaterialVOsBean() {
        return sharingImageMaterialVOsBean;
    }

    public void setSharingImageMaterialVOsBean(SharingImageMaterialVOsBean sharingImageMaterialVOsBean) {
        this.sharingImageMaterialVOsBean = sharingImageMaterialVOsBean;
    }

    /**
     * Each accessor from here on is a direct field read or write: a getter returns exactly the
     * last value passed to its setter, or the Java default if the setter was never called.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getCustomerAvatarEnable() {
        return customerAvatarEnable;
    }

    public void setCustomerAvatarEnable(int customerAvatarEnable) {
        this.customerAvatarEnable = customerAvatarEnable;
    }

    public int getCustomerAvatarHeight() {
        return customerAvatarHeight;
    }

    public void setCustomerAvatarHeight(int customerAvatarHeight) {
        this.customerAvatarHeight = customerAvatarHeight;
    }

    public int getCustomerAvatarWidth() {
        return customerAvatarWidth;
    }

    public void setCustomerAvatarWidth(int customerAvatarWidth) {
        this.customerAvatarWidth = customerAvatarWidth;
    }

    public int getCustomerAvatarX() {
        return customerAvatarX;
    }

    public void setCustomerAvatarX(int customerAvatarX) {
        this.customerAvatarX = customerAvatarX;
    }

    public int getCustomerAvatarY() {
        return customerAvatarY;
    }

    public void setCustomerAvatarY(int customerAvatarY) {
        this.customerAvatarY = customerAvatarY;
    }

    public int getCustomerNameAlign() {
        return customerNameAlign;
    }

    public void setCustomerNameAlign(int customerNameAlign) {
        this.customerNameAlign = customerNameAlign;
    }

    public int getCustomerNameBottom() {
        return customerNameBottom;
    }

    public void setCustomerNameBottom(int customerNameBottom) {
        this.customerNameBottom = customerNameBottom;
    }

    public String getCustomerNameColor() {
        return customerNameColor;
    }

    public void setCustomerNameColor(String customerNameColor) {
        this.customerNameColor = customerNameColor;
    }

    /**
     * Unlike the other flags this one ends in Enabled, so its accessors are getCustomerNameEnabled
     * and setCustomerNameEnabled; code that builds accessor names from a pattern must allow for
     * the extra d.
     */
    public int getCustomerNameEnabled() {
        return customerNameEnabled;
    }

    public void setCustomerNameEnabled(int customerNameEnabled) {
        this.customerNameEnabled = customerNameEnabled;
    }

    public int getCustomerNameFontSize() {
        return customerNameFontSize;
    }

    public void setCustomerNameFontSize(int customerNameFontSize) {
        this.customerNameFontSize = customerNameFontSize;
    }

    public int getCustomerNamePaddingLeft() {
        return customerNamePaddingLeft;
    }

    public void setCustomerNamePaddingLeft(int customerNamePaddingLeft) {
        this.customerNamePaddingLeft = customerNamePaddingLeft;
    }

    public int getCustomerNamePaddingRight() {
        return customerNamePaddingRight;
    }

    public void setCustomerNamePaddingRight(int customerNamePaddingRight) {
        this.customerNamePaddingRight = customerNamePaddingRight;
    }

    public int getCustomerNameTop() {
        return customerNameTop;
    }

    public void setCustomerNameTop(int customerNameTop) {
        this.customerNameTop = customerNameTop;
    }

    public int getDatetimeEnable() {
        return datetimeEnable;
    }

    public void setDatetimeEnable(int datetimeEnable) {
        this.datetimeEnable = datetimeEnable;
    }

    public int getExpressionAlign() {
        return expressionAlign;
    }

    public void setExpressionAlign(int expressionAlign) {
        this.expressionAlign = expressionAlign;
    }

    public int getExpressionBottom() {
        return expressionBottom;
    }

    public void setExpressionBottom(int expressionBottom) {
        this.expressionBottom = expressionBottom;
    }

    public int getExpressionEnable() {
        return expressionEnable;
    }

    public void setExpressionEnable(int expressionEnable) {
        this.expressionEnable = expressionEnable;
    }

    public int getExpressionFontSize() {
        return expressionFontSize;
    }

    public void setExpressionFontSize(int expressionFontSize) {
        this.expressionFontSize = expressionFontSize;
    }

    public int getExpressionPaddingLeft() {
        return expressionPaddingLeft;
    }

    public void setExpressionPaddingLeft(int expressionPaddingLeft) {
        this.expressionPaddingLeft = expressionPaddingLeft;
    }

    public int getExpressionPaddingRight() {
        return expressionPaddingRight;
    }

    public void setExpressionPaddingRight(int expressionPaddingRight) {
        this.expressionPaddingRight = expressionPaddingRight;
    }

    public int getExpressionTop() {
        return expressionTop;
    }

    public void setExpressionTop(int expressionTop) {
        this.expressionTop = expressionTop;
    }

    public String getExpressionWordColor() {
        return expressionWordColor;
    }

    public void setExpressionWordColor(String expressionWordColor) {
        this.expressionWordColor = expressionWordColor;
    }

    public int getExpressionWordLimit() {
        return expressionWordLimit;
    }

    public void setExpressionWordLimit(int expressionWordLimit) {
        this.expressionWordLimit = expressionWordLimit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the int as set, not a boolean; for example a value of 2 comes back as 2.
     */
    public int getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public int getMaskEnable() {
        return maskEnable;
    }

    public void setMaskEnable(int maskEnable) {
        this.maskEnable = maskEnable;
    }

    public int getMaskHeight() {
        return maskHeight;
    }

    public void setMaskHeight(int maskHeight) {
        this.maskHeight = maskHeight;
    }

    public String getMaskImageUrl() {
        return maskImageUrl;
    }

    public void setMaskImageUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public int getMaskWidth() {
        return maskWidth;
    }

    public void setMaskWidth(int maskWidth) {
        this.maskWidth = maskWidth;
    }

    public int getMaterialEnable() {
        return materialEnable;
    }

    public void setMaterialEnable(int materialEnable) {
        this.materialEnable = materialEnable;
    }

    public int getMaterialHeight() {
        return materialHeight;
    }

    public void setMaterialHeight(int materialHeight) {
        this.materialHeight = materialHeight;
    }

    public int getMaterialPaddingLeft() {
        return materialPaddingLeft;
    }

    public void setMaterialPaddingLeft(int materialPaddingLeft) {
        this.materialPaddingLeft = materialPaddingLeft;
    }

    public int getMaterialPaddingRight() {
        return materialPaddingRight;
    }

    public void setMaterialPaddingRight(int materialPaddingRight) {
        this.materialPaddingRight = materialPaddingRight;
    }

    public int getMaterialY() {
        return materialY;
    }

    public void setMaterialY(int materialY) {
        this.materialY = materialY;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getQrcodeCode() {
        return qrcodeCode;
    }

    public void setQrcodeCode(String qrcodeCode) {
        this.qrcodeCode = qrcodeCode;
    }

    /**
     * The flag and the QR code's size and position are set independently; turning the flag off
     * leaves width, height, x and y holding their previous values.
     */
    public int getQrcodeEnable() {
        return qrcodeEnable;
    }

    public void setQrcodeEnable(int qrcodeEnable) {
        this.qrcodeEnable = qrcodeEnable;
    }

    public int getQrcodeHeight() {
        return qrcodeHeight;
    }

    public void setQrcodeHeight(int qrcodeHeight) {
        this.qrcodeHeight = qrcodeHeight;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public int getQrcodeWidth() {
        return qrcodeWidth;
    }

    public void setQrcodeWidth(int qrcodeWidth) {
        this.qrcodeWidth = qrcodeWidth;
    }

    public int getQrcodeX() {
        return qrcodeX;
    }

    public void setQrcodeX(int qrcodeX) {
        this.qrcodeX = qrcodeX;
    }

    public int getQrcodeY() {
        return qrcodeY;
    }

    public void setQrcodeY(int qrcodeY) {
        this.qrcodeY = qrcodeY;
    }

    public String getSharingScenseCode() {
        return sharingScenseCode;
    }

    public void setSharingScenseCode(String sharingScenseCode) {
        this.sharingScenseCode = sharingScenseCode;
    }

    public String getSharingScenseTitle() {
        return sharingScenseTitle;
    }

    public void setSharingScenseTitle(String sharingScenseTitle) {
        this.sharingScenseTitle = sharingScenseTitle;
    }

    public String getTemplateImageUrl() {
        return templateImageUrl;
    }

    public void setTemplateImageUrl(String templateImageUrl) {
        this.templateImageUrl = templateImageUrl;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /**
     * Watermark settings follow the same pattern as the QR code: one int flag plus int size and
     * position fields and an image URL string, each with its own getter and setter.
     */
    public int getWartermaskEnable() {
        return wartermaskEnable;
    }

    public void setWartermaskEnable(int wartermaskEnable) {
        this.wartermaskEnable = wartermaskEnable;
    }

    public int getWartermaskHeight() {
        return wartermaskHeight;
    }

    public void setWartermaskHeight(int wartermaskHeight) {
        this.wartermaskHeight = wartermaskHeight;
    }

    public String getWartermaskImageUrl() {
        return wartermaskImageUrl;
    }

    public void setWartermaskImageUrl(String wartermaskImageUrl) {
        this.wartermaskImageUrl = wartermaskImageUrl;
    }

    public int getWartermaskWidth() {
        return wartermaskWidth;
    }

    public void setWartermaskWidth(int wartermaskWidth) {
        this.wartermaskWidth = wartermaskWidth;
    }

    public int getWartermaskX() {
        return wartermaskX;
    }

    public void setWartermaskX(int wartermaskX) {
        this.wartermaskX = wartermaskX;
    }

    public int getWartermaskY() {
        return wartermaskY;
    }

    /**
     * Stores the y value unchanged; a negative or very large number is kept as given.
     */
    public void setWartermaskY(int wartermaskY) {
        this.wartermaskY = wartermaskY;
    }
}
