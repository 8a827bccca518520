// Stand-in for the UMPay app payment SDK's cashier (com.umpay.apppaysdk.UMPayUnifyPayPlugin, not
// served by any reachable registry). Billing stand-in: it checks the order parameters as a cashier
// would, but no payment service is reachable, so it ALWAYS answers unpaid: "1001" for missing
// order parameters, otherwise "9999" saying that the payment service is a stand-in and nothing was
// paid. The answer comes back later on the main thread, as a cashier's answer does.
package com.umpay.apppaysdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umpay.apppaysdk.callback.UMPayListener;
import com.umpay.apppaysdk.pay.PayParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UMPayUnifyPayPlugin {

    public static final UMPayUnifyPayPlugin INSTANCE = new UMPayUnifyPayPlugin();

    private static final String CODE_PARAMS_MISSING = "1001";
    private static final String CODE_NOT_PAID = "9999";

    private UMPayUnifyPayPlugin() {
    }

    public void cashierPay(Map<String, String> params, UMPayListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("cashierPay needs a listener");
        }
        List<String> missing = new ArrayList<>();
        for (PayParams p : new PayParams[]{PayParams.APP_ID, PayParams.MER_ID, PayParams.PAY_TYPE,
                PayParams.TIMESTAMP, PayParams.TRADE_NO}) {
            if (params == null || TextUtils.isEmpty(params.get(p.getKey()))) {
                missing.add(p.getKey());
            }
        }
        final String code;
        final String msg;
        if (!missing.isEmpty()) {
            code = CODE_PARAMS_MISSING;
            msg = "订单参数缺失：" + TextUtils.join(",", missing);
        } else {
            code = CODE_NOT_PAID;
            msg = "支付服务为替身（stand-in），未发生任何支付（订单 " + params.get(PayParams.TRADE_NO.getKey()) + " 未支付）";
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(code, msg));
    }
}
