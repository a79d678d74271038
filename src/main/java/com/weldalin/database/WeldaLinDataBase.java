/*
 * Defines the database file name, the schema version, the table and column names, and one CREATE
 * TABLE IF NOT EXISTS string per table, and leaves it to SQLiteOpenHelper to decide when these
 * run. When a file does not exist yet, the first getWritableDatabase call runs onCreate, which
 * executes all nine statements. When the stored version is lower than DATABASE_VERSION, the helper
 * runs onUpgrade, which calls onCreate again so that only absent tables are made. Each data-source
 * class builds its own instance and uses the public column constants in its queries and
 * ContentValues.
 */
package com.weldalin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens weldalin_database.db and holds the schema of every table the data-source classes use.
 * Several name constants are reused across tables, so changing one value renames a column in more
 * than one table.
 */
@SuppressWarnings("ALL")
public class WeldaLinDataBase  extends SQLiteOpenHelper {


    public static String TAG =  "WeldaLinDataBase";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A higher value
     * runs onUpgrade on the next open; a lower one goes to onDowngrade, whose default
     * implementation throws. onCreate runs only for a new file, so raising this value is how a new
     * table reaches a database that already exists.
     */
    private static final int DATABASE_VERSION= 4;
    /**
     * The file lives in the app's database directory. Changing this name starts a fresh, empty
     * database and leaves the old file where it is.
     */
    private static final  String WELDALIN_DATABASE="weldalin_database.db";

    /*CART_ITEM_TABLES CONSTANT*/
    public static final String CART_ITEM_TABLE = "cart_item_table";
    /**
     * The _id name lets Android's CursorAdapter use this table directly. news_table and
     * my_job_test_table are keyed by other names.
     */
    public static final String CART_ITEM_AUTO_ID = "_id";
    public static final String CART_ITEM_DATA_ID = "cart_item_data_id";
    public static final String CART_ITEM_TESTNAME = "cart_item_testname";
    public static final String CART_ITEM_PUBLISHER = "cart_item_publisher";
    public static final String CART_ITEM_IMAGE = "cart_item_image";
    public static final String CART_ITEM_PRICE = "cart_item_price";

    /*GOVT_JOBS_TABLES CONSTANT*/
    public static final String GOVT_JOBS_TABLE = "govt_jobs_table";
    public static final String JOBS_ID_AUTO = "_id";
    public static final String JOBS_DATA_ID = "govt_jobs_id";
    public static final String JOBS_CATEGORY = "jobs_category";
    public static final String JOBS_POST_TITLE = "post_title";
    public static final String JOBS_QUALIFICATION = "qualification";
    public static final String JOBS_VACANCIES = "jobs_vacancies";
    public static final String JOBS_LAST_DATE = "last_date";
    public static final String JOBS_CREATED_DATE = "created_date";
    public static final String JOBS_CONTENT = "jobs_content";
    public static final String JOBS_READ_STATUS = "read_status";


    /*CURRENT_AFFAIRS_TABLES CONSTANT*/
    public static final String CURRENT_AFFAIRS_TABLE = "current_affairs_table";
    public static final String CA_AUTO_ID = "_id";
    public static final String CA_DATA_ID = "current_affairs_data_id";
    public static final String CA_POST_TITLE = "current_affairs_post_title";
    public static final String CA_LAST_DATE = "current_affairs_last_date";
    public static final String CA_CREATED_DATE = "current_affairs_created_date";
    public static final String CA_QUALIFICATION = "current_affairs_qualification";
    public static final String CA_VACANCIES = "current_affairs_vacancies";
    public static final String CA_CONTENT = "current_affairs_content";
    public static final String CA_CATEGORY = "current_affairs_category";
    public static final String CA_READ_STATUS = "current_affairs_read_status";


