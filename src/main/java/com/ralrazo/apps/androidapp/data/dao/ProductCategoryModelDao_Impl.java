package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.models.ProductCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductCategoryModelDao over one RoomDatabase, on the `product_category` table.
 */
public final class ProductCategoryModelDao_Impl implements ProductCategoryModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductCategoryModel> __insertionAdapterOfProductCategoryModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductCategoryModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductCategoryModel = new EntityInsertionAdapter<ProductCategoryModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product_category` (`Id`,`category`,`displayBrand`,`datePlaced`,`description`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductCategoryModel value) {
        if (value.Id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.Id);
        }
        if (value.category == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.category);
        }
        if (value.displayBrand == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayBrand);
        }
        if (value.datePlaced == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.datePlaced);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_category";
        return _query;
      }
    };
  }

  @Override
  public void insertProductCategory(final ProductCategoryModel productCategoryModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductCategoryModel.insert(productCategoryModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCategories() {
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
  public List<ProductCategoryModel> getAllCategories() {
    final String _sql = "SELECT * FROM product_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDisplayBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "displayBrand");
      final int _cursorIndexOfDatePlaced = CursorUtil.getColumnIndexOrThrow(_cursor, "datePlaced");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<ProductCategoryModel> _result = new ArrayList<ProductCategoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductCategoryModel _item;
        _item = new ProductCategoryModel();
        _item.Id = _cursor.getString(_cursorIndexOfId);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.displayBrand = _cursor.getString(_cursorIndexOfDisplayBrand);
        _item.datePlaced = _cursor.getString(_cursorIndexOfDatePlaced);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
