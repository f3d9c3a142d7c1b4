// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// the chosen province, city and area (city or area is null where the region has none below it).
package com.smarttop.library.widget;

import com.smarttop.library.bean.AreaBean;
import com.smarttop.library.bean.CityBean;
import com.smarttop.library.bean.ProvinceBean;

public interface OnAddressSelectedListener {

    void onAddressSelected(ProvinceBean province, CityBean city, AreaBean area);
}
