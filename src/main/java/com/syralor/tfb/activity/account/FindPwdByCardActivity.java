/*
 * Lets the user pick one fast-pay card and passes the chosen PaymentRecord to
 * ValidateByCardActivity. CardCache.loadFastCards reports through CardListListener, which fills
 * the cards list in place. CardListAdapter was built on that same list object. selectedIndex and
 * the adapter's checked row are updated together on each row tap, and Next reads selectedIndex to
 * pick the card.
 */
package com.syralor.tfb.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过银行卡找回密码：选择一张已绑定的快捷支付卡，再到 ValidateByCardActivity 校验身份和卡号.
 */
public class FindPwdByCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled in place by CardListListener.
     */
    List<PaymentRecord> cards = new ArrayList<PaymentRecord>();
    /**
     * Holds the same cards list object, so it only shows what CardListListener adds to that list.
     */
    CardListAdapter adapter;

    private ListView cardListView;
    private Button nextButton;
    // CardListAdapter checks row 0 until another row is picked.
    private int selectedIndex = 0;

    /**
     * Starts the screen with no extras, since the cards are loaded here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FindPwdByCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        cardListView = (ListView) findViewById(R.id.findpwd_card_list);
        nextButton = (Button) findViewById(R.id.findpwd_card_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.findpwd_card_next:
                // This also covers an empty list. With no cards loaded, 0 >= 0 shows the toast, so
                // cards.get never throws. With three cards and index 2, 2 < 3, so the screen moves
                // on.
                if (selectedIndex >= cards.size()) {
                    ToastUtil.show(this, getString(R.string.please_choose_card));
                    return;
                }
                Intent intent = new Intent(this, ValidateByCardActivity.class);
                // The Intent carries the record object itself, so this overload needs
                // PaymentRecord to be Serializable or Parcelable.
                intent.putExtra("card", cards.get(selectedIndex));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both are updated together so the check mark shown and the card sent on Next stay the
        // same.
        selectedIndex = position;
        adapter.setSelectedIndex(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_by_card);
        setTitleText(getString(R.string.title_chooseBankCard));

        // The adapter is attached before the load starts, so the list the listener fills already
        // has an adapter on screen.
        adapter = new CardListAdapter(this, cards);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(this);

        CardCache.loadFastCards(this, new CardListListener(this));
    }
}
