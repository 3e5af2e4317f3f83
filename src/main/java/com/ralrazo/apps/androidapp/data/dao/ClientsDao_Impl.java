/*
 * Stores, reads and deletes client records in the `clients` table of a Room database on behalf of
 * `ClientsDao`. Writes go through helpers built once in the constructor: two adapters bind every
 * `ClientEntity` field to numbered placeholders in a fixed column order, and two shared statements
 * handle deletes. Reads build a query, resolve each column index by name, and copy every row back
 * into a new `ClientEntity`. `getAllClients` wraps that read in `LiveData` that re-runs when the
 * table changes. Every other method runs synchronously and first checks that it is not inside a
 * suspending transaction.
 */
package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.ClientEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps one database handle and four reusable write helpers for the lifetime of the instance; the
 * read methods build their own queries on each call.
 */
public final class ClientsDao_Impl implements ClientsDao {
  /**
   * Database that every query and transaction in this class runs against; it is also passed to
   * each helper built in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind `insertClient`; its `INSERT OR REPLACE` means inserting an entity whose id
   * already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<ClientEntity> insertionAdapter;

  /**
   * Adapter behind `updateClient`; it rewrites the row whose id matches the entity, and a missing
   * id changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<ClientEntity> updateAdapter;

  /**
   * Reusable statement for `deleteAllClients`; it takes no arguments.
   */
  private final SharedSQLiteStatement deleteAllClientsStatement;

  /**
   * Reusable statement for `deleteClientById`; its single placeholder receives the id before each
   * run.
   */
  private final SharedSQLiteStatement deleteClientByIdStatement;

