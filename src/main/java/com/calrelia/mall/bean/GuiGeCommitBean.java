package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * Fields are public and written directly; there are no accessors.
 */
public class GuiGeCommitBean implements  Serializable {
     public String id ;// 	规格id (多规格时为规格id，默认规格为商品id)
    public String spec ;// 	0 	默认规格 1自定义规格
}
