/*
 * Receives the WeChat SDK's payment callback, both at launch and through onNewIntent when the
 * activity is reused. A successful payment only sets the static payFLag for other code to read,
 * while cancel and failure show a toast. Each payment response closes the activity.
 */
package com.calrelia.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrelia.mall.utils.AppUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Set true on errCode 0 and never reset in this class, so any reader must clear it.
     */
    public static boolean payFLag;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open; errCode 0 is success,
        // -2 is cancel, and anything else is reported as an error.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                payFLag = true;
                finish();
            } else if (resp.errCode == -2) {
                AppUtils.showToast("支付取消");
                finish();
            } else {
                AppUtils.showToast("支付错误");
                finish();
            }
        }
    }
}
