/*
 * Stores cache entries in one SQLite table behind a single process-wide helper. It can read the
 * entries of one type, delete one or several rows by id, and insert or update a batch. Each data
 * method locks the helper, opens the database, does its work and then closes the database again,
 * so calls from different threads run one at a time. An id above zero marks an entry as already
 * stored, and zero or less marks a new row. Failures are swallowed and reported as null or false.
 */
package common.umeng.tools.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.umeng.tools.sdk.util.digest.DigestUtil;

class CacheDatabase extends SQLiteOpenHelper {
    private static CacheDatabase instance;
    static final String COL_ENTRY_CNT = "b";
    static final String COL_ENTRY_ID = "_id";
    static final String COL_ENTRY_TIME = "c";
    static final String COL_ENTRY_TYPE = "a";
    static final String COL_ENTRY_VERSION = "d";
    /**
     * The table and its type column are both named "a". The columns are _id (auto-increment key),
     * a (type), b (content, declared varchar(1024)), c (time) and d (version, declared
     * varchar(64)).
     */
    private static final String CREATE_SQL = String.format(Locale.US, "create table %s (%s integer primary key autoincrement, %s TINYINT, %s varchar(1024), %s BIGINT, %s varchar(64)) ", COL_ENTRY_TYPE, COL_ENTRY_ID, COL_ENTRY_TYPE, COL_ENTRY_CNT, COL_ENTRY_TIME, COL_ENTRY_VERSION);
    /**
     * Raising this number triggers onUpgrade, which discards every stored entry.
     */
    static final int DATABASE_VERSION = 2;
    protected static final String TABLE_NAME = "a";

    private CacheDatabase(Context context) {
        super(context, buildDatabaseName(context), null, DATABASE_VERSION);
    }

    static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeping only the application context stops the singleton from holding on to a
            // shorter-lived context such as an activity.
            instance = new CacheDatabase(context.getApplicationContext());
        }
        return instance;
    }

    // The file name is derived from the package name through two rounds of hashing
    private static String buildDatabaseName(Context context) {
        // The inner digest hashes the package name wrapped in fixed text, and the outer digest
        // hashes that result wrapped again. The file name therefore depends only on the package
        // name, so the same app always opens the same file.
        return DigestUtil.digest("and"
                + DigestUtil.digest("roid" + context.getApplicationContext().getPackageName() + "db") + "1");
    }

    /**
     * Returns at most entryCnt entries whose type equals entryType, in no specified order. It
     * returns null when the database is unavailable, when no row matches, or when the query
     * throws, so it never returns an empty list.
     */
    public List queryEntries(int entryType, int entryCnt) {
        synchronized (this) {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return null;
            }
            if (!db.isOpen()) {
                return null;
            }
            List list = null;
            Cursor query = null;
            try {
                // This column order fixes the cursor indexes read below: 0 is id, 1 is content, 2
                // is type, 3 is time and 4 is version.
                query = db.query(TABLE_NAME,
                        new String[]{COL_ENTRY_ID, COL_ENTRY_CNT, COL_ENTRY_TYPE, COL_ENTRY_TIME, COL_ENTRY_VERSION},
                        "a=?", new String[]{Integer.toString(entryType)}, null, null, null, Integer.toString(entryCnt));
                if (query.getCount() > 0) {
                    List entries = new ArrayList();
                    while (query.moveToNext()) {
                        CacheEntry entry = new CacheEntry();
                        entry.setId(query.getInt(0));
                        entry.setContent(query.getString(1));
                        entry.setType(query.getInt(2));
                        entry.setTime(query.getLong(3));
                        entry.setVersion(query.getString(4));
                        entries.add(entry);
                    }
                    list = entries;
                }
            } catch (Throwable ignored) {
                // any failure yields no entries
            } finally {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable ignored) {
                    }
                }
                // The database is closed after every query, so the next call reopens it through
                // the helper.
                if (db != null) {
                    try {
                        db.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return list;
        }
    }

    /**
     * Returns true only if a row with this entry's id was removed. A null entry or an id of zero
     * or less is rejected before taking the lock.
     */
    public boolean deleteEntry(CacheEntry entry) {
        if (entry == null || entry.getId() <= 0) {
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            } else if (!db.isOpen()) {
                return false;
            } else {
                try {
                    int i = db.delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(entry.getId())});
                    if (i > 0) {
                        if (db != null) {
                            try {
                                db.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        return true;
                    } else if (db != null) {
                        try {
                            db.close();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Deletes every listed row in one transaction, or none of them; a null or empty list returns
     * false without opening the database.
     */
    public boolean deleteEntries(List list) {
        boolean result = false;
        if (list == null || list.size() <= 0) {
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            } else if (!db.isOpen()) {
                return false;
            } else {
                db.beginTransaction();
                // Only entries with a positive id count as candidates. For example, with ids 5, 0
                // and 7 there are 2 candidates. If row 7 is already gone, deleted ends at 1, so
                // the transaction is never marked successful, the delete of 5 is rolled back, and
                // false is returned.
                int deleted = 0;
                int candidates = 0;
                try {
                    // A null element throws inside the loop, and the catch turns that into false
                    // with the transaction rolled back.
                    for (int i = 0; i < list.size(); i++) {
                        CacheEntry entry = (CacheEntry) list.get(i);
                        if (entry.getId() > 0) {
                            candidates++;
                            if (db.delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(entry.getId())}) > 0) {
                                deleted++;
                            }
                        }
                    }
                    // commit only when every stored entry was actually removed
                    if (candidates > 0 && candidates == deleted) {
                        db.setTransactionSuccessful();
                        result = true;
                    }
                } catch (Throwable th) {
                    result = false;
                } finally {
                    if (db != null) {
                        try {
                            // endTransaction commits only if setTransactionSuccessful ran;
                            // otherwise every delete made in the loop is undone.
                            db.endTransaction();
                            db.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Writes the list in one transaction: an entry with an id above zero updates its row, any
     * other entry is inserted as a new row, and null elements are skipped. The results of update
     * and insert are not checked, so true means only that nothing threw. Generated ids are not
     * written back into the entries.
     */
    public boolean saveEntries(List list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            synchronized (this) {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return false;
                } else if (!db.isOpen()) {
                    return false;
                } else {
                    db.beginTransaction();
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            CacheEntry entry = (CacheEntry) list.get(i);
                            if (entry != null) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(COL_ENTRY_CNT, entry.getContent());
                                contentValues.put(COL_ENTRY_TIME, Long.valueOf(entry.getTime()));
                                contentValues.put(COL_ENTRY_TYPE, Integer.valueOf(entry.getType()));
                                contentValues.put(COL_ENTRY_VERSION, entry.getVersion());
                                if (entry.getId() > 0) {
                                    db.update(TABLE_NAME, contentValues, "_id=?", new String[]{String.valueOf(entry.getId())});
                                } else {
                                    db.insert(TABLE_NAME, null, contentValues);
                                }
                            }
                        }
                        db.setTransactionSuccessful();
                        result = true;
                    } catch (Throwable th) {
                        result = false;
                    } finally {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and all cached entries before recreating it, so no data survives a
        // version change.
        db.execSQL(" drop table if exists a");
        onCreate(db);
    }
}
