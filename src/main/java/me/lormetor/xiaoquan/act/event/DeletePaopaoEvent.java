package me.lormetor.xiaoquan.act.event;

/**
 * A chat bubble asks to delete its message.
 */
public class DeletePaopaoEvent {
    private String msgId;
    private int position;

    public DeletePaopaoEvent(String msgId, int position) {
        this.msgId = msgId;
        this.position = position;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getPosition() {
        return position;
    }
}