    /*NEWS_TABLES CONSTANT*/
    public static final String NEWS_TABLE = "news_table";
    public static final String NEWS_AUTO_ID = "news_auto_id";
    public static final String NEW_DATA_ID = "news_data_id";
    public static final String NEWS_CATEGORY = "news_category";
    public static final String NEWS_POST_TITLE = "news_post_title";
    public static final String NEWS_CONTENT = "news_content";
    public static final String NEWS_FETURED_IMAGE = "news_fetured_image";
    public static final String NEWS_CREATED_DATE = "news_created_date";
    public static final String NEWS_WEB_PAGE_URL = "news_web_page_url";
    public static final String NEWS_READ_STATUS = "news_read_status";


    /*MY_MOCK_TEST CONSTANT*/
    public static final String MY_MOCK_TEST_TABLE = "my_mock_test_table";
    public static final String MY_MOCK_AUTO_ID = "_id";
    public static final String MY_MOCK_SERIES_ID = "mock_series_id";
    public static final String USER_ID = "user_id";
    public static final String MY_MOCK_SERIES_NAME = "mock_series_name";
    public static final String MY_MOCK_SERIES_PUBLISHER = "mock_series_publisher";
    public static final String MY_MOCK_SERIES_IMAGE = "mock_series_image";
    public static final String MY_MOCK_SERIES_DATA = "mock_data";

    /*MY_FAVRIATE_TEST CONSTANT*/
    public static final String MY_FAVRIATE_TEST_TABLE = "my_fav_test_table";
    public static final String MY_FAVRIATE_AUTO_ID = "_id";
    public static final String MY_FAVRIATE_SERIES_ID = "fav_series_id";
    public static final String MY_FAVRIATE_EXAM_ID = "exam_id";
    public static final String FAVRIATE_USER_ID = "user_id";
    public static final String MY_FAVRIATE_SERIES_NAME = "fav_series_name";
    public static final String MY_FAVRIATE_SERIES_PUBLISHER = "fav_series_publisher";
    public static final String MY_FAVRIATE_SERIES_IMAGE = "fav_series_image";
    public static final String MY_FAVRIATE_PAYMENT_STATUS = "fav_payment_status";
    public static final String MY_FAVRIATE_PAYMENT_PRICE = "fav_payment_price";
    public static final String MY_FAVRIATE_SERIES_DATA = "fav_data";


    /*TEST_RESUME_TABLE CONSTANT*/
    public static final String TEST_RESUME_TABLE = "test_resume_table";
    public static final String TRESUME_AUTO_ID = "_id";
    public static final String TEST_RESUME_QUIZ_ID = "quiz_id";
    public static final String TEST_RESUME_TEST_NAME = "testname";
    public static final String TEST_RESUME_TIME_LIMIT = "TestTimeLimit";
    public static final String TEST_RESUME_TIME_LEFT = "time_left";
    public static final String TEST_RESUME_QUESTION_ARRAY = "test_resume_quesarray";
    public static final String TEST_RESUME_TOTAL_QUESTIONS = "total_question";


    /*MY_JOB_TEST_TABLE CONSTANT*/
    public static final String MY_JOB_TEST_TABLE = "my_job_test_table";
    /**
     * SQLite matches column names without regard to case, so queries may spell these upper-case
     * names in either case.
     */
    public static final String MY_JOB_AUTO_ID = "AUTOID";
    public static final String MY_JOB_ID = "ID";
    public static final String MY_JOB_POST_TITLE = "POST_TITLE";
    public static final String MY_JOB_CATEGORY = "CATEGORY";
    public static final String MY_JOB_SAVEDDATE = "SAVEDDATE";
    public static final String MY_JOB_LAST_DATE = "LASTDATE";
    public static final String MY_JOB_CREATED_DATE = "CREATEDDATE";
    public static final String MY_JOB_QUALIFICATION = "QUALIFICATION";
    public static final String MY_JOB_VACENCIES = "VACANCIES";
    public static final String MY_JOB_CONTENT = "CONTENT";
    public static final String MY_JOB_READSTATUS = "READSTATUS";


