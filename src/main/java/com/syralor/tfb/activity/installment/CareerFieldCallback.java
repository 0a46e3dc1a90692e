/*
 * Writes a value chosen from a picker into the career-screen field that the activity's pickerIndex
 * names.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

class CareerFieldCallback implements ItemSelectListener {
    final CareerInfoActivity activity;

    CareerFieldCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        // pickerIndex must be set before the picker reports a selection; with pickerIndex equal to
        // choiceTitle the value goes to titleView, and an index that matches no constant falls to
        // default and the value is dropped.
        switch (activity.pickerIndex) {
            case CareerInfoActivity.choiceDepartment:
                activity.departmentView.setText(value);
                break;
            case CareerInfoActivity.choicePosition:
                activity.positionView.setText(value);
                break;
            case CareerInfoActivity.choicePost:
                activity.postView.setText(value);
                break;
            case CareerInfoActivity.choiceTitle:
                activity.titleView.setText(value);
                break;
            case CareerInfoActivity.choiceVocation:
                activity.vocationView.setText(value);
                break;
            case CareerInfoActivity.choiceIndustry:
                activity.industryView.setText(value);
                break;
            default:
                break;
        }
    }
}
