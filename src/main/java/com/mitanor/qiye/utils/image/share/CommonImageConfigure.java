package com.mitanor.qiye.utils.image.share;

/**
 * 生成图片的一些公用配置
 */
public final class CommonImageConfigure {

    /**
     * 标准的图片宽（用于生成图片，该值并非真实值），高根据宽等比例伸缩
     */
    public static final int DEFAULT_STANDARD_WIDTH = 900;

    /**
     * 默认的头像尺寸：高或宽（正方形）
     */
    public static final int DEFAULT_AVATAR_SIZE = 48;
    /**
     * 默认显示的昵称字体尺寸：适合头像尺寸
     */
    public static final int DEFAULT_NICK_NAME_FONT_SIZE = 36;
    /**
     * 默认显示的昵称字体颜色
     */
    public static final int DEFAULT_NICK_NAME_FONT_COLOR = 0xff000000;

    /**
     * 默认显示的二维码图片尺寸：高或宽
     */
    public static final int DEFAULT_QRCODE_SIZE = 180;

    /**
     * 默认的主要文本字体颜色
     */
    public static final int DEFAULT_PRIMARY_TEXT_COLOR = 0xff000000;
    /**
     * 默认的次要文本字体颜色
     */
    public static final int DEFAULT_SECONDARY_TEXT_COLOR = 0xff555555;
    /**
     * 默认的主要文本字体尺寸
     */
    public static final int DEFAULT_PRIMARY_TEXT_FONT_SIZE = 40;
    /**
     * 默认的次要文本字体尺寸
     */
    public static final int DEFAULT_SECONDARY_TEXT_FONT_SIZE = 40;
    /**
     * 默认的底部主体左右边距尺寸
     */
    public static final int DEFAULT_BOTTOM_PADDING = 38;
    /**
     * 默认的生成图片图片左右下边距
     */
    public static final int DEFAULT_IMG_PADDING = 2;
    /**
     * 默认生成图片底部的主要文本信息所占的高度
     */
    public static final int DEFAULT_BOTTOM_HEIGHT = 256;



}
