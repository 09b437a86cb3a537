package net.drarorel.okms_hz.team.team.team.lab.task.add;

import java.util.List;

/**
 * Gson body of a new lab research task (/lab/task/add): the group (sourceId), name, description,
 * end time, leader and member user ids and the reference files.
 */
public class AddLabBean {

    private String sourceId;
    private String name;
    private String description;
    private String endTime;
    private List<String> leaders;
    private List<String> members;
    private List<LabMaterial> referenceMaterials;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLeaders(List<String> leaders) {
        this.leaders = leaders;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setReferenceMaterials(List<LabMaterial> referenceMaterials) {
        this.referenceMaterials = referenceMaterials;
    }

}
