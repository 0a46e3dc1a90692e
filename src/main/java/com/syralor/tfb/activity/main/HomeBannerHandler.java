/*
 * Handler bound to the given looper that moves HomeFragment.adPager one page forward on every
 * message it receives, whatever the message holds.
 */
package com.syralor.tfb.activity.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HomeBannerHandler extends Handler
{

  HomeBannerHandler(HomeFragment homeFragment, Looper looper)
  {
    super(looper);
    this.fragment = homeFragment;
  }

  // Advances the banner to the next page, wrapping around after the last one
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    int nextPosition;
    // Example: with 3 pages, item 2 wraps to 0 and item 0 goes to 1.
    if (fragment.adPager.getCurrentItem() == fragment.adPager.getAdapter().getCount() - 1)
      nextPosition = 0;
    else
      nextPosition = 1 + fragment.adPager.getCurrentItem();
    fragment.adPager.setCurrentItem(nextPosition);
  }

  final HomeFragment fragment;
}
