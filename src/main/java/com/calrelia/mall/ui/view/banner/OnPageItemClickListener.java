/*
 * Click callback for a banner pager item; it passes no arguments.
 */
package com.calrelia.mall.ui.view.banner;

/**
 * pager item点击事件
 */
public  interface OnPageItemClickListener{
    void onPageItemClick();
}
