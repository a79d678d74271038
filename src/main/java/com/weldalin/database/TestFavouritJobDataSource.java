/*
 * Keeps saved jobs in my_job_test_table, where each job is identified by ID together with
 * CATEGORY. DBSQLiteopen must be called before any other method, because it sets the database
 * field they all use. insertFavouritJob records a caller-supplied SAVEDDATE, and updateJobData
 * rewrites the other columns for the same ID and category. checkifRecorExist and deleteRecord both
 * match on that pair. getJobData returns one category's jobs without SAVEDDATE, while
 * getJobCategory returns every saved job with it.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldalin.beans.JobsModal;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This Class Use For Manage Favourit Job Data in Local DataBase
 * */
public class TestFavouritJobDataSource {
	public static final String TAG = "TestFavouritJobDataSource";
	/**
	 * Null until DBSQLiteopen assigns it.
	 */
	public SQLiteDatabase database;
	public WeldaLinDataBase dbHelper;
	Context context;

	public TestFavouritJobDataSource(Context context) {
		this.context = context;
	}

	// Open Database Connection
	public TestFavouritJobDataSource DBSQLiteopen() throws SQLException {
		dbHelper = new WeldaLinDataBase(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// Close Database Connection
	public void DBSQLiteclose() {
		dbHelper.close();
	}

	// Insert Favourit Job Data in Local DataBase
	public long insertFavouritJob(JobsModal jobsModal,String savedDate) {
		// Every column is filled from jobsModal except SAVEDDATE, which comes from the caller. No
		// duplicate check is made here, so checkifRecorExist is the way to learn whether the ID
		// and category pair is already stored.
		ContentValues initialValues = new ContentValues();

		initialValues.put("POST_TITLE",
				jobsModal.getPost_Title());
		initialValues.put("ID",
				jobsModal.getID());
		initialValues.put("LASTDATE",
				jobsModal.getLast_Date());
		initialValues.put("QUALIFICATION",
				jobsModal.getQualification());
		initialValues.put("VACANCIES",
				jobsModal.getVacancies());
		initialValues
				.put("CONTENT", jobsModal.getContent());
		initialValues.put("CREATEDDATE",
				jobsModal.getCreatedDate());
		initialValues.put("CATEGORY",
				jobsModal.getCategory());
		initialValues.put("READSTATUS",
				jobsModal.getReadStatus());
		initialValues
		.put("SAVEDDATE",
				savedDate);
		Log.d("dfjsadfjjkd", savedDate);

		// Returns the new row id, or -1 when the insert fails.
		return database.insert("my_job_test_table", null,
				initialValues);
	}

	// Check if Favourit Job Record exists in Local DataBase
	public int checkifRecorExist(String id, String jobData) {
		// The jobData argument is compared with the CATEGORY column. Returns the number of
		// matching rows, where 0 means none and updateJobData would change nothing.
		String checkQuery = "SELECT  * FROM my_job_test_table WHERE "
				+ "ID = ?" + " AND " + "CATEGORY = ?";
		Cursor cursor = database.rawQuery(checkQuery, new String[] {
				String.valueOf(id), String.valueOf(jobData) });
		int count = cursor.getCount();
		cursor.close();
		return count;

	}

	// Update Record in Testing Favourit Job Table
	public long updateJobData(JobsModal jobs) {
		// SAVEDDATE is not put into the values, so the date stored at insert survives every
		// update.
		ContentValues initialValues = new ContentValues();

		initialValues.put("POST_TITLE",
				jobs.getPost_Title());
		initialValues.put("ID", jobs.getID());
		initialValues
				.put("LASTDATE", jobs.getLast_Date());
		initialValues.put("QUALIFICATION",
				jobs.getQualification());
		initialValues.put("VACANCIES",
				jobs.getVacancies());
		initialValues.put("CONTENT", jobs.getContent());
		initialValues.put("CREATEDDATE",
				jobs.getCreatedDate());
		initialValues.put("CATEGORY",
				jobs.getCategory());
		initialValues.put("READSTATUS",
				jobs.getReadStatus());
		// The match uses the job's own ID and category, and those same values are written back, so
		// a row's key never changes here. Returns the number of rows changed, which is 0 when none
		// match.
		return database.update("my_job_test_table",
				initialValues, "ID = ?" + " AND " + "CATEGORY = ?",
				new String[] { String.valueOf(jobs.getID()),
						String.valueOf(jobs.getCategory()) });
	}

	// get Favourit Job Data from Local DataBase
	public ArrayList<JobsModal> getJobData(String category) {

		// Returns one category's jobs in whatever order SQLite gives. SAVEDDATE is not read, so it
		// is not copied to the returned jobs.
		String selectQuery = "SELECT  * FROM my_job_test_table WHERE "
				+ "CATEGORY = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(category) });
		int jobId = cursor.getColumnIndex("ID");

		int title = cursor.getColumnIndex("POST_TITLE");
		int lastDate = cursor
				.getColumnIndex("LASTDATE");
		int qualification = cursor
				.getColumnIndex("QUALIFICATION");
		int vacancies = cursor
				.getColumnIndex("VACANCIES");
		int content = cursor
				.getColumnIndex("CONTENT");
		int createDate = cursor
				.getColumnIndex("CREATEDDATE");
		int categoryname = cursor
				.getColumnIndex("CATEGORY");
		int readStatus = cursor
				.getColumnIndex("READSTATUS");

		// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		ArrayList<JobsModal> jobArrayList = new ArrayList<JobsModal>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			JobsModal job = new JobsModal();

			job.setID(cursor.getString(jobId));
			job.setPost_Title(cursor.getString(title));
			job.setLast_Date(cursor.getString(lastDate));
			job.setQualification(cursor.getString(qualification));
			job.setVacancies(cursor.getString(vacancies));
			job.setContent(cursor.getString(content));
			job.setCreatedDate(cursor.getString(createDate));
			job.setCategory(cursor.getString(categoryname));
			job.setReadStatus(cursor.getString(readStatus));
			jobArrayList.add(job);
			cursor.moveToNext();
		}

		cursor.close();
		return jobArrayList;
	}

	// get Favourit Job Data from Local DataBase
	public ArrayList<JobsModal> getJobCategory() {

		// Reads every row across all categories. Unlike getJobData, it also copies SAVEDDATE into
		// each job.
		String selectQuery = "SELECT  * FROM my_job_test_table";
		Cursor cursor = database.rawQuery(selectQuery, null);
		int jobId = cursor.getColumnIndex("ID");

		int title = cursor.getColumnIndex("POST_TITLE");
		int lastDate = cursor
				.getColumnIndex("LASTDATE");
		int qualification = cursor
				.getColumnIndex("QUALIFICATION");
		int vacancies = cursor
				.getColumnIndex("VACANCIES");
		int content = cursor
				.getColumnIndex("CONTENT");
		int createDate = cursor
				.getColumnIndex("CREATEDDATE");
		int categoryname = cursor
				.getColumnIndex("CATEGORY");
		int readStatus = cursor
				.getColumnIndex("READSTATUS");
		int savedDate = cursor
				.getColumnIndex("SAVEDDATE");

		cursor.moveToFirst();
		ArrayList<JobsModal> jobArrayList = new ArrayList<JobsModal>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			JobsModal job = new JobsModal();
			
			job.setID(cursor.getString(jobId));
			job.setPost_Title(cursor.getString(title));
			job.setLast_Date(cursor.getString(lastDate));
			job.setQualification(cursor.getString(qualification));
			job.setVacancies(cursor.getString(vacancies));
			job.setContent(cursor.getString(content));
			job.setCreatedDate(cursor.getString(createDate));
			job.setCategory(cursor.getString(categoryname));
			job.setReadStatus(cursor.getString(readStatus));
			job.setSavedDate(cursor.getString(savedDate));
			
			jobArrayList.add(job);
			cursor.moveToNext();
		}

		cursor.close();
		return jobArrayList;
	}

	// Delete Favourit Job Record from Local DataBase
	public void deleteRecord(String id, String category) {
		// id and category are passed straight into the bind arguments without String.valueOf, so a
		// null value is rejected by the binding instead of becoming the text "null". The number of
		// rows removed is discarded.
		database.delete("my_job_test_table", "ID"
				+ "  = ?" + " AND " + "CATEGORY"
				+ "  = ?", new String[] { id, category });
	}

}
