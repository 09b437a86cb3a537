package net.drarorel.okms_hz.team.team.team.bean;

/**
 * One row of the meeting note select popup: its id (0 newest notes, 1 categories), title and
 * whether it is the checked row.
 */
public class SlectPopBean {

    private int id;
    private String title;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
