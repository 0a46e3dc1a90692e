/*
 * Fills the contacts form from the reply. The relation codes eg_relation1 and eg_relation2 are
 * turned into display text through the activity's two relation maps, while mobiles and names are
 * copied as they are.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Contacts info callback.
 */
class ContactsDataCallback extends HttpCallback {

    final ContactsInfoActivity activity;

    ContactsDataCallback(ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        // A code that is not a key in the map yields null text.
        activity.relationOneView.setText(activity.relationOneMap.get(data.get("eg_relation1")));
        activity.relationTwoView.setText(activity.relationTwoMap.get(data.get("eg_relation2")));
        activity.mobileOneView.setText(data.get("eg_mobile1"));
        activity.mobileTwoView.setText(data.get("eg_mobile2"));
        activity.nameOneView.setText(data.get("eg_true_name1"));
        activity.nameTwoView.setText(data.get("eg_true_name2"));
    }

}
