package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.models.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationModelDao over one RoomDatabase, on the `user_locations` table.
 */
public final class LocationModelDao_Impl implements LocationModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationModel> __insertionAdapterOfLocationModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserLocations;

  public LocationModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationModel = new EntityInsertionAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so the table assigns the key.
        return "INSERT OR ABORT INTO `user_locations` (`Id`,`latitude`,`longitude`,`description`,`dateTracked`,`salesRepEmail`,`physicalAddress`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.dateTracked == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dateTracked);
        }
        if (value.salesRepEmail == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.salesRepEmail);
        }
        if (value.physicalAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.physicalAddress);
        }
      }
    };
    this.__preparedStmtOfDeleteUserLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_locations";
        return _query;
      }
    };
  }

  @Override
  public void saveUserLocations(final LocationModel locationModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationModel.insert(locationModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserLocations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserLocations.release(_stmt);
    }
  }

  @Override
  public List<LocationModel> getUserLocations() {
    final String _sql = "SELECT * FROM user_locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDateTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTracked");
      final int _cursorIndexOfSalesRepEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepEmail");
      final int _cursorIndexOfPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalAddress");
      final List<LocationModel> _result = new ArrayList<LocationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationModel _item;
        _item = new LocationModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dateTracked = _cursor.getString(_cursorIndexOfDateTracked);
        _item.salesRepEmail = _cursor.getString(_cursorIndexOfSalesRepEmail);
        _item.physicalAddress = _cursor.getString(_cursorIndexOfPhysicalAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
