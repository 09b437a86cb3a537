package net.drarorel.okms_hz.team.team.team.lab.bean;

/**
 * One label of a lab library item, shown as a tag under the item.
 */
public class LabLabel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
