/*
 * Serializable record for one listed item. Every field is a String that starts empty, so getters
 * return "" rather than null until set. Values are stored exactly as passed with no parsing, so
 * dates, vacancy counts and read state are opaque text to this class.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class JobsModal implements Serializable
{
    String ID="";
    String Post_Title="";
    String Last_Date="";
    String Qualification="";
    String Vacancies="";
    String Content="";
    String CreatedDate="";
    String Category="";
    /**
     * Read state is kept as text and returned unchanged; nothing here maps it to true or false.
     */
    String ReadStatus="";
    /**
     * SavedDate is stored apart from CreatedDate, so setting one never changes the other.
     */
    String SavedDate="";

    public String getSavedDate() {
        return SavedDate;
    }

    public void setSavedDate(String savedDate) {
        SavedDate = savedDate;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // This setter needs "this." because its parameter has the same name as the field.
        this.ID = ID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getVacancies() {
        return Vacancies;
    }

    public void setVacancies(String vacancies) {
        Vacancies = vacancies;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    public String getLast_Date() {
        return Last_Date;
    }

    public void setLast_Date(String last_Date) {
        Last_Date = last_Date;
    }

    public String getPost_Title() {
        return Post_Title;
    }

    public void setPost_Title(String post_Title) {
        Post_Title = post_Title;
    }
}
