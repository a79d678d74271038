/*
 * Serializable holder of four Strings: a rating, a time, a comment and a user name. None has a
 * default, so the getters return null until set, and the rating is stored as text with no range
 * check.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class StoreExamDetailModal implements Serializable
{
    String Rating;
    String Time;
    String Comment;
    String Username;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
