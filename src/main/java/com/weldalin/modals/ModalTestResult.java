/*
 * Holds the outcome of one test attempt: identifiers, timing and scores kept as strings, tallies
 * of questions and answers kept as ints, and a list of QuesModal question objects. It is
 * Serializable as a whole, and serializing an instance also writes the list, which succeeds only
 * if every QuesModal element is itself serializable. No method computes anything; correct_answers,
 * wrong_answers and skipped are never checked against total_question, so keeping them consistent
 * is up to whoever fills the object.
 */
package com.weldalin.modals;

import com.weldalin.beans.QuesModal;

import java.io.Serializable;
import java.util.ArrayList;

public class ModalTestResult implements Serializable{
    String quiz_id = "";
    String testname = "";
    String TestTimeLimit = "";
    /**
     * Int fields start at 0 and string fields at "", so an unfilled instance reports zero
     * questions and empty scores rather than null.
     */
    int total_question = 0;
    int correct_answers = 0;
    int wrong_answers = 0;
    /**
     * Is_Resume and IS_Result are plain ints with no range check; whatever value a setter receives
     * is kept.
     */
    int Is_Resume = 0;
    int IS_Result = 0;
    int skipped = 0;
    String user_id = "";
    /**
     * Scores and rank are strings, not numbers, so comparing or sorting them as text gives lexical
     * order, e.g. "9" sorts after "10"; parse them before doing arithmetic or ranking.
     */
    String TotalUser="";
    String BestScore="";
    String MyScore="";
    String Rank="";
    String TestTimeLeft="";
    String lastQuesAttampt="";

    public String getLastQuesAttampt() {
        return lastQuesAttampt;
    }

    public void setLastQuesAttampt(String lastQuesAttampt) {
        this.lastQuesAttampt = lastQuesAttampt;
    }

    public String getTestTimeLeft() {
        return TestTimeLeft;
    }

    public void setTestTimeLeft(String testTimeLeft) {
        TestTimeLeft = testTimeLeft;
    }

    public int getIs_Resume() {
        return Is_Resume;
    }

    public void setIs_Resume(int is_Resume) {
        Is_Resume = is_Resume;
    }

    public int getIS_Result() {
        return IS_Result;
    }

    public void setIS_Result(int IS_Result) {
        this.IS_Result = IS_Result;
    }

    public String getTotalUser() {
        return TotalUser;
    }

    public void setTotalUser(String totalUser) {
        TotalUser = totalUser;
    }

    public String getBestScore() {
        return BestScore;
    }

    public void setBestScore(String bestScore) {
        BestScore = bestScore;
    }

    public String getMyScore() {
        return MyScore;
    }

    public void setMyScore(String myScore) {
        MyScore = myScore;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    /**
     * The list is created empty at construction, so getArrayList returns null only after
     * setArrayList has been given null.
     */
    ArrayList<QuesModal> arrayList = new ArrayList<>();
    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }

    public String getTestTimeLimit() {
        return TestTimeLimit;
    }

    public void setTestTimeLimit(String testTimeLimit) {
        TestTimeLimit = testTimeLimit;
    }

    public int getTotal_question() {
        return total_question;
    }

    public void setTotal_question(int total_question) {
        this.total_question = total_question;
    }

    public int getCorrect_answers() {
        return correct_answers;
    }

    public void setCorrect_answers(int correct_answers) {
        this.correct_answers = correct_answers;
    }

    public int getWrong_answers() {
        return wrong_answers;
    }

    public void setWrong_answers(int wrong_answers) {
        this.wrong_answers = wrong_answers;
    }

    public int getSkipped() {
        return skipped;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the returned list
     * changes this object's data.
     */
    public ArrayList<QuesModal> getArrayList() {
        return arrayList;
    }

    /**
     * Keeps the caller's list by reference without copying, so later changes the caller makes to
     * that list show up here too.
     */
    public void setArrayList(ArrayList<QuesModal> arrayList) {
        this.arrayList = arrayList;
    }
}
