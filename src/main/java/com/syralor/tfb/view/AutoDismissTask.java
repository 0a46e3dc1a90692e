/*
 * Runnable that closes its ImageTextDialog; showFor posts it after a delay.
 */
package com.syralor.tfb.view;

class AutoDismissTask implements Runnable {

    final ImageTextDialog target;

    AutoDismissTask(ImageTextDialog target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.dismiss();
    }
}
