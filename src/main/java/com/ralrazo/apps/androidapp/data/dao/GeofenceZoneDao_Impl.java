package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.models.GeofenceZone;

/**
 * Implements GeofenceZoneDao over one RoomDatabase, on the `geofence_zone` table.
 */
public final class GeofenceZoneDao_Impl implements GeofenceZoneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceZone> __insertionAdapterOfGeofenceZone;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeoZone;

  public GeofenceZoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceZone = new EntityInsertionAdapter<GeofenceZone>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `geofence_zone` (`Id`,`name`,`coordinates`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceZone value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.coordinates == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coordinates);
        }
      }
    };
    this.__preparedStmtOfDeleteGeoZone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM geofence_zone";
        return _query;
      }
    };
  }

  @Override
  public void insert(final GeofenceZone geofenceZone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeofenceZone.insert(geofenceZone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGeoZone() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeoZone.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeoZone.release(_stmt);
    }
  }
}
