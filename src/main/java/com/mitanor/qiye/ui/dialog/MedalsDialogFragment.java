/*
 * Shows a medal's image, category title and intro, and for an earned medal offers two share
 * buttons that turn a share image into a bitmap and pass it to ShareProxy. newInstance packs seven
 * values into the arguments, and onCreateView reads them back, picks background and visibility by
 * medalType and wires the clicks. A share click asks for storage permission and reports the share
 * count. It then either downloads the known share image through loadPic or first asks the server
 * for it in getShare, which stores the returned address and continues into loadPic. The host
 * context is cast to Activity and FragmentActivity, so the fragment must be attached to a
 * FragmentActivity.
 */
package com.mitanor.qiye.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.BitmapUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.UmengLogin;
import com.mitanor.share.IShareCallback;
import com.mitanor.share.ShareProxy;
import com.mitanor.share.info.SharePic;
import com.mitanor.share.utils.ShareUtils;
import com.mitanor.shukebase.constant.Constants;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AchievementBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.bean.MedalPicBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.flyco.dialog.widget.popup.BubblePopup;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 分享使用
 */
public class MedalsDialogFragment extends DialogFragment implements View.OnClickListener, IShareCallback {

    /**
     * Bundle keys shared by newInstance and onCreateView; renaming one side alone makes the other
     * read null or 0.
     */
    private static final String ARG_PARAM1 = "imgUrl";//勝章图片
    private static final String ARG_PARAM2 = "catoryTitle";//頒發的類型標題
    private static final String ARG_PARAM3 = "medalIntro";//勝章簡介
    private static final String ARG_PARAM4 = "medalsId";//勝章ID
    private static final String ARG_PARAM5 = "conditionSummary"; //頒發的條件描述
    private static final String ARG_PARAM6 = "medalType";//1,已獲得勝章,2未獲得勝章 分享用de
    private static final String ARG_PARAM7 = "shareUrl";//分享圖片的地址

    private String imgUrl;
    private String catoryTitle;
    private String contentText;

    /**
     * Used only when no share image address was supplied, to ask the server for one in getShare.
     */
    private int medalId;

    /**
     * Read with getInt, so missing arguments give 0, which is neither 1 nor 2: the earned
     * background shows, but the line and share buttons are hidden.
     */
    private int medalType;
    /**
     * Starts as the passed share address and is overwritten by getShare once the server reports a
     * finished image, so a later click skips the server call.
     */
    private String mShareBgUrl;

    private ProgressDialog dialog;
    /**
     * Captured in onCreate, so every popup, cast and screen measurement that uses it must run
     * after onCreate.
     */
    private Context mContext;

    /**
     * @param medalType      1,已獲得勝章,2未獲得勝章 分享用de
     * @param imgUrl         勝章圖片
     * @param shareUrl       分享圖片的地址
     * @param catoryTitle    頒發的類型標題
     * @param medalIntro     勝章簡介
     * @param medalsId       獲取勝章分享需去後臺獲取
     * @param conditionSummary 頒發的條件描述
     * @return A new instance of fragment MedalsDialogFragment.
     */

    public static MedalsDialogFragment newInstance(int medalType, String imgUrl, String shareUrl, String catoryTitle,
                                                   String medalIntro, int medalsId, String conditionSummary) {

        // Values travel in the arguments Bundle so they survive the system recreating the
        // fragment.
        MedalsDialogFragment fragment = new MedalsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imgUrl);
        args.putString(ARG_PARAM2, catoryTitle);
        args.putString(ARG_PARAM3, medalIntro);
        args.putInt(ARG_PARAM4, medalsId);
        args.putString(ARG_PARAM5, conditionSummary);
        args.putInt(ARG_PARAM6, medalType);
        args.putString(ARG_PARAM7, shareUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-background theme is applied here, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A no-title request has to come before content is added, hence it is made at the very
            // start of onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        String conditionSummary = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            medalType = arguments.getInt(ARG_PARAM6);
            catoryTitle = arguments.getString(ARG_PARAM2);
            contentText = arguments.getString(ARG_PARAM3);
            medalId = arguments.getInt(ARG_PARAM4);
            imgUrl = arguments.getString(ARG_PARAM1);
            conditionSummary = arguments.getString(ARG_PARAM5);
            mShareBgUrl = arguments.getString(ARG_PARAM7);
        }
        View mView = inflater.inflate(R.layout.fragment_old_dialog_medal, container);

