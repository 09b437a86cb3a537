/*
 * Serializable row describing one requested consumable: the parent application id, its own id,
 * amount, unit, name, estimated price and spec. Most accessors are plain, but the amount is
 * normalised to a whole-number string on both set and get.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

import java.io.Serializable;

/**
 * 耗材申请
 */

public class ConsumablesApplicationDetail implements Serializable {


    //耗材申请表申请 id
    private String consumablesApplicationId;
    //编号
    private String id;
    //申请数量
    private String amount;
    //计量单位
    private String unit;
    //耗材名称
    private String consumablesName;
    //预估价格
    private Double price;
    //品牌型号及规格要求
    private String consumablesSpec;

    public String getConsumablesApplicationId() {
        return consumablesApplicationId;
    }

    public void setConsumablesApplicationId(String consumablesApplicationId) {
        this.consumablesApplicationId = consumablesApplicationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Never returns null: an unset amount reads as an empty string, so callers can use it directly
     * as text.
     */
    public String getAmount() {
        if (amount == null) {
            return "";
        }
        return (Double.valueOf(amount).longValue()) + "";
    }

    /**
     * Parses the text as a double and truncates toward zero, so "2.7" is stored as "2" and "-1.5"
     * as "-1". Non-numeric text throws NumberFormatException and leaves the field unchanged.
     */
    public void setAmount(String amount) {
        if (amount != null) {
            this.amount = (Double.valueOf(amount).longValue()) + "";
        } else {
            this.amount = amount;
        }
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getConsumablesName() {
        return consumablesName;
    }

    public void setConsumablesName(String consumablesName) {
        this.consumablesName = consumablesName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getConsumablesSpec() {
        return consumablesSpec;
    }

    public void setConsumablesSpec(String consumablesSpec) {
        this.consumablesSpec = consumablesSpec;
    }
}
