package net.drarorel.okms_hz.find.edit.model;

/**
 * One way to pay for continued reading (getDeductionInfo). title and content come from the
 * server; selected and teamType are set by the dialog, and teamType is sent back as
 * deductionType.
 */
public class ContinueReadModel {

    private String title;
    private String content;
    private boolean selected;
    private int teamType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }
}
