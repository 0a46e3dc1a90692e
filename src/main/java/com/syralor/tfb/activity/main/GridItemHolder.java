/*
 * Caches one VipGridAdapter cell's icon, title and badge views, kept in the cell's tag for reuse.
 */
package com.syralor.tfb.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图标项
 */
class GridItemHolder
{
  ImageView icon;
  // 图标文字
  TextView title;

  ImageView badge;
  final VipGridAdapter adapter;

  GridItemHolder(VipGridAdapter adapter)
  {
    this.adapter = adapter;
  }
}
