/*
 * Caches news items by category in news_table. After DBSQLiteopen has set the database field,
 * insertNewsData writes one row per NewsModal. getAllNewsData reads back every row whose
 * news_category equals the given text and builds a fresh list on each call.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldalin.beans.NewsModal;

import java.sql.SQLException;
import java.util.ArrayList;

public class NewCategoriesDataSource {
	public static final String TAG = "NewCategoriesDataSource";
	public SQLiteDatabase database;
	public WeldaLinDataBase dbHelper;
	Context context;
	/**
	 * Holds the list from the latest getAllNewsData call. It is replaced by a new list on each
	 * call, so a list returned earlier is not altered by a later call.
	 */
	ArrayList<NewsModal> newsArrayList = new ArrayList<NewsModal>();

	public NewCategoriesDataSource(Context context) {
		this.context = context;
	}

	public void DBSQLiteclose() {
		dbHelper.close();
	}

	public NewCategoriesDataSource DBSQLiteopen() throws SQLException {
		dbHelper = new WeldaLinDataBase(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Adds a row on every call with no duplicate check, so inserting the same item twice makes it
	 * appear twice in getAllNewsData. Returns the row id, or -1 on failure.
	 */
	public long insertNewsData(NewsModal newsvalue) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("news_data_id", newsvalue.getID());
		initialValues.put("news_category", newsvalue.getCategory());
		initialValues.put("news_post_title", newsvalue.getPost_Title());
		initialValues.put("news_content", newsvalue.getContent());
		initialValues.put("news_fetured_image", newsvalue.getFeturedImage());
		initialValues.put("news_created_date", newsvalue.getCreatedDate());
		initialValues.put("news_web_page_url", newsvalue.getWebPageUrl());
		initialValues.put("news_read_status", newsvalue.getReadStatus());
		Log.e(TAG, "Insert record in NEWS_TABLE  DATA_BASE");

		return database.insert("news_table", null,
				initialValues);
	}

	/**
	 * The query has no ORDER BY, so SQLite decides the row order. A category with no rows gives an
	 * empty list, and a null category is bound as the text "null".
	 */
	public ArrayList<NewsModal> getAllNewsData(String category) {

		newsArrayList = new ArrayList<NewsModal>();
		String selectQuery = "SELECT  * FROM news_table WHERE "
				+ "news_category = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(category) });
		cursor.getColumnIndex("news_auto_id");
		int newsId = cursor.getColumnIndex("news_data_id");
		int categoryname = cursor
				.getColumnIndex("news_category");
		int newsTitle = cursor
				.getColumnIndex("news_post_title");
		int createDate = cursor
				.getColumnIndex("news_created_date");
		int content = cursor
				.getColumnIndex("news_content");
		int readStatus = cursor
				.getColumnIndex("news_read_status");
		int webUrl = cursor
				.getColumnIndex("news_web_page_url");
		int image = cursor
				.getColumnIndex("news_fetured_image");
		// Every field, read status included, is read back as a string into the matching NewsModal
		// setter.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NewsModal news = new NewsModal();

			news.setID(cursor.getString(newsId));
			news.setCategory(cursor.getString(categoryname));
			news.setPost_Title(cursor.getString(newsTitle));
			news.setWebPageUrl(cursor.getString(webUrl));
			news.setFeturedImage(cursor.getString(image));
			news.setCreatedDate(cursor.getString(createDate));
			news.setContent(cursor.getString(content));
			news.setReadStatus(cursor.getString(readStatus));
			newsArrayList.add(news);
			cursor.moveToNext();
		}
		cursor.close();

		return newsArrayList;
	}

}
