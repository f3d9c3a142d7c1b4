// Stand-in for the Alipay SDK (com.alipay.sdk.app), which is not served here.
// Payment is an outside service: no payment is ever made here, so payV2 always answers unpaid
// (resultStatus 6001, the user-cancelled status), never success (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here; the order was not paid");
        return result;
    }
}
