/*
 * Holds a true/false result flag together with a list of id strings. The list is null until it is
 * set.
 */
package net.drarorel.okms_hz.team.team.task.bean;

import java.util.List;

public class TaskAddCommentBean {
    private boolean result;
    /**
     * Stored and returned as the same reference, with no copy made.
     */
    private List<String> knowledgeIdList;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setKnowledgeIdList(List<String> knowledgeIdList) {
        this.knowledgeIdList = knowledgeIdList;
    }

    public boolean isResult() {
        return result;
    }

    public List<String> getKnowledgeIdList() {
        return knowledgeIdList;
    }
}
