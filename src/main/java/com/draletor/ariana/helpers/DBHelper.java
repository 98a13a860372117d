/*
 * Stores four separate SQLite tables (inbox messages, payment records, and blocked numbers for SMS
 * and for calls) and offers insert, paged listing, newest-row lookup, delete and existence checks
 * for each. One shared instance comes from getInstance. Every data method opens the writable
 * database, runs one statement and closes it before returning, so no connection is held between
 * calls. Lists come back newest first by the autoincrement id, and the next page is fetched by
 * passing back the smallest id already shown.
 */
package com.draletor.ariana.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draletor.ariana.models.BlockModel;
import com.draletor.ariana.models.InboxModel;
import com.draletor.ariana.models.LPModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared helper created lazily by getInstance and kept for the life of the process.
     */
    private static DBHelper sInstance;

    /**
     * The first call builds the helper from the application context. Later calls return that same
     * instance and ignore the context they pass.
     */
    public static DBHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private static final String DATABASE_NAME = "Ariana.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Every table keys its rows on an INTEGER PRIMARY KEY AUTOINCREMENT id column. Ids therefore
     * only grow and are not reused after a delete, which the paging and last-id methods rely on.
     */
    private static final String CONTACT_INBOX_TABLE = "inbox_list";
    private static final String CONTACT_COLUMN_ID = "id";
    private static final String CONTACT_COLUMN_INBOX_TITLE = "inbox_title";
    private static final String CONTACT_COLUMN_INBOX_CONTENT = "inbox_content";
    private static final String CONTACT_COLUMN_INBOX_TIME = "inbox_time";

    private static final String CONTACT_PAY_TABLE = "pay_list";
    private static final String CONTACT_COLUMN_PAY_BEFORE = "pay_before";
    private static final String CONTACT_COLUMN_PAY_PURCHASE = "pay_purchase";
    private static final String CONTACT_COLUMN_PAY_TIME = "pay_time";

    /**
     * The SMS and call block tables share one schema and the same column names, so BlockModel maps
     * rows from either.
     */
    private static final String CONTACT_SMS_BLOCK_TABLE = "sms_block_table";
    private static final String CONTACT_CALL_BLOCK_TABLE = "call_block_table";
    private static final String CONTACT_COLUMN_BLOCK_NUMBER = "block_number";
    private static final String CONTACT_COLUMN_BLOCK_NAME = "block_name";

    public DBHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs on first open of a new database file. IF NOT EXISTS lets onUpgrade call it again
     * without failing on tables that already exist.
     */
    @Override

    public void onCreate(SQLiteDatabase db) {

        // Only the title has no default, so an insert must supply it. Content and time fall back
        // to an empty string when omitted.
        String CREATE_INBOX_TABLE = " CREATE TABLE IF NOT EXISTS " + CONTACT_INBOX_TABLE + " ("
                + CONTACT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CONTACT_COLUMN_INBOX_TITLE + " TEXT NOT NULL, "
                + CONTACT_COLUMN_INBOX_CONTENT + " TEXT NOT NULL DEFAULT '', "
                + CONTACT_COLUMN_INBOX_TIME + " TEXT NOT NULL DEFAULT '');";

        // All three pay columns are NOT NULL without defaults, so an insert missing any of them is
        // rejected and the row is not stored.
        String CREATE_PAY_TABLE = " CREATE TABLE IF NOT EXISTS " + CONTACT_PAY_TABLE + " ("
                + CONTACT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CONTACT_COLUMN_PAY_BEFORE + " INTEGER NOT NULL, "
                + CONTACT_COLUMN_PAY_PURCHASE + " INTEGER NOT NULL, "
                + CONTACT_COLUMN_PAY_TIME + " TEXT NOT NULL);";

        String CREATE_SMS_BLOCK_TABLE = " CREATE TABLE IF NOT EXISTS " + CONTACT_SMS_BLOCK_TABLE + " ("
                + CONTACT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CONTACT_COLUMN_BLOCK_NUMBER + " TEXT NOT NULL DEFAULT '', "
                + CONTACT_COLUMN_BLOCK_NAME + " TEXT NOT NULL DEFAULT '');";

        String CREATE_CALL_BLOCK_TABLE = " CREATE TABLE IF NOT EXISTS " + CONTACT_CALL_BLOCK_TABLE + " ("
                + CONTACT_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CONTACT_COLUMN_BLOCK_NUMBER + " TEXT NOT NULL DEFAULT '', "
                + CONTACT_COLUMN_BLOCK_NAME + " TEXT NOT NULL DEFAULT '');";

        db.execSQL(CREATE_INBOX_TABLE);
        db.execSQL(CREATE_PAY_TABLE);
        db.execSQL(CREATE_SMS_BLOCK_TABLE);
        db.execSQL(CREATE_CALL_BLOCK_TABLE);

    }

    /**
     * Only the inbox table is dropped, so its rows are lost on a version change. The pay and block
     * tables keep their data, because onCreate skips tables that already exist.
     */
    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + CONTACT_INBOX_TABLE);
        onCreate(db);

    }

    /**
     * Adds one inbox row. Its id is assigned by AUTOINCREMENT, so it becomes the newest entry
     * returned first by inboxList and getLastInbox.
     */
    public void newInbox(String title, String content, String date) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_INBOX_TITLE, title);
        values.put(CONTACT_COLUMN_INBOX_CONTENT, content);
        values.put(CONTACT_COLUMN_INBOX_TIME, date);

        db.insert(CONTACT_INBOX_TABLE, null, values);
        db.close();

    }

    /**
     * Records one payment. The date string is what isAlreadyPay later matches exactly to detect a
     * duplicate.
     */
    public void newPay(int before, int purchase, String date) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_PAY_BEFORE, before);
        values.put(CONTACT_COLUMN_PAY_PURCHASE, purchase);
        values.put(CONTACT_COLUMN_PAY_TIME, date);

        db.insert(CONTACT_PAY_TABLE, null, values);
        db.close();

    }

    /**
     * Stores the number as given, without the normalisation that isAlreadySMSBlock applies to the
     * number it checks.
     */
    public void newSMSBlock(String number, String name) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_BLOCK_NUMBER, number);
        values.put(CONTACT_COLUMN_BLOCK_NAME, name);

        db.insert(CONTACT_SMS_BLOCK_TABLE, null, values);
        db.close();

    }

    public void newCallBlock(String number, String name) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_BLOCK_NUMBER, number);
        values.put(CONTACT_COLUMN_BLOCK_NAME, name);

        db.insert(CONTACT_CALL_BLOCK_TABLE, null, values);
        db.close();

    }

    /**
     * Returns up to max inbox rows newest first, skipping rows whose title is null or empty. For
     * ids 1 to 25 and max 10, id 0 gives 25 down to 16, and passing 16 next gives 15 down to 6. A
     * max of 0 yields LIMIT 0 and so an empty list.
     */
    public List<InboxModel> inboxList(int id, int max) {

        String query;
        // An id of 0 means the first page. Any other value keeps only rows strictly older than it.
        if (id == 0) {

            query = "SELECT * FROM " + CONTACT_INBOX_TABLE + " WHERE " + CONTACT_COLUMN_INBOX_TITLE + " IS NOT NULL AND " + CONTACT_COLUMN_INBOX_TITLE + " != \"\"" +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT " + max;

        } else {

            query = "SELECT * FROM " + CONTACT_INBOX_TABLE + " WHERE " + CONTACT_COLUMN_ID + " < " + id + " AND " + CONTACT_COLUMN_INBOX_TITLE + " IS NOT NULL AND " + CONTACT_COLUMN_INBOX_TITLE + " != \"\"" +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT " + max;

        }

        List<InboxModel> inboxList = new LinkedList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst is false on an empty result, so the do-while body runs only when at least
        // one row exists. The list is then returned empty.
        if (cursor.moveToFirst()) {
            do {
                InboxModel inbox = new InboxModel();
                inbox.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
                inbox.setTitle(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_TITLE)));
                inbox.setContent(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_CONTENT)));
                inbox.setTime(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_TIME)));
                inboxList.add(inbox);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return inboxList;

    }

    /**
     * Returns at most the ten newest payment rows, with no paging and no filtering.
     */
    public ArrayList<LPModel> payList() {

        String query = "SELECT * FROM " + CONTACT_PAY_TABLE +
                " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT 10";

        ArrayList<LPModel> payList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                LPModel pay = new LPModel();
                pay.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
                pay.setBefore(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_PAY_BEFORE)));
                pay.setPurchase(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_PAY_PURCHASE)));
                pay.setTime(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_PAY_TIME)));
                payList.add(pay);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return payList;

    }

    /**
     * Same paging as inboxList, with an id of 0 for the first page and otherwise rows below that
     * id, skipping rows whose number is null or empty. Unlike inboxList, a max of 0 drops the
     * LIMIT clause and returns every matching row.
     */
    public List<BlockModel> smsBlockList(int id, int max) {

        String query;
        if (id == 0) {
            query = " WHERE " + CONTACT_COLUMN_BLOCK_NUMBER + " IS NOT NULL AND " + CONTACT_COLUMN_BLOCK_NUMBER + " != \"\"";
        } else {
            query = " WHERE " + CONTACT_COLUMN_ID + " < " + id + " AND " + CONTACT_COLUMN_BLOCK_NUMBER + " IS NOT NULL AND " + CONTACT_COLUMN_BLOCK_NUMBER + " != \"\"";
        }
        // The WHERE part is built first and the SELECT is wrapped around it, so the limit choice
        // and the id filter combine independently.
        if (max == 0) {
            query = "SELECT * FROM " + CONTACT_SMS_BLOCK_TABLE + query +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC";
        } else {
            query = "SELECT * FROM " + CONTACT_SMS_BLOCK_TABLE + query +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT " + max;
        }

        List<BlockModel> blockList = new LinkedList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                BlockModel block = new BlockModel();
                block.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
                block.setNumber(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NUMBER)));
                block.setName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NAME)));
                blockList.add(block);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return blockList;

    }

    /**
     * Same logic as smsBlockList, run against the call block table.
     */
    public List<BlockModel> callBlockList(int id, int max) {

        String query;
        if (id == 0) {
            query = " WHERE " + CONTACT_COLUMN_BLOCK_NUMBER + " IS NOT NULL AND " + CONTACT_COLUMN_BLOCK_NUMBER + " != \"\"";
        } else {
            query = " WHERE " + CONTACT_COLUMN_ID + " < " + id + " AND " + CONTACT_COLUMN_BLOCK_NUMBER + " IS NOT NULL AND " + CONTACT_COLUMN_BLOCK_NUMBER + " != \"\"";
        }
        if (max == 0) {
            query = "SELECT * FROM " + CONTACT_CALL_BLOCK_TABLE + query +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC";
        } else {
            query = "SELECT * FROM " + CONTACT_CALL_BLOCK_TABLE + query +
                    " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT " + max;
        }

        List<BlockModel> blockList = new LinkedList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                BlockModel block = new BlockModel();
                block.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
                block.setNumber(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NUMBER)));
                block.setName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NAME)));
                blockList.add(block);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return blockList;

    }

    /**
     * Returns the row with the highest id. On an empty table the returned model is freshly
     * constructed with no fields set, rather than null.
     */
    public InboxModel getLastInbox() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_INBOX_TABLE + " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT 1", null);
        InboxModel model = new InboxModel();

        // Only a non-empty cursor fills the model. Otherwise its fields keep whatever InboxModel's
        // constructor leaves.
        if (cursor.moveToFirst()) {
            model.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
            model.setTitle(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_TITLE)));
            model.setContent(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_CONTENT)));
            model.setTime(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_INBOX_TIME)));
        }

        cursor.close();
        db.close();

        return model;

    }

    public BlockModel getLastSMSBlock() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_SMS_BLOCK_TABLE + " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT 1", null);
        BlockModel model = new BlockModel();

        if (cursor.moveToFirst()) {
            model.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
            model.setNumber(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NUMBER)));
            model.setName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NAME)));
        }

        cursor.close();
        db.close();

        return model;

    }

    public BlockModel getLastCallBlock() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_CALL_BLOCK_TABLE + " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT 1", null);
        BlockModel model = new BlockModel();

        if (cursor.moveToFirst()) {
            model.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
            model.setNumber(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NUMBER)));
            model.setName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_BLOCK_NAME)));
        }

        cursor.close();
        db.close();

        return model;

    }

    /**
     * Reads the AUTOINCREMENT counter from sqlite_sequence. This is the largest id ever issued for
     * the table, even if that row has since been deleted. It is 0 when no row has ever been
     * inserted, because sqlite_sequence then has no entry for the table.
     */
    public int getLastInboxID() {

        SQLiteDatabase db = this.getWritableDatabase();
        int id = 0;
        Cursor cursor = db.rawQuery("select seq from sqlite_sequence WHERE name = '" + CONTACT_INBOX_TABLE + "'", null);
        if (cursor != null && cursor.moveToFirst()) {
            // seq is stored as an integer, and it is read as text and parsed back to an int.
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("seq")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();

        return id;

    }

    /**
     * Counter lookup as in getLastInboxID, for the SMS block table.
     */
    public int getLastSMSBlockID() {

        SQLiteDatabase db = this.getWritableDatabase();
        int id = 0;
        Cursor cursor = db.rawQuery("select seq from sqlite_sequence WHERE name = '" + CONTACT_SMS_BLOCK_TABLE + "'", null);
        if (cursor != null && cursor.moveToFirst()) {
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("seq")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();

        return id;

    }

    /**
     * Counter lookup as in getLastInboxID, for the call block table.
     */
    public int getLastCallBlockID() {

        SQLiteDatabase db = this.getWritableDatabase();
        int id = 0;
        Cursor cursor = db.rawQuery("select seq from sqlite_sequence WHERE name = '" + CONTACT_CALL_BLOCK_TABLE + "'", null);
        if (cursor != null && cursor.moveToFirst()) {
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("seq")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();

        return id;

    }

    /**
     * Newest payment row, or an unfilled LPModel when the pay table is empty.
     */
    public LPModel getLastPay() {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_PAY_TABLE + " ORDER BY " + CONTACT_COLUMN_ID + " DESC LIMIT 1", null);
        LPModel model = new LPModel();

        if (cursor.moveToFirst()) {
            model.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
            model.setBefore(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_PAY_BEFORE)));
            model.setPurchase(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_PAY_PURCHASE)));
            model.setTime(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_PAY_TIME)));
        }

        cursor.close();
        db.close();

        return model;

    }

    /**
     * The id is quoted as text, yet it still matches the integer key because SQLite applies the
     * column's integer affinity to the literal. A missing id deletes nothing.
     */
    public void deleteInbox(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + CONTACT_INBOX_TABLE + " where " + CONTACT_COLUMN_ID + "='" + id + "'");
        db.close();

    }

    public void deleteSMSBlock(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + CONTACT_SMS_BLOCK_TABLE + " where " + CONTACT_COLUMN_ID + "='" + id + "'");
        db.close();

    }

    public void deleteCallBlock(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + CONTACT_CALL_BLOCK_TABLE + " where " + CONTACT_COLUMN_ID + "='" + id + "'");
        db.close();

    }

    /**
     * True when at least one payment row has exactly this time string. The value is bound as a
     * parameter rather than concatenated into the SQL.
     */
    public boolean isAlreadyPay(String time) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_PAY_TABLE + " WHERE " + CONTACT_COLUMN_PAY_TIME + "=?", new String[]{time});

        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return false;
        }

        cursor.close();
        db.close();
        return true;

    }

    /**
     * Normalises the number and then tests whether any stored SMS block number contains it. For
     * example, "0912 345-6789" becomes "9123456789" and "+98912345" becomes "912345". A string
     * that reduces to empty, such as "0", produces the pattern "%%", which matches every stored
     * number. A "+" string shorter than three characters makes substring throw.
     */
    public boolean isAlreadySMSBlock(String number) {

        number = number.replaceAll(" ", "");
        number = number.replaceAll("-", "");
        // The leading 0 or the "+" plus the next two characters is dropped so that local and
        // international forms reduce to the same digits. Only one of the two prefixes is removed.
        if (number.startsWith("0")) {
            number = number.substring(1);
        } else if (number.startsWith("+")) {
            number = number.substring(3);
        }

        SQLiteDatabase db = this.getWritableDatabase();
        // LIKE with % on both sides makes this a substring match, so a stored number containing
        // the normalised digits anywhere counts as blocked.
        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_SMS_BLOCK_TABLE + " WHERE " + CONTACT_COLUMN_BLOCK_NUMBER + " LIKE ?", new String[]{"%" + number + "%"});

        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return false;
        }

        cursor.close();
        db.close();
        return true;

    }

    /**
     * Same normalisation and substring match as isAlreadySMSBlock, checked against the call block
     * table.
     */
    public boolean isAlreadyCallBlock(String number) {

        number = number.replaceAll(" ", "");
        number = number.replaceAll("-", "");
        if (number.startsWith("0")) {
            number = number.substring(1);
        } else if (number.startsWith("+")) {
            number = number.substring(3);
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_CALL_BLOCK_TABLE + " WHERE " + CONTACT_COLUMN_BLOCK_NUMBER + " LIKE ?", new String[]{"%" + number + "%"});

        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return false;
        }

        cursor.close();
        db.close();
        return true;

    }

    /**
     * Empties only the pay table. The inbox and block tables are left untouched.
     */
    public void reset() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CONTACT_PAY_TABLE, null, null);
        db.close();

    }

}
