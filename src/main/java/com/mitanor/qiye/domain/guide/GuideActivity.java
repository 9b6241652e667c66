/*
 * Shows a first-run guide as a ViewPager of three images and leads from the last page to either
 * login or the main screen. initView inflates one page per image and scales each bitmap to the
 * screen height. It uses the scaled height to place the start button, which is visible only on the
 * last page. setListener hands the prepared views to the pager, and a tap on the button routes by
 * the stored token and closes this screen.
 */
package com.mitanor.qiye.domain.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.utils.BitmapUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukeui.utils.ViewPagerExtKt;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity<IGuideView, GuidePresenter> implements View.OnClickListener {
    private int[] mImageIds = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    private ViewPager vpGuide;
    private ArrayList<View> mImageViewList = new ArrayList<>();

    public static void start(Context context) {
        // The first_open flag is set as the guide opens, not when the user finishes it.
        PrefUtils.setBoolean("first_open", true);
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vpGuide = findViewById(R.id.vp_guide);
        // Clearing first keeps the list at one page per image if initView runs again.
        mImageViewList.clear();
        for (int i = 0; i < mImageIds.length; i++) {
            int resId = mImageIds[i];
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
            ImageView imgGuide = view.findViewById(R.id.image_guide);
            TextView mBtnStar = view.findViewById(R.id.btn_start);
            imgGuide.setScaleType(ImageView.ScaleType.CENTER);
            Bitmap mgrBitmap;
            int marginBottom = 0;
            // A failed decode returns null, and the later getHeight call then throws too. Either
            // way the catch shows the drawable as a background and leaves marginBottom at 0.
            try {
                mgrBitmap = BitmapFactory.decodeResource(getResources(), resId);
                mgrBitmap = adaptationBitmap(mgrBitmap);
                int mgrHeight = mgrBitmap.getHeight();
                if (mgrHeight > 0) {
                    // The margin scales with the image: a bitmap scaled to 1472 px high gives 1472
                    // * 92 / 736 = 184 px.
                    marginBottom = (int) (mgrHeight * 92 / 736f);
                }
                imgGuide.setImageBitmap(mgrBitmap);
            } catch (Exception e) {
                imgGuide.setBackgroundResource(resId);
            }

            //判断是否是最后一页，若是则显示按钮
            if (i == mImageIds.length - 1) {
                // The margin is applied only when it is positive and the button sits in a
                // RelativeLayout; otherwise the layout's own margin stays.
                if(marginBottom > 0){
                    ViewGroup.LayoutParams layoutParams = mBtnStar.getLayoutParams();
                    if(layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams){
                        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = marginBottom;
                        mBtnStar.setLayoutParams(layoutParams);
                    }
                }
                mBtnStar.setVisibility(View.VISIBLE);
                mBtnStar.setOnClickListener(this);
            } else {
                mBtnStar.setVisibility(View.INVISIBLE);
            }
            mImageViewList.add(view);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        ViewPagerExtKt.initView(vpGuide, mImageViewList);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_start){
            PrefUtils.setBoolean("first_open", true);
            // An empty token sends the user to login, and any other value sends them to the main
            // screen; finish() then takes the guide off the back stack.
            if(TextUtils.isEmpty(AppInfoUtil.INSTANCE.takeToken())){
                IntentUtil.INSTANCE.go2Login(this);
            } else{
                IntentUtil.INSTANCE.go2Main(this, null, true);
            }
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public GuidePresenter initPresenter() {
        return null;
    }

    // Scales the bitmap so its height matches the screen height
    public Bitmap adaptationBitmap(Bitmap mgrBitmap){
        if(mgrBitmap == null){
            return null;
        }

        try{
            Point point = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            int defaultHeight = point.y;
            int bitmapHeight = mgrBitmap.getHeight();

            if(defaultHeight > 0 && bitmapHeight > 0){
                // A 1920 px screen and a 960 px bitmap give a ratio of 2.0, doubling the bitmap; a
                // bitmap taller than the screen gives a ratio below 1 and shrinks.
                float ratio = defaultHeight / (float)bitmapHeight;
                mgrBitmap = BitmapUtils.scaleBitmap(mgrBitmap, ratio);
            }

            return mgrBitmap;
        } catch (Exception e){
            return mgrBitmap;
        }
    }
}
