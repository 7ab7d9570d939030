/*
 * Stores and reads SPEpisode rows in a Room database and implements SPEpisode.Table. Writes go
 * through an INSERT OR REPLACE adapter or a shared delete statement, and each write runs inside
 * its own database transaction. Reads run a fixed SQL query, find each of the nineteen columns by
 * name once, then copy every cursor row into a new SPEpisode. Strings keep SQL NULL as Java null.
 * Booleans are stored as 1 or 0 and read back as true for any nonzero value. All other numbers are
 * bound as longs and read as ints. The constructor builds both statement helpers against the
 * database it is given, so every method depends on that one handle.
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

/**
 * Keeps no per-call state between methods. Its only fields are the database handle and two
 * statement helpers that compile their SQL lazily and reuse it.
 */
public final class SPEpisodeTable_Impl implements SPEpisode.Table {
  /**
   * The database every method queries or writes to. It is also handed to both statement helpers so
   * they compile against the same connection.
   */
  private final RoomDatabase __db;

  /**
   * Turns SPEpisode objects into rows through createQuery and bind below. It is used only by
   * createOrUpdate, which supplies the transaction around it.
   */
  private final EntityInsertionAdapter<SPEpisode> __insertionAdapterOfSPEpisode;

  /**
   * Shared compiled delete statement. Each acquire must be paired with a release, or the helper
   * cannot hand the same compiled statement to the next delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SPEpisodeTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies two things that must agree: the SQL with nineteen
    // placeholders, and a bind method that fills them by position.
    this.__insertionAdapterOfSPEpisode = new EntityInsertionAdapter<SPEpisode>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing unique or primary key replaces
        // the old row instead of making the insert fail. Calling createOrUpdate on a stored
        // episode therefore rewrites all nineteen columns from the object. The column order here
        // fixes the meaning of each bind index below.
        return "INSERT OR REPLACE INTO `SPEpisode` (`id`,`viewType`,`viewColumn`,`name`,`description`,`poster`,`price`,`is_liked`,`downloadState`,`downloadOrder`,`downloadTitle`,`downloadId`,`localPath`,`comment_count`,`isActive`,`title`,`movie_id`,`require_resolution`,`require_format`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPEpisode value) {
        // Bind indexes are 1-based and follow the column list in createQuery. For example, index 8
        // is is_liked and index 17 is movie_id. Reordering one side without the other would
        // silently write values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.viewType);
        stmt.bindLong(3, value.viewColumn);
        // Nullable strings take the bindNull branch because the Android statement binding rejects
        // a null string. A null name is stored as SQL NULL, and the readers turn it back into
        // null.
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
        // Price and the other int fields widen to long for bindLong, so no value is lost on the
        // way in.
        stmt.bindLong(7, value.price);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers treat any
        // nonzero value as true.
        _tmp = value.is_liked ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.downloadState);
        stmt.bindLong(10, value.downloadOrder);
        if (value.downloadTitle == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.downloadTitle);
        }
        // downloadId is an int field bound as a long. The readers narrow the column back with
        // getInt.
        stmt.bindLong(12, value.downloadId);
        if (value.localPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localPath);
        }
        stmt.bindLong(14, value.comment_count);
        final int _tmp_1;
        // Same 1/0 encoding as is_liked, here for the isActive column at index 15.
        _tmp_1 = value.isActive ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.title == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.title);
        }
        // movie_id at index 17 is the value that downloaded(movie_id) later filters on.
        stmt.bindLong(17, value.movie_id);
        if (value.require_resolution == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.require_resolution);
        }
        // The last placeholder, 19, must stay the last entry in the column list of createQuery.
        if (value.require_format == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.require_format);
        }
      }
    };
    // The helper compiles this delete once and reuses it for each call while no other caller holds
    // it.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An id with no matching row deletes nothing and raises no error.
        final String _query = "delete from SPEpisode where id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes every passed episode in one transaction, so a batch is stored all together or not at
   * all.
   */
  @Override
  public void createOrUpdate(final SPEpisode... episode) {
    // Room's guard that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction groups all inserts of the varargs batch. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the earlier rows of the
    // same call.
    __db.beginTransaction();
    try {
      // The adapter binds and executes one insert per element. An empty argument list inserts
      // nothing and commits an empty transaction.
      __insertionAdapterOfSPEpisode.insert(episode);
      // Must come after the insert and before endTransaction. Otherwise endTransaction in the
      // finally block rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed and no later call is
      // left inside it.
      __db.endTransaction();
    }
  }

