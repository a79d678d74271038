/*
 * Serializable record for one test in a series, holding a list of QuesModal items along with time,
 * status and flag values. The question list starts as an empty ArrayList, while testID, testName
 * and TestTimeLimit start null. The two flags are ints that default to 0.
 */
package com.weldalin.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchasedSeriesTestListModal implements Serializable
{
    String testID;
    String testName;
    String TestTimeLimit;
    String testStatus="";
    /**
     * IsResume and IsResult are ints, so 0 is the unset value; no range is enforced.
     */
    int IsResume=0;
    int IsResult=0;
    String TestTimeLeft="";
    String LastQuesAttempt="";

    public String getLastQuesAttempt() {
        return LastQuesAttempt;
    }

    public void setLastQuesAttempt(String lastQuesAttempt) {
        LastQuesAttempt = lastQuesAttempt;
    }

    public String getTestTimeLeft() {
        return TestTimeLeft;
    }

    public void setTestTimeLeft(String testTimeLeft) {
        TestTimeLeft = testTimeLeft;
    }

    public int getIsResume() {
        return IsResume;
    }

    public void setIsResume(int isResume) {
        IsResume = isResume;
    }

    public int getIsResult() {
        return IsResult;
    }

    public void setIsResult(int isResult) {
        IsResult = isResult;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }

    ArrayList<QuesModal> quesModalArrayList=new ArrayList<>();

    /**
     * Returns the list itself, so changes the caller makes alter this object's list.
     */
    public ArrayList<QuesModal> getQuesModalArrayList() {
        return quesModalArrayList;
    }

    /**
     * Replaces the list by reference; a null argument is stored as given, and later getter calls
     * then return null.
     */
    public void setQuesModalArrayList(ArrayList<QuesModal> quesModalArrayList) {
        this.quesModalArrayList = quesModalArrayList;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestTimeLimit() {
        return TestTimeLimit;
    }

    public void setTestTimeLimit(String testTimeLimit) {
        TestTimeLimit = testTimeLimit;
    }
}
