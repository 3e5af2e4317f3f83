/*
 * Stores, updates, deletes and reads geofence check-in rows in the `geofence` table through Room.
 * Writes go through an insertion adapter or one of four reusable prepared statements, and each
 * write runs in its own transaction. Reads run a SELECT through DBUtil.query and turn each cursor
 * row into a new GeofenceModel. Nullable Booleans are written as 1, 0 or NULL, and reads reverse
 * that mapping, so a stored NULL comes back as a null Boolean. Every method blocks the calling
 * thread and first calls assertNotSuspendingTransaction. The database handle and the statement
 * objects built once in the constructor are the only state the methods share.
 */
package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.models.GeofenceModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GeofenceDao_Impl implements GeofenceDao {
  /**
   * Database handle that every method uses; each adapter and statement below is bound to it in the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a GeofenceModel; insertGeofences is its only caller here.
   */
  private final EntityInsertionAdapter<GeofenceModel> __insertionAdapterOfGeofenceModel;

  /**
   * Each SharedSQLiteStatement hands out a cached compiled statement through acquire(). Every
   * caller releases it in a finally block so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGeofence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGeofences;

  private final SharedSQLiteStatement __preparedStmtOfDeleteActiveCheckinInServerAndInRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofence;

  public GeofenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceModel = new EntityInsertionAdapter<GeofenceModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, which leaves the key for the Id column to
        // assign, while an id of 7 is written as 7. Under INSERT OR ABORT, a row whose Id already
        // exists makes the insert throw instead of replacing that row.
        return "INSERT OR ABORT INTO `geofence` (`Id`,`checkInId`,`checkInDate`,`checkOutDate`,`zoneId`,`salesRepId`,`userEmail`,`active`,`serverStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceModel value) {
        // Bind indexes 1 to 9 follow the column order in the INSERT text, so reordering one
        // without the other puts values in the wrong columns. id, zoneId and salesRepId are bound
        // with no null branch.
        stmt.bindLong(1, value.id);
        if (value.checkInId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.checkInId);
        }
        if (value.checkInDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.checkInDate);
        }
        if (value.checkOutDate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.checkOutDate);
        }
        stmt.bindLong(5, value.zoneId);
        stmt.bindLong(6, value.salesRepId);
        if (value.userEmail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userEmail);
        }
        // The nullable Boolean becomes 1, 0 or NULL, e.g. TRUE binds 1, FALSE binds 0 and null
        // binds NULL, so all three states survive a write and a later read.
        final Integer _tmp;
        if (value.active == null) {
          _tmp = null;
        } else {
          _tmp = value.active ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (value.serverStatus == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.serverStatus ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfUpdateGeofence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose checkOutDate is the text '0' match, so a row that already holds an exit
        // time is left alone. If several open rows share the zone, all of them get the same exit
        // time and active value.
        final String _query = "UPDATE geofence SET checkOutDate =?, active =? WHERE zoneId = ? AND checkOutDate ='0' ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGeofences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose active value is 0; rows with 1 or NULL stay in the table.
        final String _query = "DELETE FROM geofence where active =0 ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteActiveCheckinInServerAndInRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both flags must equal 1, so a row with NULL in either column is kept.
        final String _query = "delete from geofence where active = 1 and serverStatus = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeofence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM geofence WHERE Id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertGeofences(final GeofenceModel model) {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress; it comes before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate Id under OR ABORT,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
      __insertionAdapterOfGeofenceModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGeofence(final String exitTime, final Boolean active, final int zoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGeofence.acquire();
    int _argIndex = 1;
    if (exitTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, exitTime);
    }
    _argIndex = 2;
    final Integer _tmp;
    if (active == null) {
      _tmp = null;
    } else {
      _tmp = active ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // Parameters are bound before the transaction begins; index 3 is the zoneId in the WHERE
    // clause.
    _stmt.bindLong(_argIndex, zoneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction and inside finally returns the statement to its cache even
      // when executeUpdateDelete throws.
      __preparedStmtOfUpdateGeofence.release(_stmt);
    }
  }

  @Override
  public void deleteAllGeofences() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGeofences.acquire();
    __db.beginTransaction();
    try {
      // The count of affected rows that executeUpdateDelete returns is discarded, so the caller
      // cannot tell whether any row was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGeofences.release(_stmt);
    }
  }

  @Override
  public void deleteActiveCheckinInServerAndInRoom() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActiveCheckinInServerAndInRoom.acquire();
    __db.beginTransaction();
    try {
      // A row with active and serverStatus both 1 is removed in one statement within its own
      // transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteActiveCheckinInServerAndInRoom.release(_stmt);
    }
  }

  @Override
  public void deleteGeofence(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofence.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeofence.release(_stmt);
    }
  }

  @Override
  public List<GeofenceModel> getAllGeofences() {
    // Loads the whole table into memory. There is no ORDER BY, so the list order is whatever
    // SQLite returns.
    final String _sql = "SELECT * FROM geofence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled RoomSQLiteQuery are both freed in the finally block, so an
    // exception while mapping a row does not leak either of them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCheckInId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInId");
      final int _cursorIndexOfCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInDate");
      final int _cursorIndexOfCheckOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutDate");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serverStatus");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<GeofenceModel> _result = new ArrayList<GeofenceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceModel _item;
        _item = new GeofenceModel();
        final int _tmpId;
        // id, zoneId and salesRepId are read with getInt and no isNull check, unlike checkInId,
        // which keeps NULL as a null Integer.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final Integer _tmpCheckInId;
        if (_cursor.isNull(_cursorIndexOfCheckInId)) {
          _tmpCheckInId = null;
        } else {
          _tmpCheckInId = _cursor.getInt(_cursorIndexOfCheckInId);
        }
        _item.checkInId = _tmpCheckInId;
        final String _tmpCheckInDate;
        // The String columns need no branch because getString on a NULL column returns null.
        _tmpCheckInDate = _cursor.getString(_cursorIndexOfCheckInDate);
        _item.checkInDate = _tmpCheckInDate;
        final String _tmpCheckOutDate;
        _tmpCheckOutDate = _cursor.getString(_cursorIndexOfCheckOutDate);
        _item.checkOutDate = _tmpCheckOutDate;
        final int _tmpZoneId;
        _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        _item.zoneId = _tmpZoneId;
        final int _tmpSalesRepId;
        _tmpSalesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
        _item.salesRepId = _tmpSalesRepId;
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _item.userEmail = _tmpUserEmail;
        final Boolean _tmpActive;
        final Integer _tmp;
        // Two steps decode the value: a NULL column gives a null Boolean, otherwise any nonzero
        // integer gives true, e.g. a stored 0 gives false and 1 gives true.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp != 0;
        }
        _item.active = _tmpActive;
        final Boolean _tmpServerStatus;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfServerStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfServerStatus);
        }
        if (_tmp_1 == null) {
          _tmpServerStatus = null;
        } else {
          _tmpServerStatus = _tmp_1 != 0;
        }
        _item.serverStatus = _tmpServerStatus;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeofenceModel> getBactchCheckinByZoneId(final int zoneId) {
    // Returns the rows for one zone whose active value is 0, which is what updateGeofence writes
    // when called with false. Rows are mapped the same way as in getAllGeofences. A zone with no
    // such rows gives an empty list.
    final String _sql = "Select * from geofence where zoneId = ? and active = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the zone id; the second argument of acquire(_sql, 1) is the number
    // of parameters bound here.
    _statement.bindLong(_argIndex, zoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCheckInId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInId");
      final int _cursorIndexOfCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInDate");
      final int _cursorIndexOfCheckOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutDate");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serverStatus");
      final List<GeofenceModel> _result = new ArrayList<GeofenceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceModel _item;
        _item = new GeofenceModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final Integer _tmpCheckInId;
        if (_cursor.isNull(_cursorIndexOfCheckInId)) {
          _tmpCheckInId = null;
        } else {
          _tmpCheckInId = _cursor.getInt(_cursorIndexOfCheckInId);
        }
        _item.checkInId = _tmpCheckInId;
        final String _tmpCheckInDate;
        _tmpCheckInDate = _cursor.getString(_cursorIndexOfCheckInDate);
        _item.checkInDate = _tmpCheckInDate;
        final String _tmpCheckOutDate;
        _tmpCheckOutDate = _cursor.getString(_cursorIndexOfCheckOutDate);
        _item.checkOutDate = _tmpCheckOutDate;
        final int _tmpZoneId;
        _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        _item.zoneId = _tmpZoneId;
        final int _tmpSalesRepId;
        _tmpSalesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
        _item.salesRepId = _tmpSalesRepId;
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _item.userEmail = _tmpUserEmail;
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp != 0;
        }
        _item.active = _tmpActive;
        final Boolean _tmpServerStatus;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfServerStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfServerStatus);
        }
        if (_tmp_1 == null) {
          _tmpServerStatus = null;
        } else {
          _tmpServerStatus = _tmp_1 != 0;
        }
        _item.serverStatus = _tmpServerStatus;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeofenceModel> getActiveCheckInAndSentToSever(final boolean server,
      final boolean active) {
    // Both flags are bound as 1 or 0 and matched exactly, so rows with NULL in either column never
    // match. ORDER BY checkInId DESC puts the highest check-in id first, and SQLite sorts NULL
    // checkInId values after all others in descending order.
    final String _sql = "select * from geofence where serverStatus =? and active =? order by checkInId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The parameters are primitive booleans, so unlike updateGeofence there is no NULL case; e.g.
    // (true, true) selects rows where serverStatus = 1 and active = 1.
    final int _tmp = server ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = active ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCheckInId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInId");
      final int _cursorIndexOfCheckInDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInDate");
      final int _cursorIndexOfCheckOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkOutDate");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "userEmail");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfServerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serverStatus");
      final List<GeofenceModel> _result = new ArrayList<GeofenceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceModel _item;
        _item = new GeofenceModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final Integer _tmpCheckInId;
        if (_cursor.isNull(_cursorIndexOfCheckInId)) {
          _tmpCheckInId = null;
        } else {
          _tmpCheckInId = _cursor.getInt(_cursorIndexOfCheckInId);
        }
        _item.checkInId = _tmpCheckInId;
        final String _tmpCheckInDate;
        _tmpCheckInDate = _cursor.getString(_cursorIndexOfCheckInDate);
        _item.checkInDate = _tmpCheckInDate;
        final String _tmpCheckOutDate;
        _tmpCheckOutDate = _cursor.getString(_cursorIndexOfCheckOutDate);
        _item.checkOutDate = _tmpCheckOutDate;
        final int _tmpZoneId;
        _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        _item.zoneId = _tmpZoneId;
        final int _tmpSalesRepId;
        _tmpSalesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
        _item.salesRepId = _tmpSalesRepId;
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _item.userEmail = _tmpUserEmail;
        final Boolean _tmpActive;
        // Here the read temporaries are named _tmp_2 and _tmp_3 because _tmp and _tmp_1 already
        // hold the bound query parameters.
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp_2 == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp_2 != 0;
        }
        _item.active = _tmpActive;
        final Boolean _tmpServerStatus;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfServerStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfServerStatus);
        }
        if (_tmp_3 == null) {
          _tmpServerStatus = null;
        } else {
          _tmpServerStatus = _tmp_3 != 0;
        }
        _item.serverStatus = _tmpServerStatus;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