        TextView tvCatoryTitle = (TextView) mView.findViewById(R.id.tvCatory);
        ImageView tvCatoryItem = (ImageView) mView.findViewById(R.id.ivCatory);
        TextView tvContent = (TextView) mView.findViewById(R.id.tvIntro);
        LinearLayout llLine = (LinearLayout) mView.findViewById(R.id.llline);
        LinearLayout ll_bottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);
        LinearLayout ll_wechat_circle = (LinearLayout) mView.findViewById(R.id.layout_wechat_circle);
        LinearLayout ll_wechat = (LinearLayout) mView.findViewById(R.id.layout_wechat);
        ImageView ivMedal = (ImageView) mView.findViewById(R.id.ivMedal);
        ImageView imageView = (ImageView) mView.findViewById(R.id.image_close);
        RelativeLayout rootLayout = (RelativeLayout) mView.findViewById(R.id.root_layout);
        View view = (View) mView.findViewById(R.id.view);
        RelativeLayout contentLayout = (RelativeLayout) mView.findViewById(R.id.content_layout);
        rootLayout.setBackgroundColor(DeprecatedUtil.getColor(getContext(), R.color.transparent));
        Logger.e("MedalsDialogFragment", mShareBgUrl);
        ll_wechat_circle.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        imageView.setOnClickListener(v -> dismissAllowingStateLoss());

        // Type 2 shows the extra overlay view and the not-earned background; any other value,
        // including 1, uses the earned background and hides the overlay.
        if (medalType == 2) {
            view.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundResource(R.mipmap.medals_no_dialog_bg);
        } else {
            contentLayout.setBackgroundResource(R.mipmap.medals_dialog_bg);
            view.setVisibility(View.GONE);
        }

        //1,已獲得勝章,2未獲得勝章 分享用de
        llLine.setVisibility(medalType == 1 ? View.VISIBLE : View.INVISIBLE);
        // The line uses INVISIBLE so it keeps its space, while the share bar uses GONE and
        // collapses; both show only for type 1.
        ll_bottom.setVisibility(medalType == 1 ? View.VISIBLE : View.GONE);

        // Appending an empty string turns a null title into the text "null" instead of passing
        // null to setText.
        tvCatoryTitle.setText(catoryTitle + "");
        tvContent.setText(contentText);
        // Copied into a variable assigned once because conditionSummary is reassigned above, and
        // the lambdas below can only capture effectively final locals.
        String condition = conditionSummary;
        // Title and icon clicks build the same bubble popup with the condition text, both anchored
        // below the icon.
        tvCatoryTitle.setOnClickListener(v -> {
            View textView = View.inflate(mContext, R.layout.medal_tip, null);
            TextView tvCatory = (TextView) textView.findViewById(R.id.tvMedalTip);
            tvCatory.setText(condition);
            BubblePopup bubblePopup = new BubblePopup(mContext, textView);
            bubblePopup.anchorView(tvCatoryItem)
                    .triangleWidth(7)
                    .cornerRadius(5)
                    .triangleHeight(5)
                    .showAnim(null)
                    .dismissAnim(null)
                    .gravity(Gravity.BOTTOM)
                    .show();
        });

        tvCatoryItem.setOnClickListener(v -> {
            View textView = View.inflate(mContext, R.layout.medal_tip, null);
            TextView tvCatory = (TextView) textView.findViewById(R.id.tvMedalTip);
            tvCatory.setText(condition);
            BubblePopup bubblePopup = new BubblePopup(mContext, textView);
            bubblePopup.anchorView(tvCatoryItem)
                    .showAnim(null)
                    .cornerRadius(5)
                    .triangleWidth(7)
                    .triangleHeight(5)
                    .dismissAnim(null)
                    .gravity(Gravity.BOTTOM)
                    .show();
        });

        ImageOptions options = new ImageOptions();
        options.setPlaceholderResource(R.mipmap.brivario_ui_user_default);
        ImageUtils.loadImageCenterCrop(ivMedal, imgUrl, options);
        this.dialog = new ProgressDialog(mContext);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setMessage("请求网络中...");
        UmengLogin.init((Activity) mContext);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Any view other than layout_wechat_circle, including layout_wechat, gives type 101; the
        // circle gives 102.
        int shareType = v.getId() == R.id.layout_wechat_circle ? 102 : 101;
        // The install check uses type 101 for both buttons; when it fails nothing happens apart
        // from the dismiss below.
        if (ShareUtils.Companion.isInstallApp((Activity) mContext, 101)) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Sent as soon as permission is granted, before any image is fetched
                            // or shared, so it goes out even if the share later fails.
                            customerShareCount();
                            // With a known address the image is downloaded directly; otherwise
                            // getShare asks the server first and then continues into loadPic.
                            if (!TextUtils.isEmpty(mShareBgUrl)) {
                                loadPic(mShareBgUrl, shareType);
                            } else {
                                getShare(medalId, shareType);
                            }
                        } else {
                            UIUtils.showToastPermission("存储空间权限");
                        }
                    });
        }
        // Runs right after the permission request starts; the share goes on after the dialog is
        // gone, still using mContext and this as callback.
        dismiss();
    }

    public void customerShareCount() {
        ApiService.customerShareCount(this, Constants.SHARE_TYPE_ACHIEVEMENT, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(EmptyBean data) {

            }
        });
    }


    public void loadPic(String shareUrl, int shareType) {
        // The loading dialog is closed in both the success and the error branch below, so every
        // path ends it.
        DialogUtils.showLoading(mContext, "正在生成图片");
        // The download runs on a new thread and the result is delivered on the main thread, where
        // the loading dialog and toasts are handled.
        Observable.create((ObservableEmitter<Bitmap> emitter) -> {
            Bitmap bitmap = BitmapUtils.getBitmap(shareUrl);
            // A null bitmap raises an error, so the loading dialog is dismissed on that path too.
            if (bitmap != null) {
                emitter.onNext(bitmap);
            } else {
                emitter.onError(new IllegalStateException("bitmap is null"));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    DialogUtils.dismiss();
                    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                    bitmapArrayList.add(bitmap);
                    SharePic sharePic = new SharePic();
                    sharePic.setType(shareType);
                    sharePic.setBitmapList(bitmapArrayList);
                    // The SharePic holds exactly one bitmap, with the type chosen in onClick.
                    ShareProxy.Companion.getInstance().sharePic((Activity) mContext, sharePic, this);
                }, throwable -> {
                    DialogUtils.dismiss();
                    UIUtils.showToast("分享失败");
                });

    }


    public void getShare(int medalId, int shareType) {

        ApiService.getShareMedalPic(this, medalId, new BaseHttpCallback<MedalPicBean>() {
            @Override
            public void onSuccess(MedalPicBean medalPicBean) {
                // A null response or achievement ends silently, with no toast.
                if (medalPicBean == null) {
                    return;
                }
                AchievementBean achievementBean = medalPicBean.getAchievement();
                if (achievementBean == null) {
                    return;
                }
                int shareImageStatus = achievementBean.getShareImageStatus();
                // Statuses 0 and 1 both mean the image is not ready and show the same retry toast;
                // 2 carries the image address; any other value does nothing.
                if (shareImageStatus == 0) {
                    UIUtils.showToast("勋章图片生成中，请稍后重试");
                } else if (1 == shareImageStatus) {
                    UIUtils.showToast("勋章图片生成中，请稍后重试");
                } else if (2 == shareImageStatus) {
                    // Stored so that the next share click goes straight to loadPic.
                    mShareBgUrl = achievementBean.getShareImage();
                    loadPic(mShareBgUrl, shareType);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the server message unchanged.
                UIUtils.showToast(msg);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                //设置宽、高
                int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
                int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
                window.setLayout(width, height);
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public void shareSuccess(int shareType) {
        // Only shows a toast; the share count was already sent from onClick before sharing.
        UIUtils.showToast("分享成功啦");
    }

    @Override
    public void shareError(int shareType) {
        UIUtils.showToast("分享失败啦");
    }

    @Override
    public void shareCancel(int shareType) {
        UIUtils.showToast("分享取消了");
    }
}
