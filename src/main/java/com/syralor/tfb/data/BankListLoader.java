/*
 * Requests the bank list for a type and style and hands the reply to BankListResponse, which fills
 * the two given lists and then notifies the callback.
 */
package com.syralor.tfb.data;

import android.content.Context;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.util.HttpClient;

import java.util.List;
import java.util.TreeMap;

public class BankListLoader {

	public static void loadBanks(Context context, String type, String style, List<AccountType> fastBanks, List<AccountType> drawBanks,
			BankListListener callback) {
		// The lists are cleared right away, so callers see them empty until the reply arrives; a
		// null list is skipped here and in the response.
		if (fastBanks != null) {
            fastBanks.clear();
        }
        if (drawBanks != null) {
            drawBanks.clear();
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("style", style);
        HttpClient.post(context, AppConfig.bankListUrl, params, false, new BankListResponse(context, fastBanks, drawBanks, callback));
    }
}
