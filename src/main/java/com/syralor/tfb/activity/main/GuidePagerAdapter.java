/*
 * Pager adapter over a list of prebuilt page views for GuideActivity, where each page's key object
 * is the View itself; a null list counts as zero pages.
 */
package com.syralor.tfb.activity.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter
{
  final GuideActivity activity;
  private List<View> pages;

  GuidePagerAdapter(GuideActivity activity, List<View> pages)
  {
    super();
    this.activity = activity;
    this.pages = pages;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // Removes by position rather than by the passed object; both are the same view because
    // instantiateItem returns pages.get(position).
    container.removeView(pages.get(position));
  }

  @Override public int getCount()
  {
    return pages == null ? 0 : pages.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position)
  {
    container.addView(pages.get(position));
    return pages.get(position);
  }

  @Override public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
