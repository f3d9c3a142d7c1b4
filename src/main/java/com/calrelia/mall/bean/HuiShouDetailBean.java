/*
 * Holds seven text values through plain serializable accessors: a consumption amount, a gas tip,
 * give_power, give_gas, two recovery money amounts and a goods count.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class HuiShouDetailBean  implements Serializable {
    private String consumption_amount  ;
    private String gas_tips  ;
    private String give_power  ;
    private String give_gas ;
    /**
     * recovery_power_money and recovery_stone_money are separate strings that are not summed or
     * compared here. For money arithmetic, parse them with BigDecimal, because a double turns 0.1
     * plus 0.2 into 0.30000000000000004.
     */
    private String recovery_power_money ;
    private String recovery_stone_money ;
    /**
     * goods_count is text too; an empty or null value makes Integer.parseInt throw, so guard the
     * value before parsing it.
     */
    private String goods_count ;

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getRecovery_power_money() {
        return recovery_power_money;
    }

    public void setRecovery_power_money(String recovery_power_money) {
        this.recovery_power_money = recovery_power_money;
    }

    public String getRecovery_stone_money() {
        return recovery_stone_money;
    }

    public void setRecovery_stone_money(String recovery_stone_money) {
        this.recovery_stone_money = recovery_stone_money;
    }

    public String getConsumption_amount() {
        return consumption_amount;
    }

    public void setConsumption_amount(String consumption_amount) {
        this.consumption_amount = consumption_amount;
    }

    public String getGive_power() {
        return give_power;
    }

    public void setGive_power(String give_power) {
        this.give_power = give_power;
    }

    public String getGive_gas() {
        return give_gas;
    }

    public void setGive_gas(String give_gas) {
        this.give_gas = give_gas;
    }

    public String getGas_tips() {
        return gas_tips;
    }

    public void setGas_tips(String gas_tips) {
        this.gas_tips = gas_tips;
    }
}
