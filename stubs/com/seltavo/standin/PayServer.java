package com.seltavo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing stand-in for the WeChat payment server (WechatPayApi, ApiEndPoint's prepay/query): it hands
 * out a prepay order for the id sent, and every order stays unpaid.
 */
final class PayServer {

    static void register(Records records) {
        ServerStandIn.route("/api/payment/pay/sdk/wechat/prepay", c -> prepay(records, c));
        ServerStandIn.route("/api/payment/pay/sdk/wechat/query", c -> query(records, c));
    }

    static Call.Reply prepay(Records records, Call c) {
        String id = c.param("id");
        if (id == null || id.isEmpty()) return Call.detail(400, "订单ID不能为空");
        String prepayId = records.prepay(id, c.param("deviceid"));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", "wx-standin");
        params.put("partnerid", "standin");
        params.put("prepayid", prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", Records.hex(Records.sha256(prepayId)).substring(0, 16));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign", Records.hex(Records.sha256(prepayId + id)).substring(0, 32));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("prepay_info", Call.GSON.toJson(params));
        m.put("total_fee", "0.01");
        return Call.json(m);
    }

    static Call.Reply query(Records records, Call c) {
        String id = c.param("id");
        if (!records.hasOrder(id)) return Call.detail(404, "订单不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pay_status", false);
        m.put("detail", "未支付");
        return Call.json(m);
    }
}
