/*
 * Holds shipping details for an order (a company name, a tracking number and a logistics link) as
 * Strings behind plain serializable accessors.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class MyOrderSenderBean implements Serializable {
    private String company_name  ;
    /**
     * send_number is text, which keeps any leading zeros that converting it to a number would
     * drop; for example, "007" would become 7.
     */
    private String send_number  ;
    private String logistics_link  ;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getSend_number() {
        return send_number;
    }

    public void setSend_number(String send_number) {
        this.send_number = send_number;
    }

    public String getLogistics_link() {
        return logistics_link;
    }

    public void setLogistics_link(String logistics_link) {
        this.logistics_link = logistics_link;
    }
}
