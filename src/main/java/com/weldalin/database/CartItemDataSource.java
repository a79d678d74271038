/*
 * Stores, lists and removes cart entries in cart_item_table through a WeldaLinDataBase helper.
 * DBSQLiteopen has to run first: it builds the helper and keeps a writable database in the public
 * database field, and the insert, read and delete methods all use that field. DBSQLiteclose closes
 * it through the helper. Rows are written from StoreExamDataModal getters and read back into new
 * StoreExamDataModal objects, with every value handled as a string.
 */
package com.weldalin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldalin.beans.StoreExamDataModal;

import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CartItemDataSource {

    public static final String TAG = "LauncherDataSource";
    public WeldaLinDataBase dbHelper;
    /**
     * This is null until DBSQLiteopen runs, so calling insert, getAllCartItems or delete before it
     * throws NullPointerException.
     */
    public SQLiteDatabase database;
    ArrayList<StoreExamDataModal> cartItemDataArrayList = new ArrayList<>();
    Context context;

    public CartItemDataSource(Context context) {
        this.context = context;
    }


    /**
     * This goes through dbHelper, so it needs an earlier DBSQLiteopen. After it, the database
     * field still points at the closed database.
     */
    public void DBSQLiteclose() {
        dbHelper.close();
    }

    /**
     * Each call builds a new helper. On the first open of a new or older file, getWritableDatabase
     * runs onCreate or onUpgrade. It returns this, so a query can be chained straight on.
     */
    public CartItemDataSource DBSQLiteopen() throws SQLException {
        dbHelper = new WeldaLinDataBase(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }



    /**
     * Nothing checks for an existing row with the same data id, so adding one item twice stores
     * two rows. It returns the new row id, or -1 if the insert fails.
     */
    public long insertCartItemsData(StoreExamDataModal cartItemData) {

        ContentValues args = new ContentValues();

        args.put(WeldaLinDataBase.CART_ITEM_DATA_ID, cartItemData.getID());
        args.put(WeldaLinDataBase.CART_ITEM_TESTNAME, cartItemData.getTestName());
        args.put(WeldaLinDataBase.CART_ITEM_PUBLISHER, cartItemData.getPublisher());
        args.put(WeldaLinDataBase.CART_ITEM_IMAGE, cartItemData.getImage());
        args.put(WeldaLinDataBase.CART_ITEM_PRICE, cartItemData.getPrice());

        Log.e(TAG, "Insert record in CART_ITEM_TABLE  DATA_BASE");
        return database.insert(WeldaLinDataBase.CART_ITEM_TABLE, null, args);
    }





    /**
     * The instance list is cleared and refilled, so repeated calls on one instance return the same
     * list holding only the current rows. An empty table leaves it empty.
     */
    public  ArrayList<StoreExamDataModal> getAllCartItems() {

        String QUERY_GET_ALL_RECORD = "SELECT  * FROM " + WeldaLinDataBase.CART_ITEM_TABLE;

        cartItemDataArrayList.clear();


        Cursor cursor = database.rawQuery(QUERY_GET_ALL_RECORD, null);


        int keyitemid = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_AUTO_ID);
        int itemid = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_DATA_ID);
        int test_name = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_TESTNAME);
        int price = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_PRICE);
        int publisher = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_PUBLISHER);
        int image = cursor.getColumnIndex(WeldaLinDataBase.CART_ITEM_IMAGE);


        StoreExamDataModal cartItemData;


        // On an empty cursor, moveToFirst leaves the cursor after the last row, so the body never
        // runs.
        for (cursor.moveToFirst(); !(cursor.isAfterLast());
             cursor.moveToNext()) {
            cartItemData = new StoreExamDataModal();
            cartItemData.setID(cursor.getString(itemid));
            cartItemData.setTestName(cursor.getString(test_name));
            cartItemData.setPrice(cursor.getString(price));
            cartItemData.setPublisher(cursor.getString(publisher));
            cartItemData.setImage(cursor.getString(image));
            cartItemDataArrayList.add(cartItemData);

        }

        cursor.close();

        Log.e(TAG, "========CartItem Data Without Where ========" + cartItemDataArrayList.size());

        return cartItemDataArrayList;
    }

    /**
     * This removes every row whose data id equals CartItemId, duplicates included. The id is bound
     * as an argument and is not pasted into the SQL.
     */
    public void deleteCartItemRow(String CartItemId ) {

        String whereClause = WeldaLinDataBase.CART_ITEM_DATA_ID + "  = ? ";
        String whereArgs[] = {CartItemId};

        database.delete(WeldaLinDataBase.CART_ITEM_TABLE, whereClause, whereArgs);
        return;


    }

}
