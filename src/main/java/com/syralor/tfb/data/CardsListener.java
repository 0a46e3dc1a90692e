package com.syralor.tfb.data;

import com.syralor.tfb.model.Order;

import java.util.List;

public interface CardsListener {
	void onCardsLoaded(List<Order> cards);
}
