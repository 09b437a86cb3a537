package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

/**
 * Payload of an edit bus message: the text typed in an edit screen, which field it is for (type)
 * and, for a row of a list, the row index (pos). The two-argument form leaves pos at 0.
 */
public class AddConsumEvent {

    private int type;
    private int pos;
    private String msg;

    public AddConsumEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public AddConsumEvent(int type, int pos, String msg) {
        this.type = type;
        this.pos = pos;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public int getPos() {
        return pos;
    }

    public String getMsg() {
        return msg;
    }
}
