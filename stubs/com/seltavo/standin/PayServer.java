package com.seltavo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing stand-in for the WeChat payment server (WechatPayApi, ApiEndPoint's prepay/query): an
 * order is a real-name application (the id its check answered) of an app that charges for the eID;
 * prepay hands out the WeChat pay parameters for it, and every order stays unpaid.
 */
final class PayServer {

    static void register(Records records) {
        ServerStandIn.route("/api/payment/pay/sdk/wechat/prepay", c -> prepay(records, c));
        ServerStandIn.route("/api/payment/pay/sdk/wechat/query", c -> query(records, c));
    }

    static Call.Reply prepay(Records records, Call c) {
        Records.Session order = records.session(c.param("id"));
        if (order == null) return Call.detail(404, "订单不存在");
        if (order.app == null || order.app.fee <= 0) return Call.detail(400, "该业务无需支付");
        String prepayId = records.prepay(order.id);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", order.app.wechatAppId);
        params.put("partnerid", "1900000109");
        params.put("prepayid", prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", Records.random(16));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign", Records.hex(Records.sha256(prepayId + params.get("noncestr"))).substring(0, 32));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", order.id);
        m.put("prepay_info", Call.GSON.toJson(params));
        m.put("total_fee", String.valueOf(order.app.fee));
        return Call.json(m);
    }

    /** Pay status of an order that had a prepay: always unpaid. */
    static Call.Reply query(Records records, Call c) {
        if (!records.hasOrder(c.param("id"))) return Call.detail(404, "订单不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pay_status", false);
        return Call.json(m);
    }
}
