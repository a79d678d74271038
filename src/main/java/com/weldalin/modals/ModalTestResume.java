/*
 * Holds what is needed to pick a test back up: its id, name, time limit, time left, question
 * count, user id and a list of QuesModal questions, all Serializable together. It has no logic,
 * and nothing ties Time_left to TestTimeLimit or total_question to the size of the list.
 */
package com.weldalin.modals;

import com.weldalin.beans.QuesModal;

import java.io.Serializable;
import java.util.ArrayList;

public class ModalTestResume implements Serializable{
    String quiz_id = "";
    String testname = "";
    String TestTimeLimit = "";
    int total_question = 0;
    String Time_left = "";

    public String getUser_id() {
        return User_id;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    /**
     * User_id is declared between its accessors, but like every string field here it is set to ""
     * at construction.
     */
    String User_id = "";

    public String getTime_left() {
        return Time_left;
    }

    public void setTime_left(String time_left) {
        Time_left = time_left;
    }

    public int getTotal_question() {
        return total_question;
    }

    public void setTotal_question(int total_question) {
        this.total_question = total_question;
    }

    /**
     * Starts as an empty list; getArrayList hands out this same instance and setArrayList replaces
     * it by reference, without copying.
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

    public ArrayList<QuesModal> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<QuesModal> arrayList) {
        this.arrayList = arrayList;
    }
}
