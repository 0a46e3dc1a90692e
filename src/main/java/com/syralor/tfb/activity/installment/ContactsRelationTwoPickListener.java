/*
 * Shows the relation picked from the second relation list in relationTwoView; only the display
 * text is set here.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * Pick second relation.
 */
class ContactsRelationTwoPickListener implements ItemSelectListener {

    final ContactsInfoActivity activity;

    ContactsRelationTwoPickListener(ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String s) {
        activity.relationTwoView.setText(s);
    }

}
