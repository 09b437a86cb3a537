package net.drarorel.okms_hz.team.team.studenttraining.bean;

/**
 * Answer of creating a study result (createTaskPhaseCreation). The caller reads only the envelope
 * (success), so no field of the content is used.
 */
public class TaskPhaseCreationBean {
}
