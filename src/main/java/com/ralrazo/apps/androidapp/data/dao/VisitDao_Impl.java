/*
 * Implements VisitDao over a Room database for the `visit` table. It inserts, deletes and updates
 * single VisitsModel rows, deletes every row, and reads all rows either once as a list or as an
 * RxJava Flowable that queries again when the table changes. The constructor builds one statement
 * adapter per write, and each adapter binds the model's fields to positional parameters. The start
 * time passes through DateConverter to a nullable long timestamp. Each write runs in its own
 * transaction on the shared RoomDatabase, and reads map cursor columns by name back into new
 * VisitsModel objects.
 */
package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.converters.DateConverter;
import com.ralrazo.apps.androidapp.data.models.VisitsModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VisitDao_Impl implements VisitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VisitsModel> __insertionAdapterOfVisitsModel;

  private final EntityDeletionOrUpdateAdapter<VisitsModel> __deletionAdapterOfVisitsModel;

  private final EntityDeletionOrUpdateAdapter<VisitsModel> __updateAdapterOfVisitsModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VisitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitsModel = new EntityInsertionAdapter<VisitsModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a model whose id was never set is inserted without
        // an explicit key, while an id such as 7 is stored as given. OR ABORT makes a clash with
        // an existing row fail the statement with an exception.
        return "INSERT OR ABORT INTO `visit` (`id`,`visit_agenda`,`visit_notes`,`visit_contact_person`,`visit_start_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitsModel value) {
        // Parameter positions 1 to 5 follow the column order in the query above. The three text
        // fields are bound with bindString only when non-null, and a null becomes SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getVisitAgenda() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVisitAgenda());
        }
        if (value.getVisitNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVisitNotes());
        }
        if (value.getVisitContactPerson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVisitContactPerson());
        }
        final Long _tmp;
        // A null Date comes back as a null Long and is stored as NULL rather than as a number.
        _tmp = DateConverter.dateToTimestamp(value.getVisitStartTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__deletionAdapterOfVisitsModel = new EntityDeletionOrUpdateAdapter<VisitsModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the other fields of the passed model are ignored.
        return "DELETE FROM `visit` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitsModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVisitsModel = new EntityDeletionOrUpdateAdapter<VisitsModel>(__db) {
      @Override
      public String createQuery() {
        // The id appears both as a SET value and as the WHERE key, and both are bound from the
        // same getter, so an update never moves a row to a new id.
        return "UPDATE OR ABORT `visit` SET `id` = ?,`visit_agenda` = ?,`visit_notes` = ?,`visit_contact_person` = ?,`visit_start_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitsModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getVisitAgenda() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVisitAgenda());
        }
        if (value.getVisitNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVisitNotes());
        }
        if (value.getVisitContactPerson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVisitContactPerson());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getVisitStartTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Parameter 6 is the WHERE key and must equal the current row id. A model whose id matches
        // no row updates nothing and raises no error.
        stmt.bindLong(6, value.getId());
      }
    };
    // One compiled DELETE is shared and handed out through acquire and release rather than being
    // prepared on every call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from visit";
        return _query;
      }
    };
  }

  @Override
  public void insertVisit(final VisitsModel visit) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if the write returned normally. If it throws,
    // endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisitsModel.insert(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVisit(final VisitsModel visit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a model that is not stored is
      // silently a no-op.
      __deletionAdapterOfVisitsModel.handle(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVisit(final VisitsModel visit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVisitsModel.handle(visit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<VisitsModel>> getVisits() {
    final String _sql = "SELECT * from visit";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The table list tells Room to run call
    // again and emit a fresh list whenever `visit` is written, including by this DAO's own writes.
    return RxRoom.createFlowable(__db, false, new String[]{"visit"}, new Callable<List<VisitsModel>>() {
      @Override
      public List<VisitsModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVisitAgenda = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_agenda");
          final int _cursorIndexOfVisitNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_notes");
          final int _cursorIndexOfVisitContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_contact_person");
          final int _cursorIndexOfVisitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_start_time");
          // The list is presized to the row count, and an empty table yields an empty list rather
          // than null.
          final List<VisitsModel> _result = new ArrayList<VisitsModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitsModel _item;
            _item = new VisitsModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpVisitAgenda;
            _tmpVisitAgenda = _cursor.getString(_cursorIndexOfVisitAgenda);
            _item.setVisitAgenda(_tmpVisitAgenda);
            final String _tmpVisitNotes;
            _tmpVisitNotes = _cursor.getString(_cursorIndexOfVisitNotes);
            _item.setVisitNotes(_tmpVisitNotes);
            final String _tmpVisitContactPerson;
            _tmpVisitContactPerson = _cursor.getString(_cursorIndexOfVisitContactPerson);
            _item.setVisitContactPerson(_tmpVisitContactPerson);
            final Date _tmpVisitStartTime;
            final Long _tmp;
            // The isNull check is needed because getLong returns 0 for NULL, so without it a
            // missing start time would become the epoch instead of staying null.
            if (_cursor.isNull(_cursorIndexOfVisitStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfVisitStartTime);
            }
            _tmpVisitStartTime = DateConverter.fromTimestamp(_tmp);
            _item.setVisitStartTime(_tmpVisitStartTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every emission, so it is released only when this callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<VisitsModel> getAllVisits() {
    final String _sql = "SELECT * from visit";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike getVisits, this runs synchronously on the calling thread and reads a single snapshot.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVisitAgenda = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_agenda");
      final int _cursorIndexOfVisitNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_notes");
      final int _cursorIndexOfVisitContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_contact_person");
      final int _cursorIndexOfVisitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_start_time");
      final List<VisitsModel> _result = new ArrayList<VisitsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisitsModel _item;
        _item = new VisitsModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVisitAgenda;
        _tmpVisitAgenda = _cursor.getString(_cursorIndexOfVisitAgenda);
        _item.setVisitAgenda(_tmpVisitAgenda);
        final String _tmpVisitNotes;
        _tmpVisitNotes = _cursor.getString(_cursorIndexOfVisitNotes);
        _item.setVisitNotes(_tmpVisitNotes);
        final String _tmpVisitContactPerson;
        _tmpVisitContactPerson = _cursor.getString(_cursorIndexOfVisitContactPerson);
        _item.setVisitContactPerson(_tmpVisitContactPerson);
        final Date _tmpVisitStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfVisitStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVisitStartTime);
        }
        _tmpVisitStartTime = DateConverter.fromTimestamp(_tmp);
        _item.setVisitStartTime(_tmpVisitStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released after the cursor is closed, on success and failure alike.
      _statement.release();
    }
  }
}
