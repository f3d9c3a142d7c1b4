// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// the region tree the selector offers; the app fills it from the server's /User/city_list.
package com.smarttop.library.utils;

import com.smarttop.library.bean.ProvinceBean;

import java.util.List;

public class AddressUtil {

    public static List<ProvinceBean> provinceBeans;
}
