// Stand-in for the Umeng push SDK's registration callback (com.umeng.message.api), which is not served here.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
