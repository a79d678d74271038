/*
 * Paper entry whose six fields are public and start null, unlike the empty-string defaults in the
 * Serializable beans; it is not Serializable itself.
 */
package com.weldalin.beans;

public class Papers {
    /**
     * The fields are public, so callers can bypass the setters, and the getters return null until
     * a value is set.
     */
    public String TestName;
    public String Course;
    public String Trade;
    public String Subject;
    public String Year;
    /**
     * PDF_URL is plain text; nothing here downloads or checks it.
     */
    public String PDF_URL;

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
    }

    public String getCourse() {
        return Course;
    }

    public void setCourse(String course) {
        Course = course;
    }

    public String getTrade() {
        return Trade;
    }

    public void setTrade(String trade) {
        Trade = trade;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getPDF_URL() {
        return PDF_URL;
    }

    public void setPDF_URL(String PDF_URL) {
        this.PDF_URL = PDF_URL;
    }
}
