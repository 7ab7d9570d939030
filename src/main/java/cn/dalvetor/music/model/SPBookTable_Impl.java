/*
 * Stores and reads SPBook rows in a SQLite table through Room. The constructor builds one
 * insertion adapter whose INSERT OR REPLACE statement and bind method map the sixteen SPBook
 * fields to columns by position, and createOrUpdate runs that adapter inside a transaction. The
 * two queries map columns back to fields by name, turning SQL NULL into null strings and the
 * integer is_liked column into a boolean. Each query closes its cursor and releases its pooled
 * statement in a finally block. The RoomDatabase passed to the constructor is the only shared
 * state.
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

@SuppressWarnings("unchecked")
public final class SPBookTable_Impl implements SPBook.Table {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every createOrUpdate call, so the compiled INSERT
   * is not rebuilt per call.
   */
  private final EntityInsertionAdapter<SPBook> __insertionAdapterOfSPBook;

  public SPBookTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSPBook = new EntityInsertionAdapter<SPBook>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key overwrite the old row
        // instead of failing, which is what lets createOrUpdate both add and update. The sixteen
        // placeholders are matched by position to the indexes used in bind, so the column list and
        // bind must change together.
        return "INSERT OR REPLACE INTO `SPBook` (`id`,`viewType`,`viewColumn`,`name`,`description`,`poster`,`price`,`is_liked`,`view_count`,`like_count`,`last_index`,`update_state`,`content_type`,`chapter_count`,`updated_chapter_count`,`downloadOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPBook value) {
        // Bind indexes are 1-based and follow the column order in createQuery: id is 1 and
        // downloadOrder is 16.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.viewType);
        stmt.bindLong(3, value.viewColumn);
        // Each nullable string is bound as SQL NULL instead of being passed to bindString; the
        // queries below turn NULL back into null.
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
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers treat any
        // non-zero value as true.
        final int _tmp = value.is_liked ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.view_count);
        stmt.bindLong(10, value.like_count);
        stmt.bindLong(11, value.last_index);
        stmt.bindLong(12, value.update_state);
        stmt.bindLong(13, value.content_type);
        stmt.bindLong(14, value.chapter_count);
        stmt.bindLong(15, value.updated_chapter_count);
        stmt.bindLong(16, value.downloadOrder);
      }
    };
  }

  @Override
  public void createOrUpdate(final SPBook... book) {
    __db.assertNotSuspendingTransaction();
    // Every book in the varargs call is written in one transaction. If an insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so no row from that call
    // is kept. An empty call commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSPBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SPBook> downloaded() {
    // Returns every row in the table with no filter, the largest downloadOrder first, so a book
    // with order 300 comes before one with 200.
    final String _sql = "select * from SPBook order by downloadOrder DESC";
    // The statement comes from a shared pool with zero bound arguments and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the column order of select *
      // does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfViewColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewColumn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfLastIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_index");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_count");
      final int _cursorIndexOfUpdatedChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_chapter_count");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      // Presizes the list to the row count. An empty table returns an empty list, never null.
      final List<SPBook> _result = new ArrayList<SPBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SPBook _item;
        _item = new SPBook();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        // Nullable text columns come back as null rather than an empty string, mirroring how bind
        // stored them.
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
        _item.is_liked = _tmp != 0;
        _item.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        _item.like_count = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.last_index = _cursor.getInt(_cursorIndexOfLastIndex);
        _item.update_state = _cursor.getInt(_cursorIndexOfUpdateState);
        _item.content_type = _cursor.getInt(_cursorIndexOfContentType);
        _item.chapter_count = _cursor.getInt(_cursorIndexOfChapterCount);
        _item.updated_chapter_count = _cursor.getInt(_cursorIndexOfUpdatedChapterCount);
        _item.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws: the cursor is closed first, then the statement is returned
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SPBook exist(final int id) {
    // Looks a book up by id and returns the full row, or null when no row matches; it does not
    // return a flag.
    final String _sql = "select * from SPBook where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id goes into the single placeholder at index 1 as a bound value, not spliced into the
    // SQL text.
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
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfLastIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_index");
      final int _cursorIndexOfUpdateState = CursorUtil.getColumnIndexOrThrow(_cursor, "update_state");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_count");
      final int _cursorIndexOfUpdatedChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_chapter_count");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final SPBook _result;
      // Only the first row is read. An empty cursor leaves _result null, and that null is what the
      // caller gets.
      if(_cursor.moveToFirst()) {
        _result = new SPBook();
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
        _result.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        _result.like_count = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.last_index = _cursor.getInt(_cursorIndexOfLastIndex);
        _result.update_state = _cursor.getInt(_cursorIndexOfUpdateState);
        _result.content_type = _cursor.getInt(_cursorIndexOfContentType);
        _result.chapter_count = _cursor.getInt(_cursorIndexOfChapterCount);
        _result.updated_chapter_count = _cursor.getInt(_cursorIndexOfUpdatedChapterCount);
        _result.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no type converters, since every mapped field is a primitive, a boolean or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
