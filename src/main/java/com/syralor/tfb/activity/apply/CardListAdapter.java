/*
 * Backs a list of CardItem rows. Each row shows a bank logo loaded by URL, the bank name, a type
 * label and the card tail, plus either a check mark or a tag. Rows are inflated once and reused
 * through a CardViewHolder stored in the view's tag, and the image loader keeps logos in memory.
 * The adapter reads the list it was given directly, so any code that changes that list must call
 * notifyDataSetChanged.
 */
package com.syralor.tfb.activity.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.CardItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows CardItem entries as bank cards. Rows are reused through a CardViewHolder kept in each view's
 * tag.
 */
public class CardListAdapter extends BaseAdapter {

	private Context context;
	private List<CardItem> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CardListAdapter(Context context, List<CardItem> items) {
		this.context = context;
		this.items = items;
		
		imageLoader = ImageLoader.getInstance();
        // All three placeholder images are null, and fetched logos are cached in memory only.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
                .build();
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		CardViewHolder holder = null;
		if (view == null) {
			holder = new CardViewHolder(this);
			view = View.inflate(context, R.layout.drawcard_list_item, null);

			holder.logoView = (ImageView) view
					.findViewById(R.id.drawcard_list_item_img);
			holder.nameView = (TextView) view
					.findViewById(R.id.drawcard_list_item_name);
			holder.bankView = (TextView) view
					.findViewById(R.id.drawcard_list_item_bank);
			holder.numberView = (TextView) view
					.findViewById(R.id.drawcard_list_item_num);
			holder.tagView = (TextView) view.findViewById(R.id.drawcard_list_item_tag);
			holder.checkView = (ImageView) view.findViewById(R.id.drawcard_list_item_check);

			view.setTag(holder);
		} else {
			holder = (CardViewHolder) view.getTag();
		}

		CardItem card = items.get(i);
		// The logo file name comes from the bank segment: segment 3 gives b3.png, appended to the
		// bank image base URL.
		String imagePath = "b" + card.getBankSegment() + ".png";
		String imageUrl = AppConfig.bankImageBaseUrl + imagePath;
		imageLoader.displayImage(imageUrl, holder.logoView, displayOptions);
		holder.nameView.setText(card.getBankName());
		holder.bankView.setText(card.getTypeLabel());
		holder.numberView.setText(context.getString(R.string.card_tail_number_suffix)
				+ context.getString(R.string.colon) + card.getCardTail() + context.getString(R.string.close_bracket));
		
		// Both branches set both visibilities because a recycled row may still carry the other
		// state.
		if (card.isDrawCard()) {
			holder.tagView.setVisibility(View.GONE);
			holder.checkView.setVisibility(View.VISIBLE);
			holder.checkView.setImageResource(R.drawable.check_on);
		} else {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.checkView.setVisibility(View.GONE);
		}

		return view;
	}
}