    /*TEST_RESULT CONSTANT*/
    public static final String TEST_RESULT_TABLE = "test_result_table";
    public static final String TR_AUTO_ID = "_id";
    public static final String QUIZ_ID = "quiz_id";
    public static final String TEST_NAME = "testname";
    public static final String TEST_TIME_LIMIT = "TestTimeLimit";
    public static final String TEST_TIME_LEFT = "TestTimeLeft";
    public static final String LAST_QUESTION_ATTEMPT_POS = "last_question_attempt_pos";
    public static final String TOTAL_QUESTIONS = "total_question";
    public static final String CORRECT_ANSWERS = "correct_answers";
    public static final String WRONG_ANSWERS = "wrong_answers";
    public static final String SKIPPED = "skipped";
    public static final String TOTAL_USER = "TotalUser";
    public static final String BEST_SCORE = "BestScore";
    public static final String MY_SCORE = "MyScore";
    public static final String RANK = "Rank";
    public static final String IS_RESUME = "Is_Resume";
    public static final String IS_RESULT = "Is_Result";
    public static final String QUESTION_ARRAY = "test_result_quesarray";



    /**
     * The column order here does not need to match the put order in insertCartItemsData, because
     * ContentValues binds by name. Every column is TEXT, so a price compares as text: "9" sorts
     * after "10".
     */
    String DATABASE_CART_ITEM_TABLE = "CREATE TABLE IF NOT EXISTS " + CART_ITEM_TABLE + "("
            + CART_ITEM_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CART_ITEM_DATA_ID + " TEXT, "
            + CART_ITEM_TESTNAME + " TEXT, "
            + CART_ITEM_PUBLISHER + " TEXT, "
            + CART_ITEM_PRICE + " TEXT, "
            + CART_ITEM_IMAGE + " TEXT "+" )";

    /**
     * govt_jobs_id is TEXT, which is why the descending order in getAllGovtJobs compares ids as
     * strings. There is no UNIQUE constraint, so repeated inserts of one job stay as separate
     * rows.
     */
    String DATABASE_GOVT_JOBS_TABLE = "CREATE TABLE IF NOT EXISTS " + GOVT_JOBS_TABLE + "("
            +JOBS_ID_AUTO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +JOBS_DATA_ID + " TEXT, "
            +JOBS_CATEGORY + " TEXT, "
            +JOBS_POST_TITLE + " TEXT, "
            +JOBS_LAST_DATE + " TEXT, "
            +JOBS_QUALIFICATION + " TEXT, "
            +JOBS_CONTENT+ " TEXT, "
            +JOBS_VACANCIES + " TEXT, "
            +JOBS_CREATED_DATE + " TEXT, "
            +JOBS_READ_STATUS + " TEXT "+" )";

    /**
     * No column is NOT NULL, so a null value from a getter is stored as NULL instead of being
     * rejected.
     */
    String DATABASE_CURRENT_AFFAIRS_TABLE = "CREATE TABLE IF NOT EXISTS " + CURRENT_AFFAIRS_TABLE + "("
            +CA_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +CA_DATA_ID + " TEXT, "
            +CA_POST_TITLE + " TEXT, "
            +CA_LAST_DATE + " TEXT, "
            +CA_CREATED_DATE + " TEXT, "
            +CA_QUALIFICATION + " TEXT, "
            +CA_VACANCIES+ " TEXT, "
            +CA_CONTENT + " TEXT, "
            +CA_CATEGORY + " TEXT, "
            +CA_READ_STATUS + " TEXT "+" )";

    String DATABASE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + NEWS_TABLE + "("
            +NEWS_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +NEW_DATA_ID + " TEXT, "
            +NEWS_CATEGORY + " TEXT, "
            +NEWS_POST_TITLE + " TEXT, "
            +NEWS_CONTENT + " TEXT, "
            +NEWS_FETURED_IMAGE + " TEXT, "
            +NEWS_CREATED_DATE+ " TEXT, "
            +NEWS_WEB_PAGE_URL + " TEXT, "
            +NEWS_READ_STATUS + " TEXT "
            +" )";

