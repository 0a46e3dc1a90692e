package com.syralor.tfb.data;

import android.content.Context;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.AccountType;
import com.syralor.tfb.util.HttpClient;

import java.util.List;
import java.util.TreeMap;

public class BankListLoader {

	public static void loadBanks(Context context, String type, String style, List<AccountType> output, List<AccountType> input,
			BankListListener callback) {
		if (output != null) {
            output.clear();
        }
        if (input != null) {
            input.clear();
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("style", style);
        HttpClient.post(context, AppConfig.bankListUrl, params, false, new BankListResponse(context, output, input, callback));
    }
}
