/*
 * Wraps a list of CheckInTeam items under teams, which stays null until setTeams runs.
 */
package net.drarorel.okms_hz.find.team.detail.bean;

import java.util.List;

import net.drarorel.okms_hz.find.team.CheckInTeam;

public class TeamCheckBean {

    private List<CheckInTeam> teams;

    public List<CheckInTeam> getTeams() {
        return teams;
    }

    public void setTeams(List<CheckInTeam> teams) {
        this.teams = teams;
    }

}
