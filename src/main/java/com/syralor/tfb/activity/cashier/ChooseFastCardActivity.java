/*
 * Lets the user choose between account balance and one of the fast cards, and returns the choice
 * in a result intent. The intent carries a payByBalance flag plus either the balance or the chosen
 * card. onCreate adds an add-card button to the action bar and enables the balance row from the
 * money and balance extras. It then starts a non-blocking account query and the fast-card load.
 * The add-card button opens CheckPayPwdActivity with type 1.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 选择快捷卡支付
 */
public class ChooseFastCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	RelativeLayout balanceItem;//余额条目
	TextView balanceText;//余额
	TextView noBalanceHint;//无余额提示
	private ListView cardList;//卡列表
	private LinearLayout addCardButton;//添加卡按钮
	List<PaymentRecord> cards;//列表数据
	CardListAdapter cardAdapter;//列表Adapter
	long money;//充值、提现、转账金额
	long balance;//余额
	int operationType;//操作类型
	private String listId;//交易流水号
	
	@Override
	protected void initView() {
		balanceItem = (RelativeLayout)findViewById(R.id.balance_layout);
		balanceText = (TextView)findViewById(R.id.balance);
		noBalanceHint = (TextView)findViewById(R.id.hint);
		cardList = (ListView)findViewById(R.id.card_list);
	}
	
	@Override
	protected void onViewClick(View v) {
		if(v.equals(addCardButton)) {
			Intent intent = new Intent(this, CheckPayPwdActivity.class);
			// CheckPayPwdActivity maps type 1 to oper_type "1".
			intent.putExtra("type", 1);
			intent.putExtra("operation_type", operationType);
			intent.putExtra("listid", listId);
			startActivity(intent);
		} else if(R.id.balance_layout == v.getId()) {//选择余额支付
			// Rechecked at click time: money above balance or a zero balance shows a toast and
			// keeps this screen open.
			if(money > balance || balance == 0) {
				ToastUtil.show(this, getString(R.string.balance_no_availble));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("payByBalance", true);
			intent.putExtra("balance", balance);
			// The result code is RESULT_CANCELED, but AffirmPayActivity reads the data whatever
			// the code.
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom view must be a RelativeLayout; the add-card button is pinned to its right
		// edge.
		RelativeLayout layout = (RelativeLayout) actionBar.getCustomView();
		
		addCardButton = new LinearLayout(this);
		addCardButton.setOrientation(LinearLayout.HORIZONTAL);
		addCardButton.setGravity(Gravity.CENTER);
		addCardButton.setOnClickListener(this);
		addCardButton.setBackgroundResource(R.drawable.action_bar_selector);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight = AppUtils.dipToPx(this,
				50);
		
		ImageView addCardIcon = new ImageView(this);
		addCardIcon.setLayoutParams(param);
		addCardIcon.setPadding(AppUtils.dipToPx(this,
				10), AppUtils.dipToPx(this,
				10), 
				AppUtils.dipToPx(this,
						10), 
				AppUtils.dipToPx(this,
						10));
		addCardIcon.setImageResource(R.mipmap.addbankcard);
		addCardButton.addView(addCardIcon);
		
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(addCardButton, 
				param1);
		// balanceItem and the other views are used right after this, so initView must have
		// assigned them by then.
		setContentView(R.layout.fragment_choose_fastcard);

		setTitleText(getString(R.string.choose_card));
		// 用于余额显示
		money = getIntent().getLongExtra("money", 0);
		balance = getIntent().getLongExtra("balance", 0);
		// Balance is selectable only when positive and at least money; e.g. balance 5000 with
		// money 8000 leaves the row unclickable and shows the hint.
		if(balance < money || balance <= 0) {//余额不充足
			//不可选择
			balanceItem.setClickable(false);
			noBalanceHint.setVisibility(View.VISIBLE);
		} else {
			balanceItem.setClickable(true);
			balanceItem.setOnClickListener(this);
			noBalanceHint.setVisibility(View.GONE);
		}
		operationType = getIntent().getIntExtra("operation_type", 0);
		// Type 1 hides the balance option, leaving only cards.
		if(operationType == 1) {
			balanceItem.setVisibility(View.GONE);
		}
		listId = getIntent().getStringExtra("listid");
		// 金额格式
		DecimalFormat amountFormat = new DecimalFormat("0.00");
		// Shows the intent balance at once, e.g. 5000 fen as "50.00". The account query's callback
		// receives the same format.
		balanceText.setText(amountFormat.format(balance / 100.0));
		// 查询余额
		HttpClient.post(this, 
				AppConfig.accountInfoUrl, 
				null, 
				false, 
				new BalanceLoadCallback(this, amountFormat));
		// 卡列表
		cards = new ArrayList<PaymentRecord>();
		// cards is still empty when the adapter is bound; the load below starts after.
		cardAdapter = new CardListAdapter(this, cards);
		cardList.setAdapter(cardAdapter);
		cardList.setOnItemClickListener(this);
		// 查询快捷卡列表
		CardCache.loadFastCards(this, new CardListCallback(this));
		
	}

	/*
	 * 选择快捷卡（处理返回结果、返回前一Activity）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cards directly, so the list rows must map one to one onto cards.
		PaymentRecord card = cards.get(position);
		Intent intent = new Intent();
		intent.putExtra("payByBalance", false);
		intent.putExtra("fastCard", card);	
		setResult(RESULT_CANCELED, intent);
		finish();
	}

}
