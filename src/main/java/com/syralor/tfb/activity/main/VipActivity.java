/*
 * VIP service screen: a three-column grid whose entries depend on permission flags that
 * HomeUserInfoCallback stores in AppConfig.headerMap. Each entry is a PageEntry; tapping one
 * starts its target activity, and an entry without a target does nothing.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.recharge.MessCardRechargeActivity;
import com.syralor.tfb.activity.recharge.ParkingRechargeActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.model.PageEntry;
import com.syralor.tfb.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
  private List<PageEntry> gridItems;
  private int columns = 3;

  @Override protected void initView()
  {
    gridItems = new ArrayList<PageEntry>();
    MyGridView gridView = (MyGridView) findViewById(R.id.gview);
    ViewGroup.LayoutParams params = gridView.getLayoutParams();
    // The grid takes 18% of the screen height, e.g. 1920 px gives 345 px; the adapter splits this
    // height among its rows.
    params.height = (int) (0.18 * AppConfig.screenHeight);
    gridView.setLayoutParams(params);

    //停车充值
    PageEntry parkingPageEntry = new PageEntry(R.drawable.ic_parking_recharge,
            getString(R.string.parking_recharge), ParkingRechargeActivity.class, false);
    PageEntry ticketPageEntry = new PageEntry(R.drawable.ic_ticket_recharge,
            getString(R.string.ticket_recharge), MessCardRechargeActivity.class, false);
    //更多
    PageEntry morePageEntry = new PageEntry(R.drawable.ic_more_service,
            getString(R.string.more_services), null, false);

    // Entries are inserted at index 0, so later inserts come first: with flags 4 and 5 both "2"
    // the order is ticket, parking, more.
    gridItems.add(0, morePageEntry);

    // Only the value "2" shows an entry; a missing type or any other value hides it.
    if ("2".equals(AppConfig.headerMap.get("4")))
    {
      gridItems.add(0, parkingPageEntry);
    }

    if ("2".equals(AppConfig.headerMap.get("5")))
    {
      gridItems.add(0, ticketPageEntry);
    }

    gridView.setNumColumns(columns);
    VipGridAdapter adapter = new VipGridAdapter(VipActivity.this, columns, gridItems, gridView.getLayoutParams().height);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(this);
  }

  @Override protected void onViewClick(View v)
  {
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vip);
    setTitleText(getString(R.string.vip_service));
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    PageEntry item = (PageEntry) parent.getItemAtPosition(position);
    Class<?> target = item.targetClass;

    // The more-services entry has a null target, so tapping it does nothing.
    if (target != null)
    {
      Intent intent = new Intent();
      intent.setClass(VipActivity.this, target);
      startActivity(intent);
    }
  }
}
