/*
 * Holds the ids and title of one conversation. It is Serializable so it can travel in an intent
 * extra, as ChatActivity reads it with getSerializableExtra.
 */
package cn.yuntongxun.module.dialogue;

import java.io.Serializable;

/**
 * A conversation with an employer about a job.
 */
public class DialogueModel implements Serializable {
    private String dialogueId;
    /**
     * The other user, sent as receiveUserId with each message.
     */
    private String receiveUserId;
    private String title;

    public String getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(String dialogueId) {
        this.dialogueId = dialogueId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
