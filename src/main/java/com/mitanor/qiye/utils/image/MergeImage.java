/*
 * Runs a caller's image merge on a background thread and delivers the result back through a
 * Handler. startMerge optionally shows a loading dialog and starts a MergeThread, which calls
 * mergeProcess, stores the result in resultBitmap and posts a message. The handler then passes
 * resultBitmap to callback and dismisses the dialog. cancelMerge drops pending messages, so a late
 * result is recycled instead of delivered.
 */
package com.mitanor.qiye.utils.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitanor.shukeui.view.BrivaRioDialogUtils;

/**
 * 合图技术
 */

public class MergeImage {
    private MergeCallBack mergeCallBack;
    private boolean showLoading = true;
    private Bitmap resultBitmap;

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public interface MergeCallBack {
        //返回合图处理后的图片
        Bitmap mergeProcess();

        void callback(Bitmap bitmap);
    }

    private final int WHAT_RIGHT = 1;
    private final int WHAT_WRONG = 2;
    /**
     * The Handler is bound to the creating thread's Looper, so MergeImage must be built on a
     * thread that has one, and callback runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message kinds are handled alike; on failure resultBitmap is null, because run
            // clears it before merging.
            mergeCallBack.callback(resultBitmap);
            BrivaRioDialogUtils.Companion.dismiss();
        }
    };
    private MergeThread mergeThread;

    public void startMerge(Activity activity, MergeCallBack mergeCallBack) {
        this.mergeCallBack = mergeCallBack;
        try {
            // This blocks the calling thread for 200 ms before the dialog is shown or the thread
            // is started.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (showLoading) {
            BrivaRioDialogUtils.Companion.showLoading(activity, "正在处理，请稍候");
        }
        mergeThread = null;
        mergeThread = new MergeThread(mergeCallBack);
        mergeThread.start();
    }

    public void cancelMerge() {
        if (mergeThread != null) {
            mergeThread.cancel();
        }
        BrivaRioDialogUtils.Companion.dismiss();
    }

    private class MergeThread extends Thread {
        private MergeCallBack mergeCallBack;
        private boolean isRunning = false;

        public MergeThread(MergeCallBack mergeCallBack) {
            this.mergeCallBack = mergeCallBack;
        }

        public void cancel() {
            handler.removeMessages(WHAT_WRONG);
            handler.removeMessages(WHAT_RIGHT);
            // Clearing the flag makes run recycle a result that arrives after cancelling, and send
            // no message.
            isRunning = false;
        }

        @Override
        public void run() {
            super.run();
            resultBitmap = null;
            isRunning = true;
            Bitmap bitmap = mergeCallBack.mergeProcess();
            if (isRunning) {
                if (bitmap == null) {
                    handler.sendEmptyMessage(WHAT_WRONG);
                } else {
                    resultBitmap = bitmap;
                    handler.sendEmptyMessage(WHAT_RIGHT);
                }
            } else {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

}
