package cn.dalvetor.music.model.old;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of SPModel.Movie (table Movie), in the form of the other *_Impl classes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SPModel_Movie_Table_Impl implements SPModel.Movie.Table {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<SPModel.Movie> __deletionAdapterOfMovie;

  public SPModel_Movie_Table_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfMovie = new EntityDeletionOrUpdateAdapter<SPModel.Movie>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Movie` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPModel.Movie value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public List<SPModel.Movie> all() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Movie", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SPModel.Movie> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SPModel.Movie _item = new SPModel.Movie();
        _item.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _item.name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
        _item.description = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description"));
        _item.total_episode = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "total_episode"));
        _item.updated_episode = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "updated_episode"));
        _item.score = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "score"));
        _item.poster = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "poster"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(SPModel.Movie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMovie.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
