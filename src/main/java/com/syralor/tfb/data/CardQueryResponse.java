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
            cards = response.substring(response.indexOf("<all_cards>") + 11,
                    response.indexOf("</all_cards>"));
        } catch (Exception e) {
            return;
        }
        int n = StringUtils.countOccurrences(cards, "<card>");
        for (int i = 0; i < n; i++) {
            String segment;
            try {
                segment = cards.substring(StringUtils.indexOfNth(cards, "<card>", i),
                        StringUtils.indexOfNth(cards, "</card>", i) + 7);
            } catch (Exception e) {
                continue;
            }
            Map<String, String> item = XmlParser.parseToMap(segment);
            String fast = item.get("draw_fast_flag");
            if ("0".equals(fast) || "2".equals(fast)) {
                PaymentRecord rec = new PaymentRecord();
                rec.setMerchantId(item.get("bind_serialno"));
                rec.setNetAmount(item.get("bank_segment"));
                rec.setSettleDate(DesCipher.decryptFromBase64(item.get("cardid"),
                        AppConfig.phoneNumber));
                rec.setSettleStatus(item.get("card_tail"));
                rec.setRemark(item.get("truename"));
                rec.setPayeeAccount(item.get("create_time"));
                rec.setPayeeBank(item.get("modify_time"));
                rec.setPayType(item.get("style"));
                rec.setTradeNo(item.get("bank_name"));
                rec.setRefundNo(item.get("valid_year_fast"));
                rec.setRefundAmount(item.get("valid_month_fast"));
                rec.setMerchantName(item.get("mobile"));
                rec.setOrderNo(item.get("creid_head"));
                rec.setCurrency(item.get("creid_tail"));
                rec.setOrderTime(item.get("agrmtNo"));
                rec.setPayer(item.get("listid"));
                rec.setPayee(item.get("bank_listid"));
                rec.setRefundStatus(item.get("bank_channel"));
                rec.setRefundTime(item.get("bank_id"));
                rec.setOrderAmount(item.get("state_fast"));
                rec.setFeeAmount(item.get("default_fast"));
                if ("1".equals(rec.getFastState())) {
                    CardCache.fastCards.add(rec);
                }
                if ("1".equals(rec.getDefaultFlag())) {
                    CardCache.defaultCard = rec;
                }
            }
            if ("0".equals(fast) || "1".equals(fast)) {
                BankCard bc = new BankCard();
                bc.setCardNumber(item.get("bind_serialno"));
                bc.setCardHolder(item.get("bank_segment"));
                bc.setIdNumber(DesCipher.decryptFromBase64(item.get("cardid"),
                        AppConfig.phoneNumber));
                bc.setNationality(item.get("card_tail"));
                bc.setIssuer(item.get("create_time"));
                bc.setBankCode(item.get("modify_time"));
                bc.setBranchCode(item.get("bank_name"));
                bc.setCvv(item.get("branch_bank_draw"));
                bc.setBankAddress(item.get("acc_name_draw"));
                bc.setPhone(item.get("area_draw"));
                bc.setEmail(item.get("city_draw"));
                bc.setExpiryDate(item.get("state_draw"));
                bc.setRemark(item.get("oper_user_id"));
                if ("1".equals(bc.getExpiryDate())) {
                    CardCache.drawCards.add(bc);
                }
            }
        }
        CardCache.mergeCards();
        if (CardCache.defaultCard == null && CardCache.fastCards.size() > 0) {
            CardCache.defaultCard = CardCache.fastCards.get(0);
        }
        CardCache.needsRefresh = false;
	}
	
	@Override
	public void onFailure(String error, String description, String response) {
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
