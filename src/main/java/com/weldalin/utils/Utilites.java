/*
 * Gathers helpers that the screens share: the app's preference file, date and duration text, email
 * checks, Java serialization to and from bytes, saving a downloaded file to external storage, and
 * picking an exam's store list. The class has no instance fields, so its methods hold no state of
 * their own. The store lists are read from the DataCollection singleton, and the month names and
 * email pattern are fixed tables built once for the class.
 */
package com.weldalin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Utilites {

    public static final String PREFS_NAME = "WeldaLinPrefs";
    /**
     * Indexed by month number minus one.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * A local part of letters, digits and ._%+-, an @, a domain of letters, digits, dots and
     * dashes, then a dot and at least two letters; matches() requires the whole string to fit.
     */
    private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");

    /**
     * The app's one preference file: user_id, email_address, login_type, GUEST_LOGIN, the feeds'
     * last fetch times and the saved tab choices.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss", the form the feeds send back as start_date.
     */
    public static String getUTCTime() {
        // Locale.US keeps ASCII digits whatever the device locale, and the zone is set before
        // formatting so that the device's own zone is not used.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * "01" to "12" (or "1" to "12") give "Jan" to "Dec"; anything else gives "".
     */
    public String getMonthName(String monthNumber) {
        try {
            // "03" parses to 3 and gives MONTHS[2], "Mar"; "13" or "0" falls outside the array,
            // and null or non-digits fail to parse; each such failure is caught and gives "".
            return MONTHS[Integer.parseInt(monthNumber.trim()) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isValidEmail(String email) {
        // A null email gives false rather than an exception.
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Java serialization of obj, for the BLOB columns of the local database.
     */
    public static byte[] serializeObject(Object obj) {
        // Any failure, such as an object that is not Serializable, is logged and turns into a null
        // result, so callers must check for null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            out.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e("Utilites", "serializeObject", e);
            return null;
        }
    }

    /**
     * Reads back what serializeObject wrote; null when it can't.
     */
    public static Object deserializeObject(byte[] data) {
        try {
            // Bytes that serializeObject did not write, null data, or a class that cannot be found
            // all end in the catch and give null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            Log.e("Utilites", "deserializeObject", e);
            return null;
        }
    }

    /**
     * Parses an exam date as the test series service sends it, "dd-MM-yyyy".
     */
    public static Date ConvertToDate(String dateString) throws ParseException {
        // Throws ParseException when the start of the string does not fit the pattern.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(dateString);
    }

    /**
     * 93784000 gives "1 Days 2 Hours 3 Minutes 4 Seconds". A negative time gives "".
     */
    public String getDurationBreakdown(long millis) {
        // Negative input is rejected first, since each step below subtracts what it has counted.
        if (millis < 0) {
            return "";
        }
        // For 93784000: 1 day (86400000) leaves 7384000, 2 hours (7200000) leave 184000, 3 minutes
        // (180000) leave 4000, which is 4 seconds; anything below a whole second is dropped.
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return days + " Days " + hours + " Hours " + minutes + " Minutes " + seconds + " Seconds";
    }

    /**
     * Saves the file at url as WeldaLin/fileName on external storage, where the formula screen
     * looks for a stored copy.
     */
    public void DownloadFromUrl(Context context, String fileName, String url) {
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;
        try {
            // The folder is created if needed; if it is still missing, opening the file fails into
            // the catch.
            File dir = new File(Environment.getExternalStorageDirectory(), "WeldaLin");
            dir.mkdirs();
            // The connection is opened on the URL that JSONParser.resolve returns for url.
            URLConnection connection = JSONParser.resolve(url).openConnection();
            in = connection.getInputStream();
            file = new File(dir, fileName);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing here lets a failure while finishing the file reach the catch, which deletes
            // the file.
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("Utilites", "DownloadFromUrl " + url, e);
            // A partly written copy is not kept, so the formula screen downloads it again.
            if (file != null)
                file.delete();
        } finally {
            // Covers the paths where an exception skipped the closes above.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Accepts null and swallows any close error, so cleanup in finally cannot replace the
     * exception already handled.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The four getters differ only in the kind index they pass.
     */
    public static ArrayList<StoreExamDataModal> getEBookArraylist(String category) {
        return storeList(category, 0);
    }

    public ArrayList<StoreExamDataModal> getMoreMockArraylist(String category) {
        return storeList(category, 1);
    }

    public ArrayList<StoreExamDataModal> getRecommendedArraylist(String category) {
        return storeList(category, 2);
    }

    public static ArrayList<StoreExamDataModal> getLatestArraylist(String category) {
        return storeList(category, 3);
    }

    /**
     * The store list that an exam's fragment filled: kind 0 e-books, 1 mock tests, 2 recommended,
     * 3 latest. The "more" screens show it while they fetch the rest.
     */
    private static ArrayList<StoreExamDataModal> storeList(String category, int kind) {
        // The result is the DataCollection field itself, not a copy, so changes made to it show
        // wherever that list is used.
        DataCollection data = DataCollection.getInstance();
        ArrayList<StoreExamDataModal>[] lists;
        // A null category is matched as "" and so reaches the default case.
        switch (category == null ? "" : category) {
            case "banking":
                // Each array lists one exam's fields in kind order (e-books, mock tests,
                // recommended, latest), and this order must match the indexes the getters pass.
                lists = new ArrayList[]{data.ebookarraylist, data.mocktestarraylist, data.recommededArrayList, data.latestTestArrayList};
                break;
            case "cds":
                lists = new ArrayList[]{data.CDSebookarraylist, data.CDSmocktestarraylist, data.CDSrecommededArrayList, data.CDSlatestTestArrayList};
                break;
            case "clat":
                lists = new ArrayList[]{data.CLATebookarraylist, data.CLATmocktestarraylist, data.CLATrecommededArrayList, data.CLATlatestTestArrayList};
                break;
            case "ctet":
                lists = new ArrayList[]{data.CTATebookarraylist, data.CTATmocktestarraylist, data.CTATrecommededArrayList, data.CTATlatestTestArrayList};
                break;
            case "defence":
                lists = new ArrayList[]{data.Defenceebookarraylist, data.Defencemocktestarraylist, data.DefencerecommededArrayList, data.DefencelatestTestArrayList};
                break;
            case "gate":
                lists = new ArrayList[]{data.GATEebookarraylist, data.GATEmocktestarraylist, data.GATErecommededArrayList, data.GATElatestTestArrayList};
                break;
            case "insurance":
                lists = new ArrayList[]{data.INSURANCEebookarraylist, data.INSURANCEmocktestarraylist, data.INSURANCErecommededArrayList, data.INSURANCElatestTestArrayList};
                break;
            case "nda":
                lists = new ArrayList[]{data.NDAebookarraylist, data.NDAmocktestarraylist, data.NDArecommededArrayList, data.NDAlatestTestArrayList};
                break;
            case "railways":
                lists = new ArrayList[]{data.RAILWAYSebookarraylist, data.RAILWAYSmocktestarraylist, data.RAILWAYSrecommededArrayList, data.RAILWAYSlatestTestArrayList};
                break;
            case "statelevel":
                lists = new ArrayList[]{data.STATELEVELebookarraylist, data.STATELEVELmocktestarraylist, data.STATELEVELrecommededArrayList, data.STATELEVELlatestTestArrayList};
                break;
            case "ssc":
                lists = new ArrayList[]{data.SSCebookarraylist, data.SSCmocktestarraylist, data.SSCrecommededArrayList, data.SSClatestTestArrayList};
                break;
            case "aieee":
                lists = new ArrayList[]{data.AIEEE_JEEEebookarraylist, data.AIEEE_JEEEmocktestarraylist, data.AIEEE_JEEErecommededArrayList, data.AIEEE_JEEElatestTestArrayList};
                break;
            default:
                // An unknown category gives a fresh empty list that nothing else holds.
                return new ArrayList<StoreExamDataModal>();
        }
        // The four callers pass only 0 to 3, which are all within each four-entry array.
        return lists[kind];
    }
}
