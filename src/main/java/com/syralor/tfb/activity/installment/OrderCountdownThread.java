/*
 * Counts activity.countdown down once per second on a background thread. It sends message 2 after
 * each step and message 1 once the count reaches zero.
 */
package com.syralor.tfb.activity.installment;

/**
 * Order countdown thread.
 */
class OrderCountdownThread extends Thread {

    final OrderDetailActivity activity;

    OrderCountdownThread(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.countdown > 0) {
            activity.countdown--;
            activity.countdownHandler.sendEmptyMessage(2);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current sleep short; the loop keeps counting.
                e.printStackTrace();
            }
        }
        activity.countdownHandler.sendEmptyMessage(1);
    }

}
