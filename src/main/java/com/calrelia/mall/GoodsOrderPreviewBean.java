/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.calrelia.mall;

public class GoodsOrderPreviewBean {
}
