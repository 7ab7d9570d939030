/*
 * Room implementation of the movie table: it writes SPMovie rows through an insertion adapter and
 * reads them back by hand from cursors. createOrUpdate binds fifteen fields of each movie in
 * column order inside one transaction; downloaded and exist run a select and copy each row's
 * columns onto new SPMovie objects. Fields outside those fifteen columns, such as category,
 * episodes, local and view_count, are neither written nor read, so loaded movies keep their
 * defaults there. The column names and order in the insert query, bind and both readers must match
 * each other.
 */
package cn.dalvetor.music.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SPMovieTable_Impl implements SPMovie.Table {
  // Database that every statement and transaction here runs against, given to the constructor.
  private final RoomDatabase __db;

  // Created once per table object and reused for every insert, so its prepared statement is shared
  // across calls.
  private final EntityInsertionAdapter<SPMovie> __insertionAdapterOfSPMovie;

  public SPMovieTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSPMovie = new EntityInsertionAdapter<SPMovie>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict INSERT OR REPLACE replaces the old row instead of failing,
        // which gives createOrUpdate its update behaviour.
        return "INSERT OR REPLACE INTO `SPMovie` (`id`,`viewType`,`viewColumn`,`name`,`description`,`poster`,`price`,`is_liked`,`downloadOrder`,`total_episode`,`updated_episode`,`last_episode_title`,`last_episode_id`,`score`,`coin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the query's column order, from 1 for id to 15 for
      // coin.
      @Override
      public void bind(SupportSQLiteStatement stmt, SPMovie value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.viewType);
        stmt.bindLong(3, value.viewColumn);
        // String columns are bound as SQL NULL when the field is null.
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.poster == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.poster);
        }
        stmt.bindLong(7, value.price);
        // SQLite has no boolean type, so is_liked is stored as 1 or 0.
        final int _tmp;
        _tmp = value.is_liked ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.downloadOrder);
        stmt.bindLong(10, value.total_episode);
        stmt.bindLong(11, value.updated_episode);
        if (value.last_episode_title == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.last_episode_title);
        }
        stmt.bindLong(13, value.last_episode_id);
        stmt.bindLong(14, value.score);
        stmt.bindLong(15, value.coin);
      }
    };
  }

  @Override
  public void createOrUpdate(final SPMovie... movies) {
    // Fails fast when called inside a coroutine-based transaction, where this blocking access is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // All movies go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSPMovie.insert(movies);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing only when the transaction was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public List<SPMovie> downloaded() {
    // Returns every stored movie, with the largest downloadOrder first.
    final String _sql = "select * from SPMovie order by downloadOrder DESC";
    // The query object comes from a shared pool and must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied; no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfViewColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewColumn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfTotalEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "total_episode");
      final int _cursorIndexOfUpdatedEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_episode");
      final int _cursorIndexOfLastEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode_title");
      final int _cursorIndexOfLastEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode_id");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
      // Sized from the row count so the list does not grow while filling; an empty table gives an
      // empty list, not null.
      final List<SPMovie> _result = new ArrayList<SPMovie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SPMovie _item;
        _item = new SPMovie();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        // A NULL string column maps to a null field.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        // Any non-zero value reads back as true.
        _item.is_liked = _tmp != 0;
        _item.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _item.total_episode = _cursor.getInt(_cursorIndexOfTotalEpisode);
        _item.updated_episode = _cursor.getInt(_cursorIndexOfUpdatedEpisode);
        if (_cursor.isNull(_cursorIndexOfLastEpisodeTitle)) {
          _item.last_episode_title = null;
        } else {
          _item.last_episode_title = _cursor.getString(_cursorIndexOfLastEpisodeTitle);
        }
        _item.last_episode_id = _cursor.getInt(_cursorIndexOfLastEpisodeId);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        _item.coin = _cursor.getInt(_cursorIndexOfCoin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled statement returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SPMovie exist(final int id) {
    // The id is bound as a parameter rather than spliced into the SQL text.
    final String _sql = "select * from SPMovie where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfViewColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewColumn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfTotalEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "total_episode");
      final int _cursorIndexOfUpdatedEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_episode");
      final int _cursorIndexOfLastEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode_title");
      final int _cursorIndexOfLastEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode_id");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
      final SPMovie _result;
      // Only the first row is read; with no match the method returns null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        _result = new SPMovie();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _result.poster = null;
        } else {
          _result.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        _result.is_liked = _tmp != 0;
        _result.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _result.total_episode = _cursor.getInt(_cursorIndexOfTotalEpisode);
        _result.updated_episode = _cursor.getInt(_cursorIndexOfUpdatedEpisode);
        if (_cursor.isNull(_cursorIndexOfLastEpisodeTitle)) {
          _result.last_episode_title = null;
        } else {
          _result.last_episode_title = _cursor.getString(_cursorIndexOfLastEpisodeTitle);
        }
        _result.last_episode_id = _cursor.getInt(_cursorIndexOfLastEpisodeId);
        _result.score = _cursor.getInt(_cursorIndexOfScore);
        _result.coin = _cursor.getInt(_cursorIndexOfCoin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every stored field is an int, boolean or String that needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
