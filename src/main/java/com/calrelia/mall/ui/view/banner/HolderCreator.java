/*
 * Contract for building one banner page view from a box and its position.
 */
package com.calrelia.mall.ui.view.banner;

import android.content.Context;
import android.view.View;

import com.calrelia.mall.bean.BoxBean;

public interface HolderCreator {
    View createView(Context context, int position, BoxBean box);
}
