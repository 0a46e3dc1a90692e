/*
 * Timer task whose every run posts empty message 0 to the fragment's banner handler.
 */
package com.syralor.tfb.activity.main;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask
{
  BannerTimerTask(HomeFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    fragment.handler.sendEmptyMessage(0);
  }

  final HomeFragment fragment;
}
