package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.converters.DateConverter;
import com.ralrazo.apps.androidapp.data.models.TimeOffModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements TimeoffDao over one RoomDatabase, on the `timeoff` table.
 */
public final class TimeoffDao_Impl implements TimeoffDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimeOffModel> __insertionAdapterOfTimeOffModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TimeoffDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeOffModel = new EntityInsertionAdapter<TimeOffModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `timeoff` (`id`,`agenda`,`start_time`,`notes`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeOffModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAgenda() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgenda());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM timeoff";
        return _query;
      }
    };
  }

  @Override
  public void insertTimeoff(final TimeOffModel timeOffModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimeOffModel.insert(timeOffModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public List<TimeOffModel> getAllTimeoff() {
    final String _sql = "SELECT * FROM timeoff";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAgenda = CursorUtil.getColumnIndexOrThrow(_cursor, "agenda");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<TimeOffModel> _result = new ArrayList<TimeOffModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeOffModel _item;
        _item = new TimeOffModel();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setAgenda(_cursor.getString(_cursorIndexOfAgenda));
        final Date _tmpStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = DateConverter.fromTimestamp(_tmp);
        _item.setStartTime(_tmpStartTime);
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