    /**
     * The INT columns get INTEGER affinity, so a numeric string put into correct_answers is stored
     * as a number. TEXT columns such as MyScore keep whatever they are given as text, and the BLOB
     * column stores bytes unchanged. The key column is built from MY_MOCK_AUTO_ID and is named
     * _id, the same value as TR_AUTO_ID.
     */
    String DATABASE_TEST_RESULT = "CREATE TABLE IF NOT EXISTS " + TEST_RESULT_TABLE + "("
            + MY_MOCK_AUTO_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QUIZ_ID + " TEXT, "
            + USER_ID + " TEXT, "
            + TEST_NAME + " TEXT, "
            +TEST_TIME_LIMIT + " TEXT, "
            +TEST_TIME_LEFT + " TEXT, "
            +LAST_QUESTION_ATTEMPT_POS + " TEXT, "
            +TOTAL_QUESTIONS + " INT, "
            +CORRECT_ANSWERS+ " INT, "
            +WRONG_ANSWERS + " INT, "
            +SKIPPED + " INT, "
            +TOTAL_USER + " TEXT, "
            +BEST_SCORE + " TEXT, "
            +MY_SCORE + " TEXT, "
            +RANK + " TEXT, "
            +IS_RESUME + " INT, "
            +IS_RESULT + " INT, "
            +QUESTION_ARRAY+ " BLOB "+" )";

    /**
     * This table is built partly from the result table's constants. TEST_NAME gives testname and
     * QUESTION_ARRAY gives test_result_quesarray, so the blob column here is not named after
     * TEST_RESUME_QUESTION_ARRAY. time_left and total_question come from the resume constants.
     */
    String DATABASE_TEST_RESUME = "CREATE TABLE IF NOT EXISTS " + TEST_RESUME_TABLE + "("
            +MY_MOCK_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +TEST_RESUME_QUIZ_ID + " TEXT, "
            +USER_ID+ " TEXT, "
            +TEST_NAME+ " TEXT, "
            +TEST_RESUME_TIME_LIMIT + " TEXT, "
            +TEST_RESUME_TIME_LEFT + " TEXT, "
            +TEST_RESUME_TOTAL_QUESTIONS+ " INT, "
            +QUESTION_ARRAY + " BLOB "+" )";

    /**
     * USER_ID and FAVRIATE_USER_ID both hold user_id, so the mock, favourite, result and resume
     * tables all have a column with that name.
     */
    String DATABASE_MY_MOCK_TEST_TABLE = "CREATE TABLE IF NOT EXISTS " + MY_MOCK_TEST_TABLE + "("
            + MY_MOCK_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MY_MOCK_SERIES_ID + " TEXT, "
            + USER_ID+ " TEXT, "
            + MY_MOCK_SERIES_NAME+ " TEXT, "
            + MY_MOCK_SERIES_PUBLISHER+ " TEXT, "
            + MY_MOCK_SERIES_IMAGE + " TEXT, "
            + MY_MOCK_SERIES_DATA + " BLOB "+" )";

    String DATABASE_MY_FAVRIATE_TEST_TABLE = "CREATE TABLE IF NOT EXISTS " + MY_FAVRIATE_TEST_TABLE + "("
            +MY_FAVRIATE_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +MY_FAVRIATE_SERIES_ID + " TEXT, "
            +FAVRIATE_USER_ID+ " TEXT, "
            +MY_FAVRIATE_EXAM_ID+ " TEXT, "
            +MY_FAVRIATE_SERIES_NAME+ " TEXT, "
            +MY_FAVRIATE_SERIES_PUBLISHER+ " TEXT, "
            +MY_FAVRIATE_SERIES_IMAGE+ " TEXT, "
            +MY_FAVRIATE_PAYMENT_STATUS+ " TEXT, "
            +MY_FAVRIATE_PAYMENT_PRICE + " TEXT, "
            +MY_FAVRIATE_SERIES_DATA + " BLOB "+" )";

