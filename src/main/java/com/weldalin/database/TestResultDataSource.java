/*
 * Saves a user's test attempt and its outcome in test_result_table and reads it back. After
 * DBSQLiteopen, insertTestResult and updateResultTestData write the same set of columns from a
 * ModalTestResult. That set includes the question list, packed into test_result_quesarray through
 * Utilites.serializeObject. checkifRecorExist and getTestResult both find rows by user_id and
 * quiz_id. Time left, last_question_attempt_pos and the Is_Resume and Is_Result flags are stored
 * in the same row as the score fields.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldalin.modals.ModalTestResult;
import com.weldalin.utils.Utilites;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This Class Use For Manage User test Result Data in Local DataBase
 * */
public class TestResultDataSource {
	public static final String TAG = "TestResultDataSource";
	/**
	 * Null until DBSQLiteopen assigns it.
	 */
	public SQLiteDatabase database;
	public WeldaLinDataBase dbHelper;
	Context context;

	public TestResultDataSource(Context context) {
		this.context = context;
	}

	// Open Database Connection
	public TestResultDataSource DBSQLiteopen() throws SQLException {
		dbHelper = new WeldaLinDataBase(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// Close Database Connection
	public void DBSQLiteclose() {
		dbHelper.close();
	}

	// this method used for store Test resut data in to Local db
	public long insertTestResult(ModalTestResult modalTestResult) {
		// Always inserts and returns the row id, or -1 on failure. Two inserts for the same user
		// and quiz leave two rows, of which getTestResult returns only the last one it reads.
		ContentValues initialValues = new ContentValues();
		initialValues.put("quiz_id",
				modalTestResult.getQuiz_id());
		initialValues.put("user_id",
				modalTestResult.getUser_id());
		initialValues.put("testname",
				modalTestResult.getTestname());
		initialValues.put("TestTimeLimit",
				modalTestResult.getTestTimeLimit());
		initialValues.put("TestTimeLeft",
				modalTestResult.getTestTimeLeft());
		initialValues.put("total_question",
				modalTestResult.getTotal_question());
		initialValues.put("correct_answers",
				modalTestResult.getCorrect_answers());
		initialValues.put("wrong_answers",
				modalTestResult.getWrong_answers());
		initialValues.put("skipped",
				modalTestResult.getSkipped());
		initialValues.put("TotalUser",
				modalTestResult.getTotalUser());
		initialValues.put("BestScore",
				modalTestResult.getBestScore());
		initialValues.put("MyScore",
				modalTestResult.getMyScore());
		initialValues.put("Rank", modalTestResult.getRank());

		initialValues.put("Is_Resume",
				modalTestResult.getIs_Resume());
		initialValues.put("Is_Result",
				modalTestResult.getIS_Result());
		// The question list is serialized into one blob that getTestResult turns back into a list
		// with deserializeObject.
		byte[] data = Utilites.serializeObject(modalTestResult.getArrayList());
		initialValues.put("test_result_quesarray", data);
		initialValues.put("last_question_attempt_pos",
				modalTestResult.getLastQuesAttampt());

		return database.insert("test_result_table",
				null, initialValues);
	}

	// check given quiz_id and user_id is available in database
	public int checkifRecorExist(String user_id, String quiz_id) {
		// Returns the number of rows for this user and quiz. 0 means updateResultTestData would
		// change nothing and an insert is needed.
		String checkQuery = "SELECT  * FROM test_result_table WHERE "
				+ "user_id = ?" + " AND " + "quiz_id = ?";
		Cursor cursor = database.rawQuery(checkQuery, new String[] {
				String.valueOf(user_id), String.valueOf(quiz_id) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	// Method for Update Test Result Record in Local Database
	public long updateResultTestData(ModalTestResult modalTest) {
		// Writes every column that insert writes, including the key columns with the values they
		// are matched on. The whole stored result, question blob included, is therefore replaced.
		ContentValues initialValues = new ContentValues();
		initialValues.put("quiz_id", modalTest.getQuiz_id());
		initialValues.put("user_id", modalTest.getUser_id());
		initialValues.put("testname",
				modalTest.getTestname());
		initialValues.put("TestTimeLimit",
				modalTest.getTestTimeLimit());
		initialValues.put("TestTimeLeft",
				modalTest.getTestTimeLeft());
		initialValues.put("total_question",
				modalTest.getTotal_question());
		initialValues.put("correct_answers",
				modalTest.getCorrect_answers());
		initialValues.put("wrong_answers",
				modalTest.getWrong_answers());
		initialValues.put("skipped", modalTest.getSkipped());
		initialValues.put("TotalUser",
				modalTest.getTotalUser());
		initialValues
				.put("BestScore", modalTest.getBestScore());
		initialValues.put("MyScore", modalTest.getMyScore());
		initialValues.put("Rank", modalTest.getRank());
		initialValues.put("Is_Resume",
				modalTest.getIs_Resume());
		initialValues.put("Is_Result",
				modalTest.getIS_Result());
		initialValues.put("last_question_attempt_pos",
				modalTest.getLastQuesAttampt());
		byte[] data = Utilites.serializeObject(modalTest.getArrayList());
		initialValues.put("test_result_quesarray", data);

		// Returns the number of rows changed. Null user or quiz ids are bound as the text "null"
		// by String.valueOf.
		return database.update(
				"test_result_table",
				initialValues,
				"user_id = ?" + " AND " + "quiz_id = ?",
				new String[] { String.valueOf(modalTest.getUser_id()),
						String.valueOf(modalTest.getQuiz_id()) });
	}

	// This method using fot get a test result from local database
	public ModalTestResult getTestResult(String userId, String quiz_id) {

		// Returns null when no row matches, because the loop never runs and modalTestResult keeps
		// its null value. When several rows match, each pass replaces the object, so the last row
		// read is returned; without ORDER BY, SQLite decides which row that is.
		String selectQuery = "SELECT  * FROM test_result_table WHERE "
				+ "user_id = ?" + " AND " + "quiz_id = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] {
				String.valueOf(userId), String.valueOf(quiz_id) });
		cursor.getColumnIndex("_id");
		int quiz_id_index = cursor.getColumnIndex("quiz_id");
		int user_id = cursor.getColumnIndex("user_id");
		int testname_index = cursor
				.getColumnIndex("testname");

		int test_time_limit = cursor
				.getColumnIndex("TestTimeLimit");

		int test_time_left = cursor
				.getColumnIndex("TestTimeLeft");

		int total_question = cursor
				.getColumnIndex("total_question");

		int correct_answers = cursor
				.getColumnIndex("correct_answers");

		int wrong_answers = cursor
				.getColumnIndex("wrong_answers");

		int skipped = cursor.getColumnIndex("skipped");

		int totalUser = cursor.getColumnIndex("TotalUser");

		int bestScore = cursor.getColumnIndex("BestScore");

		int myScore = cursor.getColumnIndex("MyScore");

		int rank = cursor.getColumnIndex("Rank");

		int is_resume = cursor.getColumnIndex("Is_Resume");

		int is_result = cursor.getColumnIndex("Is_Result");

		int testArrayList = cursor
				.getColumnIndex("test_result_quesarray");
		int last_attempted_quiz_pos = cursor
				.getColumnIndex("last_question_attempt_pos");


		cursor.moveToFirst();
		ModalTestResult modalTestResult = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			modalTestResult = new ModalTestResult();

			modalTestResult.setQuiz_id(cursor.getString(quiz_id_index));
			modalTestResult.setUser_id(cursor.getString(user_id));
			modalTestResult.setTestname(cursor.getString(testname_index));

			modalTestResult.setTestTimeLimit(cursor
					.getString(test_time_limit));
			modalTestResult.setTestTimeLeft(cursor
					.getString(test_time_left));

			// Question counts and the two flags are read with getInt. Time, score, user count and
			// rank fields are read as text, matching the types their setters take.
			modalTestResult.setTotal_question(cursor.getInt(total_question));
			modalTestResult
					.setCorrect_answers(cursor.getInt(correct_answers));
			modalTestResult.setWrong_answers(cursor.getInt(wrong_answers));
			modalTestResult.setSkipped(cursor.getInt(skipped));
			modalTestResult.setTotalUser(cursor.getString(totalUser));
			modalTestResult.setBestScore(cursor.getString(bestScore));
			modalTestResult.setMyScore(cursor.getString(myScore));
			modalTestResult.setRank(cursor.getString(rank));
			modalTestResult.setIs_Resume(cursor.getInt(is_resume));
			modalTestResult.setIS_Result(cursor.getInt(is_result));
			byte[] dataDeserialize = cursor.getBlob(testArrayList);
			// The raw ArrayList cast does not check element types, so unexpected blob contents
			// show up only when the elements are used.
			modalTestResult.setArrayList((ArrayList) Utilites
					.deserializeObject(dataDeserialize));
			modalTestResult.setLastQuesAttampt(cursor
					.getString(last_attempted_quiz_pos));
			cursor.moveToNext();
		}
		cursor.close();

		return modalTestResult;
	}
}
