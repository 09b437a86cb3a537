/*
 * Holds one history group: the group key shown as its header and the records that fall under it;
 * the activity fills one for each key in its map.
 */
package net.drarorel.okms_hz.mine.foot;

import java.util.List;

public class MyFootModel {
    private String Title;
    private List<MyFootRequestModel> myFootRequestModels;

    public List<MyFootRequestModel> getMyFootRequestModels() {
        return myFootRequestModels;
    }

    public void setMyFootRequestModels(List<MyFootRequestModel> myFootRequestModels) {
        this.myFootRequestModels = myFootRequestModels;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
