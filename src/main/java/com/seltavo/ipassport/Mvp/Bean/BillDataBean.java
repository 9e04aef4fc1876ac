/*
 * Holds one bill record as eleven text fields, each with a plain getter and setter. Nothing is
 * computed or checked, so every value comes back exactly as it was set, and any field never set
 * reads as null. It extends BaseEntity, so it also carries whatever that base declares.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class BillDataBean extends BaseEntity {

    private String time;
    private String billtype;
    private String ordernum;
    /**
     * The amount is kept as a String, so nothing here parses, rounds or validates it; callers that
     * need arithmetic must convert it themselves.
     */
    private String money;
    /**
     * The payer side and the receiver side use parallel triples of fields (seltavo name, name,
     * num), and each is set and read independently of the others.
     */
    private String payment_seltavo_name;
    private String payment_name;
    private String payment_num;
    private String receiv_seltavo_name;
    private String receiv_name;
    private String receiv_num;
    private String state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReceiv_num() {
        return receiv_num;
    }

    public void setReceiv_num(String receiv_num) {
        this.receiv_num = receiv_num;
    }

    public String getReceiv_seltavo_name() {
        return receiv_seltavo_name;
    }

    public void setReceiv_seltavo_name(String receiv_seltavo_name) {
        this.receiv_seltavo_name = receiv_seltavo_name;
    }

    public String getReceiv_name() {
        return receiv_name;
    }

    public void setReceiv_name(String receiv_name) {
        this.receiv_name = receiv_name;
    }

    public String getPayment_num() {
        return payment_num;
    }

    public void setPayment_num(String payment_num) {
        this.payment_num = payment_num;
    }

    public String getPayment_seltavo_name() {
        return payment_seltavo_name;
    }

    public void setPayment_seltavo_name(String payment_seltavo_name) {
        this.payment_seltavo_name = payment_seltavo_name;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
