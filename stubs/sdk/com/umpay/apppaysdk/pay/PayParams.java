// Stand-in for the UMPay app payment SDK's parameter names (com.umpay.apppaysdk, not served by any
// reachable registry): the keys of the map given to UMPayUnifyPayPlugin.cashierPay.
package com.umpay.apppaysdk.pay;

public enum PayParams {
    APP_ID("appId"),
    MER_ID("merId"),
    PAY_TYPE("payType"),
    TIMESTAMP("timestamp"),
    TRADE_NO("tradeNo"),
    PAY_SCHEMA("paySchema"),
    MINI_APP_ID("miniAppId"),
    GH_ORIGINAL_ID("ghOriginalId"),
    PATH("path");

    private final String key;

    PayParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
