package common.umeng.tools.sdk.core.download.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;

/**
 * Per-package download state, one row per package key. The rows persist across launches.
 */
public final class CacheDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "download_state.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "download_state";
    private static final String[] COLUMNS = {CacheRecord.PACKAGE_KEY, CacheRecord.APP_NAME,
            CacheRecord.INSTALL_NOTICE, CacheRecord.DESCRIPTION, CacheRecord.CACHE_FLAG, CacheRecord.NOTIFY_FLAG,
            CacheRecord.TASK_ID, CacheRecord.STATUS, CacheRecord.PROGRESS};
    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // One instance per process, on the application context.
    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context.getApplicationContext());
        }
        return instance;
    }

    // A copy of the row, null when absent.
    public synchronized CacheRecord query(String packageKey) {
        if (packageKey == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, CacheRecord.PACKAGE_KEY + "=?",
                    new String[]{packageKey}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            CacheRecord record = new CacheRecord();
            record.setPackageKey(cursor.getString(0));
            record.setAppName(cursor.getString(1));
            if (!cursor.isNull(2)) {
                record.setInstallNotice(cursor.getInt(2));
            }
            record.setDescription(cursor.getString(3));
            if (!cursor.isNull(4)) {
                record.setCacheFlag(cursor.getInt(4));
            }
            if (!cursor.isNull(5)) {
                record.setNotifyFlag(cursor.getInt(5));
            }
            if (!cursor.isNull(6)) {
                record.setTaskId(cursor.getInt(6));
            }
            if (!cursor.isNull(7)) {
                record.setStatus(cursor.getInt(7));
            }
            if (!cursor.isNull(8)) {
                record.setProgress(cursor.getInt(8));
            }
            return record;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized boolean insert(CacheRecord record) {
        if (record == null || record.getPackageKey() == null) {
            return false;
        }
        try {
            return getWritableDatabase().insert(TABLE_NAME, null, record.toValues()) != -1;
        } catch (Throwable e) {
            return false;
        }
    }

    // Writes only the fields the record has set, inserting the row when absent.
    public synchronized boolean update(CacheRecord record) {
        if (record == null || record.getPackageKey() == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.update(TABLE_NAME, record.toValues(), CacheRecord.PACKAGE_KEY + "=?",
                    new String[]{record.getPackageKey()}) > 0) {
                return true;
            }
            return db.insert(TABLE_NAME, null, record.toValues()) != -1;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + " (" + CacheRecord.PACKAGE_KEY + " text primary key, "
                + CacheRecord.APP_NAME + " text, " + CacheRecord.INSTALL_NOTICE + " integer, "
                + CacheRecord.DESCRIPTION + " text, " + CacheRecord.CACHE_FLAG + " integer, "
                + CacheRecord.NOTIFY_FLAG + " integer, " + CacheRecord.TASK_ID + " integer, "
                + CacheRecord.STATUS + " integer, " + CacheRecord.PROGRESS + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