  /**
   * Builds the four write helpers against the same database, so every write method shares that
   * connection's transactions.
   */
  public ClientsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ClientEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 23 follow this column list exactly, and `bind` below uses the
        // same numbering; reordering columns here without changing the bind indices would store
        // values in the wrong columns.
        return "INSERT OR REPLACE INTO `clients` (`id`,`name`,`country`,`city`,`website`,`industry`,`category`,`size`,`email`,`clientType`,`physicalAddress`,`telephone`,`DatePlaced`,`DateUpdated`,`customerId`,`salesUnitId`,`salesRepId`,`longitude`,`latitude`,`isStockist`,`ownerName`,`designation`,`clientCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.country == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.country);
        }
        if (value.city == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.city);
        }
        if (value.website == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.website);
        }
        if (value.industry == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.industry);
        }
        if (value.category == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.category);
        }
        if (value.size == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.size);
        }
        if (value.email == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.email);
        }
        if (value.clientType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.clientType);
        }
        if (value.physicalAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.physicalAddress);
        }
        if (value.telephone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.telephone);
        }
        if (value.DatePlaced == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DatePlaced);
        }
        if (value.DateUpdated == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DateUpdated);
        }
        // The three id fields and the two coordinates are bound directly, with no null branch,
        // unlike the string fields above.
        stmt.bindLong(15, value.customerId);
        stmt.bindLong(16, value.salesUnitId);
        stmt.bindLong(17, value.salesRepId);
        // Coordinates are bound as REAL values and read back with `getDouble`, so their precision
        // is kept as doubles.
        stmt.bindDouble(18, value.longitude);
        stmt.bindDouble(19, value.latitude);
        // The flag is stored as an integer because SQLite has no boolean type: true becomes 1 and
        // false becomes 0, and the read methods turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isStockist ? 1 : 0;
        stmt.bindLong(20, _tmp);
        if (value.ownerName == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.ownerName);
        }
        if (value.designation == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.designation);
        }
        if (value.clientCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.clientCode);
        }
      }
    };
    // Update adapter; `OR ABORT` makes a constraint violation abort the statement, which then
    // rolls back the surrounding transaction opened by `updateClient`.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ClientEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes `id` itself, and the WHERE clause uses a 24th placeholder, so 24
        // values must be bound, not 23.
        return "UPDATE OR ABORT `clients` SET `id` = ?,`name` = ?,`country` = ?,`city` = ?,`website` = ?,`industry` = ?,`category` = ?,`size` = ?,`email` = ?,`clientType` = ?,`physicalAddress` = ?,`telephone` = ?,`DatePlaced` = ?,`DateUpdated` = ?,`customerId` = ?,`salesUnitId` = ?,`salesRepId` = ?,`longitude` = ?,`latitude` = ?,`isStockist` = ?,`ownerName` = ?,`designation` = ?,`clientCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientEntity value) {
        // Positions 1 to 23 mirror the insertion binding field for field; a change to one list
        // must be made in both.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.country == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.country);
        }
        if (value.city == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.city);
        }
        if (value.website == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.website);
        }
        if (value.industry == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.industry);
        }
        if (value.category == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.category);
        }
        if (value.size == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.size);
        }
        if (value.email == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.email);
        }
        if (value.clientType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.clientType);
        }
        if (value.physicalAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.physicalAddress);
        }
        if (value.telephone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.telephone);
        }
        if (value.DatePlaced == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DatePlaced);
        }
        if (value.DateUpdated == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DateUpdated);
        }
        stmt.bindLong(15, value.customerId);
        stmt.bindLong(16, value.salesUnitId);
        stmt.bindLong(17, value.salesRepId);
        stmt.bindDouble(18, value.longitude);
        stmt.bindDouble(19, value.latitude);
        final int _tmp;
        _tmp = value.isStockist ? 1 : 0;
        stmt.bindLong(20, _tmp);
        if (value.ownerName == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.ownerName);
        }
        if (value.designation == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.designation);
        }
        if (value.clientCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.clientCode);
        }
        // The 24th placeholder feeds the WHERE clause with the same id bound at position 1, so the
        // row is found by its current id and its key stays unchanged.
        stmt.bindLong(24, value.id);
      }
    };
    // Deletes every row in `clients`, leaving an empty table rather than dropping it.
    this.deleteAllClientsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clients";
        return _query;
      }
    };
    // Deletes at most the rows whose id equals the bound value; an unknown id deletes nothing.
    this.deleteClientByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clients WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertClient(final ClientEntity clientEntity) {
    // Room check that fails fast when this blocking call is made from inside a suspending
    // transaction, before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapter.insert(clientEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateClient(final ClientEntity clientEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      updateAdapter.handle(clientEntity);
      // Reached only when `handle` did not throw; without this call `endTransaction` would roll
      // the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllClients() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllClientsStatement.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; an already empty table is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllClientsStatement.release(_stmt);
    }
  }

  @Override
  public void deleteClientById(final int clientId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteClientByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, clientId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases after `endTransaction` so the same statement can be reused by the next call.
      deleteClientByIdStatement.release(_stmt);
    }
  }

  @Override
  public ClientEntity getClientById(final int clientId) {
    final String _sql = "SELECT * FROM clients WHERE id = ?";
    // The second argument is the number of placeholders in the SQL, here one for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before reading. `getColumnIndexOrThrow` throws
      // if a column is absent, so a schema that no longer matches the entity fails here rather
      // than reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalAddress");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      final int _cursorIndexOfDatePlaced = CursorUtil.getColumnIndexOrThrow(_cursor, "DatePlaced");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "DateUpdated");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final int _cursorIndexOfSalesUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesUnitId");
      final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfIsStockist = CursorUtil.getColumnIndexOrThrow(_cursor, "isStockist");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
      final int _cursorIndexOfClientCode = CursorUtil.getColumnIndexOrThrow(_cursor, "clientCode");
      final ClientEntity _result;
      // Only the first row is read; since `id` is the lookup key at most one match is expected,
      // and any extra rows would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new ClientEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        // `getString` yields null for a NULL column, so strings stored as NULL by the adapters
        // come back as null fields.
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.country = _cursor.getString(_cursorIndexOfCountry);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.website = _cursor.getString(_cursorIndexOfWebsite);
        _result.industry = _cursor.getString(_cursorIndexOfIndustry);
        _result.category = _cursor.getString(_cursorIndexOfCategory);
        _result.size = _cursor.getString(_cursorIndexOfSize);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.clientType = _cursor.getString(_cursorIndexOfClientType);
        _result.physicalAddress = _cursor.getString(_cursorIndexOfPhysicalAddress);
        _result.telephone = _cursor.getString(_cursorIndexOfTelephone);
        _result.DatePlaced = _cursor.getString(_cursorIndexOfDatePlaced);
        _result.DateUpdated = _cursor.getString(_cursorIndexOfDateUpdated);
        _result.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.salesUnitId = _cursor.getInt(_cursorIndexOfSalesUnitId);
        _result.salesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false, matching how
        // the adapters write the flag.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStockist);
        _result.isStockist = _tmp != 0;
        _result.ownerName = _cursor.getString(_cursorIndexOfOwnerName);
        _result.designation = _cursor.getString(_cursorIndexOfDesignation);
        _result.clientCode = _cursor.getString(_cursorIndexOfClientCode);
      } else {
        // No matching row: the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ClientEntity>> getAllClients() {
    // Ascending order by name; in SQLite NULL names sort before all text values.
    final String _sql = "SELECT * FROM clients ORDER BY name ASC";
    // Acquired once here and reused by every run of the callable, so it is not released after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"clients"}, false, new Callable<List<ClientEntity>>() {
      @Override
      public List<ClientEntity> call() throws Exception {
        // Opens a new cursor on each run, so every emission reflects the table's current contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
          final int _cursorIndexOfPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalAddress");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfDatePlaced = CursorUtil.getColumnIndexOrThrow(_cursor, "DatePlaced");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "DateUpdated");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfSalesUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesUnitId");
          final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfIsStockist = CursorUtil.getColumnIndexOrThrow(_cursor, "isStockist");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
          final int _cursorIndexOfClientCode = CursorUtil.getColumnIndexOrThrow(_cursor, "clientCode");
          // Sized to the row count; an empty table produces an empty list, never null.
          final List<ClientEntity> _result = new ArrayList<ClientEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClientEntity _item;
            _item = new ClientEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.country = _cursor.getString(_cursorIndexOfCountry);
            _item.city = _cursor.getString(_cursorIndexOfCity);
            _item.website = _cursor.getString(_cursorIndexOfWebsite);
            _item.industry = _cursor.getString(_cursorIndexOfIndustry);
            _item.category = _cursor.getString(_cursorIndexOfCategory);
            _item.size = _cursor.getString(_cursorIndexOfSize);
            _item.email = _cursor.getString(_cursorIndexOfEmail);
            _item.clientType = _cursor.getString(_cursorIndexOfClientType);
            _item.physicalAddress = _cursor.getString(_cursorIndexOfPhysicalAddress);
            _item.telephone = _cursor.getString(_cursorIndexOfTelephone);
            _item.DatePlaced = _cursor.getString(_cursorIndexOfDatePlaced);
            _item.DateUpdated = _cursor.getString(_cursorIndexOfDateUpdated);
            _item.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.salesUnitId = _cursor.getInt(_cursorIndexOfSalesUnitId);
            _item.salesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStockist);
            _item.isStockist = _tmp != 0;
            _item.ownerName = _cursor.getString(_cursorIndexOfOwnerName);
            _item.designation = _cursor.getString(_cursorIndexOfDesignation);
            _item.clientCode = _cursor.getString(_cursorIndexOfClientCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays alive for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ClientEntity> getClients() {
    final String _sql = "SELECT * FROM clients ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalAddress");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      final int _cursorIndexOfDatePlaced = CursorUtil.getColumnIndexOrThrow(_cursor, "DatePlaced");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "DateUpdated");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final int _cursorIndexOfSalesUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesUnitId");
      final int _cursorIndexOfSalesRepId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesRepId");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfIsStockist = CursorUtil.getColumnIndexOrThrow(_cursor, "isStockist");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
      final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
      final int _cursorIndexOfClientCode = CursorUtil.getColumnIndexOrThrow(_cursor, "clientCode");
      // Presized to the cursor's row count, so an empty table returns an empty list.
      final List<ClientEntity> _result = new ArrayList<ClientEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientEntity _item;
        _item = new ClientEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.country = _cursor.getString(_cursorIndexOfCountry);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.website = _cursor.getString(_cursorIndexOfWebsite);
        _item.industry = _cursor.getString(_cursorIndexOfIndustry);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.size = _cursor.getString(_cursorIndexOfSize);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.clientType = _cursor.getString(_cursorIndexOfClientType);
        _item.physicalAddress = _cursor.getString(_cursorIndexOfPhysicalAddress);
        _item.telephone = _cursor.getString(_cursorIndexOfTelephone);
        _item.DatePlaced = _cursor.getString(_cursorIndexOfDatePlaced);
        _item.DateUpdated = _cursor.getString(_cursorIndexOfDateUpdated);
        _item.customerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.salesUnitId = _cursor.getInt(_cursorIndexOfSalesUnitId);
        _item.salesRepId = _cursor.getInt(_cursorIndexOfSalesRepId);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStockist);
        // Same flag conversion as the other reads: any non-zero value becomes true.
        _item.isStockist = _tmp != 0;
        _item.ownerName = _cursor.getString(_cursorIndexOfOwnerName);
        _item.designation = _cursor.getString(_cursorIndexOfDesignation);
        _item.clientCode = _cursor.getString(_cursorIndexOfClientCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike `getAllClients`, this query is used once, so it is released together with the
      // cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
