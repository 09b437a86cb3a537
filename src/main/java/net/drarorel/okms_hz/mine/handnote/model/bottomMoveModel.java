/*
 * A Serializable holder, so a list of target notebooks can be passed whole between components.
 * selected marks the chosen row and starts false.
 */
package net.drarorel.okms_hz.mine.handnote.model;

import java.io.Serializable;

/**
 * A target notebook in the move dialog; resourceId carries the notebook's status.
 */
public class bottomMoveModel implements Serializable {

    private String id;
    private String title;
    private String resourceId;
    /**
     * The getter is isSelected; toggling it changes only this object.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
