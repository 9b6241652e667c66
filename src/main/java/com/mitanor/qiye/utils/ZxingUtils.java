/*
 * Turns a string into a QR code bitmap with zxing. Each overload encodes the string into a
 * BitMatrix at the requested size, then turns set bits into opaque black pixels and clear bits
 * into opaque white ones. The logo overloads pass the result through addLogo, which paints the
 * logo over the centre at a third of the code's width. The padded overload first crops the matrix
 * with updateBit and then scales the bitmap back to the requested size. A WriterException from
 * encoding makes every overload return null.
 */
package com.mitanor.qiye.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ZxingUtils {

    //默认的二维码图片边距
    public static final int PADDING_SIZE_MIN = 4;

    //生成带Logo的二维码
    public static Bitmap createQRImage(String url, int width, int height, Bitmap logo) {
        try {
            // The hints are UTF-8 so non-ASCII text encodes correctly, correction level H (zxing's
            // highest) so the logo drawn by addLogo may cover some modules, and margin 0 so zxing
            // adds no quiet zone.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);

            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            // zxing returns a matrix at least as large as requested, and larger when the code
            // needs more modules than fit, so the pixel buffer is sized from the matrix rather
            // than from width and height.
            int boundwith = matrix.getWidth();
            int boundHeight = matrix.getHeight();
            int[] assPixels = new int[boundwith * boundHeight];

            for (int y = 0; y < boundHeight; y++) {
                for (int x = 0; x < boundwith; x++) {
                    // The index is row-major, y * width + x, which matches setPixels with a stride
                    // of boundwith.
                    if (matrix.get(x, y)) {
                        assPixels[y * boundwith + x] = 0xff000000;
                    } else {
                        assPixels[y * boundwith + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(boundwith, boundHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(assPixels, 0, boundwith, 0, 0, boundwith, boundHeight);
            // addLogo hands back the code unchanged when logo is null, so this overload also works
            // without a logo.
            return addLogo(bitmap, logo);
        } catch (Exception e) {
            // Any exception ends here and gives null, including zxing's IllegalArgumentException
            // for empty content.
            return null;
        }
    }

    //生成带Logo和指定边距的二维码
    public static Bitmap createQRImage(String url, int width, int height, Bitmap logo, int paddingSize) {
        Bitmap bitmap;
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);

            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            // A positive paddingSize crops the matrix to its modules plus paddingSize clear bits
            // on each side. If updateBit throws, for example on a matrix with no set bits where
            // getEnclosingRectangle gives null, the uncropped matrix is kept.
            if (paddingSize > 0) {
                try {
                    matrix = updateBit(matrix, paddingSize);
                } catch (Exception e) {
                }
            }
            int boundwith = matrix.getWidth();
            int boundHeight = matrix.getHeight();
            int[] assPixels = new int[boundwith * boundHeight];

            for (int y = 0; y < boundHeight; y++) {
                for (int x = 0; x < boundwith; x++) {
                    if (matrix.get(x, y)) {
                        assPixels[y * boundwith + x] = 0xff000000;
                    } else {
                        assPixels[y * boundwith + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(boundwith, boundHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(assPixels, 0, boundwith, 0, 0, boundwith, boundHeight);
            bitmap = addLogo(bitmap, logo);
            // Cropping changes the size, so the bitmap is scaled back to the request. For example,
            // a 300x300 request whose modules span 290 with padding 4 yields 298x298 before
            // scaling. The logo was added before this step, so its third is measured on the
            // cropped size.
            if (paddingSize > 0) {
                if (width != boundwith || height != boundHeight) {
                    bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    //生成二维码
    public static Bitmap createQRImage(String url, int width, int height) {
        try {
            //判断URL合法性
            if (url == null || url.equals("") || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);

            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);

            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] mPixels = new int[width * height];

            // Only the requested width x height area is read, so the buffer always matches the
            // bitmap created below, even when the matrix is larger.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        mPixels[y * width + x] = 0xff000000;
                    } else {
                        mPixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式，使用RGB_565
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            // RGB_565 stores no alpha, which these fully opaque black and white pixels do not
            // need.
            bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here, and it leads to the null below; any other
            // exception from encode reaches the caller.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Crops the matrix to the bounding box of its set bits and surrounds it with margin clear bits
     * per side. getEnclosingRectangle gives {left, top, width, height}; for example, {10, 12, 200,
     * 200} with margin 4 gives a 208x208 matrix in which source bit (10, 12) lands at (4, 4).
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        int tempM = margin * 2;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        // The loops cover only the inner area, so the margin band stays clear and renders white.
        for (int i = margin; i < resWidth - margin; i++) {
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    //添加Logo
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBm) {

        // Returns null for a missing or zero-sized code, or if drawing throws. Returns the code
        // unchanged for a missing or zero-sized logo.
        Bitmap returnBitmap = null;
        if (qrBitmap == null) return returnBitmap;

        if (logoBm == null) return qrBitmap;
        int bitmapWidth = qrBitmap.getWidth();
        int bitmapHeight = qrBitmap.getHeight();
        int logoWidth = logoBm.getWidth();
        int logoHeight = logoBm.getHeight();
        if (bitmapWidth == 0 || bitmapHeight == 0) return null;
        if (logoWidth == 0 || logoHeight == 0) return qrBitmap;

        //logo大小为二维码整体大小的1/3
        float doublel = bitmapWidth * 1.0F / 3F / logoWidth;
        // Drawing goes onto a new bitmap, so the code bitmap passed in is not modified.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);//先把二维码图片画上去
            // Scaling about the centre keeps the logo centred. For a 300-px code and a 200x200
            // logo the factor is 300 / 3 / 200 = 0.5; the logo is drawn at (50, 50), and scaling
            // about (150, 150) maps it to 100..200 on each axis, a third of the code. The same
            // factor applies on both axes, so the logo keeps its aspect ratio.
            canvas.scale(doublel, doublel, bitmapWidth / 2,
                    bitmapHeight / 2);//进行缩放
            canvas.drawBitmap(logoBm,
                    (bitmapWidth - logoWidth) / 2,
                    (bitmapHeight - logoHeight) / 2,
                    null);//再在中间画Logo
            canvas.save();
            canvas.restore();
            returnBitmap = bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return returnBitmap;
    }
}
