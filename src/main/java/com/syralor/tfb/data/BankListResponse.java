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
    
	BankListResponse(Context context, List output, List input, BankListListener callback) {
		this.context = context;
		this.fastBanks = output;
		this.drawBanks = input;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response, Map<String, String> params) {
		try {
            String payment = response.substring(response.indexOf("<banks>") + 7, response.indexOf(
                    "</banks>"));
            int count = StringUtils.countOccurrences(payment, "<bank>");
            for (int i = 0; i < count; i++) {
                String bank;
                try {
                    bank = payment.substring(StringUtils.indexOfNth(payment, "<bank>", i),
                            StringUtils.indexOfNth(payment, "</bank>", i) + 7);
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> params_ = XmlParser.parseToMap(bank);
                AccountType ai = new AccountType();
                ai.setDisplayName(params_.get("bank_name"));
                ai.setReference(params_.get("bank_segment"));
                ai.setTypeCode(params_.get("card_type"));
                if (context.getResources().getString(R.string.fast_pay).equals(ai.getTypeDescription())) {
                    if (fastBanks != null) {
                        fastBanks.add(ai);
                    }
                } else if (context.getResources().getString(R.string.draw).equals(ai.getTypeDescription())) {
                    if (drawBanks != null) {
                        drawBanks.add(ai);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onBanksLoaded();
        }
	}

	@Override
	public void onFailure(String error, String description, String response) {
		return;
	}	
}
