/*
 * Loads bitmaps from URLs, local files and resources, and builds composite share images by drawing
 * layers onto one canvas sized to a downloaded background. composeShareImage reads the avatar URL
 * and user name from PrefUtils, fetches images through getBitmap, and places a circle-masked
 * avatar, a QR code and the name text at coordinates taken from ShareInfo. composeImage instead
 * fetches the background through getBitmapFormUrl, generates a square QR code and hands both to
 * mergeAdBitmap. The remaining helpers scale, crop or mask a bitmap, returning null or the input
 * when they cannot. All methods are static and share no mutable state.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;

import com.mitanor.base.utils.CloseUtils;
import com.mitanor.base.utils.ColorUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.ShareInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;

@SuppressWarnings("all")
public class BitmapUtils {

    static final HostnameVerifier DO_NOT_VERIFY = (hostname, session) -> true;

    /**
     * Returns null when the share background URL is empty, or when any step throws, since the
     * catch swallows the exception and falls through to the final return; a background that fails
     * to load makes getWidth throw and so also ends in null. Layers are drawn in the order
     * background, avatar, QR code, name, so later layers cover earlier ones where they overlap.
     */
    public static Bitmap composeShareImage(Context context, ShareInfo infor){

        String userName = PrefUtils.getString("customerName");
        String userLogoUrl = PrefUtils.getString("customerAvatar");

        Bitmap needToDrawBitmap ;

        try {
            // With no stored avatar URL the bundled default avatar is used; a stored URL that
            // fails to load leaves needToDrawBitmap null, and the avatar layer is then skipped.
            if (!TextUtils.isEmpty(userLogoUrl)){
                needToDrawBitmap = getBitmap(userLogoUrl);
            }else {
                needToDrawBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.brivario_ui_user_default);
            }

            if (!TextUtils.isEmpty(infor.getShareImageBgUrl())){

                Bitmap assetBackgroundBitmap = getBitmap(infor.getShareImageBgUrl());

                Bitmap qrIconBitmap = getBitmap(infor.getQrCodeUrl());

                // If nothing decodable comes back from the QR URL, a QR code encoding that URL
                // text is generated at the configured width and height.
                if (qrIconBitmap == null) {
                    qrIconBitmap = ZingUtils.INSTANCE.createQRBitmap(infor.getQrCodeUrl(), infor.getQrCodeWidth(), infor.getQrCodeHeight(), null,
                            0);
                }

                // RGB_565 stores no alpha, so the composite is fully opaque and transparent pixels
                // in the avatar or QR layers show the background drawn beneath them.
                Bitmap bitmap = Bitmap.createBitmap(
                        assetBackgroundBitmap.getWidth(),
                        assetBackgroundBitmap.getHeight(),
                        Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(assetBackgroundBitmap, 0, 0, null);


                Bitmap originUserLogo = needToDrawBitmap ;
                Bitmap scaledUserLogo = null;

                if (originUserLogo != null) {
                    if (infor.getAvatarWidth() != null) {
                        // The factor is target width over source width, applied to both axes, so
                        // aspect ratio is kept: a 200px-wide avatar with avatarWidth "100" gives
                        // 0.5 and a 100px-wide result. The avatar width and point strings go
                        // through Float.parseFloat, so a null or non-numeric value throws and the
                        // method returns null.
                        scaledUserLogo = scaleBitmap(originUserLogo, Float.parseFloat(infor.getAvatarWidth())  / originUserLogo.getWidth());
                        scaledUserLogo = getCircleBitmap(scaledUserLogo, true);

                        canvas.drawBitmap(scaledUserLogo, Float.parseFloat(infor.getAvatarPointX()),
                                Float.parseFloat(infor.getAvatarPointY()), null);
                    }
                }
                //2D码
                if (qrIconBitmap != null) {
                    //二维码
                    float scaleRate = infor.getQrCodeWidth() / (float) qrIconBitmap.getWidth();
                    // The factor maps the QR bitmap's width onto qrCodeWidth and is used for both
                    // axes, so the height follows the bitmap's proportions rather than
                    // qrCodeHeight; a 300px QR with qrCodeWidth 150 gives 0.5.
                    Bitmap scaledQRCodeBitmap = scaleBitmap(qrIconBitmap, scaleRate);
                    canvas.drawBitmap(scaledQRCodeBitmap,infor.getQrCodePointX(), infor.getQrCodePointY(), null);
                }

                //用户名称
                if (!TextUtils.isEmpty(infor.getUserNamePointX()) && !TextUtils.isEmpty(infor.getUserNamePointY())){

                    // Name text is drawn only when both coordinate strings are non-empty.
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setTextSize(infor.getUserFontSize());
                    // A missing colour defaults to black and is stored back through
                    // setUserColorValue before it is parsed.
                    if(TextUtils.isEmpty(infor.getUserColorValue())){
                        infor.setUserColorValue("#000000");
                    }
                    paint.setColor(ColorUtils.parseColor(infor.getUserColorValue()));
                    Rect rect = new Rect();
                    // drawText takes a baseline y, so adding the measured text height makes
                    // userNamePointY act roughly as the top of the text: with a 40px-high bounds
                    // rect and y "100" the baseline lands at 140. A null userName makes length()
                    // throw, and the method returns null.
                    paint.getTextBounds(userName, 0, userName.length(),rect);
                    canvas.drawText(userName, Float.parseFloat(infor.getUserNamePointX()), Float.parseFloat(infor.getUserNamePointY()) + rect.height(), paint);
                }

                canvas.save();
                canvas.restore();


                return bitmap;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The shorter side becomes the diameter, and the shader is anchored at the origin, so the
     * circle shows the top-left square of the source rather than its centre: a 120x80 bitmap gives
     * an 80x80 result taken from columns 0 to 79. With generateAlphaBitmap false the RGB_565
     * target has no alpha, so the area outside the circle stays opaque instead of transparent.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, boolean generateAlphaBitmap) {
        int rx = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap circleBitmap = Bitmap.createBitmap(rx, rx, generateAlphaBitmap ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(circleBitmap);

        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float halfRx = rx / 2f;
        canvas.drawCircle(halfRx, halfRx, halfRx, paint);
        return circleBitmap;
    }

    /**
     * Any exception, including an empty or malformed path rejected by the URL constructor, prints
     * the stack trace and yields null; OutOfMemoryError is an Error, not an Exception, so it is
     * not caught here.
     */
    public static Bitmap getBitmap(String path) {
        // 获取对应的文件
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            // 生成对应的URL
            fileUrl = new URL(path);
            // 创建文件输入流
            InputStream is = fileUrl.openStream();
            // 将文件输入流解析为bitmap
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /*
     * Function:合并图片 含参数说明：(图片背景地址,二维码地址,二维码内容地址,二维码尺寸X,二维码尺寸Y,二维码位置X,二维码位置Y)
     * */
    public static Bitmap composeImage(Context context, String bgImageURL, String qr_icon,String qrUrl, int qr_sizeX,
                                      int qr_sizeY, int qr_marginLeft, int qr_marginTop) {


        // Returns null on every failure: no context, a background that fails to load, an empty
        // qrUrl, a non-positive size, failed QR generation, or any exception.
        if (context == null) {
            return null;
        }
        Bitmap overlapBitmap;
        try {
            overlapBitmap = getBitmapFormUrl(bgImageURL);
            if (overlapBitmap == null) {
                return null;
            }
            Bitmap qr_iconBitmap = getBitmapFormUrl(qr_icon);
            if (qr_iconBitmap == null) {
                qr_iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sk_qr_logo);
            }

            if (qr_iconBitmap == null) {
                return null;
            }
            if (TextUtils.isEmpty(qrUrl)) {
                return null;
            }

            // The QR is generated square from the smaller requested side: 300 by 200 gives a
            // 200x200 code.
            int size = Math.min(qr_sizeX, qr_sizeY);
            if (size <= 0) {
                return null;
            }
            Bitmap qrbitmap = ZingUtils.INSTANCE.createQRBitmap(qrUrl, size, size, null, 0);

            if (qrbitmap == null) {
                return null;
            }
            // The margins become mergeAdBitmap's draw offsets, the QR's top-left corner on the
            // background.
            Bitmap resultBitmap = mergeAdBitmap(overlapBitmap, qrbitmap,qr_marginLeft, qr_marginTop);
            return resultBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Function:合并bitmap qr为二维码bitmap bottom为背景bitmap qr_sizeX、qr_sizeY为二维码在背景上的绘制位置
     * */
    public static Bitmap mergeAdBitmap(Bitmap bottom, Bitmap qr, int qr_sizeX, int qr_sizeY) {
        // Going by the code, qr_sizeX and qr_sizeY are the left and top position of the QR on the
        // background, not a size; the QR is drawn at its own pixel size and the result has the
        // background's dimensions.
        if (bottom == null || qr == null) {
            return null;
        }
        int bgHeight = bottom.getHeight();
        int bgWidth = bottom.getWidth();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // On API 26 and above the result uses RGBA_F16 at eight bytes per pixel, otherwise RGB_565
        // at two.
        Bitmap mergeBitmap = Bitmap.createBitmap(bgWidth,
                bgHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Bitmap.Config.RGBA_F16 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mergeBitmap);
        canvas.drawBitmap(bottom, 0, 0, paint);
        canvas.drawBitmap(qr, qr_sizeX, qr_sizeY, null);
        return mergeBitmap;
    }

    /**
     * 功能：从URL加载图片
     *
     * @param url 原始图片地址
     *
     * @return bitmap对象
     */
    public static Bitmap getBitmapFormUrl(String url) {
        // This form never rethrows OutOfMemoryError; it returns null instead.
        return getBitmapFormUrl(url, false);
    }

    public static Bitmap getBitmapFormResource(Context mContext, int placeholderImageId) {

        return BitmapFactory.decodeResource(mContext.getResources(), placeholderImageId);
    }


    /**
     * Returns null for an empty URL, for any exception while connecting or decoding, and for
     * OutOfMemoryError unless throwOOMException is true, in which case the error is rethrown after
     * the finally block has closed both streams.
     */
    public static Bitmap getBitmapFormUrl(String url, boolean throwOOMException) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        InputStream in = null;
        BufferedInputStream bufin = null;
        try {
            URL picUrl = new URL(url);

            URLConnection urlConnection = picUrl.openConnection();

            in = urlConnection.getInputStream();
            bufin = new BufferedInputStream(in);
            return BitmapFactory.decodeStream(bufin);
        } catch (OutOfMemoryError e) {
            if (throwOOMException) {
                throw e;
            }
        } catch (Exception e) {
            // 加载失败时返回null
        } finally {
            // Runs on every exit path, including the return inside the try, so the streams are
            // closed after decoding.
            CloseUtils.closeIO(bufin,in);
        }
        return null;
    }


    /*
     * Function:根据手机窗口尺寸等比缩放，超出屏幕高度的部分上下居中裁剪
     * */
    public static Bitmap scaleImage(Activity activity, Bitmap bitmap) {
        // Scales to the display width keeping aspect ratio, then trims equal rows off top and
        // bottom so the height fits the display: a 1000x2000 image on a 1080x1920 display becomes
        // 1080x2160, scalebalH is 120, and the crop keeps rows 120 to 2039 for a 1080x1920 result.
        // A result no taller than the screen is returned uncropped, and any exception returns the
        // original bitmap.
        if (activity == null || bitmap == null) {
            return bitmap;
        }
        try {
            Bitmap resizeBitmap;
            Point point = new Point();
            activity.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            //适配
            int showBgW = point.x, showBgH;
            int realBgW = bitmap.getWidth(), realBgH = bitmap.getHeight();

            showBgH = Math.round(realBgH * showBgW * 1.0f / realBgW);

            resizeBitmap = Bitmap.createScaledBitmap(bitmap, showBgW, showBgH, false);
            int screenHeight = point.y;// 屏幕的高度
            // Integer division floors an odd difference, so one extra row remains: a difference of
            // 241 trims 120 from each side.
            int scalebalH = (int) ((showBgH - screenHeight) / 2); // 屏幕的高度与背景的高度差的一半
            if (scalebalH <= 0) {
                return resizeBitmap;
            }
            return Bitmap.createBitmap(resizeBitmap, 0, scalebalH, resizeBitmap.getWidth(), resizeBitmap.getHeight() - scalebalH * 2);
        } catch (Exception e) {
        }
        return bitmap;

    }

    /**
     * 功能：加载本地图片
     *
     * @param filePath 原始图片路径
     *
     * @return bitmap对象
     */
    public static Bitmap getLoacalBitmap(String filePath) {
        // Returns null for an empty path, a missing or unreadable file, or content that does not
        // decode; the stream is closed in every case.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fis);
        }
        return null;
    }


    /**
     * 依据宽高拉伸图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int showWidth, int showHeight) {
        // Each axis is stretched independently, so aspect ratio is not kept: a 200x100 bitmap
        // sized to 100x100 scales x by 0.5 and y by 1.
        if (bitmap == null) {
            return null;
        }

        int realBgH = bitmap.getHeight(), realBgW = bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(showWidth * 1.0f / realBgW, showHeight * 1.0f / realBgH);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, realBgW, realBgH, matrix, false);
        return bm;
    }

    /**
     * 依据比例缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleRate) {
        if (bitmap == null) {
            return null;
        }


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A zero-sized bitmap is returned as it is.
        if (width == 0 || height == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.preScale(scaleRate, scaleRate);
        // A recycled bitmap is returned unchanged, since createBitmap cannot read recycled pixels
        // and would throw.
        if (bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return bm;
    }

    /**
     * Centre-crops source to a min x min square, then masks it to a circle. The target is ARGB_8888,
     * so the corners outside the circle are transparent.
     */
    public static Bitmap createCircleImage(Bitmap source, int min){
        if(source == null || min <= 0){
            return null;
        }
        // zoomBitmap scales the source so it covers min x min and crops the centre, so drawing it
        // at 0,0 fills the target exactly.
        final Bitmap bitmap = zoomBitmap(source, min, min);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle must be drawn before SRC_IN is set, because SRC_IN keeps the bitmap's pixels
        // only where the target already has alpha. Centre and radius use integer min / 2, so for
        // min 101 the circle is centred at 50 with radius 50.
        Bitmap target = Bitmap.createBitmap(min,
                min,
                Bitmap.Config.ARGB_8888);

        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;

    }

    /**
     * 将图片缩放后居中截取为指定尺寸
     *
     * @param bitmap 需要截取的图片
     * @param newWidth 图片截取后的宽
     * @param newHeight 图片截取后的高
     * @return 截取后的图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        //图片源
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //缩放比例
        float scaleW = width / (float) newWidth;
        float scaleH = height / (float) newHeight;

        // Every branch yields the larger of the two target-over-source ratios, so the scaled image
        // covers the target on both axes: 400x200 to 100x100 gives scaleW 4, scaleH 2, scale 0.5,
        // a 200x100 temp, and x 50, so columns 50 to 149 are kept.
        Matrix matrix = new Matrix();
        float scale = 1f;
        if (scaleW >= 1 && scaleH >= 1) {
            scale = Math.max(newWidth / (float) width, newHeight / (float) height);
        } else if (scaleW <= 1 && scaleH <= 1) {
            scale = Math.max(newWidth / (float) width, newHeight / (float) height);
        } else if (scaleW <= 1 && scaleH >= 1) {
            scale = newWidth / (float) width;
        } else if (scaleW >= 1 && scaleH <= 1) {
            scale = newHeight / (float) height;
        }
        //缩放比例
        matrix.postScale(scale, scale);

        try {
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            int tWidth = temp.getWidth();
            int tHeight = temp.getHeight();
            // If temp ends up smaller than the target on an axis, the offset clamps to 0 and the
            // size to temp's, keeping the crop in bounds; the result is then that much smaller.
            int x = (tWidth - newWidth) / 2;
            int y = (tHeight - newHeight) / 2;
            bitmap = Bitmap.createBitmap(temp, Math.max(x, 0),
                    Math.max(y, 0),
                    Math.min(newWidth, tWidth),
                    Math.min(newHeight, tHeight), null, false);
            return bitmap;
        } catch (Exception e) {
            // A failed scale or crop prints the trace and returns null.
            e.printStackTrace();
        }

        return null;
    }

}
