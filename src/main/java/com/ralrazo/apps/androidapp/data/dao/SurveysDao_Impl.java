package com.ralrazo.apps.androidapp.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.apps.androidapp.data.converters.SurveyQuestionsConverter;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SurveysDao over one RoomDatabase, on the `surveys` table; a survey's questions are
 * kept as JSON in one column.
 */
public final class SurveysDao_Impl implements SurveysDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SurveyEntity> __insertionAdapterOfSurveyEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public SurveysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyEntity = new EntityInsertionAdapter<SurveyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `surveys` (`id`,`title`,`notes`,`surveyType`,`showPreviousSubmission`,`requireClientLocation`,`surveyQuestions`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurveyEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotes());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        if (value.getShowPreviousSubmission() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getShowPreviousSubmission());
        }
        final int _tmp;
        _tmp = value.isRequireClientLocation() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final String _tmpSurveyQuestions;
        _tmpSurveyQuestions = SurveyQuestionsConverter.questionsToJson(value.getSurveyQuestions());
        if (_tmpSurveyQuestions == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpSurveyQuestions);
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM surveys";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SurveyEntity> surveys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyEntity.insert(surveys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  /**
   * The LiveData re-runs the query whenever the surveys table changes.
   */
  @Override
  public LiveData<List<SurveyEntity>> getSurveys() {
    final String _sql = "SELECT * FROM surveys ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"surveys"}, false, new Callable<List<SurveyEntity>>() {
      @Override
      public List<SurveyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfSurveyType = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyType");
          final int _cursorIndexOfShowPreviousSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "showPreviousSubmission");
          final int _cursorIndexOfRequireClientLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "requireClientLocation");
          final int _cursorIndexOfSurveyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestions");
          final List<SurveyEntity> _result = new ArrayList<SurveyEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurveyEntity _item;
            _item = new SurveyEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
            _item.setSurveyType(_cursor.getString(_cursorIndexOfSurveyType));
            final Integer _tmpShowPreviousSubmission;
            if (_cursor.isNull(_cursorIndexOfShowPreviousSubmission)) {
              _tmpShowPreviousSubmission = null;
            } else {
              _tmpShowPreviousSubmission = _cursor.getInt(_cursorIndexOfShowPreviousSubmission);
            }
            _item.setShowPreviousSubmission(_tmpShowPreviousSubmission);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequireClientLocation);
            _item.setRequireClientLocation(_tmp != 0);
            _item.setSurveyQuestions(SurveyQuestionsConverter.jsonToQuestions(_cursor.getString(_cursorIndexOfSurveyQuestions)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
