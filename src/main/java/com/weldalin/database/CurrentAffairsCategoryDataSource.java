/*
 * Keeps current-affairs posts in current_affairs_table, writing them from CurrentAffairsModal
 * objects and reading them back into new ones. DBSQLiteopen must be called before
 * insertCurrentAffairsData or getAllCurrentAffairs, because it creates the WeldaLinDataBase helper
 * and stores the writable database that both methods use. DBSQLiteclose closes that database again
 * through the helper. Reads select one category at a time and map every column as a string.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldalin.beans.CurrentAffairsModal;

import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CurrentAffairsCategoryDataSource {

    public static final String TAG = "CurrentAffairDataSource";
    public WeldaLinDataBase dbHelper;
    /**
     * This is set only by DBSQLiteopen. Before that it is null, and the insert and query methods
     * throw NullPointerException.
     */
    public SQLiteDatabase database;
    ArrayList<CurrentAffairsModal> currentAffairsModalArrayList = new ArrayList<>();
    Context context;

    public CurrentAffairsCategoryDataSource(Context context) {
        this.context = context;
    }


    /**
     * This assumes DBSQLiteopen has run. With no helper yet, dbHelper is null and this call
     * throws.
     */
    public void DBSQLiteclose() {
        dbHelper.close();
    }

    /**
     * The first time, getWritableDatabase may create the file and run onCreate or onUpgrade. It
     * returns this so the call can chain straight to a query.
     */
    public CurrentAffairsCategoryDataSource DBSQLiteopen() throws SQLException {
        dbHelper = new WeldaLinDataBase(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * All nine values are put by column name, and a null getter result is stored as SQL NULL. A
     * post inserted twice is kept as two rows. It returns the new row id, or -1 on failure.
     */
    public long insertCurrentAffairsData(CurrentAffairsModal currentAffairsModal) {

        ContentValues args = new ContentValues();

        args.put(WeldaLinDataBase.CA_DATA_ID, currentAffairsModal.getID());
        args.put(WeldaLinDataBase.CA_POST_TITLE, currentAffairsModal.getPost_Title());
        args.put(WeldaLinDataBase.CA_LAST_DATE, currentAffairsModal.getLast_Date());
        args.put(WeldaLinDataBase.CA_CREATED_DATE, currentAffairsModal.getCreatedDate());
        args.put(WeldaLinDataBase.CA_QUALIFICATION, currentAffairsModal.getQualification());
        args.put(WeldaLinDataBase.CA_VACANCIES, currentAffairsModal.getVacancies());
        args.put(WeldaLinDataBase.CA_CONTENT, currentAffairsModal.getContent());
        args.put(WeldaLinDataBase.CA_CATEGORY, currentAffairsModal.getCategory());
        args.put(WeldaLinDataBase.CA_READ_STATUS, currentAffairsModal.getReadStatus());


        Log.e(TAG, "Insert record in CURRENT_AFFAIRS_TABLE  DATA_BASE");
        return database.insert(WeldaLinDataBase.CURRENT_AFFAIRS_TABLE, null, args);
    }




    /**
     * Returns only exact, case-sensitive matches on the category. Rows whose category is NULL
     * never match. Each call starts a new list, so it holds only this category's rows.
     */
    public ArrayList<CurrentAffairsModal> getAllCurrentAffairs(String categoryName) {
        currentAffairsModalArrayList = new ArrayList<>();

        String QUERY_GET_ALL_RECORD = "SELECT  * FROM " + WeldaLinDataBase.CURRENT_AFFAIRS_TABLE + " WHERE " + WeldaLinDataBase.CA_CATEGORY + " = ?";


        // category is bound as an argument; a null category is matched as the text "null"
        Cursor cursor = database.rawQuery(QUERY_GET_ALL_RECORD, new String[]{String.valueOf(categoryName)});


        // Each index is looked up once, before the loop. If a column name is missing from the
        // result, getColumnIndex returns -1, and the matching getString call in the loop then
        // throws.
        int keyitemid = cursor.getColumnIndex(WeldaLinDataBase.CA_AUTO_ID);
        int itemid = cursor.getColumnIndex(WeldaLinDataBase.CA_DATA_ID);
        int category = cursor.getColumnIndex(WeldaLinDataBase.CA_CATEGORY);
        int post_title = cursor.getColumnIndex(WeldaLinDataBase.CA_POST_TITLE);
        int qualification = cursor.getColumnIndex(WeldaLinDataBase.CA_QUALIFICATION);
        int vacancies = cursor.getColumnIndex(WeldaLinDataBase.CA_VACANCIES);
        int last_date = cursor.getColumnIndex(WeldaLinDataBase.CA_LAST_DATE);
        int created_date = cursor.getColumnIndex(WeldaLinDataBase.CA_CREATED_DATE);
        int content = cursor.getColumnIndex(WeldaLinDataBase.CA_CONTENT);
        int readStatus = cursor.getColumnIndex(WeldaLinDataBase.CA_READ_STATUS);

        CurrentAffairsModal currentAffairsData;

        // There is no ORDER BY, so rows come back in whatever order SQLite scans them. An empty
        // result skips the loop and returns an empty list.
        for (cursor.moveToFirst(); !(cursor.isAfterLast());
             cursor.moveToNext()) {
            currentAffairsData = new CurrentAffairsModal();
            currentAffairsData.setID(cursor.getString(itemid));
            currentAffairsData.setCategory(cursor.getString(category));
            currentAffairsData.setPost_Title(cursor.getString(post_title));
            currentAffairsData.setQualification(cursor.getString(qualification));
            currentAffairsData.setVacancies(cursor.getString(vacancies));
            currentAffairsData.setLast_Date(cursor.getString(last_date));
            currentAffairsData.setCreatedDate(cursor.getString(created_date));
            currentAffairsData.setContent(cursor.getString(content));
            currentAffairsData.setReadStatus(cursor.getString(readStatus));
            currentAffairsModalArrayList.add(currentAffairsData);

        }
        cursor.close();

        return currentAffairsModalArrayList;
    }



}
