// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// a province of the server's /User/city_list region tree, JSON {"name":..., "city":[CityBean...]}.
package com.smarttop.library.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {

    public String name;
    public List<CityBean> city;
}
