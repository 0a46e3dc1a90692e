/*
 * Keeps a process-wide cache of the user's bound cards. They come from one bind_type 3 query,
 * which CardQueryResponse splits into fast-pay and draw lists and then merges into one list.
 * loadMergedCards starts the query only when needsRefresh is set and no query is running. A caller
 * who arrives during a query gets a CardLoadWaiter thread that reports once loading clears. The
 * draw and fast loaders reuse this path through adapter listeners, and every loader hands out the
 * shared lists themselves, which the next refresh clears.
 */
package com.syralor.tfb.data;

import android.content.Context;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.base.TfbApplication;
import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.util.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CardCache {

	static final List<PaymentRecord> fastCards = new ArrayList<>();
    static final List<BankCard> drawCards = new ArrayList<>();
    static final List<CardItem> mergedCards = new ArrayList<>();
	/**
	 * Set while a query is in flight and cleared in CardQueryResponse.onComplete; it is volatile
	 * because CardLoadWaiter polls it from another thread.
	 */
	static volatile boolean loading = false;
	/**
	 * Makes the next load send a query; it is set to false after a parsed reply or return code
	 * 205160, and set back to true on logout.
	 */
	public static boolean needsRefresh = true;
	/**
	 * The card flagged as default by the last query, or else the first active fast card; null when
	 * there are none.
	 */
	public static PaymentRecord defaultCard;
	
	public synchronized static void loadMergedCards(Context context, CardsListener callback) {
        if (loading) {
            if (callback != null) {
                new Thread(new CardLoadWaiter(callback)).start();
            }
        } else if (needsRefresh) {
            loading = true;
            defaultCard = null;
            // All lists are emptied before the request, so anyone holding them sees them empty
            // until the reply is parsed.
            fastCards.clear();
            drawCards.clear();
            mergedCards.clear();
            TreeMap<String, String> params = new TreeMap<>();
            params.put("bind_type", "3");
            HttpClient.post(context, AppConfig.queryBindCardUrl, params, false, new CardQueryResponse(callback));
        } else if (callback != null) {
            callback.onCardsLoaded(mergedCards);
        }
    }

	public synchronized static void loadDrawCards(Context context, DrawCardsListener callback) {
        if (needsRefresh) {
            // DrawCardsCallback turns the merged result into the draw list; the lock is reentrant,
            // so calling another synchronized method here is allowed.
            loadMergedCards(context, new DrawCardsCallback(callback));
        } else if (callback != null) {
            callback.onDrawCardsLoaded(drawCards);
        }
    }

	public synchronized static void loadFastCards(Context context, FastCardsListener callback) {
        if (needsRefresh) {
            loadMergedCards(context, new FastCardsCallback(callback));
        } else if (callback != null) {
            callback.onFastCardsLoaded(fastCards);
        }
    }
	
	/**
	 * Rebuilds mergedCards with the fast cards first, then the draw cards. A draw card that is
	 * equal (by CardItem.equals) to an item already added replaces it and gets the fast flag, so a
	 * card bound both ways appears once with both flags set.
	 */
	synchronized static void mergeCards() {
        mergedCards.clear();
        for (PaymentRecord fast : fastCards) {
            CardItem order = new CardItem();
            order.setBindSerialno(fast.getBindSerialno());
            order.setBankSegment(fast.getBankSegment());
            order.setBankName(fast.getBankName());
            order.setCardTail(fast.getCardTail());
            order.setCardType(fast.getCardType());
            order.setTypeLabel(fast.getCardTypeName());
            order.setFastCard(true);
            order.setDrawCard(false);
            mergedCards.add(order);
        }
        for (BankCard draw : drawCards) {
            CardItem order = new CardItem();
            order.setBindSerialno(draw.getBindSerialno());
            order.setBankSegment(draw.getBankSegment());
            order.setBankName(draw.getBankName());
            order.setCardTail(draw.getCardTail());
            order.setCardType("1");
            order.setTypeLabel(TfbApplication.appContext.getString(R.string.fast_pay));
            order.setDrawCard(true);
            if (mergedCards.contains(order)) {
                mergedCards.remove(order);
                order.setFastCard(true);
            }
            mergedCards.add(order);
        }
    }
}
