/*
 * Supplies pages for a ViewPager that appears endless, each page showing a BoxBean's cover, name
 * and an optional tip badge. getCount reports Integer.MAX_VALUE and instantiateItem maps each
 * position onto the list by modulo, so the same beans repeat as the user swipes. Each page view is
 * itself the key object, which isViewFromObject compares and destroyItem removes.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class SampleAdapter extends PagerAdapter {
    Activity context;
    ArrayList<BoxBean> beans;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inflated fresh, with no view reuse between pages.
        View view = View.inflate(container.getContext(), R.layout.item_list, null);
        ImageView iv = view.findViewById(R.id.iv);
        TextView text = view.findViewById(R.id.text);
        TextView tipTv = view.findViewById(R.id.tipTv);
        TextView tipTv2 = view.findViewById(R.id.tipTv2);
        // The two tip texts and the name share the same display typeface.
        tipTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        tipTv2.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        View tipLayout = view.findViewById(R.id.tipLayout);
        // The pager count is unbounded, so positions wrap around the list
        BoxBean bean = beans.get(position % beans.size());
        text.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // Only attribute "1" shows the tip layout; any other value hides it.
        if ("1".equals(bean.getAttribute())) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        new GlideLoadUtils(context).loadImageNoDefaut(bean.getM_cover(), iv, false);
        text.setText(bean.getName());
        // The view is added to the container and also returned, because the pager hands the
        // returned object back to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    public SampleAdapter(Activity context, ArrayList<BoxBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // With the unbounded count and three beans, position 7 maps to bean 7 % 3 = 1. The list
        // must hold at least one bean, since an empty list makes that modulo divide by zero.
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
