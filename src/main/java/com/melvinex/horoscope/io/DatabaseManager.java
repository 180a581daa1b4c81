/*
 * Gives read-only access to a prepackaged SQLite file copied from assets into the app's databases
 * folder. createDatabase copies the asset on a background thread if no openable file exists, then
 * passes an empty DBQueryData to the listener. openDataBase must run after that and before
 * getSignDescription or relateSigns. Those two query the opened database in the background and
 * pass the text to the listener. All three async calls report to the one listener set last.
 * onCreate and onUpgrade do nothing; the tables come from the copied file.
 */
package com.melvinex.horoscope.io;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.melvinex.horoscope.model.DBQueryData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Asset name and on-disk file name have the same value, so the copy keeps the asset's name.
     */
    private static String DB_NAME = "Zodiac_Sign";
    private static String DB_NAME_MY = "Zodiac_Sign";
    /**
     * Static, and overwritten by every constructor call with that call's package name.
     */
    public static String DB_PATH = "/data/data/com.melvinex.aries/databases/";

    private static String DESCRIPTION = "Description";
    private static String ZODIAC_TABLE = "Zodiac";
    private static String ASTRO_TABLE = "Astro";
    private static String SIGN = "Sign";
    private static String SIGN_A = "SignA";
    private static String SIGN_B = "SignB";

    public interface DBQueryListener {
        public void queryResult(DBQueryData data);
    }

    /**
     * One listener shared by all async calls; the one set last receives every result.
     */
    private DBQueryListener mQueryListener;
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DatabaseManager(Context context, String packageName) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = "/data/data/" + packageName + "/databases/";
    }

    public void setQueryListener(DBQueryListener listener) {
        mQueryListener = listener;
    }

    /**
     * The listener gets an empty DBQueryData after the copy step, with no flag telling success
     * from failure.
     */
    public void createDatabase(DBQueryListener listener) {
        setQueryListener(listener);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    createDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mQueryListener != null) {
                    DBQueryData queryData = new DBQueryData();
                    mQueryListener.queryResult(queryData);
                }
            }
        }.execute();
    }

    public void createDataBase() throws IOException {

        // Existence is tested by opening the file read-only, so a file that exists but cannot be
        // opened counts as missing and is copied over.
        boolean dbExist = checkDataBase(DB_NAME);

        if (!dbExist) {

            try {
                this.copyDataBase(DB_NAME_MY, DB_NAME);

            } catch (Exception e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase(String dbName) {
        SQLiteDatabase checkDB = null;
        try {
            // An SQLiteException on open means the file is absent or unreadable; it is swallowed
            // and reported as false.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + dbName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB == null ? false : true;
    }

    /**
     * Copies the asset in 1 KB chunks. A copy that fails part way is deleted, so the next call
     * copies again.
     */
    private void copyDataBase(String dbNameMy, String dbName) {
        OutputStream myOutput = null;
        InputStream myInput = null;
        try {
            myInput = myContext.getAssets().open(dbNameMy);

            String outFileName = DB_PATH + dbName;

            File file = new File(DB_PATH);
            // Creates the databases folder if its parent exists; an existing folder is left as it
            // is.
            file.mkdir();
            String myPath = file.getPath() + "/" + dbName;

            myOutput = new FileOutputStream(myPath);

            byte[] buffer = new byte[1024];
            int length;
            // The loop ends when read returns -1 at the end of the stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            System.out.println("***************************************");
            System.out.println("####### Data base copied ##############");
            System.out.println("***************************************");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            new File(DB_PATH + dbName).delete();
        } finally {
            try {
                if (myOutput != null) {
                    // Flush and close run in finally, so both streams are released on every path.
                    myOutput.flush();
                    myOutput.close();
                }
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get description of the requested sign
     */
    public void getSignDescription(String sign) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Runs the query off the main thread; onPostExecute then calls the listener on the
                // main thread.
                return getDescription(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (mQueryListener != null) {
                    DBQueryData queryData = new DBQueryData();
                    // Empty string when the sign has no row or the query failed.
                    queryData.data = result;
                    mQueryListener.queryResult(queryData);
                }
            }
        }.execute(sign);
    }

    /**
     * Get compatibility between signA and signB
     *
     * @param sign1 Sign 1
     * @param sign2 Sign 2
     */
    public void relateSigns(String sign1, String sign2) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Order matters: the first sign is matched against SignA and the second against
                // SignB.
                String signA = params[0];
                String signB = params[1];
                return relate(signA, signB);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (mQueryListener != null) {
                    DBQueryData queryData = new DBQueryData();
                    queryData.data = result;
                    mQueryListener.queryResult(queryData);
                }
            }
        }.execute(sign1, sign2);
    }

    private String relate(String sign1, String sign2) {
        // Needs an exact match on both columns and returns the first row's description.
        Cursor cursor = myDataBase.query(ZODIAC_TABLE, new String[]{DESCRIPTION}, SIGN_A + "=? and " + SIGN_B + "=?", new String[]{sign1, sign2}, null, null, null);
        cursor.moveToFirst();
        String data = cursor.getString(0);
        cursor.close();
        Log.d("Data", data);
        return data;
    }

    /**
     * Any exception gives an empty string. Examples are a missing row, where moveToFirst is false
     * and getString throws, or a database that was never opened.
     */
    private String getDescription(String sign) {
        Cursor cursor = null;
        try {
            cursor = myDataBase.query(ASTRO_TABLE, new String[]{DESCRIPTION}, SIGN + "=?", new String[]{sign}, null, null, null);
            cursor.moveToFirst();
            String data = cursor.getString(0);
            cursor.close();
            Log.d("Data", data);
            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            // Closes the cursor when the query or the read threw before the close above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public void openDataBase() {
        try {
            // On failure, myDataBase keeps its previous value, null on the first call;
            // getDescription then returns an empty string.
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {

        // Closes the database opened directly here, as well as any that the helper opened itself.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
