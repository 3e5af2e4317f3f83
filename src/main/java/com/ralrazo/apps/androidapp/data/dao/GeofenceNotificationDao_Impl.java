/*
 * Keeps a status row of four notification flags in `geofence_notification_status`, each stored as
 * 1 or 0. insertIntialStatus writes a row with INSERT OR REPLACE, upDateNotificationStatus
 * rewrites the row whose Id is 1, and getAllNotificationStatus returns the first row it reads, or
 * null when the table is empty. The update matches only Id 1, so it changes a row only after a row
 * with that Id has been inserted. Each write runs in its own transaction, and every method first
 * checks that no suspending Room transaction is in progress.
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

import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;

@SuppressWarnings("unchecked")
public final class GeofenceNotificationDao_Impl implements GeofenceNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceNotificationStatusModel> __insertionAdapterOfGeofenceNotificationStatusModel;

  private final SharedSQLiteStatement __preparedStmtOfUpDateNotificationStatus;

  public GeofenceNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceNotificationStatusModel = new EntityInsertionAdapter<GeofenceNotificationStatusModel>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, inserting an id that already exists overwrites that row instead of
        // failing. The id is bound as given with no nullif, so 0 is stored as 0.
        return "INSERT OR REPLACE INTO `geofence_notification_status` (`Id`,`isExitNotified`,`isEntryNotified`,`isEntryCaptured`,`isExitCaptured`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceNotificationStatusModel value) {
        // Field names differ from the column names: isSalesRepNotifiedExit goes to isExitNotified,
        // isSalesRepNotifiedEntry to isEntryNotified, isTimeEnteredZoneCaptured to
        // isEntryCaptured, and isTimeExitedZoneCaptured to isExitCaptured. Each primitive boolean
        // binds as 1 or 0.
        stmt.bindLong(1, value.id);
        final int _tmp;
        _tmp = value.isSalesRepNotifiedExit ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSalesRepNotifiedEntry ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTimeEnteredZoneCaptured ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isTimeExitedZoneCaptured ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
      }
    };
    this.__preparedStmtOfUpDateNotificationStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause is fixed to Id=1, and the id argument is written into that row's Id
        // column rather than used to choose the row. For example, passing 1 with all flags false
        // keeps the row at Id 1 and clears its four flags.
        final String _query = "UPDATE geofence_notification_status SET Id =?,  isExitNotified =?,isEntryNotified =?, isEntryCaptured =?, isExitCaptured =? where Id=1";
        return _query;
      }
    };
  }

  @Override
  public void insertIntialStatus(final GeofenceNotificationStatusModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is not marked successful and endTransaction rolls it
      // back.
      __insertionAdapterOfGeofenceNotificationStatusModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upDateNotificationStatus(final int id, final boolean isExitNotified,
      final boolean isEntryNotified, final boolean isEntryCaptured, final boolean isExitCaptured) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpDateNotificationStatus.acquire();
    int _argIndex = 1;
    // Bind order must match the SET list: Id first, then exit-notified, entry-notified,
    // entry-captured and exit-captured.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    final int _tmp;
    _tmp = isExitNotified ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = isEntryNotified ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    final int _tmp_2;
    _tmp_2 = isEntryCaptured ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 5;
    final int _tmp_3;
    _tmp_3 = isExitCaptured ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    __db.beginTransaction();
    try {
      // If no row has Id 1, the update changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpDateNotificationStatus.release(_stmt);
    }
  }

  @Override
  public GeofenceNotificationStatusModel getAllNotificationStatus() {
    // There is no WHERE clause or ORDER BY, so if the table holds several rows, the query itself
    // does not decide which one comes first.
    final String _sql = "SELECT * FROM geofence_notification_status";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfIsExitNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isExitNotified");
      final int _cursorIndexOfIsEntryNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntryNotified");
      final int _cursorIndexOfIsEntryCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntryCaptured");
      final int _cursorIndexOfIsExitCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isExitCaptured");
      final GeofenceNotificationStatusModel _result;
      // moveToFirst returns false on an empty table, which yields null, so callers must check for
      // null before reading flags.
      if(_cursor.moveToFirst()) {
        _result = new GeofenceNotificationStatusModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final boolean _tmpIsSalesRepNotifiedExit;
        final int _tmp;
        // The flags are read with getInt and no isNull check; any nonzero value becomes true, e.g.
        // a stored 1 sets isSalesRepNotifiedExit to true.
        _tmp = _cursor.getInt(_cursorIndexOfIsExitNotified);
        _tmpIsSalesRepNotifiedExit = _tmp != 0;
        _result.isSalesRepNotifiedExit = _tmpIsSalesRepNotifiedExit;
        final boolean _tmpIsSalesRepNotifiedEntry;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEntryNotified);
        _tmpIsSalesRepNotifiedEntry = _tmp_1 != 0;
        _result.isSalesRepNotifiedEntry = _tmpIsSalesRepNotifiedEntry;
        final boolean _tmpIsTimeEnteredZoneCaptured;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntryCaptured);
        _tmpIsTimeEnteredZoneCaptured = _tmp_2 != 0;
        _result.isTimeEnteredZoneCaptured = _tmpIsTimeEnteredZoneCaptured;
        final boolean _tmpIsTimeExitedZoneCaptured;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExitCaptured);
        _tmpIsTimeExitedZoneCaptured = _tmp_3 != 0;
        _result.isTimeExitedZoneCaptured = _tmpIsTimeExitedZoneCaptured;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
