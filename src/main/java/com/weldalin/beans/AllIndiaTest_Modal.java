/*
 * Serializable data holder for a test listing. Every field is a String that starts empty, so an
 * unset getter returns "" rather than null. Values are stored exactly as set, and the date and
 * time text is never parsed.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class AllIndiaTest_Modal implements Serializable
{
    String Id="";
    String SeriestName="";
    String Publisher="";
    String ExamDate="";
    String Status="";
    String FromTime="";

    /**
     * Plain accessor for seriesFromTimeFormat; it does not derive anything from FromTime, so the
     * two can disagree if only one is set.
     */
    public String getSeriesFromTimeFormat() {
        return seriesFromTimeFormat;
    }

    public void setSeriesFromTimeFormat(String seriesFromTimeFormat) {
        this.seriesFromTimeFormat = seriesFromTimeFormat;
    }

    public String getSeriesToTimeFormat() {
        return seriesToTimeFormat;
    }

    public void setSeriesToTimeFormat(String seriesToTimeFormat) {
        this.seriesToTimeFormat = seriesToTimeFormat;
    }

    /**
     * Backing fields for the formatted-time accessors above; methods may use fields declared later
     * in the class, and these also start empty.
     */
    String seriesFromTimeFormat="";
    String seriesToTimeFormat="";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSeriestName() {
        return SeriestName;
    }

    public void setSeriestName(String seriestName) {
        SeriestName = seriestName;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }
}
