/*
 * Serializable pair of a question ID and its text, each defaulting to an empty string; the setters
 * store values as given.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class DrawerQuesModal implements Serializable
{
    String IDQuestion="";
    String BgText="";

    public String getIDQuestion() {
        return IDQuestion;
    }

    public void setIDQuestion(String IDQuestion) {
        this.IDQuestion = IDQuestion;
    }

    public String getBgText() {
        return BgText;
    }

    public void setBgText(String bgText) {
        BgText = bgText;
    }
}
