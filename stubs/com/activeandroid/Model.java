// Stand-in for ActiveAndroid's Model (com.activeandroid.Model), written for this app: a row of the
// SQLite table that TableInfo derives from the subclass's @Table/@Column annotations, kept under
// the integer primary key column "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {

    /** The row id; null until the first save. */
    Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row (first save) or updates it, and returns its id. */
    public Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.database();
        ContentValues values = info.values(this);
        if (mId != null && db.update(info.getTableName(), values, TableInfo.ID_COLUMN + " = ?",
                new String[]{String.valueOf(mId)}) > 0) {
            return mId;
        }
        if (mId != null) {
            values.put(TableInfo.ID_COLUMN, mId);
        }
        mId = db.insertOrThrow(info.getTableName(), null, values);
        return mId;
    }

    /** Deletes the row; the object keeps its id. */
    public void delete() {
        TableInfo info = TableInfo.of(getClass());
        info.database().delete(info.getTableName(), TableInfo.ID_COLUMN + " = ?", new String[]{String.valueOf(mId)});
    }

    /** The rows of another model class whose foreignKey column refers to this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", mId).execute();
    }

    /** The stored row of the given model class with that id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.ID_COLUMN + " = ?", id).executeSingle();
    }
}
