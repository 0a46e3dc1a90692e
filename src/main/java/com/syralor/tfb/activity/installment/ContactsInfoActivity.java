/*
 * Collects two contact persons for an installment application: a relation picked from a popup, a
 * name, and a mobile number typed in or taken from the device contacts. A picked contact's numbers
 * are read through ContentResolver; a single number fills the field directly, and several are
 * offered in a single-choice dialog. Submitting requires both numbers to pass the phone check and
 * the agreement box to be ticked, then posts the relation codes, names and numbers. In
 * installmentInfoReadOnly mode the inputs are greyed and the button closes the page.
 */
package com.syralor.tfb.activity.installment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.CustomEditText;
import com.syralor.tfb.view.ItemPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：联系人信息提交页面
 */

public class ContactsInfoActivity extends BaseActivity {

    private CheckBox agreementBox;
    /**
     * Backs contactDialog. onActivityResult refills it with a contact's numbers before showing the
     * dialog, and ContactsNumberDialogListener handles the pick.
     */
    ArrayAdapter<String> contactAdapter;
    AlertDialog contactDialog;

    TextView relationOneView;//联系人一关系
    CustomEditText nameOneView;//联系人一姓名
    CustomEditText mobileOneView;//联系人一手机
    TextView relationTwoView;//联系人二关系
    CustomEditText nameTwoView;//联系人二姓名
    CustomEditText mobileTwoView;//联系人二手机
    private ImageView pickContactOneButton;//联系人一选择
    private ImageView pickContactTwoButton;//联系人二选择
    private ItemPopupWindow relationOnePopup;
    private ItemPopupWindow relationTwoPopup;

    /**
     * Both pick buttons use request code 1, so this value is what tells onActivityResult which
     * mobile field to fill; any value other than 1 fills the second.
     */
    int pickIndex;//点击的是联系人一还是二

    /**
     * Code-to-label maps for the two relation popups: contact one lists family relations, contact
     * two the others. submit sends the code of the shown label, so labels must be unique within a
     * map.
     */
    Map<String,String> relationOneMap = new HashMap<>();
    Map<String,String> relationTwoMap = new HashMap<>();

