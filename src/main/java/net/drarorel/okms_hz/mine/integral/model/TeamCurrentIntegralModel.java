/*
 * Holds a snapshot of personal and team point and roaming-coin balances, each as a current amount
 * and a cumulative used amount, alongside the team name and type. Each value is set and read back
 * unchanged. None is derived from another, so the class does not keep current plus used equal to
 * any total.
 */
package net.drarorel.okms_hz.mine.integral.model;

public class TeamCurrentIntegralModel {

    //团队名称
    private String name;
    //团队类型
    private int teamType;
    //当前可用积分
    private int currentIntegral;
    //累计使用积分
    private int consumIntegral;
    //可用漫游币数量
    private int roamingNumber;
    //累计使用漫游币
    private int usedRoamingNumber;
    //当前团队可用积分
    private int teamCurrentIntegral;
    //累计团队使用积分
    private int teamConsumIntegral;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTeamType() {
        return teamType;
    }

    /**
     * Plain int; no constants or checks constrain which types are valid.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public int getCurrentIntegral() {
        return currentIntegral;
    }

    /**
     * Setters accept any int, zero or negative, without bounds; unset values read 0.
     */
    public void setCurrentIntegral(int currentIntegral) {
        this.currentIntegral = currentIntegral;
    }

    public int getConsumIntegral() {
        return consumIntegral;
    }

    public void setConsumIntegral(int consumIntegral) {
        this.consumIntegral = consumIntegral;
    }

    public int getRoamingNumber() {
        return roamingNumber;
    }

    public void setRoamingNumber(int roamingNumber) {
        this.roamingNumber = roamingNumber;
    }

    public int getUsedRoamingNumber() {
        return usedRoamingNumber;
    }

    public void setUsedRoamingNumber(int usedRoamingNumber) {
        this.usedRoamingNumber = usedRoamingNumber;
    }

    /**
     * Team-wide balance, distinct from currentIntegral; setting one leaves the other unchanged.
     */
    public int getTeamCurrentIntegral() {
        return teamCurrentIntegral;
    }

    public void setTeamCurrentIntegral(int teamCurrentIntegral) {
        this.teamCurrentIntegral = teamCurrentIntegral;
    }

    public int getTeamConsumIntegral() {
        return teamConsumIntegral;
    }

    public void setTeamConsumIntegral(int teamConsumIntegral) {
        this.teamConsumIntegral = teamConsumIntegral;
    }
}
