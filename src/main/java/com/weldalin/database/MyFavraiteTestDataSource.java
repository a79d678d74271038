/*
 * Stores and reads each user's favourite test series in the my_fav_test_table SQLite table.
 * DBSQLiteopen must be called first, because it creates the helper and the writable database held
 * in the public fields that every other method uses; DBSQLiteclose releases the helper afterwards.
 * Queries find rows by the pair user_id and fav_series_id. Each series' list of
 * PurchasedSeriesTestListModal entries is packed into the fav_data blob by
 * Utilites.serializeObject on insert or update. getAllFavriateTestData unpacks that blob with
 * Utilites.deserializeObject while it builds StoreExamDataModal objects.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.weldalin.beans.PurchasedSeriesTestListModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.utils.Utilites;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyFavraiteTestDataSource {
	public static final String TAG = "MyFavraiteDataSource";
	/**
	 * Null until DBSQLiteopen runs, so any query or write method called before it fails.
	 */
	public SQLiteDatabase database;
	public WeldaLinDataBase dbHelper;
	Context context;

	public MyFavraiteTestDataSource(Context context) {
		this.context = context;
	}

	/**
	 * Call this only after DBSQLiteopen, because dbHelper is assigned there.
	 */
	public void DBSQLiteclose() {
		dbHelper.close();
	}

	public MyFavraiteTestDataSource DBSQLiteopen() throws SQLException {
		dbHelper = new WeldaLinDataBase(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Adds a new row on every call and does not check for an existing user and series pair, so two
	 * calls with the same pair give two rows; checkifRecorExist can tell whether a row is already
	 * there. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertFavraiteData(StoreExamDataModal favraiteTestdata,
			String user_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("fav_series_id",
				favraiteTestdata.getSeriesId());
		initialValues.put("exam_id",
				favraiteTestdata.getID());
		initialValues.put("fav_series_name",
				favraiteTestdata.getTestName());
		initialValues.put("fav_series_publisher",
				favraiteTestdata.getPublisher());
		initialValues.put("fav_series_image",
				favraiteTestdata.getImage());
		initialValues.put("fav_payment_status",
				favraiteTestdata.getStatus());
		initialValues.put("fav_payment_price",
				favraiteTestdata.getPrice());
		// The whole test list is kept as one blob, so reading it back relies on deserializeObject
		// accepting exactly what serializeObject wrote here.
		byte[] data = Utilites.serializeObject(favraiteTestdata
				.getPurchasedSeriesTestListModalArrayList());
		initialValues.put("fav_data", data);

		initialValues.put("user_id",
				user_id);
		Log.e(TAG, "Insert record in NEWS_TABLE  DATA_BASE");
		return database.insert("my_fav_test_table",
				null, initialValues);
	}

	/**
	 * Replaces only fav_data, and rewrites user_id with the same value it is matched on, for rows
	 * whose fav_series_id and user_id match; all other columns keep their stored values.
	 */
	public long updateFavraiteTestData(String user_id, String seriesId,
			ArrayList<PurchasedSeriesTestListModal> arrayList) {
		ContentValues initialValues = new ContentValues();
		byte[] data = Utilites.serializeObject(arrayList);
		initialValues.put("fav_data", data);

		initialValues.put("user_id",
				user_id);
		// Returns the number of rows changed, which is 0 when no row matches. String.valueOf binds
		// a null id as the text "null".
		return database.update("my_fav_test_table",
				initialValues,
				"fav_series_id = ? AND user_id = ?",
				new String[] { String.valueOf(seriesId),
						String.valueOf(user_id) });
	}

	/**
	 * Returns how many rows match the user and series. 0 means none, and 0 also means
	 * updateFavraiteTestData would change nothing. A count above 1 is possible because inserts do
	 * not prevent duplicates.
	 */
	public int checkifRecorExist(String user_id, String seriesId) {
		String checkQuery = "SELECT  * FROM my_fav_test_table WHERE "
				+ "user_id = ? AND fav_series_id = ?";
		Cursor cursor = database.rawQuery(checkQuery, new String[] {
				String.valueOf(user_id), String.valueOf(seriesId) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public int deleteifRecorExist(String user_id, String seriesId) {
		String checkQuery = "DELETE FROM my_fav_test_table WHERE "
				+ "user_id = ? AND fav_series_id = ?";
		// The statement runs as written and reports the number of rows removed
		SQLiteStatement statement = database.compileStatement(checkQuery);
		// Arguments bind in placeholder order, user_id first and then seriesId, to match the WHERE
		// clause.
		statement.bindAllArgsAsStrings(new String[] {
				String.valueOf(user_id), String.valueOf(seriesId) });
		int count = statement.executeUpdateDelete();
		statement.close();
		return count;
	}

	/**
	 * Returns every favourite of the user, with the largest _id first. The list is empty when no
	 * row matches, because moveToFirst on an empty cursor leaves it after the last row and the
	 * loop never runs.
	 */
	public ArrayList<StoreExamDataModal> getAllFavriateTestData(String user_id) {
		ArrayList<StoreExamDataModal> mylist = new ArrayList<StoreExamDataModal>();

		String selectQuery = "SELECT  * FROM my_fav_test_table WHERE "
				+ "user_id = ?" + " ORDER BY _id" + " DESC ";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(user_id) });
		// Column indexes are looked up once, before the loop, and reused for every row.
		int autoId = cursor.getColumnIndex("_id");
		int dataId = cursor
				.getColumnIndex("fav_series_id");
		int examId = cursor
				.getColumnIndex("exam_id");
		int testName = cursor
				.getColumnIndex("fav_series_name");
		int publisher = cursor
				.getColumnIndex("fav_series_publisher");
		int image = cursor
				.getColumnIndex("fav_series_image");
		int status = cursor
				.getColumnIndex("fav_payment_status");
		int price = cursor
				.getColumnIndex("fav_payment_price");
		int favroiteData = cursor
				.getColumnIndex("fav_data");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StoreExamDataModal news = new StoreExamDataModal();
			news.set_id(cursor.getLong(autoId));
			news.setID(cursor.getString(examId));
			news.setSeriesId(cursor.getString(dataId));

			news.setTestName(cursor.getString(testName));
			news.setPublisher(cursor.getString(publisher));
			news.setImage(cursor.getString(image));

			news.setStatus(cursor.getString(status));
			news.setPrice(cursor.getString(price));
			// Rebuilds the test list from the blob written by insert or update. The unchecked cast
			// assumes the blob holds an ArrayList of PurchasedSeriesTestListModal.
			byte[] dataDeserialize = cursor.getBlob(favroiteData);
			ArrayList<PurchasedSeriesTestListModal> seriesTestListModalArrayList = (ArrayList<PurchasedSeriesTestListModal>) Utilites
					.deserializeObject(dataDeserialize);
			news.setPurchasedSeriesTestListModalArrayList(seriesTestListModalArrayList);
			mylist.add(news);
			cursor.moveToNext();
		}
		cursor.close();

		return mylist;
	}

	/**
	 * Removes every row in the table for every user, not just one user's rows.
	 */
	public void deleteRows() {
		database.delete("my_fav_test_table", null, null);
	}

}
