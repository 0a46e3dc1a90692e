/*
 * Supplies HomeFragment's banner ViewPager with one full-size ImageView per entry in
 * fragment.adImages, loaded through the fragment's imageLoader and displayOptions. An empty list
 * still yields a single page whose image is set to resource 0, so the pager always has at least
 * one item for HomeBannerHandler to wrap against. Construction and every notifyDataSetChanged call
 * fragment.buildDots, keeping the indicator in step with the page count.
 */
package com.syralor.tfb.activity.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class BannerPagerAdapter extends PagerAdapter
{

  public BannerPagerAdapter(HomeFragment fragment)
  {
    super();
    this.fragment = fragment;
    fragment.buildDots();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View) object);
  }

  @Override
  public int getCount()
  {
    // Example: no images gives 1 page, three images give 3.
    return fragment.adImages.size() == 0 ? 1 : fragment.adImages.size();
  }

  // Forces all pages to be recreated on notifyDataSetChanged
  @Override
  public int getItemPosition(Object object)
  {
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    ImageView imageView = new ImageView(fragment.getActivity());
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

    if (fragment.adImages.size() == 0)
    {
      imageView.setImageResource(0);
    }
    else
    {
      fragment.imageLoader.displayImage(fragment.adImages.get(position), imageView, fragment.displayOptions);
    }

    container.addView(imageView);
    return imageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
    fragment.buildDots();
  }

  final HomeFragment fragment;
}
