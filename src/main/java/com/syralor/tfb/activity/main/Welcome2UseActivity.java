/*
 * Start screen without an action bar offering login and registration; login and register open
 * LoginActivity and RegisterActivity and take a View to fit the click-handler signature.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;
import com.syralor.tfb.util.AppUtils;

public class Welcome2UseActivity extends BaseActivity
{
  @Override protected boolean shouldHideActionBar()
  {
    return true;
  }

  @Override protected void initView()
  {
  }

  public void login(View v)
  {
    startActivity(new Intent(Welcome2UseActivity.this, LoginActivity.class));
  }

  public void register(View v)
  {
    startActivity(new Intent(Welcome2UseActivity.this, RegisterActivity.class));
  }

  @Override protected void onViewClick(View v)
  {
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ready_to_use);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is consumed and handled by AppUtils.goHome instead of the default back action; every
    // other key keeps its default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    {
      AppUtils.goHome(this);
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }
}
