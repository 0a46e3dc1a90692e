/*
 * Parses the bank list reply by turning each <bank> element into an AccountType. Each item goes
 * into the fast-pay list or the draw list by comparing its type description with the fast_pay and
 * draw string resources. The listener is notified afterwards.
 */
package com.syralor.tfb.data;

import android.content.Context;

import com.syralor.tfb.R;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.XmlParser;
import com.syralor.tfb.util.StringUtils;

import java.util.List;
import java.util.Map;

final class BankListResponse extends HttpCallback {

	final Context context;
    final List fastBanks;
    final List drawBanks;
    final BankListListener callback;
    
	BankListResponse(Context context, List fastBanks, List drawBanks, BankListListener callback) {
		this.context = context;
		this.fastBanks = fastBanks;
		this.drawBanks = drawBanks;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response, Map<String, String> params) {
		try {
            // Offset 7 is the length of "<banks>", so the slice is the text between the tags; a
            // missing "</banks>" makes substring throw, and the outer catch then skips every item.
            String banks = response.substring(response.indexOf("<banks>") + 7, response.indexOf(
                    "</banks>"));
            int count = StringUtils.countOccurrences(banks, "<bank>");
            for (int i = 0; i < count; i++) {
                String bank;
                try {
                    // Takes the i-th <bank> through the end of the i-th </bank> (7 characters); a
                    // mismatched pair throws and only that item is skipped.
                    bank = banks.substring(StringUtils.indexOfNth(banks, "<bank>", i),
                            StringUtils.indexOfNth(banks, "</bank>", i) + 7);
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> fields = XmlParser.parseToMap(bank);
                AccountType item = new AccountType();
                item.setDisplayName(fields.get("bank_name"));
                item.setReference(fields.get("bank_segment"));
                item.setTypeCode(fields.get("card_type"));
                // Items whose description matches neither resource string are dropped.
                if (context.getResources().getString(R.string.fast_pay).equals(item.getTypeDescription())) {
                    if (fastBanks != null) {
                        fastBanks.add(item);
                    }
                } else if (context.getResources().getString(R.string.draw).equals(item.getTypeDescription())) {
                    if (drawBanks != null) {
                        drawBanks.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the listener is called even when parsing throws.
        if (callback != null) {
            callback.onBanksLoaded();
        }
	}

	@Override
	public void onFailure(String error, String description, String response) {
		return;
	}	
}
