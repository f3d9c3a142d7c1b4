/*
 * Pairs a recovery_id with two money strings through plain accessors; the strings are
 * recovery_power_money and recovery_stone_money, the same two names HuiShouDetailBean uses.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class HuiShouMethodBean implements Serializable {
    /**
     * recovery_id is kept as text, so compare ids with equals; == on two Strings checks identity,
     * not content.
     */
    private String recovery_id  ;
    private String recovery_power_money  ;
    private String recovery_stone_money  ;

    public String getRecovery_stone_money() {
        return recovery_stone_money;
    }

    public void setRecovery_stone_money(String recovery_stone_money) {
        this.recovery_stone_money = recovery_stone_money;
    }

    public String getRecovery_id() {
        return recovery_id;
    }

    public void setRecovery_id(String recovery_id) {
        this.recovery_id = recovery_id;
    }

    public String getRecovery_power_money() {
        return recovery_power_money;
    }

    public void setRecovery_power_money(String recovery_power_money) {
        this.recovery_power_money = recovery_power_money;
    }
}