    /**
     * The first span runs from the first 《 up to, but not including, the first 》. The second
     * starts at index2+2, skipping 》 and 和, and runs to the end, so it covers the whole second
     * title with both brackets.
     */
    private void setAgreementText(TextView agreement){
        SpannableString spannableString = new SpannableString("同意《个人征信等信息查询及使用授权书》和《示例服务协议》");
        int index1 = spannableString.toString().indexOf("《");
        int index2 = spannableString.toString().indexOf("》");
        int index3 = spannableString.length();
        spannableString.setSpan(new ProtocolSpan(this,1),index1,index2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ProtocolSpan(this,2),index2+2,index3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        // LinkMovementMethod routes taps to clickable spans in the TextView; without it the spans
        // would not respond.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

    }





    private void loadContactsInfo(){
        // ContactsDataCallback receives the saved contact info.
        HttpClient.post(this, AppConfig.lyContactInfoQueryUrl, null, true, new ContactsDataCallback(this));
    }

    @Override
    protected void initView() {
        agreementBox = findViewById(R.id.agreement_check_box);
        setAgreementText((TextView) findViewById(R.id.agreement_text));
        relationOneView = findViewById(R.id.contact_one_relation);
        relationTwoView = findViewById(R.id.contact_two_relation);
        relationOneView.setOnClickListener(this);
        relationTwoView.setOnClickListener(this);
        mobileOneView = findViewById(R.id.contact_one_mobile);
        mobileTwoView = findViewById(R.id.contact_two_mobile);
        nameOneView = findViewById(R.id.contact_one_name);
        nameTwoView = findViewById(R.id.contact_two_name);
        pickContactOneButton = findViewById(R.id.pick_contact_one);
        pickContactTwoButton = findViewById(R.id.pick_contact_two);
        pickContactOneButton.setOnClickListener(this);
        pickContactTwoButton.setOnClickListener(this);
        relationOneMap.put("M","母亲");
        relationOneMap.put("F","父亲");
        relationOneMap.put("H","子女");
        relationOneMap.put("C","配偶");
        relationOneMap.put("B","兄弟");
        relationOneMap.put("S","姐妹");
        relationTwoMap.put("Y","朋友");
        relationTwoMap.put("W","同事");
        relationTwoMap.put("T","同学");
        relationTwoMap.put("O", "其他");

        Button submitView = findViewById(R.id.submit_btn);
        // SubmitGuard is given the button and all six inputs.
        new SubmitGuard().bind(submitView,relationOneView,mobileOneView,nameOneView,relationTwoView,mobileTwoView,nameTwoView);
        submitView.setOnClickListener(this);
        // The saved info is requested before the read-only block, so it loads in both modes.
        loadContactsInfo();


        // Read-only mode greys every input. The name fields are also made non-focusable, while the
        // mobile fields are only disabled.
        if (AppConfig.installmentInfoReadOnly){
            submitView.setText(getString(R.string.take_a_look));
            relationOneView.setEnabled(false);
            relationOneView.setTextColor(getResources().getColor(R.color.font_color_hint));
            relationTwoView.setEnabled(false);
            relationTwoView.setTextColor(getResources().getColor(R.color.font_color_hint));
            mobileOneView.setEnabled(false);
            mobileOneView.setTextColor(getResources().getColor(R.color.font_color_hint));
            mobileTwoView.setEnabled(false);
            mobileTwoView.setTextColor(getResources().getColor(R.color.font_color_hint));
            nameOneView.setEnabled(false);
            nameOneView.setFocusable(false);
            nameOneView.setTextColor(getResources().getColor(R.color.font_color_hint));
            nameTwoView.setEnabled(false);
            nameTwoView.setFocusable(false);
            nameTwoView.setTextColor(getResources().getColor(R.color.font_color_hint));

        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()){
            case R.id.contact_one_relation:
                relationOnePopup.showBelow(relationOneView);
                break;
            case R.id.contact_two_relation:
                relationTwoPopup.showBelow(relationTwoView);
                break;
            case R.id.pick_contact_one:
                pickIndex = 1;
                // The system picker returns the chosen contact's URI to onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),1);
                break;
            case R.id.pick_contact_two:
                pickIndex = 2;
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),1);
                break;
            case R.id.submit_btn:
                // Both numbers are checked before anything else. In installmentInfoReadOnly mode an invalid
                // number therefore still keeps the page open.
                if(!StringUtils.isPhoneNumber(mobileOneView.getText().toString())){
                    ToastUtil.show(ContactsInfoActivity.this, getString(R.string.mobile_wrong));
                    break;
                }
                if(!StringUtils.isPhoneNumber(mobileTwoView.getText().toString())){
                    ToastUtil.show(ContactsInfoActivity.this, getString(R.string.mobile_wrong));
                    break;
                }
                if(!AppConfig.installmentInfoReadOnly) {
                    submit();
                }else{
                    finish();
                }
                break;
        }
    }

    public void submit(){
        // Without the agreement ticked, a toast is shown and nothing is posted.
        if (!agreementBox.isChecked()){
            ToastUtil.show(this,getString(R.string.tips_unagree));
            return;
        }
        TreeMap<String,String> params = new TreeMap<>();
        // Shown labels go back to codes, e.g. 配偶 for contact one is sent as C.
        params.put("eg_relation1",FileUtil.getKeyByValue(relationOneMap,relationOneView.getText().toString()));
        params.put("eg_mobile1",mobileOneView.getText().toString());
        params.put("eg_true_name1",nameOneView.getText().toString());
        params.put("eg_relation2",FileUtil.getKeyByValue(relationTwoMap,relationTwoView.getText().toString()));
        params.put("eg_mobile2",mobileTwoView.getText().toString());
        params.put("eg_true_name2",nameTwoView.getText().toString());
        HttpClient.post(ContactsInfoActivity.this, AppConfig.lyContactInfoSubmitUrl, params, true, new ContactsSubmitCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any result that carries data is treated
        // as a contact pick.
        if (data != null) {
            Uri contactData = data.getData();
            ContentResolver resolver = getContentResolver();
            Cursor people = resolver.query(contactData, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
            // An empty cursor means the contact could not be read: the cursor is closed and a
            // dialog reports the failure.
            if (!people.moveToFirst()) {
                people.close();
                ConfirmDialog dialog = new ConfirmDialog(ContactsInfoActivity.this);
                dialog.setMessage(getString(R.string.tips_contact_failed));
                dialog.setConfirmButton(getString(R.string.ok), new ContactsCancelClickListener(this,dialog));
                dialog.show();
            }else{
                List<String> mobileList = new ArrayList<>();
                String contactId = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
                people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int hasNumber = people.getInt(people.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Phone rows are only queried when the contact reports at least one number, and
                // they are matched by CONTACT_ID.
                if (hasNumber>0){
                    Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (phones.moveToFirst()) {
                        String mobile;
                        while (!phones.isAfterLast()) {
                            // Each number goes through emptyIfBlank and then filterChars with
                            // CharType.number before being added, so every row adds one entry,
                            // empty or not.
                            mobile = StringUtils.emptyIfBlank(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                            mobile = StringUtils.filterChars(mobile, CharType.number);
                            mobileList.add(mobile);
                            phones.moveToNext();
                        }
                    }
                    phones.close();
                }
                people.close();

                // Zero numbers shows a dialog and one fills the field chosen by pickIndex. Two or
                // more, e.g. a contact with a home and a work mobile, refill the adapter and show
                // the choice dialog.
                switch(mobileList.size()){
                    case 0:
                        ConfirmDialog dialog = new ConfirmDialog(ContactsInfoActivity.this);
                        dialog.setMessage(getString(R.string.tips_no_mobile));
                        dialog.setConfirmButton(getString(R.string.ok), new ContactsConfirmClickListener(this,dialog));
                        dialog.show();
                        break;
                    case 1:
                        if (pickIndex==1){
                            mobileOneView.setText(mobileList.get(0));
                            // Puts the cursor after the last character.
                            mobileOneView.setSelection(mobileOneView.getText().toString().length());
                        }else {
                            mobileTwoView.setText(mobileList.get(0));
                            mobileTwoView.setSelection(mobileTwoView.getText().toString().length());
                        }
                        break;
                    default:
                        contactAdapter.clear();
                        contactAdapter.addAll(mobileList);
                        contactAdapter.notifyDataSetChanged();
                        contactDialog.show();
                        break;

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, R.color.app_bg3_color);
        setContentView(R.layout.activity_contacts_info);
        setTitleText(getString(R.string.contacts_info));
        // Starts empty; onActivityResult fills it before the dialog is shown.
        contactAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        AlertDialog.Builder contactDialogBuilder = new AlertDialog.Builder(this);
        // The dialog shares contactAdapter, so refilling the adapter changes the list it shows;
        // item 0 starts checked.
        contactDialogBuilder.setSingleChoiceItems(contactAdapter,0,new ContactsNumberDialogListener(this));
        contactDialog = contactDialogBuilder.create();
        // The popup items are new lists copied from the maps' values at this point, so entries put
        // into the maps later are not in them.
        relationOnePopup = new ItemPopupWindow(this, new ArrayList<>(relationOneMap.values()), R.layout.layout_item_pick,
                new ContactsRelationOnePickListener(this));
        relationTwoPopup = new ItemPopupWindow(this, new ArrayList<>(relationTwoMap.values()), R.layout.layout_item_pick,
                new ContactsRelationTwoPickListener(this));
    }
}
