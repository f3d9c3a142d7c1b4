// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// a small replacement. Three tabs (province, city, area) over a list: picking a province lists its cities, a city its
// areas, and the last pick reports (province, city, area); a tab goes back to its level; "×" asks to close.
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.AreaBean;
import com.smarttop.library.bean.CityBean;
import com.smarttop.library.bean.ProvinceBean;
import com.smarttop.library.utils.AddressUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    private static final String CHOOSE = "请选择";

    private final Context context;
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[3];
    private final View[] indicators = new View[3];
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;

    private float textSize = 14;
    private int indicatorColor = Color.RED;
    private int selectedColor = Color.BLACK;
    private int unSelectedColor = Color.GRAY;
    private OnAddressSelectedListener listener;
    private OnDialogCloseListener closeListener;

    private int level;
    private ProvinceBean province;
    private CityBean city;
    private AreaBean area;

    public AddressSelector(Context context) {
        this.context = context;
        int pad = dp(12);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setSingleLine();
            tabs[i].setPadding(0, pad, 0, pad);
            tabs[i].setOnClickListener(v -> show(tabLevel));
            indicators[i] = new View(context);
            column.addView(tabs[i]);
            column.addView(indicators[i], ViewGroup.LayoutParams.MATCH_PARENT, dp(2));
            tabRow.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.dialogclose();
            }
        });
        tabRow.addView(close);
        view.addView(tabRow);

        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(textSize);
                row.setTextColor(unSelectedColor);
                return row;
            }
        };
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> select(position));
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        show(0);
    }

    public View getView() {
        return view;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateTabs();
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        indicatorColor = context.getResources().getColor(colorRes);
        updateTabs();
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = context.getResources().getColor(colorRes);
        updateTabs();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = context.getResources().getColor(colorRes);
        updateTabs();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private void show(int level) {
        this.level = level;
        names.clear();
        if (level == 0) {
            for (ProvinceBean p : AddressUtil.provinceBeans) {
                names.add(p.name);
            }
        } else if (level == 1) {
            for (CityBean c : province.city) {
                names.add(c.name);
            }
        } else {
            for (AreaBean a : city.area) {
                names.add(a.name);
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        updateTabs();
    }

    private void select(int position) {
        if (level == 0) {
            province = AddressUtil.provinceBeans.get(position);
            city = null;
            area = null;
            if (isEmpty(province.city)) {
                done();
            } else {
                show(1);
            }
        } else if (level == 1) {
            city = province.city.get(position);
            area = null;
            if (isEmpty(city.area)) {
                done();
            } else {
                show(2);
            }
        } else {
            area = city.area.get(position);
            done();
        }
    }

    private void done() {
        updateTabs();
        if (listener != null) {
            listener.onAddressSelected(province, city, area);
        }
    }

    private void updateTabs() {
        String[] texts = {province == null ? CHOOSE : province.name,
                city == null ? CHOOSE : city.name,
                area == null ? CHOOSE : area.name};
        boolean[] shown = {true,
                province != null && !isEmpty(province.city),
                city != null && !isEmpty(city.area)};
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(texts[i]);
            tabs[i].setTextSize(textSize);
            tabs[i].setTextColor(i == level ? selectedColor : unSelectedColor);
            tabs[i].setVisibility(shown[i] ? View.VISIBLE : View.INVISIBLE);
            indicators[i].setBackgroundColor(i == level && shown[i] ? indicatorColor : Color.TRANSPARENT);
        }
        adapter.notifyDataSetChanged();
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
