/*
 * Same shape as MyProjectBean but with MyTaskBean entries. TaskListAdapter reads name for the
 * group row and datalist for its children, and treats a null datalist as no children.
 */
package net.drarorel.okms_hz.mine.mytask;

import java.util.List;

/**
 * A team with its tasks, for the grouped task list.
 */
public class MyTaskListBean {

    private String id;
    private String name;
    private List<MyTaskBean> datalist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MyTaskBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<MyTaskBean> datalist) {
        this.datalist = datalist;
    }
}
