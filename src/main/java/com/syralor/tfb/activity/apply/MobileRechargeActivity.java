/*
 * Phone top-up screen: the user enters or picks a phone number, then taps one of five fixed
 * amounts to start a recharge. onCreate adds a history link to the action bar, prefills the number
 * from saved preferences or the device line number, and builds a single-choice dialog for contacts
 * that have several numbers. Picking a contact goes through startActivityForResult and
 * onActivityResult, which reads the contact's numbers from the contacts provider. A grid tap posts
 * an account-info request whose RechargeCallback carries the cleaned phone number and the chosen
 * amount.
 */
package com.syralor.tfb.activity.apply;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MobileRechargeActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Fixed options added by initView in display order. A grid position is used directly as an
	 * index into this list.
	 */
	List<RechargeAmount> amounts = new ArrayList<RechargeAmount>();
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	EditText phoneInput;
	private ImageView contactButton;
	TextView contactNameView;
	private MyGridView amountGrid;
	RechargeAmountAdapter amountAdapter;

	ArrayAdapter<String> numberAdapter;
	AlertDialog numberDialog;

	private LinearLayout historyEntry;
	String contactName;

	@Override
	protected void initView() {
		phoneInput = (EditText) findViewById(R.id.phone);
		contactButton = (ImageView) findViewById(R.id.contactButton);
		contactNameView = (TextView) findViewById(R.id.contact_name);
		amountGrid = (MyGridView) findViewById(R.id.amount_grid);

		contactButton.setOnClickListener(this);
		amounts.add(new RechargeAmount(this, 3000, 0));
		amounts.add(new RechargeAmount(this, 5000, 0));
		amounts.add(new RechargeAmount(this, 10000, 0));
		amounts.add(new RechargeAmount(this, 20000, 0));
		amounts.add(new RechargeAmount(this, 30000, 0));
	}

	@Override
	protected void onViewClick(View v) {
		// historyEntry has no layout id, so it is matched by identity before the switch on view
		// ids.
		if (v.equals(historyEntry)) {
			startActivity(new Intent(this, MobileRechargeHistoryActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.contactButton:
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 1);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In this class only the contact pick started in onViewClick uses startActivityForResult,
		// so every result that carries data is treated as a contact URI.
		if (data == null) {
			return;
		}
		final Uri uri = data.getData();
		final ContentResolver contentResolver = getContentResolver();
		String[] projection = {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER
		};
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		// An empty cursor means the contact could not be read. The cursor is closed before the
		// error dialog so this early return does not leak it.
		if (!cursor.moveToFirst()) {
			cursor.close();
			final ConfirmDialog d = new ConfirmDialog(this);
			d.setMessage(getString(R.string.error_get_phone_failure));
			d.setCancelButton(getString(R.string.i_know), new OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
			d.show();
			return;
		}
		String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		List<String> phoneList = new ArrayList<>();
		if (hasPhone > 0) {
			// Selects phone rows by matching CONTACT_ID to the picked contact's _ID.
			Cursor pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
					ContactsContract.CommonDataKinds.Phone.NUMBER
			},
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
			if (pCur.moveToFirst()) {
				while (!pCur.isAfterLast()) {
					String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// A blank number becomes an empty string before filtering with
					// CharType.number, and the filtered result is added even when it is empty.
					phone = StringUtils.filterChars(StringUtils.emptyIfBlank(phone), CharType.number);
					phoneList.add(phone);
					pCur.moveToNext();
				}
			}
			pCur.close();
		}
		cursor.close();
		// A single number fills the field with the cursor at its end. Several numbers are offered
		// in numberDialog, whose adapter is cleared and refilled each time so entries from an
		// earlier pick do not remain.
		switch (phoneList.size()) {
		case 0:
			final ConfirmDialog d = new ConfirmDialog(this);
			d.setMessage(getString(R.string.error_no_phone_number));
			d.setCancelButton(getString(R.string.i_know), new OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
			d.show();
			break;
		case 1:
			phoneInput.setText(phoneList.get(0));
			phoneInput.setSelection(phoneInput.getText().toString().length());
			contactNameView.setText(contactName);
			break;
		default:
			numberAdapter.clear();
			numberAdapter.addAll(phoneList);
			numberAdapter.notifyDataSetChanged();
			numberDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = (RelativeLayout)actionBar.getCustomView();
		historyEntry = new LinearLayout(this);
		historyEntry.setOrientation(LinearLayout.HORIZONTAL);
		historyEntry.setGravity(Gravity.CENTER);
		historyEntry.setOnClickListener(this);
		historyEntry.setBackgroundResource(R.drawable.nav_button);
		TextView tv = new TextView(this);
		tv.setText(R.string.history_recharge);
		tv.setTextColor(getResources().getColor(R.color.fun_blue));
		tv.setPadding(AppUtils.dipToPx(this, 10), 0, AppUtils.dipToPx(this, 10), 0);
		historyEntry.addView(tv);
		
		RelativeLayout.LayoutParams layoutParams;
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(historyEntry, layoutParams);

		setContentView(R.layout.activity_mobile_recharge);
		setTitleText(getString(R.string.mobile_recharge));

		amountAdapter = new RechargeAmountAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		amountGrid.setOnItemClickListener(this);

		phoneInput.addTextChangedListener(new MobileTextWatcher(this));
		// The saved "mobile_recharge_num" value is tried first. Otherwise the SIM line number is
		// filtered with CharType.number and cut to its last 11 characters, so a 13-character
		// result "0012345678901" becomes "12345678901".
		String phone = PreferenceManager.getDefaultSharedPreferences(this).getString("mobile_recharge_num", "");
		if (StringUtils.isBlank(phone)) {
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			phone = StringUtils.filterChars(tm.getLine1Number(), CharType.number);
			if (phone.length() > 11) {
				phone = phone.substring(phone.length() - 11);
			}
		}
		phoneInput.setText(phone);
		phoneInput.setSelection(phoneInput.getText().toString().length());
		
		// numberAdapter and numberDialog are built here and must exist before onActivityResult
		// reaches its several-numbers branch. The dialog opens with item 0 checked, and
		// NumberPickListener handles the choice.
		numberAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_list_item_1);
		AlertDialog.Builder numberPicker = new AlertDialog.Builder(this);
		numberPicker.setSingleChoiceItems(numberAdapter, 0, new NumberPickListener(this));
		numberDialog = numberPicker.create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RechargeAmount amount = amounts.get(position);
		// Spaces are removed from anywhere in the number, not only from its ends, before it is
		// passed on.
		String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
		HttpClient.post(this, AppConfig.accountInfoUrl, null, true, new RechargeCallback(this, phone, amount));
	}

}
