/*
 * Builds a share poster as one bitmap from an ImageShareInfo. mergeImage hands the work to a
 * MergeImage instance. Its mergeProcess step lays out fixed positions in an ImageMergeAttr, then
 * creates the main picture, the avatar, an optional nickname, the QR code and optional primary and
 * secondary texts. It paints them in order onto a white canvas and passes the bitmap, or null, to
 * the caller's MergeResult. The picture must be created first, because its generated height sets
 * the poster height and the position of every bottom element. Any element that fails to generate
 * or draw makes the whole result null.
 */
package com.mitanor.qiye.utils.image.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.image.AvatarElement;
import com.mitanor.qiye.utils.image.IMergeImageElement;
import com.mitanor.qiye.utils.image.ImageElement;
import com.mitanor.qiye.utils.image.MergeImage;
import com.mitanor.qiye.utils.image.QRCodeImageElement;
import com.mitanor.qiye.utils.image.TextElement;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommonImageShareMerge
 * @Description: 公用的海报生成器
 */
public class CommonImageShareMerge implements ICommonImageShareMerge {
    /**
     * Activity passed to startMerge and used to load the logo resources for the avatar and the QR
     * code.
     */
    private Activity context;
    /**
     * One MergeImage is created in the constructor and reused by every mergeImage call on this
     * instance.
     */
    private MergeImage mergeImage;

    private boolean showLoading = true;

