/*
 * Stores and reads each user's mock test series in my_mock_test_table. DBSQLiteopen must run first
 * to set the database field that every other method uses. Rows are matched by user_id and
 * mock_series_id. Each series' PurchasedSeriesTestListModal list travels as the mock_data blob; it
 * is serialized on insert and update and deserialized in getAllMockTestData.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldalin.beans.PurchasedSeriesTestListModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.utils.Utilites;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyMockTestDataSource {
	public static final String TAG = "MyMockTestDataSource";
	/**
	 * Null until DBSQLiteopen assigns it.
	 */
	public SQLiteDatabase database;
	public WeldaLinDataBase dbHelper;
	Context context;

	public MyMockTestDataSource(Context context) {
		this.context = context;
	}

	public void DBSQLiteclose() {
		dbHelper.close();
	}

	public MyMockTestDataSource DBSQLiteopen() throws SQLException {
		dbHelper = new WeldaLinDataBase(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Always adds a row, with no duplicate check. Only the series id, name, publisher, image,
	 * serialized list and user_id are stored; no exam id, status or price column is written.
	 * Returns the new row id, or -1 on failure.
	 */
	public long insertMockData(StoreExamDataModal mockTestdata, String user_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("mock_series_id",
				mockTestdata.getSeriesId());

		initialValues.put("mock_series_name",
				mockTestdata.getTestName());
		initialValues.put("mock_series_publisher",
				mockTestdata.getPublisher());
		initialValues.put("mock_series_image",
				mockTestdata.getImage());

		byte[] data = Utilites.serializeObject(mockTestdata
				.getPurchasedSeriesTestListModalArrayList());
		initialValues.put("mock_data",
				data);
		initialValues.put("user_id",
				user_id);
		Log.e(TAG, "Insert record in NEWS_TABLE  DATA_BASE");
		return database.insert("my_mock_test_table",
				null, initialValues);
	}

	/**
	 * Overwrites only mock_data, plus user_id with its matched value, and returns the number of
	 * rows changed (0 when none match). String.valueOf binds null ids as the text "null".
	 */
	public long updateMockTestData(String user_id, String seriesId,
			ArrayList<PurchasedSeriesTestListModal> arrayList) {
		ContentValues initialValues = new ContentValues();
		byte[] data = Utilites.serializeObject(arrayList);
		initialValues.put("mock_data", data);

		initialValues.put("user_id",
				user_id);
		return database.update("my_mock_test_table",
				initialValues,
				"mock_series_id = ? AND user_id = ?",
				new String[] { String.valueOf(seriesId),
						String.valueOf(user_id) });
	}

	/**
	 * Counts the rows for this user and series. 0 means updateMockTestData would change nothing
	 * and insertMockData is needed to store the series.
	 */
	public int checkifRecorExist(String user_id, String seriesId) {
		String checkQuery = "SELECT  * FROM my_mock_test_table WHERE "
				+ "user_id = ? AND mock_series_id = ?";
		Cursor cursor = database.rawQuery(checkQuery, new String[] {
				String.valueOf(user_id), String.valueOf(seriesId) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns the user's mock series with the largest _id first, or an empty list when none match,
	 * since the loop never runs on an empty cursor.
	 */
	public ArrayList<StoreExamDataModal> getAllMockTestData(String user_id) {
		ArrayList<StoreExamDataModal> mylist = new ArrayList<StoreExamDataModal>();

		String selectQuery = "SELECT  * FROM my_mock_test_table WHERE "
				+ "user_id = ?" + " ORDER BY _id" + " DESC ";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(user_id) });
		int autoId = cursor.getColumnIndex("_id");
		int dataId = cursor
				.getColumnIndex("mock_series_id");
		int testName = cursor
				.getColumnIndex("mock_series_name");
		int publisher = cursor
				.getColumnIndex("mock_series_publisher");
		int image = cursor
				.getColumnIndex("mock_series_image");
		int mockData = cursor
				.getColumnIndex("mock_data");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StoreExamDataModal news = new StoreExamDataModal();

			// The item's ID is filled from the row's _id column read as text, because
			// insertMockData stores no separate exam id.
			news.setID(cursor.getString(autoId));
			news.setSeriesId(cursor.getString(dataId));

			news.setTestName(cursor.getString(testName));
			news.setPublisher(cursor.getString(publisher));
			news.setImage(cursor.getString(image));

			// The cast assumes the blob holds the ArrayList written by serializeObject.
			byte[] dataDeserialize = cursor.getBlob(mockData);
			ArrayList<PurchasedSeriesTestListModal> seriesTestListModalArrayList = (ArrayList<PurchasedSeriesTestListModal>) Utilites
					.deserializeObject(dataDeserialize);
			news.setPurchasedSeriesTestListModalArrayList(seriesTestListModalArrayList);
			mylist.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return mylist;
	}

}
