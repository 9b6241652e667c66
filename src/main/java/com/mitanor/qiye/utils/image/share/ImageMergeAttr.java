package com.mitanor.qiye.utils.image.share;

/**
 * 生成图片的一些属性值，用于生成一些图片
 */
public class ImageMergeAttr {
    /**
     * 图片的高度（根据图片的宽动态变化）
     */
    public int height;
    /**
     * 图片的宽度（用于生成图片，该值并非真实值）
     */
    public int width;

    /**
     * 图片的宽
     */
    public int imgWidth;
    /**
     * 图片的高
     */
    public int imgHeight;
    /**
     * 图片的左边距
     */
    public int imgLeft;
    /**
     * 图片的上边距
     */
    public int imgTop;

    /**
     * 头像的宽度
     */
    public int avatarWidth;
    /**
     * 头像的高度
     */
    public int avatarHeight;
    /**
     * 头像的X坐标
     */
    public int avatarX;
    /**
     * 头像的Y坐标
     */
    public int avatarY;

    /**
     * 昵称字体大小
     */
    public float nickNameFontSize;
    /**
     * 昵称字体颜色
     */
    public int nickNameFontColor;
    /**
     * 昵称的左边距
     */
    public int nickNameLeft;
    /**
     * 昵称的上边距
     */
    public int nickNameTop;
    /**
     * 昵称所占宽度
     */
    public int nickNameWidth;

    /**
     * 二维码的宽度
     */
    public int qrCodeWidth;
    /**
     * 二维码的高度
     */
    public int qrCodeHeight;
    /**
     * 二维码的上边距
     */
    public int qrCodeTop;
    /**
     * 二维码的左边距离
     */
    public int qrCodeLeft;

    /**
     * 主要文本信息的尺寸
     */
    public float primaryTextFontSize;
    /**
     * 主要文本信息的颜色
     */
    public int primaryTextFontColor;
    /**
     * 主要文本信息的上边距
     */
    public int primaryTextTop;
    /**
     * 主要文本信息的左边距信息
     */
    public int primaryTextLeft;
    /**
     * 主要文本信息的宽度
     */
    public int primaryTextWidth;

    /**
     * 次要文本信息的尺寸
     */
    public float secondaryTextFontSize;
    /**
     * 次要文本信息的颜色
     */
    public int secondaryTextFontColor;
    /**
     * 次要文本信息的上边距
     */
    public int secondaryTextTop;
    /**
     * 次要文本信息的左边距
     */
    public int secondaryTextLeft;
    /**
     * 次要文本信息的宽度
     */
    public int secondaryTextWidth;

}
