/*
 * Lifecycle contract for an auth page: configure it, resume it, release it.
 */
package com.calrelia.mall.utils.umeng;

/**
 * 授权页相关配置
 */
public interface AuthPageConfig {

    void configAuthPage();

    void onResume();

    void release();
}
