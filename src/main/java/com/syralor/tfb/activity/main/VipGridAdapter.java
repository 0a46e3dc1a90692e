/*
 * Grid adapter for PageEntry cells that pads the count to whole rows and, given a positive total
 * height, gives every cell an equal share of it. Padding positions render as invisible, disabled
 * cells, and notifyDataSetChanged recomputes the cell height before the grid rebinds.
 */
package com.syralor.tfb.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.model.PageEntry;
import com.syralor.tfb.util.AppUtils;

import java.util.List;

public class VipGridAdapter extends BaseAdapter
{
  private Context context;
  private int columns = 1;
  private int itemHeight;
  private int totalHeight;

  private List<PageEntry> items;

  public VipGridAdapter(Context context, int columns, List<PageEntry> items,
                        int totalHeight)
  {
    this.context = context;
    this.columns = columns;
    this.items = items;
    this.totalHeight = totalHeight;
    computeItemHeight();
  }

  // Splits the total height over the rows, leaving a 1dp divider between them
  private void computeItemHeight()
  {
    if (totalHeight > 0)
    {
      // Example: 345 px total, 3 columns and 5 items give 6 cells and 2 rows; with 1dp as 3 px
      // each cell gets (345 - 3) / 2 = 171.
      int rows = getCount() / columns;
      itemHeight = (totalHeight - AppUtils.dipToPx(context, 1) * (rows - 1)) / rows;
    }
  }

  // Pads the item count up to a full last row
  @Override public int getCount()
  {
    int size = items.size();
    // Example: 4 items in 3 columns leave remainder 1, so 2 blank cells are added for 6.
    int remainder = size % columns;

    if (remainder == 0)
    {
      return size;
    }
    else
    {
      return size + (columns - remainder);
    }
  }

  @Override public Object getItem(int position)
  {
    // Padding positions have no entry and return null.
    return position < items.size() ? items.get(position) : null;
  }

  @Override public long getItemId(int position)
  {
    return position;
  }

  @Override public View getView(int position, View convertView,
                                ViewGroup parent)
  {
    GridItemHolder holder;

    // A fresh view is inflated with no parent, so it starts without layout params; the height step
    // below then creates them.
    if (convertView == null)
    {
      holder = new GridItemHolder(this);
      convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, null);
      holder.icon = (ImageView) convertView.findViewById(R.id.icon_grid);
      holder.title = (TextView) convertView.findViewById(R.id.text_grid);
      holder.badge = (ImageView) convertView.findViewById(R.id.icon_badge);
      convertView.setTag(holder);
    }
    else
    {
      holder = (GridItemHolder) convertView.getTag();
    }

    // Reused views may carry hidden parts from an earlier position, so visibility is set on every
    // branch.
    if (position < items.size())
    {
      PageEntry entry = items.get(position);

      holder.icon.setImageResource(entry.iconResId);
      holder.title.setText(entry.title);
      holder.icon.setVisibility(View.VISIBLE);
      holder.title.setVisibility(View.VISIBLE);

      if (entry.showBadge)
      {
        holder.badge.setVisibility(View.VISIBLE);
        holder.badge.setImageResource(R.drawable.ic_viploan_top_badge);
      }
      else
      {
        holder.badge.setVisibility(View.GONE);
      }
    }
    else
    {
      // INVISIBLE rather than GONE keeps a blank cell the same size as the real ones.
      holder.icon.setVisibility(View.INVISIBLE);
      holder.title.setVisibility(View.INVISIBLE);
      holder.badge.setVisibility(View.INVISIBLE);
    }

    if (itemHeight > 0)
    {
      ViewGroup.LayoutParams params = convertView.getLayoutParams();

      if (params != null)
      {
        params.height = itemHeight;
        convertView.setLayoutParams(params);
      }
      else
      {
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        convertView.setLayoutParams(params);
      }
    }

    return convertView;
  }

  @Override public boolean isEnabled(int position)
  {
    // Padding cells report disabled so the grid does not treat them as clickable items.
    if (position < items.size())
    {
      return super.isEnabled(position);
    }
    else
    {
      return false;
    }
  }

  @Override public void notifyDataSetChanged()
  {
    // Height is recomputed first because the item count, and so the row count, may have changed.
    computeItemHeight();
    super.notifyDataSetChanged();
  }
}
