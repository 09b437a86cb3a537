package net.drarorel.okms_hz.team.team.task.adapter;

/**
 * One row of TaskAddChooseAdapter: a name, a head image url and its check state.
 */
public class Member {

    public String name;
    public String url;
    public boolean isCheck;

    public Member(String name, String url, boolean isCheck) {
        this.name = name;
        this.url = url;
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
