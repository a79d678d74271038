/*
 * Serializable record for one item in a list. It holds only Strings that start empty, so getters
 * return "" unless a setter was given null. No field is parsed or validated, so dates, counts and
 * read state are stored as raw text.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class CurrentAffairsModal implements Serializable
{
    String ID="";
    String Post_Title="";
    String Last_Date="";
    String createdDate="";
    String Qualification="";
    /**
     * Vacancies is a String, so counts are not checked as numbers here.
     */
    String Vacancies="";
    String Content="";
    String Category="";
    /**
     * Read state is kept as text rather than a boolean, so whatever value the caller stores is
     * returned unchanged.
     */
    String ReadStatus="";

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPost_Title() {
        return Post_Title;
    }

    public void setPost_Title(String post_Title) {
        Post_Title = post_Title;
    }

    public String getLast_Date() {
        return Last_Date;
    }

    public void setLast_Date(String last_Date) {
        Last_Date = last_Date;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    public String getVacancies() {
        return Vacancies;
    }

    public void setVacancies(String vacancies) {
        Vacancies = vacancies;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


}