    public CommonImageShareMerge(Activity context) {
        this.context = context;
        mergeImage = new MergeImage();
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public void mergeImage(final ImageShareInfo imageShareInfo, final MergeResult mergeCallBack) {
        // A null ImageShareInfo reports null to the callback at once and starts no merge; a null
        // callback is tolerated here and in the forwarding callback below.
        if (imageShareInfo == null) {
            if (mergeCallBack != null) {
                mergeCallBack.callback(null);
            }
            return;
        }
        // The shared MergeImage is asked to cancel before each new start, so repeated calls all go
        // through the same instance.
        mergeImage.cancelMerge();
        mergeImage.startMerge(context, new MergeImage.MergeCallBack() {
            @Override
            public Bitmap mergeProcess() {
                // A fresh attribute object is built on every run, because updateImageMergeAttr
                // writes the picture-dependent positions into it. If the element list comes back
                // null, mergeImageElement returns null and the callback receives null.
                ImageMergeAttr imageMergeAttr = createImageMergeAttr();
                List<IMergeImageElement> list = createMergeImageElements(imageShareInfo, imageMergeAttr);
                return mergeImageElement(imageMergeAttr.width, imageMergeAttr.height, list);
            }

            @Override
            public void callback(Bitmap bitmap) {
                if (mergeCallBack != null) {
                    mergeCallBack.callback(bitmap);
                }
            }
        });
    }

    /**
     * 创建对应ImageMergeAttr的List，用于绘制图片
     * @param imageShareInfo
     * @param imageMergeAttr
     * @return
     */
    private List<IMergeImageElement> createMergeImageElements(ImageShareInfo imageShareInfo, ImageMergeAttr imageMergeAttr) {
        if(imageMergeAttr == null || imageShareInfo == null) {
            return null;
        }

        // The picture is placed at (2, 2) with width 896 while imgHeight is still 0. Its real
        // height comes from generateElement, and the rest of the layout depends on it.
        ImageElement imageElement = createImageElement(imageShareInfo.getImgUrl(), imageMergeAttr.imgLeft, imageMergeAttr.imgTop, imageMergeAttr.imgWidth, imageMergeAttr.imgHeight, true);
        if(imageElement == null) {
            return null;
        }
        // 根据图片高度更新属性
        updateImageMergeAttr(imageMergeAttr, imageElement.getHeight());

        AvatarElement avatarElement = createAvatarElement(imageMergeAttr.avatarX, imageMergeAttr.avatarY, imageMergeAttr.avatarWidth, imageMergeAttr.avatarHeight);
        if(avatarElement == null) {
            return null;
        }
        TextElement nickNameElement = null;
        // The nickname is the stored customer name prefixed with 我是. With no stored name the
        // element stays null, and drawing skips it.
        String name = PrefUtils.getString("customerName");
        if(!TextUtils.isEmpty(name)) {
            nickNameElement = createTextElement("我是" + name, imageMergeAttr.nickNameFontSize, imageMergeAttr.nickNameFontColor, imageMergeAttr.nickNameLeft, imageMergeAttr.nickNameTop, imageMergeAttr.nickNameWidth, true);
            if(nickNameElement == null) {
                return null;
            }
        }

        // The QR code is required: if it fails to generate, the whole poster fails, even though
        // the texts are optional.
        QRCodeImageElement qrCodeImageElement = createQRCodeImageElement(imageShareInfo.getQrCodeUrl(), imageMergeAttr.qrCodeLeft, imageMergeAttr.qrCodeTop, imageMergeAttr.qrCodeWidth, imageMergeAttr.qrCodeHeight);
        if(qrCodeImageElement == null) {
            return null;
        }

        TextElement primaryElement = null;
        String primaryText = imageShareInfo.getPrimaryText();
        if(!TextUtils.isEmpty(primaryText)) {
            primaryElement = createTextElement(primaryText, imageMergeAttr.primaryTextFontSize, imageMergeAttr.primaryTextFontColor, imageMergeAttr.primaryTextLeft, imageMergeAttr.primaryTextTop, imageMergeAttr
                    .primaryTextWidth, true);
            if(primaryElement == null) {
                return null;
            }
        }
        // The secondary text starts below the primary block: the shared base top, plus the primary
        // element's generated height, plus 4. For example, a base of 1317 and a primary height of
        // 100 give 1421. With no primary text the result is 1321.
        int top = imageMergeAttr.secondaryTextTop + (primaryElement == null ? 0 : primaryElement.getHeight()) + 4;
        //second
        TextElement secondElement = null;
        String secondaryText = imageShareInfo.getSecondaryText();
        if(!TextUtils.isEmpty(secondaryText)) {
            secondElement = createTextElement(secondaryText, imageMergeAttr.secondaryTextFontSize, imageMergeAttr.secondaryTextFontColor, imageMergeAttr.secondaryTextLeft, top, imageMergeAttr
                    .secondaryTextWidth, false);
            if(secondElement == null) {
                return null;
            }
        }
        // Elements are drawn in this list order. The nickname, primary and secondary entries may
        // be null, and mergeImageElement skips nulls.
        List<IMergeImageElement> result = new ArrayList<>();
        result.add(imageElement);
        result.add(avatarElement);
        result.add(nickNameElement);
        result.add(qrCodeImageElement);
        result.add(primaryElement);
        result.add(secondElement);
        return result;
    }

    /**
     * 合并图片
     * @param mergeImageWidth
     * @param mergeImageHeight
     * @param imageElementList
     * @return
     */
    private Bitmap mergeImageElement(int mergeImageWidth, int mergeImageHeight, List<IMergeImageElement> imageElementList) {
        // A zero or negative size, or a null or empty list, yields null without allocating a
        // bitmap.
        if(mergeImageHeight <= 0 || mergeImageWidth <=0 || imageElementList == null || imageElementList.isEmpty()) {
            return null;
        }
        //创建一个空的合成bitmap
        Bitmap result = Bitmap.createBitmap(mergeImageWidth, mergeImageHeight, Bitmap.Config.RGB_565);
        // The bitmap is RGB_565, which has no alpha channel, and it is filled with white, so any
        // area no element covers shows white.
        Canvas canvas = new Canvas(result);
        // 填充背景色
        canvas.drawColor(Color.WHITE);
        for(IMergeImageElement imageElement : imageElementList) {
            if(imageElement == null) {
                continue;
            }
            boolean ret = imageElement.mergeImage(canvas);
            // The bitmap built so far is discarded on the first element that reports failure.
            if(!ret) { // 只要有一项合并失败，则整体被认为失败
                return null;
            }
        }
        return result;
    }

    /**
     * @param imgUrl  图片链接信息
     * @param imgLeft 图片的左边距信息
     * @param imgTop  图片的上边距信息
     * @param width   图片的宽度信息
     * @param height  图片的高度信息
     * @return
     * @Description: 创建一个图片元素，用于绘制基础图片
     */
    private ImageElement createImageElement(String imgUrl, int imgLeft, int imgTop, int width, int height, boolean isAutoFill) {
        // An empty link gives no picture, and createMergeImageElements then aborts the whole
        // poster.
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        ImageElement imageElement = new ImageElement(imgUrl, true, imgLeft, imgTop, width, height, CommonImageConfigure.DEFAULT_IMG_PADDING, isAutoFill);
        boolean ret = imageElement.generateElement();
        // A picture that generates but reports a height of 0 or less also counts as failure,
        // because updateImageMergeAttr needs a positive height to place anything.
        if (!ret || imageElement.getHeight() <= 0) {
            return null;
        }
        return imageElement;
    }

    /**
     * @param x            头像开始的X坐标
     * @param y            头像开始的Y坐标
     * @param avatarWidth  头像的宽度信息
     * @param avatarHeight 头像的高度信息
     * @return
     * @Title: CreateAvatarElement
     * @Description: 创建一个头像元素
     */
    private AvatarElement createAvatarElement(int x, int y, int avatarWidth, int avatarHeight) {
        // The bundled logo bitmap is passed together with the avatar link read from preferences.
        Bitmap avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        //获取当前用户的头像
        String headerImage = PrefUtils.getString("customerAvatar");
        AvatarElement avatarElement = new AvatarElement(avatarBitmap, headerImage, true, x, y, avatarWidth, avatarHeight,
                true);
        boolean ret = avatarElement.generateElement();
        if (!ret) {
            return null;
        }
        return avatarElement;
    }

    /**
     * @param qrCode        二维码内容信息
     * @param qrCodeLeft    二维码的左边距信息
     * @param qrCodeTop     二维码的上边距信息
     * @param qrCodeWidth   二维码图片的宽度信息
     * @param qrCodeHeight  二维码图片的高度信息
     * @return
     * @Title: CreateQRCodeImageElement
     * @Description: 创建一个二维码图片
     */
    private QRCodeImageElement createQRCodeImageElement(String qrCode, int qrCodeLeft, int qrCodeTop, int
            qrCodeWidth, int qrCodeHeight) {
        String qrCodeUrl = qrCode;
        // An empty QR content is replaced by two spaces, so the element always receives a
        // non-empty value.
        if(TextUtils.isEmpty(qrCodeUrl)) {
            qrCodeUrl = "  ";
        }
        Bitmap qrCodeLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sk_qr_logo);
        QRCodeImageElement qrCodeImageElement = new QRCodeImageElement("", qrCodeUrl, qrCodeLogoBitmap, true,
                qrCodeLeft, qrCodeTop, qrCodeWidth, qrCodeHeight);
        boolean ret = qrCodeImageElement.generateElement();
        if (!ret) {
            return null;
        }
        return qrCodeImageElement;
    }

