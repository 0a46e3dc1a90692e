/*
 * Shows the relation picked from the first relation list in relationOneView; only the display text
 * is set here.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * Pick first relation.
 */
class ContactsRelationOnePickListener implements ItemSelectListener {

    final ContactsInfoActivity activity;

    ContactsRelationOnePickListener(ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String s) {
        activity.relationOneView.setText(s);
    }

}
