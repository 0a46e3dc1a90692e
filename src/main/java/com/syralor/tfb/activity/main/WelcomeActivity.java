/*
 * Full-screen splash that records its start time, reads defaultUserId from the launching Intent
 * and starts a WelcomeAuthTask; waitAndStart later opens the next screen once enough time has
 * passed. Back presses are swallowed while it shows.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.BaseActivity;

public class WelcomeActivity extends BaseActivity
{
  private long startTime;

  String defaultUserId;

  @Override protected boolean shouldHideActionBar()
  {
    return true;
  }

  @Override protected void initView()
  {
  }

  @Override protected void onViewClick(View v)
  {
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    // Window features must be requested before any content is set, so these calls precede
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welcome);
    startTime = System.currentTimeMillis();

    Intent intent = getIntent();
    // getStringExtra yields null when the launching Intent has no such extra.
    defaultUserId = intent.getStringExtra("defaultUserId");

    WelcomeAuthTask authTask = new WelcomeAuthTask(WelcomeActivity.this);
    authTask.start();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    {
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }

  // Keeps the splash screen visible for at least two seconds before starting the next screen
  void waitAndStart(Intent intent)
  {
    while (true)
    {
      long current = System.currentTimeMillis();
      long interval = current - startTime;

      // Polls every 200 ms, blocking the calling thread; e.g. called at 1500 ms it checks at 1700
      // and 1900 and starts at about 2100. An interrupt is only logged and the loop keeps waiting.
      if (interval >= 2000)
      {
        startActivity(intent);
        WelcomeActivity.this.finish();
        break;
      }
      else
      {
        try
        {
          Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
