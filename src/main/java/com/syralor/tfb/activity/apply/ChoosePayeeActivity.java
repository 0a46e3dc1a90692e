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

	List<Object> payees = new ArrayList<Object>();
	PayeeAdapter adapter;
	int payeeType;

	@Override
	protected void initView() {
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
		switch (payeeType) {
		case 1:
			PayeeItem bi = (PayeeItem)payees.get(position);
			i.putExtra("uin", bi.id);
			i.putExtra("user_type", bi.bankCode);
			i.putExtra("name", bi.bankName);
			i.putExtra("to_uin", bi.name);
			i.putExtra("to_user_type", bi.phone);
			i.putExtra("to_name", bi.account);
			i.putExtra("to_mobile", bi.branch);
			break;
		case 2:
			PayeeOption bo = (PayeeOption)payees.get(position);
			i.putExtra("bindSerialNo", bo.id);
			i.putExtra("serialNo", bo.bankCode);
			i.putExtra("bankSegment", bo.bankName);
			i.putExtra("bankName", bo.province);
			i.putExtra("payeeName", bo.name);
			i.putExtra("cardNum", bo.account);
			i.putExtra("province", bo.branch);
			i.putExtra("city", bo.city);
			i.putExtra("branchBank", bo.phone);
			break;
		}
		setResult(0, i);
		finish();
	}
	
	final void parseBankPayees(String content) {
		try {
			try {
				String paytobank_list = content.substring(content.indexOf("<paytobank_list>") + 16, content.indexOf("</paytobank_list>"));
				int nodeCount = StringUtils.countOccurrences(paytobank_list, "<row>");
				if (nodeCount > 0) {
					payees.add(getString(R.string.last_five_records));
					for (int i = 0; i < nodeCount; i++) {
						try {
							String row = paytobank_list.substring(StringUtils.indexOfNth(paytobank_list, "<row>", i), StringUtils.indexOfNth(paytobank_list, "</row>", i) + 6);
							Map<String, String> p = XmlParser.parseToMap(row);
							PayeeOption avr = new PayeeOption(this, this);
							avr.id = "";
							avr.bankCode = p.get("serial_no");
							avr.bankName = p.get("bank_segment");
							avr.name = p.get("acc_name");
							avr.account = DesCipher.decryptFromBase64(p.get("bank_card"), AppConfig.phoneNumber);
							avr.province = p.get("bank_name");
							avr.branch = p.get("area");
							avr.city = p.get("city");
							avr.phone = p.get("branch_bank");
							payees.add(avr);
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
	
	void parseTransferPayees(String content) {
		try {
			try {
				String transfer_list = content.substring(content.indexOf("<transfer_list>") + 15, content.indexOf("</transfer_list>"));
				int nodeCount = StringUtils.countOccurrences(transfer_list, "<row>");
				if (nodeCount > 0) {
					payees.add(getString(R.string.last_five_records));
					for (int i = 0; i < nodeCount; i++) {
						try {
							String row = transfer_list.substring(StringUtils.indexOfNth(transfer_list, "<row>", i), StringUtils.indexOfNth(transfer_list, "</row>", i) + 6);
							Map<String, String> p = XmlParser.parseToMap(row);
							PayeeItem avr = new PayeeItem(this, this);
							avr.id = p.get("uin");
							avr.bankCode = p.get("user_type");
							avr.bankName = p.get("name");
							avr.name = p.get("to_uin");
							avr.phone = p.get("to_user_type");
							avr.account = p.get("to_name");
							avr.branch = p.get("to_mobile");
							payees.add(avr);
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
		params.put("limit", "5");
		HttpClient.post(this, url, params, false, new PayeeResultCallback(this));
	}

}
