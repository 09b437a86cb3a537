package net.drarorel.okms_hz.mine.personalpage.model;

import java.util.List;

/**
 * A page of achievements: the items and the server's total count.
 */
public class AchievementHttpModel {

    private List<AchievementModel> list;
    private int total;

    public List<AchievementModel> getList() {
        return list;
    }

    public void setList(List<AchievementModel> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
