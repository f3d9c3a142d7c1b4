// Stand-in for the Umeng one-key login SDK's page look (com.umeng.umverify.view), which is not served here.
// The login page never opens here (see UMVerifyHelper), so the builder takes the settings and keeps none.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;

public class UMAuthUIConfig {

    private UMAuthUIConfig() {
    }

    /**
     * Each setter here returns the builder without storing its argument, and create() gives an
     * empty config, whereas the Umeng SDK's builder keeps these settings to style its login page.
     */
    public static class Builder {
        public Builder setPrivacyBefore(String s) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setNavHidden(boolean b) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setLogoHeight(int i) { return this; }
        public Builder setLogoWidth(int i) { return this; }
        public Builder setLogoImgDrawable(Drawable d) { return this; }
        public Builder setLogoOffsetY(int i) { return this; }
        public Builder setSloganHidden(boolean b) { return this; }
        public Builder setSwitchAccHidden(boolean b) { return this; }
        public Builder setPrivacyState(boolean b) { return this; }
        public Builder setCheckboxHidden(boolean b) { return this; }
        public Builder setUncheckedImgDrawable(Drawable d) { return this; }
        public Builder setCheckedImgDrawable(Drawable d) { return this; }
        public Builder setLightColor(boolean b) { return this; }
        public Builder setStatusBarColor(int i) { return this; }
        public Builder setStatusBarUIFlag(int i) { return this; }
        public Builder setWebNavTextSizeDp(int i) { return this; }
        public Builder setNumberSizeDp(int i) { return this; }
        public Builder setNumberColor(int i) { return this; }
        public Builder setAuthPageActIn(String in, String out) { return this; }
        public Builder setAuthPageActOut(String in, String out) { return this; }
        public Builder setVendorPrivacyPrefix(String s) { return this; }
        public Builder setVendorPrivacySuffix(String s) { return this; }
        public Builder setWebNavTextColor(int i) { return this; }
        public Builder setWebNavColor(int i) { return this; }
        public Builder setWebNavReturnImgDrawable(Drawable d) { return this; }
        public Builder setLogBtnHeight(int i) { return this; }
        public Builder setLogBtnText(String s) { return this; }
        public Builder setLogBtnToastHidden(boolean b) { return this; }
        public Builder setLogBtnTextColor(int i) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable d) { return this; }
        public Builder setScreenOrientation(int i) { return this; }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig();
        }
    }
}