    /**
     * Here the key column is AUTOID, and the job's own id is stored in the separate ID column.
     */
    String DATABASE_MY_JOB_TEST_TABLE = "CREATE TABLE IF NOT EXISTS " + MY_JOB_TEST_TABLE + "("
            +MY_JOB_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            +MY_JOB_POST_TITLE + " TEXT, "
            +MY_JOB_ID + " TEXT, "
            +MY_JOB_LAST_DATE+ " TEXT, "
            +MY_JOB_QUALIFICATION+ " TEXT, "
            +MY_JOB_VACENCIES+ " TEXT, "
            +MY_JOB_CONTENT+ " TEXT, "
            +MY_JOB_CREATED_DATE + " TEXT, "
            +MY_JOB_CATEGORY + " TEXT, "
            +MY_JOB_SAVEDDATE + " TEXT, "
            +MY_JOB_READSTATUS + " TEXT "+" )";



    /**
     * A null factory means cursors of the default type. Building the helper does not open the
     * file; that waits until getWritableDatabase or getReadableDatabase is called.
     */
    public WeldaLinDataBase(Context context)
    {
        super(context, WELDALIN_DATABASE, null, DATABASE_VERSION);
    }

    /**
     * The helper calls this once, when the file is new, inside a transaction it opens itself. If
     * any statement fails, every table is rolled back and the version stays unset, so the next
     * open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        database.execSQL(DATABASE_CART_ITEM_TABLE);
        Log.e(TAG, "onCreate========DATABASE_CART_ITEM_TABLE");

        database.execSQL(DATABASE_GOVT_JOBS_TABLE);
        Log.e(TAG, "onCreate========DATABASE_GOVT_JOBS_TABLE");

        database.execSQL(DATABASE_CURRENT_AFFAIRS_TABLE);
        Log.e(TAG, "onCreate========DATABASE_CURRENT_AFFAIRS_TABLE");

        database.execSQL(DATABASE_NEWS_TABLE);
        // The mock-test table is created here, between news and favourites. The order has no
        // effect, because none of these tables refers to another.
        database.execSQL(DATABASE_MY_MOCK_TEST_TABLE);
        Log.e(TAG, "onCreate========DATABASE_NEWS_TABLE");

        database.execSQL(DATABASE_MY_FAVRIATE_TEST_TABLE);
        Log.e(TAG, "onCreate========DATABASE_MY_FAVRIATE_TEST_TABLE");

        database.execSQL(DATABASE_TEST_RESULT);
        Log.e(TAG, "onCreate========DATABASE_TEST_RESULT_TABLE");

        database.execSQL(DATABASE_TEST_RESUME);
        Log.e(TAG, "onCreate========DATABASE_TEST_RESULT_TABLE");

        database.execSQL(DATABASE_MY_JOB_TEST_TABLE);
        Log.e(TAG, "onCreate========DATABASE_TEST_RESULT_TABLE");

    }

    /**
     * No table is dropped or altered, so stored rows survive an upgrade. A table that already
     * exists also keeps its old columns, even if its CREATE string here gains new ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {


        Log.e(WeldaLinDataBase.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // For a version-1 file the mock-test table is made first. onCreate then runs the same
        // statement again, and IF NOT EXISTS turns that second run into a no-op.
        if(oldVersion == 1){
            database.execSQL(DATABASE_MY_MOCK_TEST_TABLE);
        }

        // Re-running every CREATE TABLE IF NOT EXISTS adds whatever tables the old file lacks. For
        // example, an upgrade from 3 to 4 creates any of the nine tables not yet present and
        // leaves the rest untouched.
        onCreate(database);

    }
}
