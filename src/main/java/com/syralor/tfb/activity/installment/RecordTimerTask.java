package com.syralor.tfb.activity.installment;

import java.util.TimerTask;

/**
 * Runs every second while recording: counts the seconds, shows them, and stops the recording at
 * 20 seconds, the recorder's own limit.
 */
class RecordTimerTask extends TimerTask {

    final VideoActivity2 activity;

    RecordTimerTask(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seconds++;
        final int seconds = activity.seconds;
        if (seconds >= activity.maxSeconds) {
            // No further ticks once the limit is reached; stopRecording cancels the timer too.
            cancel();
        }
        // Views and the recorder are only touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.timerView.setText(activity.formatTime(seconds));
                if (seconds >= activity.maxSeconds) {
                    activity.stopRecording();
                }
            }
        });
    }
}
