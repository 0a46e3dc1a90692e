/*
 * Feeds a list of PaymentRecord entries into an AdapterView, one view_payment_item row each.
 * getView reuses recycled rows through a CardViewHolder kept in the row's tag, then fills in the
 * bank icon, the bank name, the card type and an amount line. The icon is loaded asynchronously
 * through the shared Universal Image Loader instance.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.PaymentRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CardListAdapter extends BaseAdapter
{

	private Context context;
	private List<PaymentRecord> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/**
	 * The list is kept by reference, so changes made to it by the owner show up once
	 * notifyDataSetChanged is called.
	 */
	public CardListAdapter(Context context, List<PaymentRecord> cardList)
	{
		this.context = context;
		this.items = cardList;

		imageLoader = ImageLoader.getInstance();
		// No placeholder image is set for the loading, empty-URL or failure cases, and decoded
		// icons are kept in the memory cache.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.cacheInMemory(true)
			.build();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, so an id follows the row position rather than the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CardViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null)
		{
			holder = new CardViewHolder(this);
			convertView = View.inflate(context, R.layout.view_payment_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconfont);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			holder.amountView = (TextView) convertView.findViewById(R.id.amount);
			holder.logoView = (ImageView) convertView.findViewById(R.id.image);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else
		{
			holder = (CardViewHolder) convertView.getTag();
		}

		PaymentRecord item = items.get(position);
		// The icon file name is "b" plus the bank segment, so segment 01 gives b01.png, which is
		// appended to AppConfig.bankImageBaseUrl.
		String imageKey = "b" + item.getBankSegment() + ".png";
		String imageUrl = AppConfig.bankImageBaseUrl + imageKey;
		imageLoader.displayImage(imageUrl, holder.iconView, imageOptions);
		holder.titleView.setText(item.getBankName());

		holder.subtitleView.setText(item.getCardTypeName());
		// Concatenates the money symbol, the amount label, the record's card tail and the yuan
		// label, in that order.
		holder.amountView.setText(context.getString(R.string.money_symbol) + context.getString(R.string.label_amount) + item.getCardTail() + context.getString(R.string.label_yuan));
		holder.logoView.setImageResource(R.drawable.ic_manage_bank);
		return convertView;
	}

}
