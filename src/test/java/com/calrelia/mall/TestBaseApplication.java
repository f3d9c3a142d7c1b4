package com.calrelia.mall;

import com.calrelia.mall.common.BaseApplication;

/**
 * Test helper: the app as the tests run it (robolectric.properties). Robolectric ends the app after each test; a test
 * may end with HttpSender's requests still in flight, which are waited for then, before the next test begins.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onTerminate() {
        Backend.awaitRequests();
        super.onTerminate();
    }
}
