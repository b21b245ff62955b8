// Stand-in for the Alipay SDK's PayTask. There is no Alipay here: payV2 answers unpaid
// (resultStatus 6001) unless a test has called setNextPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the following payV2 calls answer paid (9000). */
    public static void setNextPaid(boolean nextPaid) {
        paid = nextPaid;
    }

    /**
     * Ignores orderInfo and showLoading; the real payV2 sends the order to Alipay and blocks.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消：本机没有支付宝支付服务");
        }
        result.put("result", "");
        return result;
    }
}