    /**
     *
     * @param text 要绘制的文本信息
     * @param textSize 文本尺寸信息
     * @param textColor 文本颜色信息
     * @param textLeft 文本的左边距信息
     * @param textTop 文本的上边距信息
     * @param textWidth 文本的宽度信息
     * @param isPrimary true 表示主要文本信息，false表示次要文本信息
     * @return
     */
    private TextElement createTextElement(String text, float textSize, int textColor, int textLeft, int textTop, int textWidth, boolean isPrimary) {
        // Null text becomes an empty string before the element is built.
        if(TextUtils.isEmpty(text)) {
            text = "";
        }
        TextElement textElement = new TextElement(text, textSize, textColor, textLeft, textTop, 0, textWidth, true, isPrimary);
        boolean ret = textElement.generateElement();
        if(!ret) {
            return null;
        }
        return textElement;
    }

    /**
     * 创建图片属性类
     * @return
     */
    private ImageMergeAttr createImageMergeAttr(){
        ImageMergeAttr attr = new ImageMergeAttr();
        // With width 900 and padding 2, imgWidth is 900 - 4 = 896, and the picture starts at (2,
        // 2).
        attr.width = CommonImageConfigure.DEFAULT_STANDARD_WIDTH;
        attr.imgWidth = attr.width - CommonImageConfigure.DEFAULT_IMG_PADDING * 2;
        attr.imgLeft = CommonImageConfigure.DEFAULT_IMG_PADDING;
        attr.imgTop = CommonImageConfigure.DEFAULT_IMG_PADDING;
        attr.avatarHeight = CommonImageConfigure.DEFAULT_AVATAR_SIZE;
        attr.avatarWidth = CommonImageConfigure.DEFAULT_AVATAR_SIZE;
        attr.avatarX = CommonImageConfigure.DEFAULT_BOTTOM_PADDING;

        attr.nickNameFontSize = CommonImageConfigure.DEFAULT_NICK_NAME_FONT_SIZE;
        attr.nickNameFontColor = CommonImageConfigure.DEFAULT_NICK_NAME_FONT_COLOR;
        // The nickname starts 20 px right of the avatar: 38 + 48 + 20 = 106. Its width is 900 -
        // 106 - 38 - 180 = 576, which keeps it clear of the QR code.
        attr.nickNameLeft = attr.avatarX + attr.avatarWidth + 20;
        attr.nickNameWidth = attr.width - attr.nickNameLeft - CommonImageConfigure.DEFAULT_BOTTOM_PADDING - CommonImageConfigure.DEFAULT_QRCODE_SIZE;

        // The QR code sits against the right bottom padding: 900 - 38 - 180 = 682.
        attr.qrCodeLeft = attr.width - CommonImageConfigure.DEFAULT_BOTTOM_PADDING - CommonImageConfigure.DEFAULT_QRCODE_SIZE;
        attr.qrCodeWidth = CommonImageConfigure.DEFAULT_QRCODE_SIZE;
        attr.qrCodeHeight = CommonImageConfigure.DEFAULT_QRCODE_SIZE;

        attr.primaryTextFontSize = CommonImageConfigure.DEFAULT_PRIMARY_TEXT_FONT_SIZE;
        attr.primaryTextFontColor = CommonImageConfigure.DEFAULT_PRIMARY_TEXT_COLOR;
        attr.primaryTextLeft = CommonImageConfigure.DEFAULT_BOTTOM_PADDING;
        // Both text widths are 900 - 180 - 2 * 38 = 644, the span left of the QR column.
        attr.primaryTextWidth =  attr.width - CommonImageConfigure.DEFAULT_QRCODE_SIZE - 2 * CommonImageConfigure.DEFAULT_BOTTOM_PADDING;

        attr.secondaryTextFontSize = CommonImageConfigure.DEFAULT_SECONDARY_TEXT_FONT_SIZE;
        attr.secondaryTextFontColor = CommonImageConfigure.DEFAULT_SECONDARY_TEXT_COLOR;
        attr.secondaryTextLeft = CommonImageConfigure.DEFAULT_BOTTOM_PADDING;
        attr.secondaryTextWidth =  attr.width - CommonImageConfigure.DEFAULT_QRCODE_SIZE - 2 * CommonImageConfigure.DEFAULT_BOTTOM_PADDING;

        return attr;
    }

