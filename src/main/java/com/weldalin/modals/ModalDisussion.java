/*
 * Carries one discussion post as strings with getters and setters and no logic of its own, and is
 * Serializable so it can travel as a single object. It holds no list of comments; id and userid
 * are the only keys it carries.
 */
package com.weldalin.modals;

import java.io.Serializable;

public class ModalDisussion implements Serializable {

    /**
     * All twelve fields default to "", so a fresh instance reads as empty text rather than null;
     * setters store their argument unchanged, null included.
     */
    String username = "";
    String userImage = "";
    String timeofPost = "";
    String Topics = "";
    /**
     * Counts and the like flag are kept as text, so a caller that wants to add to a count must
     * parse the string first and store a formatted one back; the empty default would make
     * Integer.parseInt throw NumberFormatException.
     */
    String LikeCount = "";
    String CommentCount = "";
    String Description = "";
    String IsLike = "";
    String id = "";
    String userid = "";
    /**
     * Unlike the other fields these two are named in snake_case, and their accessor names,
     * getReport_status and getReport_count, follow that spelling.
     */
    String report_status="";
    String report_count="";

    public String getReport_count() {
        return report_count;
    }

    public void setReport_count(String report_count) {
        this.report_count = report_count;
    }

    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTimeofPost() {
        return timeofPost;
    }

    public void setTimeofPost(String timeofPost) {
        this.timeofPost = timeofPost;
    }

    public String getTopics() {
        return Topics;
    }

    public void setTopics(String topics) {
        Topics = topics;
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }
}
