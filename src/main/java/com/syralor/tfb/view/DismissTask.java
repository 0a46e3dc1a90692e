/*
 * Runnable that showDelayed posts to close its ConfirmDialog after the delay.
 */
package com.syralor.tfb.view;

class DismissTask implements Runnable {

    final ConfirmDialog target;

    DismissTask(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.dismiss();
    }
}
