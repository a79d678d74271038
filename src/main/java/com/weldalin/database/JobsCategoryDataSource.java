/*
 * Caches job posts in govt_jobs_table, with single or bulk inserts from JobsModal objects, a read
 * by category and a delete by category. DBSQLiteopen must run first, since it builds the
 * WeldaLinDataBase helper and stores the writable database that every other method uses.
 * DBSQLiteclose then closes it through the helper. Values go in and come out as strings, and the
 * read returns one row for each job id.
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

@SuppressWarnings("ALL")
public class JobsCategoryDataSource {

    public static final String TAG = "JobsCategoryDataSource";
    public WeldaLinDataBase dbHelper;
    /**
     * This is null until DBSQLiteopen, so any insert, read or delete before it throws
     * NullPointerException.
     */
    public SQLiteDatabase database;
    ArrayList<JobsModal> jobsDataArrayList = new ArrayList<>();
    Context context;

    public JobsCategoryDataSource(Context context) {
        this.context = context;
    }


    public void DBSQLiteclose() {
        dbHelper.close();
    }

    /**
     * Each call creates a fresh helper. If the file is missing or older, opening it runs onCreate
     * or onUpgrade before this returns.
     */
    public JobsCategoryDataSource DBSQLiteopen() throws SQLException {
        dbHelper = new WeldaLinDataBase(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * It returns the new row id, or -1 if the insert fails. A stored row with the same job id is
     * not replaced; a second row is added.
     */
    public long insertGovtJobsData(JobsModal jobsData) {

        ContentValues args = new ContentValues();

        args.put(WeldaLinDataBase.JOBS_DATA_ID, jobsData.getID());
        args.put(WeldaLinDataBase.JOBS_CATEGORY, jobsData.getCategory());
        args.put(WeldaLinDataBase.JOBS_POST_TITLE, jobsData.getPost_Title());
        args.put(WeldaLinDataBase.JOBS_QUALIFICATION, jobsData.getQualification());
        args.put(WeldaLinDataBase.JOBS_CONTENT, jobsData.getContent());
        args.put(WeldaLinDataBase.JOBS_LAST_DATE, jobsData.getLast_Date());
        args.put(WeldaLinDataBase.JOBS_CREATED_DATE, jobsData.getCreatedDate());
        args.put(WeldaLinDataBase.JOBS_VACANCIES, jobsData.getVacancies());
        args.put(WeldaLinDataBase.JOBS_READ_STATUS, jobsData.getReadStatus());


        Log.e(TAG, "Insert record in GOVT_JOBS_TABLE  DATA_BASE");
        return database.insert(WeldaLinDataBase.GOVT_JOBS_TABLE, null, args);
    }

    /**
     * Inserts the elements in list order and returns how many inserts were issued. The result of
     * each insert is not examined, so a list of 5 returns 5 whatever each insert did. An empty
     * list returns 0 and writes nothing. No transaction wraps the loop, so each insert commits on
     * its own.
     */
    public int insertJobs(ArrayList<JobsModal> jobsDataArrayList)
    {
        int count=0;
        ContentValues args;

            // The parameter hides the field of the same name, so the instance list that
            // getAllGovtJobs fills is left untouched here.
            for (int i = 0; i < jobsDataArrayList.size(); i++) {
                JobsModal jobsData = jobsDataArrayList.get(i);

                args = new ContentValues();

                args.put(WeldaLinDataBase.JOBS_DATA_ID, jobsData.getID());
                args.put(WeldaLinDataBase.JOBS_CATEGORY, jobsData.getCategory());
                args.put(WeldaLinDataBase.JOBS_POST_TITLE, jobsData.getPost_Title());
                args.put(WeldaLinDataBase.JOBS_QUALIFICATION, jobsData.getQualification());
                args.put(WeldaLinDataBase.JOBS_CONTENT, jobsData.getContent());
                args.put(WeldaLinDataBase.JOBS_LAST_DATE, jobsData.getLast_Date());
                args.put(WeldaLinDataBase.JOBS_CREATED_DATE, jobsData.getCreatedDate());
                args.put(WeldaLinDataBase.JOBS_VACANCIES, jobsData.getVacancies());
                args.put(WeldaLinDataBase.JOBS_READ_STATUS, jobsData.getReadStatus());


                database.insert(WeldaLinDataBase.GOVT_JOBS_TABLE, null, args);
                count++;
            }

        Log.e(TAG, "Insert record in GOVT_JOBS_TABLE  DATA_BASE");

        return count;
    }


    public ArrayList<JobsModal> getAllGovtJobs(String jobCategoryName) {

        // GROUP BY on the job id returns one row per id. When several stored rows share an id,
        // SQLite takes the other columns from any one of them. The id column is TEXT, so DESC
        // sorts as strings: ids 9, 10 and 2 come back as 9, 2, 10.
        String QUERY_GET_ALL_RECORD = "SELECT  * FROM " + WeldaLinDataBase.GOVT_JOBS_TABLE + " WHERE " + WeldaLinDataBase.JOBS_CATEGORY + " = ?" +
                " GROUP BY " + WeldaLinDataBase.JOBS_DATA_ID + " order by " + WeldaLinDataBase.JOBS_DATA_ID + " DESC";

        // category is bound as an argument; a null category is matched as the text "null"
        Cursor cursor = database.rawQuery(QUERY_GET_ALL_RECORD, new String[]{String.valueOf(jobCategoryName)});

        // The indexes are looked up once. A name missing from the result gives -1, and
        // getString(-1) inside the loop would then throw.
        int keyitemid = cursor.getColumnIndex(WeldaLinDataBase.JOBS_ID_AUTO);
            int itemid = cursor.getColumnIndex(WeldaLinDataBase.JOBS_DATA_ID);
            Log.e("", "keyitemid" + itemid);
            int category = cursor.getColumnIndex(WeldaLinDataBase.JOBS_CATEGORY);
            int post_title = cursor.getColumnIndex(WeldaLinDataBase.JOBS_POST_TITLE);
            int qualification = cursor.getColumnIndex(WeldaLinDataBase.JOBS_QUALIFICATION);
            int vacancies = cursor.getColumnIndex(WeldaLinDataBase.JOBS_VACANCIES);
            int last_date = cursor.getColumnIndex(WeldaLinDataBase.JOBS_LAST_DATE);
            int created_date = cursor.getColumnIndex(WeldaLinDataBase.JOBS_CREATED_DATE);
            int content = cursor.getColumnIndex(WeldaLinDataBase.JOBS_CONTENT);
            int readStatus = cursor.getColumnIndex(WeldaLinDataBase.JOBS_READ_STATUS);

        // The finally block closes the cursor even when a getter or setter throws, so no cursor is
        // left open after a failure.
        try {

            JobsModal jobsData;
            jobsDataArrayList = new ArrayList<>();

            for (cursor.moveToFirst(); !(cursor.isAfterLast());
                 cursor.moveToNext()) {
                jobsData = new JobsModal();
                jobsData.setID(cursor.getString(itemid));
                jobsData.setCategory(cursor.getString(category));
                jobsData.setPost_Title(cursor.getString(post_title));
                jobsData.setQualification(cursor.getString(qualification));
                jobsData.setVacancies(cursor.getString(vacancies));
                jobsData.setLast_Date(cursor.getString(last_date));
                jobsData.setCreatedDate(cursor.getString(created_date));
                jobsData.setContent(cursor.getString(content));
                jobsData.setReadStatus(cursor.getString(readStatus));
                // Rows go into the instance list, which each call starts afresh. A second call on the
                // same instance therefore returns only its own category's jobs.
                jobsDataArrayList.add(jobsData);

            }
        }finally
        {
            cursor.close();
        }

            return jobsDataArrayList;
    }

    /**
     * Deletes every job stored under the category, whatever its id. The count of deleted rows is
     * not returned. A null name is bound as the text "null", the same as in the read.
     */
    public void deleteGovtJobsByCategories(String jobCategoryName){
        Log.e(TAG,"Delete Query in DataBAse");

        database.delete(WeldaLinDataBase.GOVT_JOBS_TABLE, WeldaLinDataBase.JOBS_CATEGORY + " = ?",
                new String[]{String.valueOf(jobCategoryName)});
    }


}