    private void updateImageMergeAttr(ImageMergeAttr attr, int imgHeight){

        // Vertical positions stay at 0 when the height is missing or not positive;
        // createImageElement already rejects such heights before this is called.
        if(attr == null || imgHeight <= 0) {
            return;
        }
        // Image
        attr.imgHeight = imgHeight;

        // Worked example with imgHeight 1200: imgBottom is 1204, the poster height is 1204 + 256 =
        // 1460, and avatarY is 1204 + 38 = 1242.
        int imgBottom = imgHeight + 2 * CommonImageConfigure.DEFAULT_IMG_PADDING;

        attr.height = imgBottom + CommonImageConfigure.DEFAULT_BOTTOM_HEIGHT;
        attr.avatarY = imgBottom + CommonImageConfigure.DEFAULT_BOTTOM_PADDING;

        // Continuing the example: the nickname top is 1248, the QR top is 1242, and primaryTextTop
        // is 1242 + 48 + 27 = 1317. The secondary text shares 1317 as its base and is shifted
        // further down in createMergeImageElements.
        attr.nickNameTop = attr.avatarY + 6;
        attr.qrCodeTop = attr.avatarY;
        attr.primaryTextTop = attr.avatarY + CommonImageConfigure.DEFAULT_AVATAR_SIZE + 27;
        attr.secondaryTextTop = attr.primaryTextTop;
    }
}
