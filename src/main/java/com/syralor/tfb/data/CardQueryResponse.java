/*
 * Handles the bound-card query reply. Each <card> element is parsed and, depending on its
 * draw_fast_flag, becomes a PaymentRecord, a BankCard or both, with the card number decrypted
 * using AppConfig.desKey. Only cards whose state is 1 enter CardCache's lists. Then the merged
 * list and the default card are built and the refresh flag is cleared. onComplete ends the loading
 * phase and reports to the listener.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.model.PaymentRecord;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.Map;

final class CardQueryResponse extends HttpCallback {

	final CardsListener listener;
	
	CardQueryResponse(CardsListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(String response, Map<String, String> params) {
		String cards;
		try {
            // Offset 11 is the length of "<all_cards>"; without the closing tag nothing is parsed
            // and needsRefresh stays true, so the next load queries again.
            cards = response.substring(response.indexOf("<all_cards>") + 11,
                    response.indexOf("</all_cards>"));
        } catch (Exception e) {
            return;
        }
        int n = StringUtils.countOccurrences(cards, "<card>");
        for (int i = 0; i < n; i++) {
            String segment;
            try {
                // 7 is the length of "</card>"; an unmatched card is skipped.
                segment = cards.substring(StringUtils.indexOfNth(cards, "<card>", i),
                        StringUtils.indexOfNth(cards, "</card>", i) + 7);
            } catch (Exception e) {
                continue;
            }
            Map<String, String> item = XmlParser.parseToMap(segment);
            String fast = item.get("draw_fast_flag");
            // Flag 0 yields both a fast record and a draw record, flag 2 only a fast record, and
            // flag 1 only a draw record; any other value yields nothing.
            if ("0".equals(fast) || "2".equals(fast)) {
                PaymentRecord rec = new PaymentRecord();
                rec.setBindSerialno(item.get("bind_serialno"));
                rec.setBankSegment(item.get("bank_segment"));
                rec.setCardNo(DesCipher.decryptFromBase64(item.get("cardid"),
                        AppConfig.desKey));
                rec.setCardTail(item.get("card_tail"));
                rec.setTrueName(item.get("truename"));
                rec.setCreateTime(item.get("create_time"));
                rec.setModifyTime(item.get("modify_time"));
                rec.setCardType(item.get("style"));
                rec.setBankName(item.get("bank_name"));
                rec.setValidYear(item.get("valid_year_fast"));
                rec.setValidMonth(item.get("valid_month_fast"));
                rec.setMobile(item.get("mobile"));
                rec.setCreidHead(item.get("creid_head"));
                rec.setCreidTail(item.get("creid_tail"));
                rec.setAgrmtNo(item.get("agrmtNo"));
                rec.setListid(item.get("listid"));
                rec.setBankListid(item.get("bank_listid"));
                rec.setBankChannel(item.get("bank_channel"));
                rec.setBankId(item.get("bank_id"));
                rec.setFastState(item.get("state_fast"));
                rec.setDefaultFlag(item.get("default_fast"));
                // The default check below does not look at the state, so a fast card that is not
                // cached can still become defaultCard.
                if ("1".equals(rec.getFastState())) {
                    CardCache.fastCards.add(rec);
                }
                if ("1".equals(rec.getDefaultFlag())) {
                    CardCache.defaultCard = rec;
                }
            }
            if ("0".equals(fast) || "1".equals(fast)) {
                BankCard bc = new BankCard();
                bc.setBindSerialno(item.get("bind_serialno"));
                bc.setBankSegment(item.get("bank_segment"));
                bc.setCardNo(DesCipher.decryptFromBase64(item.get("cardid"),
                        AppConfig.desKey));
                bc.setCardTail(item.get("card_tail"));
                bc.setCreateTime(item.get("create_time"));
                bc.setModifyTime(item.get("modify_time"));
                bc.setBankName(item.get("bank_name"));
                bc.setBranchBank(item.get("branch_bank_draw"));
                bc.setAccName(item.get("acc_name_draw"));
                bc.setArea(item.get("area_draw"));
                bc.setCity(item.get("city_draw"));
                bc.setDrawState(item.get("state_draw"));
                bc.setOperUserId(item.get("oper_user_id"));
                if ("1".equals(bc.getDrawState())) {
                    CardCache.drawCards.add(bc);
                }
            }
        }
        CardCache.mergeCards();
        // With no card flagged as default, the first active fast card is used.
        if (CardCache.defaultCard == null && CardCache.fastCards.size() > 0) {
            CardCache.defaultCard = CardCache.fastCards.get(0);
        }
        CardCache.needsRefresh = false;
	}
	
	@Override
	public void onFailure(String error, String description, String response) {
		// With this return code the cache, emptied before the request, counts as loaded, so later
		// calls return it without a new query.
		if ("205160".equals(error)) {
			CardCache.needsRefresh = false;
		}
	}
	
	@Override
    public void onComplete() {
		super.onComplete();
		CardCache.loading = false;
        if (listener != null) {
            listener.onCardsLoaded(CardCache.mergedCards);
        }
    }
}
