/*
 * Runs BitmapUtils.composeImage off the main thread with the URLs, QR size and QR position given
 * to the constructor, then passes the resulting bitmap to a MergeCallBack in onPostExecute. The
 * constructor builds a spinner ProgressDialog when an activity is given, and onPostExecute
 * dismisses it if it is showing before calling back. The callback receives null whenever
 * composeImage fails.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Window;

public class MergeImageTask extends AsyncTask<String,Void, Bitmap> {

    private MergeCallBack mergeCallBack;
    private Activity activity;
    private ProgressDialog progressdialog;
    private String shareImageUrl;
    private String qrcodeIconUrl;
    private String shareUrl;

    private int qrWidth;
    private int qrHeight;
    private int x;
    private int y;

    public MergeImageTask(Activity activity, String shareImageUrl,String qrcodeIconUrl,String shareUrl, int qrWidth, int qrHeight, int x, int y,MergeCallBack mergeCallBack) {
        this.activity = activity;
        this.shareImageUrl = shareImageUrl;
        this.qrcodeIconUrl = qrcodeIconUrl;
        this.shareUrl = shareUrl;
        this.qrWidth = qrWidth;
        this.qrHeight = qrHeight;
        this.x = x;
        this.y = y;
        this.mergeCallBack = mergeCallBack;
        createProgressDialog();
    }

    private void createProgressDialog() {
        if(activity == null){
            return;
        }
        progressdialog = new ProgressDialog(activity);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setMessage("正在处理，请稍候");
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // The varargs passed to execute are not read; every input comes from the fields, and
        // composeImage returns null at once when activity is null.
        return BitmapUtils.composeImage(activity,shareImageUrl,qrcodeIconUrl,shareUrl,qrWidth,qrHeight,x,y);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The isShowing check lets this run without error whether the dialog was never shown or
        // was already dismissed.
        if(progressdialog != null && progressdialog.isShowing()){
            progressdialog.dismiss();
        }
        // The callback is optional; a null one means the result is simply dropped.
        if(mergeCallBack != null){
            mergeCallBack.callback(bitmap);
        }
    }

    public interface MergeCallBack{

        void callback(Bitmap bitmap);
    }
}
