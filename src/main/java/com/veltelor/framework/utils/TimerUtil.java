/*
 * Counts down seconds from duration. A java.util.Timer fires every 1000 ms, starting at once when
 * start() runs, and sends empty message 0 through handler. The handler's callback decrements
 * remainingSeconds and reports to callBack. Calling start() while a timer is running only resets
 * the count; stop() cancels the timer so the next start() schedules a fresh one.
 */
package com.veltelor.framework.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    public int duration = 60;//秒
    public int remainingSeconds;
    public Timer timer;
    public TimerCallBack callBack;

    public interface TimerCallBack {
        void onTick(int remainingSeconds);
        void onFinish();
    }

    public void setDuration(int seconds) {
        this.duration = seconds;
    }

    public void setCallBack(TimerCallBack callBack) {
        this.callBack = callBack;
    }

    public WeakHandler handler = new WeakHandler(msg -> {
        if(msg.what == 0){
            // Duration 3 traces as onTick(2) at 0 s, onTick(1) at 1 s, then onFinish at 2 s.
            // Because of the tick at 0 s, onTick never reports the full duration, and a duration
            // of 0 or less finishes on the first tick.
            if (remainingSeconds > 1) {
                remainingSeconds--;
                if (callBack != null) {
                    callBack.onTick(remainingSeconds);
                }
            } else {
                cancelTimer();
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        }
        return false;
    });


    public void start() {
        remainingSeconds = duration;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(handler != null){
                        handler.sendEmptyMessage(0);
                    }

                }
            }, 0, 1000);
        }
    }

    public void stop() {
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
