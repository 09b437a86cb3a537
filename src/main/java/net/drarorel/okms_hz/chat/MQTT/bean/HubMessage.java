/*
 * Builds the payload for a hub call. getHubDisMessage copies the sender, receiver, content and
 * time from an IMMessage into an ImNoteModel and serializes it to JSON with Gson. It then wraps
 * that one string as the argument list of a HubMessage whose method name is the given hub name.
 * Both argument-taking constructors fix H to "chatHub" and flag the payload as not Base64-encoded;
 * the setters can change either afterwards.
 */
package net.drarorel.okms_hz.chat.MQTT.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 对方接收消息实体
 */
public class HubMessage {
    private String H;//类名Hub
    private String M;//方法名
    private List<String> A;
    private String I;
    private boolean notUseBase64;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

    public HubMessage() {
    }

    /**
     * The result's argument list always holds exactly one JSON string. The hubName parameter ends
     * up in M, not H. Extension carries the receiver uid and SourceId the sender uid; all other
     * ImNoteModel fields stay at their defaults.
     */
    public static HubMessage getHubDisMessage(String hubName, IMMessage imMessage) {
        Gson gson = new GsonBuilder().create();
        String TOPIC = hubName;
        List<String> sendMessages = new ArrayList<>();
        ImNoteModel imNoteModel = new ImNoteModel();
        imNoteModel.CreateTime = imMessage.getcTime();
        imNoteModel.Extension = imMessage.getReceiverUid();
        imNoteModel.Content = imMessage.getMsgContent();
        imNoteModel.RealName = imMessage.getSenderName();
        imNoteModel.SourceId = imMessage.getSenderUId();
        sendMessages.add(gson.toJson(imNoteModel));
        HubMessage message = new HubMessage(TOPIC, sendMessages);
        return message;
    }

    public HubMessage(String target, List<String> messages) {
        this(target, messages, null);
    }

    /**
     * The messages list is stored by reference, so later changes to the caller's list show up in
     * this message.
     */
    public HubMessage(String target, List<String> messages, String extraInfo) {
        this.H = "chatHub";
        this.M = target;
        this.A = messages;
        this.I = extraInfo;
        // Only these constructors set the flag; a message made with the no-argument constructor
        // starts with notUseBase64 false.
        notUseBase64 = true;
    }

    public boolean isNotUseBase64() {
        return notUseBase64;
    }

    public void setNotUseBase64(boolean notUseBase64) {
        this.notUseBase64 = notUseBase64;
    }

    public String getH() {
        return H;
    }

    public void setH(String hubName) {
        this.H = hubName;
    }

    public String getM() {
        return M;
    }

    public void setM(String target) {
        this.M = target;
    }

    public List<String> getA() {
        return A;
    }

    public void setA(List<String> messages) {
        this.A = messages;
    }

    public String getI() {
        return I;
    }

    public void setI(String extraInfo) {
        this.I = extraInfo;
    }

}
