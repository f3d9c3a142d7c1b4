// Stand-in for citypicker (com.lljjcoder), which is not served here: a small replacement that offers the app's own
// region list (AddressUtil.provinceBeans, from /User/city_list) as three lists in turn, province, city, district,
// and reports the picks; cancelling, or having no region list yet, reports onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.smarttop.library.utils.AddressUtil;

import java.util.List;

public class CityPickerView {

    private interface OnPick {
        void picked(int index);
    }

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<com.smarttop.library.bean.ProvinceBean> provinces = AddressUtil.provinceBeans;
        if (provinces == null || provinces.isEmpty()) {
            listener.onCancel();
            return;
        }
        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).name;
        }
        pick(provinceNames, i -> {
            final com.smarttop.library.bean.ProvinceBean p = provinces.get(i);
            final int cityCount = p.city == null ? 0 : p.city.size();
            String[] cityNames = new String[cityCount];
            for (int j = 0; j < cityCount; j++) {
                cityNames[j] = p.city.get(j).name;
            }
            pick(cityNames, j -> {
                final com.smarttop.library.bean.CityBean c = cityCount == 0 ? null : p.city.get(j);
                final int areaCount = c == null || c.area == null ? 0 : c.area.size();
                String[] areaNames = new String[areaCount];
                for (int k = 0; k < areaCount; k++) {
                    areaNames[k] = c.area.get(k).name;
                }
                pick(areaNames, k -> listener.onSelected(new ProvinceBean(p.name),
                        new CityBean(c == null ? "" : c.name),
                        new DistrictBean(areaCount == 0 ? "" : c.area.get(k).name)));
            });
        });
    }

    /**
     * Shows one list; an empty level is skipped and passes index 0 on.
     */
    private void pick(String[] names, final OnPick next) {
        if (names.length == 0) {
            next.picked(0);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setItems(names, (dialog, which) -> next.picked(which))
                .setNegativeButton(config.getCancelText(), (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
