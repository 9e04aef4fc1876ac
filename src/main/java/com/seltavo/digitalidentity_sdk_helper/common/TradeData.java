package com.seltavo.digitalidentity_sdk_helper.common;

/** The card and holder of a payment step. */
public class TradeData {
    private String cert_id;
    private String card_holder;
    private String phone;
    private String card_id;
    private String amount;
    private String cvv2;
    private String expire_date;

    public String getCert_id() {
        return cert_id;
    }

    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }
}
