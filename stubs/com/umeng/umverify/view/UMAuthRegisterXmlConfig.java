// Stand-in for the Umeng one-key login SDK's custom-layout setting (com.umeng.umverify.view), which is not served here.
// The login page never opens here (see UMVerifyHelper), so the layout and its delegate are not used.
package com.umeng.umverify.view;

public class UMAuthRegisterXmlConfig {

    private UMAuthRegisterXmlConfig() {
    }

    public static class Builder {

        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return new UMAuthRegisterXmlConfig();
        }
    }
}
