package com.syralor.tfb.activity.installment;

import android.app.Activity;
import android.content.Intent;

/**
 * Navigate sub steps.
 */
public class StepNavigator {

    /**
     * Walks from step while the char is '1', wrapping from 3 to 0. It returns the first index that
     * is not '1', or -1 after more than four '1's. For example, "1101" from 3 goes 3, 0, 1 and
     * returns 2. steps needs at least four chars.
     */
    public static int nextStep(String steps, int step) {
        int times = 0;
        while (steps.charAt(step) == '1') {
            times++;
            if (step <= 3) step += 1;
            if (step > 3) step = 0;
            if (times > 4) {
                step = -1;
                break;
            }
        }

        return step;
    }

    /**
     * Navigate activity among steps.
     */
    public static void navigateToStep(Activity activity, String steps, int step) {
        // -1 means all four steps are done, so the activity only finishes. 0 to 3 open the
        // account, bank card, career and contacts screens, finishing the current one first.
        int nextStep = nextStep(steps, step);
        if (nextStep == -1) {
            activity.finish();
        } else if (nextStep == 0) {
            activity.finish();
            activity.startActivity(new Intent(activity, AccountInfoActivity.class));
        } else if (nextStep == 1) {
            activity.finish();
            activity.startActivity(new Intent(activity, BankcardInfoActivity.class));
        } else if (nextStep == 2) {
            activity.finish();
            activity.startActivity(new Intent(activity, CareerInfoActivity.class));
        } else if (nextStep == 3) {
            activity.finish();
            activity.startActivity(new Intent(activity, ContactsInfoActivity.class));
        }
    }

}