  /**
   * Removes the episode row with the given id inside a transaction and returns nothing, whether or
   * not a row matched.
   */
  @Override
  public void delete(final int episodeId) {
    __db.assertNotSuspendingTransaction();
    // Acquiring happens before the try, so the finally block below only releases a statement that
    // was actually obtained.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Index 1 is the single placeholder in the delete SQL. The int id is widened to long.
    _stmt.bindLong(_argIndex, episodeId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned but not used, so a missing id cannot be told apart
      // from a deleted one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the compiled statement to the helper so the next delete can reuse it instead of
      // compiling new SQL.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Lists the episodes whose downloadState is 1 or 2, in ascending downloadOrder.
   */
  @Override
  public List<SPEpisode> downloadQueue() {
    // Example: rows (state 1, order 5), (state 2, order 2) and (state 3, order 1) give the list
    // [order 2, order 5]. The state 3 row is left out. Rows with equal downloadOrder come back in
    // an order the query does not fix.
    final String _sql = "select * from SPEpisode where downloadState = 1 or downloadState = 2 order by downloadOrder ASC";
    // The 0 means the query has no placeholders. The statement comes from Room's pool and goes
    // back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no cursor copy, and the null passes no cancellation signal. The
    // query runs on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is found by name once before the loop instead of once per row.
      // getColumnIndexOrThrow fails at once if the table lacks a column the entity needs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfViewColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "viewColumn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfRequireResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "require_resolution");
      final int _cursorIndexOfRequireFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "require_format");
      // The row count is only a capacity hint for the list. An empty result still returns an empty
      // list, never null.
      final List<SPEpisode> _result = new ArrayList<SPEpisode>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, goes through
      // the loop body once.
      while (_cursor.moveToNext()) {
        final SPEpisode _item;
        // A fresh SPEpisode per row, so the list never shares one object between rows.
        _item = new SPEpisode();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewType = _tmpViewType;
        final int _tmpViewColumn;
        _tmpViewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        _item.viewColumn = _tmpViewColumn;
        final String _tmpName;
        // isNull is checked before getString so that a stored SQL NULL stays null in the object.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        _item.poster = _tmpPoster;
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.price = _tmpPrice;
        final boolean _tmpIs_liked;
        final int _tmp;
        // Reverses the 1/0 encoding used in bind. For example, a stored 1 gives true, and so would
        // any other nonzero value.
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIs_liked = _tmp != 0;
        _item.is_liked = _tmpIs_liked;
        final int _tmpDownloadState;
        // The state is copied back as read, so a list from this method only holds 1 or 2 here,
        // matching the WHERE clause.
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadState = _tmpDownloadState;
        final int _tmpDownloadOrder;
        _tmpDownloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _item.downloadOrder = _tmpDownloadOrder;
        final String _tmpDownloadTitle;
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _tmpDownloadTitle = null;
        } else {
          _tmpDownloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadTitle = _tmpDownloadTitle;
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _item.downloadId = _tmpDownloadId;
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.localPath = _tmpLocalPath;
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.comment_count = _tmpComment_count;
        final boolean _tmpIsActive;
        final int _tmp_1;
        // Same nonzero test as is_liked, for the isActive column.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_1 != 0;
        _item.isActive = _tmpIsActive;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final int _tmpMovie_id;
        // movie_id is read with getInt, matching the int field it was bound from.
        _tmpMovie_id = _cursor.getInt(_cursorIndexOfMovieId);
        _item.movie_id = _tmpMovie_id;
        final String _tmpRequire_resolution;
        if (_cursor.isNull(_cursorIndexOfRequireResolution)) {
          _tmpRequire_resolution = null;
        } else {
          _tmpRequire_resolution = _cursor.getString(_cursorIndexOfRequireResolution);
        }
        _item.require_resolution = _tmpRequire_resolution;
        final String _tmpRequire_format;
        if (_cursor.isNull(_cursorIndexOfRequireFormat)) {
          _tmpRequire_format = null;
        } else {
          _tmpRequire_format = _cursor.getString(_cursorIndexOfRequireFormat);
        }
        _item.require_format = _tmpRequire_format;
        // Rows are added in cursor order, which the ORDER BY clause sets to ascending
        // downloadOrder.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the pooled query even if mapping a row
      // throws. The cursor is closed first because it was opened from that statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as the no-argument downloadQueue, but filters on one caller-chosen downloadState.
   */
  @Override
  public List<SPEpisode> downloadQueue(final int downloadState) {
    // A state with no rows gives an empty list. For example, passing 1 returns only the rows in
    // state 1, in ascending downloadOrder.
    final String _sql = "select * from SPEpisode where downloadState = ? order by downloadOrder ASC";
    // The 1 reserves one argument slot, and it must match the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding has to happen before DBUtil.query runs the statement. Without it the placeholder
    // would be unbound.
    _statement.bindLong(_argIndex, downloadState);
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
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfRequireResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "require_resolution");
      final int _cursorIndexOfRequireFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "require_format");
      // The list starts with the cursor's row count as capacity and grows only if that count was
      // low.
      final List<SPEpisode> _result = new ArrayList<SPEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SPEpisode _item;
        _item = new SPEpisode();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewType = _tmpViewType;
        final int _tmpViewColumn;
        _tmpViewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        _item.viewColumn = _tmpViewColumn;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        _item.poster = _tmpPoster;
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.price = _tmpPrice;
        final boolean _tmpIs_liked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIs_liked = _tmp != 0;
        _item.is_liked = _tmpIs_liked;
        final int _tmpDownloadState;
        // Every returned row carries the requested state, because the WHERE clause filters on it.
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadState = _tmpDownloadState;
        final int _tmpDownloadOrder;
        _tmpDownloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _item.downloadOrder = _tmpDownloadOrder;
        final String _tmpDownloadTitle;
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _tmpDownloadTitle = null;
        } else {
          _tmpDownloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadTitle = _tmpDownloadTitle;
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _item.downloadId = _tmpDownloadId;
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.localPath = _tmpLocalPath;
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.comment_count = _tmpComment_count;
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_1 != 0;
        _item.isActive = _tmpIsActive;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final int _tmpMovie_id;
        _tmpMovie_id = _cursor.getInt(_cursorIndexOfMovieId);
        _item.movie_id = _tmpMovie_id;
        final String _tmpRequire_resolution;
        if (_cursor.isNull(_cursorIndexOfRequireResolution)) {
          _tmpRequire_resolution = null;
        } else {
          _tmpRequire_resolution = _cursor.getString(_cursorIndexOfRequireResolution);
        }
        _item.require_resolution = _tmpRequire_resolution;
        final String _tmpRequire_format;
        if (_cursor.isNull(_cursorIndexOfRequireFormat)) {
          _tmpRequire_format = null;
        } else {
          _tmpRequire_format = _cursor.getString(_cursorIndexOfRequireFormat);
        }
        _item.require_format = _tmpRequire_format;
        // Each mapped row is appended in ascending downloadOrder.
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in the other readers, the cursor and pooled query are freed even on an exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists one movie's episodes whose downloadState is 3, ordered by ascending id instead of
   * download order.
   */
  @Override
  public List<SPEpisode> downloaded(final int movie_id) {
    // Both conditions must hold. For example, a movie_id 7 row in state 2 is excluded, as is a
    // state 3 row of movie 8 when 7 is passed.
    final String _sql = "select * from SPEpisode where downloadState = 3 and movie_id = ? order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the movie id widened to long. No other value is bound, because
    // state 3 is fixed in the SQL.
    _statement.bindLong(_argIndex, movie_id);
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
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfRequireResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "require_resolution");
      final int _cursorIndexOfRequireFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "require_format");
      // A movie with no rows in state 3 yields an empty list, not null.
      final List<SPEpisode> _result = new ArrayList<SPEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SPEpisode _item;
        _item = new SPEpisode();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.viewType = _tmpViewType;
        final int _tmpViewColumn;
        _tmpViewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        _item.viewColumn = _tmpViewColumn;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.description = _tmpDescription;
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        _item.poster = _tmpPoster;
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.price = _tmpPrice;
        final boolean _tmpIs_liked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIs_liked = _tmp != 0;
        _item.is_liked = _tmpIs_liked;
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadState = _tmpDownloadState;
        final int _tmpDownloadOrder;
        _tmpDownloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _item.downloadOrder = _tmpDownloadOrder;
        final String _tmpDownloadTitle;
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _tmpDownloadTitle = null;
        } else {
          _tmpDownloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _item.downloadTitle = _tmpDownloadTitle;
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _item.downloadId = _tmpDownloadId;
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.localPath = _tmpLocalPath;
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.comment_count = _tmpComment_count;
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_1 != 0;
        _item.isActive = _tmpIsActive;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final int _tmpMovie_id;
        _tmpMovie_id = _cursor.getInt(_cursorIndexOfMovieId);
        // Every row here repeats the movie_id that was passed in, because of the WHERE clause.
        _item.movie_id = _tmpMovie_id;
        final String _tmpRequire_resolution;
        if (_cursor.isNull(_cursorIndexOfRequireResolution)) {
          _tmpRequire_resolution = null;
        } else {
          _tmpRequire_resolution = _cursor.getString(_cursorIndexOfRequireResolution);
        }
        _item.require_resolution = _tmpRequire_resolution;
        final String _tmpRequire_format;
        if (_cursor.isNull(_cursorIndexOfRequireFormat)) {
          _tmpRequire_format = null;
        } else {
          _tmpRequire_format = _cursor.getString(_cursorIndexOfRequireFormat);
        }
        _item.require_format = _tmpRequire_format;
        // Rows are appended in ascending id order, as the query sorts them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup matches the other readers: close the cursor, then release the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single episode by id and returns null when the id has no row.
   */
  @Override
  public SPEpisode one(final int episodeId) {
    // The id filter may match one row or none. The code below reads at most the first row
    // returned.
    final String _sql = "select * from SPEpisode where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The episode id fills the only placeholder before the query runs.
    _statement.bindLong(_argIndex, episodeId);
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
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadOrder");
      final int _cursorIndexOfDownloadTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTitle");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfRequireResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "require_resolution");
      final int _cursorIndexOfRequireFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "require_format");
      // Declared final and assigned in both branches, so every path leaves it either a full object
      // or null.
      final SPEpisode _result;
      // moveToFirst returns false on an empty cursor, which sends control to the null branch. Any
      // rows after the first are never read.
      if (_cursor.moveToFirst()) {
        _result = new SPEpisode();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.viewType = _tmpViewType;
        final int _tmpViewColumn;
        _tmpViewColumn = _cursor.getInt(_cursorIndexOfViewColumn);
        _result.viewColumn = _tmpViewColumn;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.name = _tmpName;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.description = _tmpDescription;
        final String _tmpPoster;
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _tmpPoster = null;
        } else {
          _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        }
        _result.poster = _tmpPoster;
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _result.price = _tmpPrice;
        final boolean _tmpIs_liked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
        // Same 1/0 decoding used by the list readers, so a single lookup and a list lookup agree
        // on booleans.
        _tmpIs_liked = _tmp != 0;
        _result.is_liked = _tmpIs_liked;
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.downloadState = _tmpDownloadState;
        final int _tmpDownloadOrder;
        _tmpDownloadOrder = _cursor.getInt(_cursorIndexOfDownloadOrder);
        _result.downloadOrder = _tmpDownloadOrder;
        final String _tmpDownloadTitle;
        if (_cursor.isNull(_cursorIndexOfDownloadTitle)) {
          _tmpDownloadTitle = null;
        } else {
          _tmpDownloadTitle = _cursor.getString(_cursorIndexOfDownloadTitle);
        }
        _result.downloadTitle = _tmpDownloadTitle;
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _result.downloadId = _tmpDownloadId;
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.localPath = _tmpLocalPath;
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.comment_count = _tmpComment_count;
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        // Nonzero means active, exactly as in the list readers.
        _tmpIsActive = _tmp_1 != 0;
        _result.isActive = _tmpIsActive;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.title = _tmpTitle;
        final int _tmpMovie_id;
        _tmpMovie_id = _cursor.getInt(_cursorIndexOfMovieId);
        _result.movie_id = _tmpMovie_id;
        final String _tmpRequire_resolution;
        if (_cursor.isNull(_cursorIndexOfRequireResolution)) {
          _tmpRequire_resolution = null;
        } else {
          _tmpRequire_resolution = _cursor.getString(_cursorIndexOfRequireResolution);
        }
        _result.require_resolution = _tmpRequire_resolution;
        final String _tmpRequire_format;
        if (_cursor.isNull(_cursorIndexOfRequireFormat)) {
          _tmpRequire_format = null;
        } else {
          _tmpRequire_format = _cursor.getString(_cursorIndexOfRequireFormat);
        }
        // The last of the nineteen fields. After this the object mirrors the stored row in full.
        _result.require_format = _tmpRequire_format;
      } else {
        // Callers must handle null for an unknown id, for example after delete has removed that
        // episode.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are freed on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every field maps straight to an int, boolean or String column,
   * so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
