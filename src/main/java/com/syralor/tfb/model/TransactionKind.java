package com.syralor.tfb.model;

import android.content.Context;

import com.syralor.tfb.R;

/**
 * The kinds of order history. Travels as the Serializable extra "orderType".
 */
public enum TransactionKind {
    TRADE, CHARGE, TRANSFER_ACCOUNT, TRANSFER_BANKCARD, WITHDRAW, PAY, REFUND;

    /**
     * The display name of a kind, used in the order-list titles.
     */
    public static String getLabel(Context context, TransactionKind kind) {
        switch (kind) {
            case CHARGE:
                return context.getString(R.string.charge);
            case TRANSFER_ACCOUNT:
                return context.getString(R.string.transfer_out_wechat);
            case TRANSFER_BANKCARD:
                return context.getString(R.string.transfer_out_bank);
            case WITHDRAW:
                return context.getString(R.string.withdraw);
            case PAY:
                return context.getString(R.string.text_order_list_title);
            case REFUND:
                return context.getString(R.string.text_refund_list_title);
            case TRADE:
            default:
                return context.getString(R.string.trade);
        }
    }
}
