/*
 * Fetches the medal data for the view and produces share images for single medals. loadList hands
 * the result to showList or error. share checks the medal's share-image status and either shares a
 * ready image at once or polls the server until the image is ready. loadPic does the polling,
 * bounded by requestCount, which each share call resets. sharePic turns the image into a bitmap
 * off the main thread and passes it to ShareProxy with the chosen type.
 */
package com.mitanor.qiye.domain.medal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.utils.BitmapUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.share.IShareCallback;
import com.mitanor.share.ShareProxy;
import com.mitanor.share.info.SharePic;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AchievementsBean;
import com.mitanor.shukehttp.bean.MedalBean;
import com.mitanor.shukehttp.bean.MedalPicBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MedalPresenter extends BasePresenter<MedalContract.MedalView> implements MedalContract.MedalPresenter {

    /**
     * Reports each share outcome only as a toast.
     */
    private IShareCallback callback = new IShareCallback() {
        @Override
        public void shareSuccess(int resultCode) {
            UIUtils.showToast("分享成功啦");
        }

        @Override
        public void shareError(int resultCode) {
            UIUtils.showToast("分享失败啦");
        }

        @Override
        public void shareCancel(int resultCode) {
            UIUtils.showToast("分享取消了");
        }
    };
    /**
     * Counts polling rounds for the current share. It is set to 1 by share and read by the delayed
     * retries in loadPic.
     */
    private int requestCount;
    /**
     * Must be an Activity, because sharePic casts it for ShareProxy and also uses it for the
     * loading dialog.
     */
    private Context context;

    public MedalPresenter(MedalContract.MedalView view) {
        super(view);
    }

    /**
     * MedalActivity uses this constructor and passes itself as both the view and the context.
     */
    public MedalPresenter(MedalContract.MedalView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void loadList(Activity activity) {
        view.showLoading("正在加载");
        ApiService.getMedal(this, new BaseHttpCallback<MedalBean>() {
            @Override
            public void onSuccess(MedalBean medal) {
                // The view may have been cleared when the screen went away, in which case the
                // result is dropped.
                if (view != null) {
                    view.showList(medal);
                    view.dismiss();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.error(msg);
                    view.dismiss();
                }
            }
        });
    }

    @Override
    public void share(Activity activity, int type, AchievementsBean bean) {
        // Reset here so each share gets its own retry allowance.
        requestCount = 1;
        // Status 0 shows a loading message and then polls. Status 1 polls without one. Status 2
        // shares the ready image directly. Any other value does nothing.
        if (bean.getShareImageStatus() == 0) {
            view.showLoading("正在生成图片");
            loadPic(type,bean);
        } else if (bean.getShareImageStatus() == 1) {
            loadPic(type,bean);
        } else if (bean.getShareImageStatus() == 2) {
            String shareImage = bean.getShareImage();
            sharePic(type,shareImage);
        }
    }

    private void loadPic(int type, AchievementsBean bean){
        ApiService.getShareMedalPic(this, bean.getAchievementId(), new BaseHttpCallback<MedalPicBean>() {
            @Override
            public void onSuccess(MedalPicBean medalPicBean) {
                // Statuses 0 and 1 both mean the image is not ready yet, so the request is
                // repeated after 2 seconds.
                if (medalPicBean.getAchievement().getShareImageStatus() == 0) {
                    new Handler().postDelayed(() -> {
                        // Trace: share sets the counter to 1. The first retry runs at 1 and raises
                        // it to 2, the second runs at 2 and raises it to 3, and the third check
                        // sees 3 and gives up. That makes at most three requests, about 6 seconds
                        // in all.
                        if (requestCount > 2) {
                            UIUtils.showToast("勋章图片生成失败");
                            view.dismiss();
                            return;
                        }
                        loadPic(type,bean);
                        requestCount++;
                    }, 2000);
                } else if (1 == medalPicBean.getAchievement().getShareImageStatus()) {
                    new Handler().postDelayed(() -> {
                        if (requestCount > 2) {
                            UIUtils.showToast("勋章图片生成失败");
                            view.dismiss();
                            return;
                        }
                        loadPic(type,bean);
                        requestCount++;
                    }, 2000);
                } else if (2 == medalPicBean.getAchievement().getShareImageStatus()) {
                    String shareImage = medalPicBean.getAchievement().getShareImage();
                    view.dismiss();
                    sharePic(type,shareImage);
                } else {
                    view.dismiss();
                    UIUtils.showToast("勋章图片生成失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A request error closes the loading dialog and shows the message from the
                // callback.
                view.dismiss();
                UIUtils.showToast(msg);
            }
        });
    }

    private void sharePic(int type, String pic) {
        // Shown through DialogUtils with the stored context rather than through view, and closed
        // on both the success and error paths below.
        DialogUtils.showLoading(context, "正在分享");
        // If the bitmap cannot be loaded an error is raised, so the sharing dialog is dismissed.
        Observable.create(e -> {
            // Runs on a new thread for each call, and results are delivered on the main thread.
            Bitmap bitmap = BitmapUtils.getBitmap(pic);
            if (bitmap != null) {
                e.onNext(bitmap);
            } else {
                e.onError(new IllegalStateException("bitmap is null"));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    DialogUtils.dismiss();
                    // The share call takes a list, so the single bitmap is wrapped in one. The
                    // type chosen in the activity selects the channel.
                    List<Bitmap> bitmapList = new ArrayList<>();
                    bitmapList.add((Bitmap) o);
                    SharePic shareInfo = new SharePic();
                    shareInfo.setType(type);
                    shareInfo.setBitmapList(bitmapList);
                    ShareProxy.Companion.getInstance().sharePic((Activity) context, shareInfo, callback);
                }, e -> {
                    // The sharing dialog is dismissed on this path too.
                    DialogUtils.dismiss();
                    UIUtils.showToast("生成图片失败");
                });
    }

}
