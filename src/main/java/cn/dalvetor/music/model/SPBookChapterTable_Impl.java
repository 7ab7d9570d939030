/*
 * Stores and reads chapter rows in the SQLite table `SPBookChapter` through a Room database,
 * implementing the `SPBookChapter.Table` contract. Writes go through two reusable statements built
 * once in the constructor: an insert-or-replace adapter used by `createOrUpdate`, and a
 * delete-by-id statement. Each write opens its own transaction and ends it in a finally block.
 * Each read acquires a one-off query, binds its argument, and copies every column by name into a
 * fresh `SPBookChapter`. It then closes the cursor and releases the query in a finally block.
 * Booleans are kept as integers: true is written as 1, and any nonzero value reads back as true.
 */
package cn.dalvetor.music.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SPBookChapterTable_Impl implements SPBookChapter.Table {
  // Single database handle shared by the two reusable statements and every query and transaction
  // in this class.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement that `createOrUpdate` uses to write any number of
  // chapters.
  private final EntityInsertionAdapter<SPBookChapter> __insertionAdapterOfSPBookChapter;

  // One shared prepared DELETE. Each call to `delete` acquires it, binds the id, and must release
  // it so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only builds the statement holders against the given database. No SQL runs until one of the
  // table methods is called.
  public SPBookChapterTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSPBookChapter = new EntityInsertionAdapter<SPBookChapter>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions that `bind` fills, 1 through 18.
        // Under OR REPLACE, a row that conflicts with an existing unique or primary key is
        // replaced instead of causing an error.
        return "INSERT OR REPLACE INTO `SPBookChapter` (`id`,`viewType`,`viewColumn`,`name`,`description`,`poster`,`price`,`is_liked`,`subTitle`,`downloadState`,`downloadOrder`,`downloadTitle`,`downloadId`,`localPath`,`isActive`,`view_count`,`book_id`,`comment_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPBookChapter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.viewType);
        stmt.bindLong(3, value.viewColumn);
        // A null string is bound as SQL NULL instead of being passed to `bindString`. The readers
        // test `isNull` and turn that NULL back into a Java null.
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
        final int _tmp;
        // True is stored as 1 and false as 0. The readers accept any nonzero value as true.
        _tmp = value.is_liked ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.subTitle == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.subTitle);
        }
        stmt.bindLong(10, value.downloadState);
        stmt.bindLong(11, value.downloadOrder);
        if (value.downloadTitle == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.downloadTitle);
        }
        stmt.bindLong(13, value.downloadId);
        if (value.localPath == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.localPath);
        }
        final int _tmp_1;
        _tmp_1 = value.isActive ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindLong(16, value.view_count);
        stmt.bindLong(17, value.book_id);
        stmt.bindLong(18, value.comment_count);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose id equals the bound value. If no row matches, nothing changes
        // and no error is raised.
        final String _query = "delete from SPBookChapter where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void createOrUpdate(final SPBookChapter... books) {
    // Room's check that this blocking call is not made while a suspending transaction is active.
    // Each method repeats this check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSPBookChapter.insert(books);
      // Marks the transaction as successful so that `endTransaction` commits it. This is reached
      // only when every insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, committing or rolling back, even when
      // an insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int chapter_id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, which is re-bound below. Every acquire must be matched by the
    // release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binds the id to the only placeholder. The int is widened to long.
    _stmt.bindLong(_argIndex, chapter_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is never handed to another
      // caller while it is still in use here.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SPBookChapter> downloadQueue() {
    final String _sql = "select * from SPBookChapter where downloadState = 1 or downloadState = 2 order by downloadOrder ASC";
    // Acquires a pooled query with zero arguments, because this SQL has no placeholders. The
    // finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, before the loop. If the table lacks any of
      // these columns, `getColumnIndexOrThrow` throws an `IllegalArgumentException` instead of
      // reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfViewColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewColumn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDownloadstate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadorder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadid = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfIsactive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // Pre-sizes the list to the number of rows the cursor reports.
      final List<SPBookChapter> _result = new ArrayList<SPBookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SPBookChapter _item;
        _item = new SPBookChapter();
        // Numeric columns are read with `getInt`, so a NULL in one of them comes back as 0 rather
        // than failing.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        // String columns are checked for NULL first, so a missing value stays null in the object.
        // This matches how `bind` writes a null string.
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
        // Any nonzero stored value becomes true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadstate);
        _item.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadorder);
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _item.downloadTitle = null;
        } else {
          _item.downloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadid);
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsactive);
        _item.isActive = _tmp_1 != 0;
        _item.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        _item.book_id = _cursor.getInt(_cursorIndexOfBookId);
        _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        // Rows are added in cursor order, so the list keeps the ascending `downloadOrder` from the
        // SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in finally, so neither leaks when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SPBookChapter> downloadQueue(final int state) {
    final String _sql = "select * from SPBookChapter where downloadState = ? order by downloadOrder ASC";
    // Acquires a pooled query that expects one argument, the state bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The state value fills placeholder 1 of the WHERE clause.
    _statement.bindLong(_argIndex, state);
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
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDownloadstate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadorder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadid = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfIsactive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // An empty result gives an empty list with capacity 0.
      final List<SPBookChapter> _result = new ArrayList<SPBookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SPBookChapter _item;
        _item = new SPBookChapter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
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
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadstate);
        // `downloadOrder` is read back into the object, so callers can see the position that the
        // query sorted on.
        _item.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadorder);
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _item.downloadTitle = null;
        } else {
          _item.downloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadid);
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsactive);
        _item.isActive = _tmp_1 != 0;
        _item.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        _item.book_id = _cursor.getInt(_cursorIndexOfBookId);
        _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<SPBookChapter> downloaded(final int book_id) {
    final String _sql = "select * from SPBookChapter where downloadState = 3 and book_id = ? order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds `book_id` to the single placeholder. The state value 3 is fixed in the SQL.
    _statement.bindLong(_argIndex, book_id);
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
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDownloadstate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadorder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadid = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfIsactive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      // Capacity comes from the row count of the filtered result.
      final List<SPBookChapter> _result = new ArrayList<SPBookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SPBookChapter _item;
        _item = new SPBookChapter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.viewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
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
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadstate);
        _item.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadorder);
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _item.downloadTitle = null;
        } else {
          _item.downloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadid);
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsactive);
        _item.isActive = _tmp_1 != 0;
        _item.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        // `book_id` is copied back, so every item carries the id that was passed in.
        _item.book_id = _cursor.getInt(_cursorIndexOfBookId);
        _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SPBookChapter one(final int chapter_id) {
    final String _sql = "select * from SPBookChapter where id = ?";
    // One pooled argument slot is reserved for the chapter id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapter_id);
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
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfDownloadstate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadorder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadid = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfIsactive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final SPBookChapter _result;
      // Only the first row is read. If `moveToFirst` fails, the cursor is empty and the result is
      // null.
      if(_cursor.moveToFirst()) {
        _result = new SPBookChapter();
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
        // Uses the same nonzero-is-true rule as the list readers.
        _result.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _result.subTitle = null;
        } else {
          _result.subTitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        _result.downloadState = _cursor.getInt(_cursorIndexOfDownloadstate);
        _result.downloadOrder = _cursor.getInt(_cursorIndexOfDownloadorder);
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _result.downloadTitle = null;
        } else {
          _result.downloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _result.downloadId = _cursor.getInt(_cursorIndexOfDownloadid);
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _result.localPath = null;
        } else {
          _result.localPath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsactive);
        _result.isActive = _tmp_1 != 0;
        _result.view_count = _cursor.getInt(_cursorIndexOfViewCount);
        _result.book_id = _cursor.getInt(_cursorIndexOfBookId);
        _result.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
      } else {
        // No matching row: the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both paths, whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field maps directly to an integer or text column and needs
  // no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
