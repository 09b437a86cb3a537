package net.drarorel.okms_hz.team.instrument.model;

/**
 * One selectable row (an instrument or a booker) of the instrument pickers and filter.
 */
public class BottomDialogInstruments {

    private String name;
    private String id;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
