package net.drarorel.okms_hz.team.team.team.bill.model;

/**
 * One approver row of the submit dialog: user id, name and whether it is the chosen one.
 */
public class SubmitBottomModel {

    private String id;
    private String name;
    private boolean choosen;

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

    public boolean isChoosen() {
        return choosen;
    }

    public void setChoosen(boolean choosen) {
        this.choosen = choosen;
    }

}
