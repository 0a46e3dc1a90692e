/*
 * Handles the phone-number lookup response by appending the number's province, city and operator
 * in parentheses to the contact name. It then cuts each row out of the product list section, turns
 * the row into a RechargeAmount and adds it to the activity's amount list. The list is sorted by
 * face value, and the amount adapter is enabled and refreshed, so the choices become selectable
 * only after this call.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.Collections;
import java.util.Map;

class MobileInfoCallback extends HttpCallback {
    final MobileTextWatcher watcher;

    MobileInfoCallback(MobileTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onSuccess(String response, Map<String, String> parsedXml) {
        this.watcher.activity.contactNameView.setText(this.watcher.activity.contactNameView.getText().toString() + this.watcher.activity.getString(R.string.leftParenthese) + parsedXml.get("province") + parsedXml.get("city") + parsedXml.get("operator") + this.watcher.activity.getString(R.string.rightParenthese));
        String prod;
        try {
            // The offset 14 is the length of the opening product list tag; if the closing tag is
            // absent, substring throws and the method returns before any amount is added.
            prod = response.substring(response.indexOf("<product_dtos>") + 14, response.indexOf("</product_dtos>"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int n = StringUtils.countOccurrences(prod, "<row>");
        for (int i = 0; i < n; i++) {
            String rowXml;
            try {
                // The i-th opening and i-th closing row tags bound row i, and the end index is
                // moved past the closing tag so the cut keeps both tags.
                int p = StringUtils.indexOfNth(prod, "<row>", i);
                int q = StringUtils.indexOfNth(prod, "</row>", i) + "</row>".length();
                rowXml = prod.substring(p, q);
            } catch (Exception e) {
                // Skip rows that cannot be cut out of the product list
                continue;
            }
            Map<String, String> row = XmlParser.parseToMap(rowXml);
            this.watcher.activity.amounts.add(new RechargeAmount(this.watcher.activity, Long.parseLong(row.get("money")), Long.parseLong(row.get("price"))));
        }
        Collections.sort(this.watcher.activity.amounts);
        this.watcher.activity.amountAdapter.setEnabled(true);
        this.watcher.activity.amountAdapter.notifyDataSetChanged();
    }
}
