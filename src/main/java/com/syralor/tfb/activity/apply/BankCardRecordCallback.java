/*
 * Looks up a past payee record for the entered card number and, if one exists, fills the form from
 * it. A reply without a record, a parse exception or a server failure falls back to
 * activity.loadBankInfo. A network error clears the bank info through applyBankInfo(null).
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.BankLogoLoader;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.Map;

class BankCardRecordCallback extends HttpCallback {

	final TransferToBankCardActivity activity;

	final String cardNo;

	BankCardRecordCallback(TransferToBankCardActivity activity, String cardNo) {
		this.activity = activity;
		this.cardNo = cardNo;
	}

	@Override
	public void onFailure(String resultCode, String resultInfo, String content) {
		// A server failure falls back to the card-bin lookup, while a network error only clears
		// the bank info.
		activity.loadBankInfo(cardNo);
	}

	@Override
	public void onError() {
		activity.applyBankInfo(null);
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			// 16 is the length of "<paytobank_list>". If either tag is missing, indexOf gives -1,
			// substring throws, and the catch falls back to loadBankInfo.
			String listXml = content.substring(content.indexOf("<paytobank_list>") + 16, content.indexOf("</paytobank_list>"));
			// Only the first row in the list is used. Its span runs from the first <row> to the
			// end of the first </row>, and XmlParser turns that fragment into the field map.
			if (StringUtils.countOccurrences(content, "<row>") > 0) {
				int rowStart = StringUtils.indexOfNth(listXml, "<row>", 0);
				int rowEnd = StringUtils.indexOfNth(listXml, "</row>", 0);
				Map<String, String> items = XmlParser.parseToMap(listXml.substring(rowStart, rowEnd + "</row>".length()));

				// serialNo comes from the record, while bindSerialNo keeps whatever value it
				// already had, which is null after a card-number edit.
				activity.cardType = "1";
				activity.serialNo = items.get("serial_no");
				activity.bankSegment = items.get("bank_segment");
				activity.bankName = items.get("bank_name");
				activity.payeeNameEdit.setText(items.get("acc_name"));
				activity.bankHintView.setVisibility(View.GONE);
				activity.bankHintView.setText(activity.bankName);
				activity.bankLogoView.setVisibility(View.VISIBLE);
				activity.bankNameView.setVisibility(View.VISIBLE);
				activity.cardTypeView.setVisibility(View.VISIBLE);
				BankLogoLoader.load(activity, activity.bankSegment, activity.bankLogoView);
				activity.bankNameView.setText(activity.bankName);
				activity.cardTypeView.setText(activity.getString(R.string.transfer_to_bank_card_type));

				activity.provinceView.setText(items.get("area"));
				activity.cityView.setText(items.get("city"));
				activity.branchBankEdit.setText(items.get("branch_bank"));
				// If the user is already in the branch field, the cursor is moved after the newly
				// set text so typing continues at its end.
				if (activity.branchBankEdit.hasFocus()) {
					int length = activity.branchBankEdit.getText().length();
					activity.branchBankEdit.setSelection(length);
				}

				// Unlike a saved-card match, a past-payee record leaves the fields editable.
				activity.setInputsEnabled(true);
			} else {
				activity.loadBankInfo(cardNo);
			}
		} catch (Exception ignored) {
			activity.loadBankInfo(cardNo);
		}
	}
}
