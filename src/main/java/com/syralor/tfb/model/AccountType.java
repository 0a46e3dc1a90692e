package com.syralor.tfb.model;

/**
 * A bank from the bank-list query (see data/BankListResponse).
 */
public class AccountType {

    private String displayName;  // bank_name
    private String reference;    // bank_segment
    private String typeCode;     // card_type

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeDescription() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * ArrayAdapter shows this text in the bank picker.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
