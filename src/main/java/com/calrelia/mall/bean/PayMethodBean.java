/*
 * Describes one payment option (a channel id, a name, an icon and tip text) plus an isChoice flag,
 * through plain serializable accessors.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class PayMethodBean implements Serializable{
    private String pay_channel_id  ;
    private String pay_name  ;
    private String ico  ;
    private String tips  ;
    /**
     * Unlike the String fields, isChoice defaults to false rather than null. Its accessors
     * isChoice() and setChoice() follow bean naming for a boolean property called choice.
     */
    private  boolean isChoice  ;

    public String getPay_channel_id() {
        return pay_channel_id;
    }

    public void setPay_channel_id(String pay_channel_id) {
        this.pay_channel_id = pay_channel_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
