/*
 * Gives a SmartRefreshLayout fixed header and footer heights and a 150 ms rebound. It passes every
 * dispatched touch event, along with the current scroll callback, to an AudioPlayerToolBarHelper
 * before normal dispatch. The callback may still be null when events arrive.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitanor.qiye.utils.AudioPlayerToolBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProxySmartRefreshLayout extends SmartRefreshLayout {
    private AudioPlayerToolBarHelper helper = new AudioPlayerToolBarHelper();
    private AudioPlayerToolBarHelper.AudioToolBarScrollCallback audioToolBarScrollCallback;


    public ProxySmartRefreshLayout(Context context) {
        // Chains to the two-argument constructor, so both construction paths apply the same
        // presets.
        this(context,null);
    }

    public ProxySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderHeight(50);
        setFooterHeight(50);
        setReboundDuration(150);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the superclass, so the helper sees each event even if refresh handling
        // consumes it.
        helper.attachScroll(event,audioToolBarScrollCallback);
        return super.dispatchTouchEvent(event);
    }


    public void setAudioToolBarScrollCallback(AudioPlayerToolBarHelper.AudioToolBarScrollCallback audioToolBarScrollCallback) {
        this.audioToolBarScrollCallback = audioToolBarScrollCallback;
    }
}
