/*
 * Lists recent payees for the caller to pick from and returns the pick as result extras. The
 * "type" extra selects the kind of payee: 1 for transfer counterparts and 2 for bank-card payees.
 * loadPayees posts a query for up to five records to the URL for that type. parseTransferPayees or
 * parseBankPayees cuts the rows out of the XML reply, appends a header string and then one item
 * per row to payees, and refreshes the adapter. onItemClick copies the chosen item's fields into
 * an Intent and finishes.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChoosePayeeActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView listView;

	/**
	 * Holds String header entries followed by PayeeItem or PayeeOption objects, and is shared by
	 * reference with the adapter.
	 */
	List<Object> payees = new ArrayList<Object>();
	PayeeAdapter adapter;
	int payeeType;

	@Override
	protected void initView() {
		// payeeType drives both the URL chosen in loadPayees and the cast in onItemClick. An
		// absent extra gives 0, and for 0 loadPayees sends no request.
		payeeType = getIntent().getIntExtra("type", 0);
		
		CardCache.loadDrawCards(this, new PayeeListCallback(this));
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutParams p;
		p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(p);
		
		listView = new ListView(this);
		listView.setLayoutParams(p);
		listView.setOnItemClickListener(this);
		layout.addView(listView);
		setContentView(layout);
		
		setTitleText(getString(R.string.payee_history));
		adapter = new PayeeAdapter(this, payees);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		// The position indexes payees directly, so the cast type must match what the parse method
		// for this payeeType appended.
		switch (payeeType) {
		case 1:
			PayeeItem item = (PayeeItem)payees.get(position);
			i.putExtra("uin", item.uin);
			i.putExtra("user_type", item.userType);
			i.putExtra("name", item.name);
			i.putExtra("to_uin", item.toUin);
			i.putExtra("to_user_type", item.toUserType);
			i.putExtra("to_name", item.toName);
			i.putExtra("to_mobile", item.toMobile);
			break;
		case 2:
			PayeeOption option = (PayeeOption)payees.get(position);
			i.putExtra("bindSerialNo", option.bindSerialNo);
			i.putExtra("serialNo", option.serialNo);
			i.putExtra("bankSegment", option.bankSegment);
			i.putExtra("bankName", option.bankName);
			i.putExtra("payeeName", option.name);
			i.putExtra("cardNum", option.cardNumber);
			i.putExtra("province", option.province);
			i.putExtra("city", option.city);
			i.putExtra("branchBank", option.branchBank);
			break;
		}
		setResult(0, i);
		finish();
	}
	
	final void parseBankPayees(String content) {
		try {
			try {
				// 16 is the length of "<paytobank_list>", so this takes the text between the two
				// tags. If either tag is missing, indexOf gives -1, substring throws, and the
				// outer catch leaves payees unchanged.
				String paytobank_list = content.substring(content.indexOf("<paytobank_list>") + 16, content.indexOf("</paytobank_list>"));
				int nodeCount = StringUtils.countOccurrences(paytobank_list, "<row>");
				if (nodeCount > 0) {
					payees.add(getString(R.string.last_five_records));
					for (int i = 0; i < nodeCount; i++) {
						try {
							// Cuts the i-th row from its "<row>" to the end of its "</row>" (6
							// characters); with two rows, i = 1 takes the second pair of tags. A
							// row that fails to parse is skipped by the inner catch, and later
							// rows are still read.
							String row = paytobank_list.substring(StringUtils.indexOfNth(paytobank_list, "<row>", i), StringUtils.indexOfNth(paytobank_list, "</row>", i) + 6);
							Map<String, String> p = XmlParser.parseToMap(row);
							PayeeOption option = new PayeeOption(this, this);
							option.bindSerialNo = "";
							option.serialNo = p.get("serial_no");
							option.bankSegment = p.get("bank_segment");
							option.name = p.get("acc_name");
							// The card number arrives Base64-encoded and DES-encrypted, and it is
							// decrypted with AppConfig.desKey before it is stored.
							option.cardNumber = DesCipher.decryptFromBase64(p.get("bank_card"), AppConfig.desKey);
							option.bankName = p.get("bank_name");
							option.province = p.get("area");
							option.city = p.get("city");
							option.branchBank = p.get("branch_bank");
							payees.add(option);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs even when parsing fails, so the list redraws with whatever was appended.
			adapter.notifyDataSetChanged();
		}
	}
	
	void parseTransferPayees(String content) {
		try {
			try {
				// Uses the same extraction as the bank list; here 15 is the length of
				// "<transfer_list>".
				String transfer_list = content.substring(content.indexOf("<transfer_list>") + 15, content.indexOf("</transfer_list>"));
				int nodeCount = StringUtils.countOccurrences(transfer_list, "<row>");
				if (nodeCount > 0) {
					payees.add(getString(R.string.last_five_records));
					for (int i = 0; i < nodeCount; i++) {
						try {
							String row = transfer_list.substring(StringUtils.indexOfNth(transfer_list, "<row>", i), StringUtils.indexOfNth(transfer_list, "</row>", i) + 6);
							Map<String, String> p = XmlParser.parseToMap(row);
							PayeeItem item = new PayeeItem(this, this);
							item.uin = p.get("uin");
							item.userType = p.get("user_type");
							item.name = p.get("name");
							item.toUin = p.get("to_uin");
							item.toUserType = p.get("to_user_type");
							item.toName = p.get("to_name");
							item.toMobile = p.get("to_mobile");
							payees.add(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			adapter.notifyDataSetChanged();
		}
	}

	final void loadPayees() {
		String url;
		switch (payeeType) {
		case 1:
			url = AppConfig.transferHistoryUrl;
			break;
		case 2:
			url = AppConfig.historyCardUrl;
			break;
		default:
			return;
		}
		TreeMap<String, String> params = new TreeMap<>();
		// The server is asked for at most five rows; the parse methods put no limit of their own
		// on the count.
		params.put("limit", "5");
		HttpClient.post(this, url, params, false, new PayeeResultCallback(this));
	}

}
