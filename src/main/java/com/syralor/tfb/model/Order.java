package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * One row of the merged card list (see data/CardCache.mergeCards). Two rows are the same card
 * when their orderId (the bind serial number) is equal.
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;   // bind_serialno
    private String title;     // bank_segment
    private String subtitle;  // bank_name
    private String amount;    // card_tail
    private String date;      // card type: 1 debit, 2 credit
    private String status;    // card type label
    private boolean enabled;  // bound as a fast-pay card
    private boolean visible;  // bound as a draw card

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getCardType() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Order)) {
            return false;
        }
        String other = ((Order) o).orderId;
        return orderId == null ? other == null : orderId.equals(other);
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }
}
