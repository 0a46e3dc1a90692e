/*
 * Serializable row of the merged card list. equals and hashCode look only at bindSerialno, so rows
 * that differ in bank, type or the fast and draw flags still count as one entry in a HashSet or
 * HashMap.
 */
package com.syralor.tfb.model;

import java.io.Serializable;

/**
 * One row of the merged card list (see data/CardCache.mergeCards). Two rows are the same card
 * when their bindSerialno (the bind serial number) is equal.
 */
public class CardItem implements Serializable {

    /**
     * Kept fixed so serialized rows stay readable while the field layout is compatible.
     */
    private static final long serialVersionUID = 1L;

    private String bindSerialno;   // bind_serialno
    private String bankSegment;    // bank_segment
    private String bankName;       // bank_name
    private String cardTail;       // card_tail
    private String cardType;       // card type: 1 debit, 2 credit
    private String typeLabel;      // card type label
    /**
     * fastCard and drawCard are independent flags, so one row can carry both.
     */
    private boolean fastCard;      // bound as a fast-pay card
    private boolean drawCard;      // bound as a draw card

    public String getBindSerialno() {
        return bindSerialno;
    }

    public void setBindSerialno(String bindSerialno) {
        this.bindSerialno = bindSerialno;
    }

    public String getBankSegment() {
        return bankSegment;
    }

    public void setBankSegment(String bankSegment) {
        this.bankSegment = bankSegment;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardTail() {
        return cardTail;
    }

    public void setCardTail(String cardTail) {
        this.cardTail = cardTail;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public boolean isFastCard() {
        return fastCard;
    }

    public void setFastCard(boolean fastCard) {
        this.fastCard = fastCard;
    }

    public boolean isDrawCard() {
        return drawCard;
    }

    public void setDrawCard(boolean drawCard) {
        this.drawCard = drawCard;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and other types; a subclass instance with the same serial also
        // compares equal.
        if (!(o instanceof CardItem)) {
            return false;
        }
        String other = ((CardItem) o).bindSerialno;
        // Two null serials are equal, so rows without a serial collapse into one entry in a set.
        // For example, null against null gives true, and null against "A" gives false.
        return bindSerialno == null ? other == null : bindSerialno.equals(other);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, matching equals, which treats two nulls as equal; equal serials always
        // give equal hashes.
        return bindSerialno == null ? 0 : bindSerialno.hashCode();
    }
}
