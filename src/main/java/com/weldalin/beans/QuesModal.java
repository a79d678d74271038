package com.weldalin.beans;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a mock test. "answer" is the options as test_start_data.php sends them, a JSON
 * array of {"answer": option text, "isCorrect": true/false} in display order. The options keep
 * the user's choice (checked); QuesStatus ("", "Correct", "Not Answered") and Quesnum are set by
 * the test and result screens.
 */
public class QuesModal implements Serializable
{
    String question="";
    String quesId="";
    String QuesStatus="";
    String Quesnum="";
    ArrayList<Option> options=new ArrayList<>();

    public QuesModal(String question, String answer, String quesId) {
        this.question = question;
        this.quesId = quesId;
        try {
            JSONArray jsonArray = new JSONArray(answer);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                options.add(new Option(jsonObject.getString("answer"), jsonObject.getBoolean("isCorrect")));
            }
        } catch (Exception e) {
            Log.e("QuesModal", "options of question " + quesId + ": " + e.toString());
        }
    }

    public String getQuestion() {
        return question;
    }

    public String getQuesId() {
        return quesId;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getQuesStatus() {
        return QuesStatus;
    }

    public void setQuesStatus(String quesStatus) {
        QuesStatus = quesStatus;
    }

    public String getQuesnum() {
        return Quesnum;
    }

    public void setQuesnum(String quesnum) {
        Quesnum = quesnum;
    }

    /**
     * One option: its text, whether it is the right one (fixed when the question is read), and
     * whether the user chose it.
     */
    public static class Option implements Serializable
    {
        String answer="";
        boolean isCorrect=false;
        boolean checked=false;

        public Option(String answer, boolean isCorrect) {
            this.answer = answer;
            this.isCorrect = isCorrect;
        }

        public String getAnswer() {
            return answer;
        }

        public boolean isIsCorrect() {
            return isCorrect;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
