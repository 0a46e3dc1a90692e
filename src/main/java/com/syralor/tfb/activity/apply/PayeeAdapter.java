package com.syralor.tfb.activity.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.syralor.tfb.R;

import java.util.List;

/**
 * Items mix header strings and payee objects. The out_transfer_list and last_five_records strings
 * are drawn as group rows.
 */
public class PayeeAdapter extends BaseAdapter {

	private Context context;
	private List<Object> items;

	public PayeeAdapter(Context context, List<Object> payees) {
		this.context = context;
		this.items = payees;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int i) {
		// Header rows and payee rows use different layouts, so a recycled view is only handed
		// back for a row of its own kind.
		return isEnabled(i) ? 1 : 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		PayeeViewHolder holder = null;
		if (view == null) {
			holder = new PayeeViewHolder(this);
			if (!isEnabled(i)) {
				view = View.inflate(context, R.layout.payee_list_group, null);
				holder.textView = (TextView) view
						.findViewById(R.id.payee_list_group_title);
			} else {
				view = View.inflate(context, R.layout.payee_list_item, null);
				holder.textView = (CheckedTextView) view.findViewById(R.id.payee_list_item_text);
				((CheckedTextView)holder.textView).setCheckMarkDrawable(R.drawable.check_on);
			}
			view.setTag(holder);
		} else {
			holder = (PayeeViewHolder) view.getTag();
		}

		// Row text comes from toString, so payee classes must override it.
		holder.textView.setText(items.get(i).toString());
		return view;
	}
	
	@Override
	public boolean isEnabled(int i) {
		// Header strings are disabled so that only payee rows respond to clicks.
		if (items.get(i).equals(context.getString(R.string.out_transfer_list))
				|| items.get(i).equals(context.getString(R.string.last_five_records))) {
			return false;
		}
		return super.isEnabled(i);
	}
}
