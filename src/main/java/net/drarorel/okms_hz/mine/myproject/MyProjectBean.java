/*
 * Pairs a team's id and name with its projects, reusing SearchProjectModel for each entry;
 * datalist is returned by reference and is null until set.
 */
package net.drarorel.okms_hz.mine.myproject;

import java.util.List;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;

/**
 * A team with its projects, for the grouped project list.
 */
public class MyProjectBean {

    private String id;
    private String name;
    private List<SearchProjectModel> datalist;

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

    public List<SearchProjectModel> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<SearchProjectModel> datalist) {
        this.datalist = datalist;
    }
}
