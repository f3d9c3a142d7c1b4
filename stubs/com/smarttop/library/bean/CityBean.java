// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// a city of a province, JSON {"name":..., "area":[AreaBean...]}.
package com.smarttop.library.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {

    public String name;
    public List<AreaBean> area;
}
