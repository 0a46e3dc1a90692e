package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

class CareerFieldCallback implements ItemSelectListener {
    final CareerInfoActivity activity;

    CareerFieldCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        switch (activity.pickerIndex) {
            case 1:
                activity.departmentView.setText(value);
                break;
            case 2:
                activity.positionView.setText(value);
                break;
            case 3:
                activity.postView.setText(value);
                break;
            case 4:
                activity.titleView.setText(value);
                break;
            case 5:
                activity.vocationView.setText(value);
                break;
            case 6:
                activity.industryView.setText(value);
                break;
            default:
                break;
        }
    }
}
