/*
 * Loads a splash ad image from a local file on a background thread and passes the scaled bitmap to
 * a callback on the main thread. A missing file makes doInBackground return null, so the callback
 * then receives null. The String arguments given to execute are never read.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mitanor.base.utils.FileUtils;

import java.io.File;

public class SplashAdImageLoadTask extends AsyncTask<String,Void,Bitmap> {
    /**
     * The activity is held until the task ends and is passed to the scaling step.
     */
    private Activity activity;
    private File filePath;
    private SplashAdImageLoadCallBack splashAdImageLoadCallBack;

    public SplashAdImageLoadTask(Activity activity, File filePath, SplashAdImageLoadCallBack splashAdImageLoadCallBack) {
        this.activity = activity;
        this.filePath = filePath;
        this.splashAdImageLoadCallBack = splashAdImageLoadCallBack;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // The existence check avoids decoding a path that isn't there.
        if(FileUtils.isFileExists(filePath)){
            Bitmap bitmap = BitmapUtils.getLoacalBitmap(filePath.getAbsolutePath());
            return BitmapUtils.scaleImage(activity,bitmap);
        }else{
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // AsyncTask calls this on the UI thread; with no callback the bitmap is dropped.
        if(splashAdImageLoadCallBack != null) {
            splashAdImageLoadCallBack.callback(bitmap);
        }
    }

    /**
     * Receives the scaled bitmap, or null when the file was missing.
     */
    public interface SplashAdImageLoadCallBack{
        void callback(Bitmap bitmap);
    }

}
