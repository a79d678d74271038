/*
 * Holds the data of one comment as plain strings behind getters and setters, and is Serializable
 * so a whole instance can be written out or passed along as one object.
 */
package com.weldalin.modals;

import java.io.Serializable;

public class ModalComment implements Serializable {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter is called; each setter stores its argument as given, null included.
     */
    String userImage = "";
    String timeofComment = "";
    String UserName = "";
    String commentDesc = "";
    String onTopic = "";
    String id = "";

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTimeofComment() {
        return timeofComment;
    }

    public void setTimeofComment(String timeofComment) {
        this.timeofComment = timeofComment;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getOnTopic() {
        return onTopic;
    }

    public void setOnTopic(String onTopic) {
        this.onTopic = onTopic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
