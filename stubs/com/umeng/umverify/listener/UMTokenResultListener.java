// Stand-in for the Umeng one-key login SDK's result listener (com.umeng.umverify.listener), which is not served here.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
