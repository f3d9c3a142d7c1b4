/*
 * Sets up the full-screen one-key login page on a UMVerifyHelper: a custom XML layout with its own
 * buttons, followed by the SDK's UI settings. configAuthPage works in three steps. It clears
 * earlier registrations, adds the custom_full_port layout with its click handlers, and then sets
 * the UI config. Each button in the layout either opens LoginActivity or CodeLoginActivity for a
 * result, or finishes the activity that built this config.
 */
package com.calrelia.mall.utils.umeng;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.mall.utils.http.HttpUrl;

public class CustomXmlConfig extends BaseUIConfig {

    /**
     * Holds the activity passed to the constructor, kept here for the back button, which finishes
     * it.
     */
    Activity activity;

    public CustomXmlConfig(Activity activity, UMVerifyHelper mAuthHelper) {
        super(activity, mAuthHelper);
        this.activity = activity;
    }

    @Override
    public void configAuthPage() {
        // Drops any XML and view configs registered earlier on the helper, so a second call to
        // configAuthPage replaces the custom layout instead of adding another one.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        // True only when the device runs API level 26 exactly; level 25 or level 27, for example,
        // gives false.
        boolean isBoard = Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        // API 26 gets SCREEN_ORIENTATION_BEHIND, which follows the activity underneath. Every
        // other level locks to portrait, either way up, chosen by the sensor.
        int screenOrientation = isBoard ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


        /**
         * 自定义xml布局及其点击事件
         */
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {
                    // Runs once the custom_full_port layout has been inflated; findViewById here
                    // looks up ids inside that layout.
                    @Override
                    public void onViewCreated(View view) {

                        // tv_switch and wxLogin both open LoginActivity, and codeLogin opens
                        // CodeLoginActivity. All three use request code 1003, so a result handler
                        // on mActivity cannot tell them apart by code.
                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                mActivity.startActivityForResult(intent, 1003);

                            }
                        });

                        findViewById(R.id.wxLogin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                mActivity.startActivityForResult(intent, 1003);

                            }
                        });
                        findViewById(R.id.codeLogin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, CodeLoginActivity.class);
                                mActivity.startActivityForResult(intent, 1003);
                            }
                        });

                        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishes this class's own activity field rather than mActivity.
                                activity.finish();

                            }
                        });
                    }
                }).build());

        // The privacy links are HttpUrl.yszc and HttpUrl.mjxz, so a calrelia.host override that
        // was set before HttpUrl loaded shows up here too. The agreement checkbox is visible but
        // starts unticked. The logo is 90 by 90 and offset 90 down. The orientation is the value
        // chosen above.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setPrivacyBefore("您已阅读并同意")
                .setAppPrivacyOne("《隐私政策》", HttpUrl.yszc)
                .setAppPrivacyTwo("《买家须知》", HttpUrl.mjxz)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#FFCF0B"))
                .setNavHidden(true)//隐藏授权页导航栏
                .setLogoHidden(false)
                .setLogoHeight(90)
                .setLogoWidth(90)
                .setLogoImgDrawable(mActivity.getDrawable(R.mipmap.logologin))
                .setLogoOffsetY(90)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setUncheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.nochoice))
                .setCheckedImgDrawable(mActivity.getResources().getDrawable(R.mipmap.choice))
                .setLightColor(true)
                .setStatusBarColor(0)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_IMMERSIVE)
                .setWebNavTextSizeDp(20)
                .setNumberSizeDp(20)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setWebNavTextColor(mActivity.getResources().getColor(R.color.text_color_333))
                .setWebNavColor(mActivity.getResources().getColor(R.color.white))
                .setWebNavReturnImgDrawable(mActivity.getResources().getDrawable(R.mipmap.icon_left))
                .setLogBtnHeight(50)
                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnToastHidden(false)
                .setLogBtnTextColor(mActivity.getResources().getColor(R.color.black))
                .setLogBtnBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_yellowbtn_120))
                .setScreenOrientation(screenOrientation)
                .create());
    }

}
