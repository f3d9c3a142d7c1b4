// Stand-in for the smarttop address selector (com.smarttop.library), which is not served in the form the app calls:
// an area (district) of a city, JSON {"name":...}.
package com.smarttop.library.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {

    public String name;
}
