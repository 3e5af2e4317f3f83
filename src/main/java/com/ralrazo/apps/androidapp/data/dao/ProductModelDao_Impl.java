package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductModelDao over one RoomDatabase, on the `product` table.
 */
public final class ProductModelDao_Impl implements ProductModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductModel> __insertionAdapterOfProductModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductModel = new EntityInsertionAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product` (`id`,`productCode`,`name`,`originalPrice`,`category`,`quantity`,`salesUnit`,`store`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.productCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productCode);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.originalPrice == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originalPrice);
        }
        if (value.category == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.category);
        }
        if (value.quantity == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.quantity);
        }
        if (value.salesUnit == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.salesUnit);
        }
        if (value.store == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.store);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product";
        return _query;
      }
    };
  }

  @Override
  public void insertProduct(final ProductModel productModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductModel.insert(productModel);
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
  public List<ProductModel> getAllProducts() {
    final String _sql = "SELECT * FROM product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPrice");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfSalesUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "salesUnit");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final List<ProductModel> _result = new ArrayList<ProductModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductModel _item;
        _item = new ProductModel();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.productCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.originalPrice = _cursor.getString(_cursorIndexOfOriginalPrice);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _item.quantity = null;
        } else {
          _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        }
        _item.salesUnit = _cursor.getString(_cursorIndexOfSalesUnit);
        _item.store = _cursor.getString(_cursorIndexOfStore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
