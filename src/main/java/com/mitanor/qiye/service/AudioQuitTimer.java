/*
 * Counts down a quit timer on a handler and pauses the shared player when it runs out. Callers set
 * a TimeEnum with setTimerStatus and then call start(); a runnable ticks once per second, and
 * cancel() stops it and resets the status to CLOSE.
 */
package com.mitanor.qiye.service;

import com.mitanor.base.WeakHandler;
import com.mitanor.qiye.aliplayer.player.PlayInstance;
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum;

public class AudioQuitTimer {
    private TimeEnum timerStatus = TimeEnum.CLOSE;
    private WeakHandler mHandler = new WeakHandler(message -> {
        return false;
    });
    private long mTimerRemain;
    private Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes off one second. At zero or below, the status drops to CLOSE and
            // playback is paused; otherwise the next tick is queued.
            mTimerRemain -= 1000;
            if (mTimerRemain > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                timerStatus = TimeEnum.CLOSE;
                PlayInstance.Companion.get().pause(true,false);
            }
        }
    };

    private AudioQuitTimer() {
    }

    private static class SingletonHolder {
        private static final AudioQuitTimer S_INSTANCE = new AudioQuitTimer();
    }

    public static AudioQuitTimer getInstance() {
        return SingletonHolder.S_INSTANCE;
    }

    public void start() {
        if (mHandler == null) {
            return;
        }
        // Removing any queued tick first keeps repeated start() calls from running two countdowns
        // at once.
        mHandler.removeCallbacks(mQuitRunnable);
        if (timerStatus != TimeEnum.CLOSE && timerStatus!=TimeEnum.CLOSE_WHEN_OVER) {
            // The value is minutes plus one second, because the first tick runs at once and takes
            // a second off. For example, 30 gives 1,801,000 ms, which drops to 1,800,000 after
            // that first tick.
            mTimerRemain = timerStatus.getValue() * 60 * 1000L + 1000;
            mHandler.post(mQuitRunnable);
        }
    }


    public void cancel() {
        mHandler.removeCallbacks(mQuitRunnable);
        timerStatus = TimeEnum.CLOSE;
    }

    public void setTimerStatus(TimeEnum timerStatus) {
        this.timerStatus = timerStatus;
    }

    public boolean stopWhenComplete() {
        return timerStatus == TimeEnum.CLOSE_WHEN_OVER;
    }


    public TimeEnum getTimerStatus() {
        return timerStatus;
    }
}
