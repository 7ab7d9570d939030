/*
 * Stores and reads SPMedia records in one SQLite table through Room, implementing SPMedia.Table on
 * top of a single RoomDatabase. The constructor builds four write helpers once: an INSERT OR
 * REPLACE adapter that binds all 36 columns, a delete adapter keyed on absoluteId, and two
 * reusable UPDATE statements for downloadState and localPath. Each write method runs its helper
 * inside its own transaction. Each read method builds a SELECT, copies every column of each row
 * onto a fresh SPMedia, and closes the cursor and returns the pooled query in a finally block. One
 * SPConverter instance is shared by the insert binding and every reader to map mediaType and
 * shareType to and from stored ints.
 */
package cn.dalvetor.music.model.old;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * Every field is final and set once, either at declaration or in the constructor. Per-call
 * cursors, queries and acquired statements are locals that are closed or released before each
 * method returns. The annotation silences unchecked-generic and deprecated-API warnings for the
 * whole class body.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SPMediaTable_Impl implements SPMedia.Table {
  // Every statement, transaction and query below goes through this handle. The adapters and shared
  // statements are also built against it, so it must be the same open database for the object's
  // whole life.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE text and the per-entity binding. createOrUpdate passes it the
  // whole varargs array, and the adapter calls bind() once for each element.
  private final EntityInsertionAdapter<SPMedia> __insertionAdapterOfSPMedia;

  // Only absoluteId is read from the entity handed to it. Every other SPMedia field is irrelevant
  // to which row goes.
  private final EntityDeletionOrUpdateAdapter<SPMedia> __deletionAdapterOfSPMedia;

  // Compiled UPDATE for downloadState, reused across calls. updateState must pair each acquire()
  // with a release(), or the next call cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Same acquire/release contract as the downloadState statement, but this one writes the
  // localPath column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalPath;

  // The converter is created here, not supplied from outside. The same instance serves both the
  // insert binding and all five readers, so its mappings must agree in both directions.
  private final SPConverter __sPConverter = new SPConverter();

  // Only wires up the four write helpers and runs no SQL itself. Their statements are compiled and
  // executed later, when createOrUpdate, delete, updateState or updateLocalPath first uses them.
  public SPMediaTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSPMedia = new EntityInsertionAdapter<SPMedia>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new row clashes with an existing one on a unique or primary
        // key, the old row is removed and the new one written, so one call both creates and
        // updates. Column names and the 36 placeholders are positional: bind() fills index n for
        // the nth name. Adding, removing or reordering a column therefore means editing this list,
        // the placeholder count and every bind index together.
        return "INSERT OR REPLACE INTO `SPMedia` (`id`,`name`,`poster`,`is_liked`,`url`,`downloadUrl`,`webUrl`,`wechatUrl`,`subTitle`,`require_vip`,`mediaType`,`shareType`,`absoluteId`,`playConfigMethod`,`downloadConfigMethod`,`price`,`playRange`,`purchaseMethod`,`purchaseId`,`purchaseTitle`,`model`,`originalObject`,`parent_id`,`order`,`hideLikeAlert`,`commentCount`,`likeCount`,`downloadCount`,`currentResolution`,`requiredResolution`,`typeName`,`downloadState`,`downloadTime`,`localPath`,`downloadProgress`,`downloadId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPMedia value) {
        // Index 1 is id, bound as a number with no null branch. Whatever value the field holds is
        // written as is.
        stmt.bindLong(1, value.id);
        // Text fields all follow one pattern: a null field binds SQL NULL, and anything else binds
        // the string. The readers check isNull first, so a null written here comes back as null
        // rather than as text.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.poster == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.poster);
        }
        final int _tmp;
        // SQLite has no boolean type here, so true is written as 1 and false as 0. The readers
        // turn any non-zero value back into true.
        _tmp = value.is_liked ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.url);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.downloadUrl);
        }
        if (value.webUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.webUrl);
        }
        if (value.wechatUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.wechatUrl);
        }
        if (value.subTitle == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.subTitle);
        }
        final int _tmp_1;
        // require_vip uses the same 1/0 encoding as is_liked, at index 10.
        _tmp_1 = value.require_vip ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        // mediaType is stored as whatever int mediaTypeToInt returns. Reading it back relies on
        // intToMediaType inverting that mapping, so the two converter methods must change
        // together.
        _tmp_2 = __sPConverter.mediaTypeToInt(value.mediaType);
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        // shareType is stored as the int from shareTypeToInt. downloaded(int, int) compares this
        // column to a raw int, so its callers must pass the converted form, not the field's own
        // value.
        _tmp_3 = __sPConverter.shareTypeToInt(value.shareType);
        stmt.bindLong(12, _tmp_3);
        if (value.absoluteId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.absoluteId);
        }
        if (value.playConfigMethod == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.playConfigMethod);
        }
        if (value.downloadConfigMethod == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.downloadConfigMethod);
        }
        // price and playRange fill indices 16 and 17 as plain numbers with no null branch. The
        // readers likewise fetch them with getInt alone.
        stmt.bindLong(16, value.price);
        stmt.bindLong(17, value.playRange);
        if (value.purchaseMethod == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.purchaseMethod);
        }
        // purchaseId sits between the two purchase text columns, at index 19. The order here must
        // match the column list, not the order of the fields on SPMedia.
        stmt.bindLong(19, value.purchaseId);
        if (value.purchaseTitle == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.purchaseTitle);
        }
        if (value.model == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.model);
        }
        final String _tmp_4;
        // originalObject is turned into a string by the converter first. Only that string's
        // nullness decides between NULL and text at index 22.
        _tmp_4 = __sPConverter.objectToJson(value.originalObject);
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_4);
        }
        // Indices 23 to 28 are six numeric fields in column-list order: parent_id, order,
        // hideLikeAlert, commentCount, likeCount, downloadCount. parent_id is also a filter column
        // in downloaded(int, int).
        stmt.bindLong(23, value.parent_id);
        stmt.bindLong(24, value.order);
        stmt.bindLong(25, value.hideLikeAlert);
        stmt.bindLong(26, value.commentCount);
        stmt.bindLong(27, value.likeCount);
        stmt.bindLong(28, value.downloadCount);
        if (value.currentResolution == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.currentResolution);
        }
        if (value.requiredResolution == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.requiredResolution);
        }
        if (value.typeName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.typeName);
        }
        // downloadState is the column every list query filters on. downloadQueue skips 2,
        // readyToDownload takes 0, downloading takes 1, and both downloaded variants take 2.
        stmt.bindLong(32, value.downloadState);
        // downloadTime is the sort key for all list queries. It is bound as a long and read back
        // with getLong, the only column handled that way.
        stmt.bindLong(33, value.downloadTime);
        if (value.localPath == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.localPath);
        }
        // The float is widened to double for binding, and the readers narrow it back with
        // getFloat. Widening float to double is exact, so the stored progress value returns
        // unchanged.
        stmt.bindDouble(35, value.downloadProgress);
        // downloadId fills the 36th and final placeholder. Another column after it would need a
        // 37th question mark in the INSERT text.
        stmt.bindLong(36, value.downloadId);
      }
    };
    // handle() binds each entity through the bind() below and runs this DELETE. The affected-row
    // count it produces is not used by delete().
    this.__deletionAdapterOfSPMedia = new EntityDeletionOrUpdateAdapter<SPMedia>(__db) {
      @Override
      public String createQuery() {
        // Only absoluteId picks the row, so every row that shares that value is removed. If no row
        // has it, the statement changes nothing and raises nothing.
        return "DELETE FROM `SPMedia` WHERE `absoluteId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SPMedia value) {
        // A null absoluteId binds NULL. In SQL, absoluteId = NULL is never true, so a null key
        // deletes no rows.
        if (value.absoluteId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.absoluteId);
        }
      }
    };
    // Unlike the adapters, this statement binds values taken from updateState's parameters, not
    // from an entity, so it carries no bind() of its own.
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new state and placeholder 2 the key. updateState binds them in
        // exactly that order.
        final String _query = "UPDATE SPMedia SET downloadState = ? WHERE absoluteId = ?";
        return _query;
      }
    };
    // Shares the pattern of the downloadState statement: one compiled UPDATE, acquired and
    // released around each updateLocalPath call.
    this.__preparedStmtOfUpdateLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the path, which may be NULL, and placeholder 2 is the absoluteId that
        // selects the row.
        final String _query = "UPDATE SPMedia SET localPath = ? WHERE absoluteId = ?";
        return _query;
      }
    };
  }

  // Writes every passed SPMedia in a single transaction. If any insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back all of them, so a batch
  // lands whole or not at all. An empty array opens and commits a transaction that changes
  // nothing.
  @Override
  public void createOrUpdate(SPMedia... sp) {
    // Room throws here instead of letting a blocking call run inside a suspending transaction. The
    // check comes before beginTransaction, so nothing is left open when it fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSPMedia.insert(sp);
      // Success must be marked only after insert returns. endTransaction commits only when this
      // line was reached, and otherwise rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed on both the success path and the exception
      // path. Skipping it would leave the database inside an open transaction.
      __db.endTransaction();
    }
  }

  // Removes the row or rows whose absoluteId equals sp.absoluteId, inside a transaction. The
  // entity's other fields play no part in the match.
  @Override
  public void delete(SPMedia sp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE runs between begin and the success mark, so a failure here rolls back and
      // nothing is committed.
      __deletionAdapterOfSPMedia.handle(sp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets downloadState for rows with the given absoluteId and leaves every other column untouched.
  // Which list query returns the row afterwards depends on this value: for example, writing 1
  // moves a row from readyToDownload() into downloading(), and writing 2 moves it into
  // downloaded() and out of downloadQueue().
  @Override
  public void updateState(int state, String absoluteId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and given back only in the finally block, after
    // endTransaction. That way it returns for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    // The int state goes in as a long at placeholder 1, with no range check. Any int is accepted,
    // including values no list query selects.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    // A null key binds NULL, which matches no row, so the update silently changes nothing.
    if (absoluteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absoluteId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the changed-row count, which this method discards. Callers
      // cannot tell whether the absoluteId existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  // Writes localPath for rows with the given absoluteId. Passing null stores SQL NULL, which the
  // readers turn back into a null localPath. Like updateState, it neither reports how many rows
  // changed nor touches any other column.
  @Override
  public void updateLocalPath(String localPath, String absoluteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalPath.acquire();
    int _argIndex = 1;
    // The path may be null by design, since the column takes NULL. Only a null absoluteId makes
    // the call a no-op.
    if (localPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localPath);
    }
    _argIndex = 2;
    if (absoluteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absoluteId);
    }
    // Binding happens before the transaction opens. Only the execution itself is inside begin/end,
    // so a bind error leaves no transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction keeps the statement held for the whole transaction. It is
      // given back on every path out of the method.
      __preparedStmtOfUpdateLocalPath.release(_stmt);
    }
  }

  // Looks up one SPMedia by absoluteId. Returns null when no row matches, including when
  // absoluteId is null, since = NULL matches nothing. If several rows share the value, only the
  // first one the cursor yields is returned; with no ORDER BY, SQLite decides which.
  @Override
  public SPMedia one(String absoluteId) {
    final String _sql = "SELECT * FROM SPMedia where absoluteId = ?";
    // Takes a pooled query object sized for one argument. The release() in the finally block hands
    // it back, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (absoluteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, absoluteId);
    }
    // Checked after binding but before the query runs. A call from inside a suspending transaction
    // throws before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db and returns a live cursor. The false flag asks for no copied cursor,
    // and the null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks a column, so a schema missing one fails here, with the cursor
      // still closed by the finally block.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final SPMedia _result;
      // moveToFirst returns false for an empty result, which sends control to the null branch. Any
      // rows after the first are never visited.
      if (_cursor.moveToFirst()) {
        _result = new SPMedia();
        // Each field is copied from its resolved column index, so the order of these assignments
        // does not have to match the table's column order.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        // isNull is checked before getString so that a stored NULL becomes a Java null. This
        // mirrors the null-to-NULL binding on insert.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _result.poster = null;
        } else {
          _result.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        // Any non-zero integer reads as true: stored 1 gives true and 0 gives false. This undoes
        // the 1/0 encoding used by the insert.
        _result.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _result.downloadUrl = null;
        } else {
          _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _result.webUrl = null;
        } else {
          _result.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _result.wechatUrl = null;
        } else {
          _result.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _result.subTitle = null;
        } else {
          _result.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _result.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        // Rebuilds mediaType from the int that mediaTypeToInt wrote. If the two converter methods
        // disagree, the value read back differs from the one stored.
        _result.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        // shareType comes back through intToShareType. The raw int in this column is also what
        // downloaded(int, int) filters on.
        _result.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _result.absoluteId = null;
        } else {
          _result.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _result.playConfigMethod = null;
        } else {
          _result.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _result.downloadConfigMethod = null;
        } else {
          _result.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        // price and playRange are read with getInt and no isNull check, matching how they were
        // bound as plain numbers.
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        _result.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _result.purchaseMethod = null;
        } else {
          _result.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        // purchaseId is read between the two purchase text fields, as on insert. Here, though,
        // each read uses its own index, so the order is only for symmetry.
        _result.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _result.purchaseTitle = null;
        } else {
          _result.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _result.model = null;
        } else {
          _result.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _result.originalObject = __sPConverter.objectToJson(_tmp_4);
        // The six counters and ids are read as ints in the same grouping the insert bound them,
        // indices 23 to 28 there.
        _result.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _result.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _result.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _result.currentResolution = null;
        } else {
          _result.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _result.requiredResolution = null;
        } else {
          _result.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _result.typeName = null;
        } else {
          _result.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        // downloadState is copied back as the raw int, so the caller sees the same value
        // updateState last wrote.
        _result.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        // Read with getLong to match the bindLong on insert. It is the only long-typed field in
        // the mapping.
        _result.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _result.localPath = null;
        } else {
          _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        // getFloat narrows the stored double back to float, recovering exactly the value that was
        // bound.
        _result.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _result.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
      } else {
        // No matching row gives null, not an empty SPMedia. Callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether mapping succeeded or threw: the cursor is closed and the pooled query
      // returned. The result, if any, has already been captured for the return.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row whose downloadState is anything but 2, largest downloadTime first. Example:
  // rows with states 0, 1 and 2 and times 10, 30 and 20 yield the time-30 row, then the time-10
  // row; the state-2 row is left out. Returns an empty list, not null, when nothing matches.
  @Override
  public List<SPMedia> downloadQueue() {
    // != 2 also leaves out rows whose downloadState is NULL, because a comparison with NULL is
    // never true. The ORDER BY clause fixes the list order.
    final String _sql = "SELECT * FROM SPMedia where downloadState != 2 order by downloadTime DESC";
    // The query has no placeholders, so the pooled query is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per call, not once per row. Every row in the loop
      // reuses these indices.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      // Presized to the cursor's row count. The loop appends one SPMedia per row in cursor order,
      // which is the ORDER BY order.
      final List<SPMedia> _result = new ArrayList<SPMedia>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. The loop
      // ends once it moves past the last row; an empty result skips the body entirely.
      while(_cursor.moveToNext()) {
        final SPMedia _item;
        // A fresh SPMedia is built for each row, so no two list entries share an object.
        _item = new SPMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        // Same 1/0 decoding as in one(): any non-zero value becomes true.
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _item.downloadUrl = null;
        } else {
          _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _item.wechatUrl = null;
        } else {
          _item.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _item.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        // Each row's mediaType and shareType go through the shared converter, just as in one().
        _item.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        _item.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _item.absoluteId = null;
        } else {
          _item.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _item.playConfigMethod = null;
        } else {
          _item.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _item.downloadConfigMethod = null;
        } else {
          _item.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        // These numeric fields are read without null checks, matching how the insert bound them.
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _item.purchaseMethod = null;
        } else {
          _item.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        _item.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _item.purchaseTitle = null;
        } else {
          _item.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _item.originalObject = __sPConverter.objectToJson(_tmp_4);
        _item.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _item.currentResolution = null;
        } else {
          _item.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _item.requiredResolution = null;
        } else {
          _item.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        // downloadState is always some value other than 2 here, because the WHERE clause excludes
        // 2 and NULL.
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        // Appended in the loop's visiting order, so the list keeps the descending downloadTime
        // order.
        _result.add(_item);
      }
      // The list is built fresh on each call and holds no reference to the cursor, which is closed
      // just below.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if a column lookup or a
      // converter throws partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows whose downloadState is exactly 0, smallest downloadTime first, the reverse of
  // downloadQueue's ordering. Example: times 50, 20 and 40 come back in the order 20, 40, 50.
  // Returns an empty list when no row is at state 0.
  @Override
  public List<SPMedia> readyToDownload() {
    // ASC puts the smallest downloadTime first. Ties keep whatever order SQLite yields, since no
    // second sort key is given.
    final String _sql = "SELECT * FROM SPMedia where downloadState = 0 order by downloadTime ASC";
    // No placeholders, so the pooled query is sized for zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-to-index resolution happens once per call. A missing column throws before any row is
      // built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      // Capacity comes from getCount, so an empty result creates an empty list and no loop
      // iterations run.
      final List<SPMedia> _result = new ArrayList<SPMedia>(_cursor.getCount());
      // Each pass maps one state-0 row; the loop stops when moveToNext finds no further row.
      while(_cursor.moveToNext()) {
        final SPMedia _item;
        _item = new SPMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        // Non-zero means true, mirroring the insert's 1/0 encoding.
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _item.downloadUrl = null;
        } else {
          _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _item.wechatUrl = null;
        } else {
          _item.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _item.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        // Converter reads match those in the other queries, so every list returns the same shape
        // of SPMedia.
        _item.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        _item.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _item.absoluteId = null;
        } else {
          _item.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _item.playConfigMethod = null;
        } else {
          _item.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _item.downloadConfigMethod = null;
        } else {
          _item.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _item.purchaseMethod = null;
        } else {
          _item.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        _item.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _item.purchaseTitle = null;
        } else {
          _item.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _item.originalObject = __sPConverter.objectToJson(_tmp_4);
        _item.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _item.currentResolution = null;
        } else {
          _item.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _item.requiredResolution = null;
        } else {
          _item.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        // Always 0 for rows returned here, given the WHERE clause.
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        // Rows come out by ascending downloadTime, the field read on this line.
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        // Adding in cursor order keeps the ascending-time order in the returned list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path, so the pooled query is never leaked to the pool while
      // still in use.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows whose downloadState is exactly 1, smallest downloadTime first. Rows move in and out
  // of this list only by a change to their downloadState, for example through updateState.
  @Override
  public List<SPMedia> downloading() {
    // Same ascending sort as readyToDownload; only the state value in the filter differs.
    final String _sql = "SELECT * FROM SPMedia where downloadState = 1 order by downloadTime ASC";
    // No arguments to bind, so nothing between acquire and query touches the statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once and then reused for every row of the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      // An empty result still gives a non-null empty list.
      final List<SPMedia> _result = new ArrayList<SPMedia>(_cursor.getCount());
      // One SPMedia per cursor row, built in ascending downloadTime order.
      while(_cursor.moveToNext()) {
        final SPMedia _item;
        _item = new SPMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _item.downloadUrl = null;
        } else {
          _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _item.wechatUrl = null;
        } else {
          _item.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _item.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        // mediaType comes back through the same converter method used in every other reader.
        _item.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        _item.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _item.absoluteId = null;
        } else {
          _item.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _item.playConfigMethod = null;
        } else {
          _item.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _item.downloadConfigMethod = null;
        } else {
          _item.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _item.purchaseMethod = null;
        } else {
          _item.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        _item.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _item.purchaseTitle = null;
        } else {
          _item.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _item.originalObject = __sPConverter.objectToJson(_tmp_4);
        _item.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _item.currentResolution = null;
        } else {
          _item.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _item.requiredResolution = null;
        } else {
          _item.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        // Always 1 for rows returned by this query, by the WHERE clause.
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        // The appending order preserves the ORDER BY order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row whose downloadState is 2, largest downloadTime first. It is the exact
  // complement of downloadQueue: together the two lists cover every row whose state is not NULL,
  // with no row in both.
  @Override
  public List<SPMedia> downloaded() {
    // DESC means the largest downloadTime comes first, the same ordering downloadQueue uses.
    final String _sql = "SELECT * FROM SPMedia where downloadState = 2 order by downloadTime DESC";
    // No placeholders; the state value 2 is written into the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved by name once per call; a missing column throws before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      // Presized from the row count and filled in cursor order.
      final List<SPMedia> _result = new ArrayList<SPMedia>(_cursor.getCount());
      // The cursor begins before the first row, so an empty result skips the body.
      while(_cursor.moveToNext()) {
        final SPMedia _item;
        _item = new SPMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _item.downloadUrl = null;
        } else {
          _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _item.wechatUrl = null;
        } else {
          _item.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _item.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        _item.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        _item.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _item.absoluteId = null;
        } else {
          _item.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _item.playConfigMethod = null;
        } else {
          _item.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _item.downloadConfigMethod = null;
        } else {
          _item.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _item.purchaseMethod = null;
        } else {
          _item.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        _item.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _item.purchaseTitle = null;
        } else {
          _item.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _item.originalObject = __sPConverter.objectToJson(_tmp_4);
        _item.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _item.currentResolution = null;
        } else {
          _item.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _item.requiredResolution = null;
        } else {
          _item.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        // Always 2 for these rows, by the WHERE clause.
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        // Added in descending downloadTime order, matching the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Narrows downloaded() to rows with state 2 that also match both shareType and parent_id,
  // largest downloadTime first. shareType must be the stored int form produced by shareTypeToInt,
  // since the column is compared to it directly. Example: shareType 3 and parent_id 7 return only
  // state-2 rows stored with exactly those two values.
  @Override
  public List<SPMedia> downloaded(int shareType, int parent_id) {
    // Placeholder 1 filters shareType and placeholder 2 filters parent_id. Both tests must hold,
    // alongside downloadState = 2.
    final String _sql = "SELECT * FROM SPMedia where downloadState = 2 and shareType = ? and parent_id = ? order by downloadTime DESC";
    // Sized for the two placeholders in the SQL. Binding a third index would fall outside this
    // query's argument range.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order follows the placeholder order: shareType first, then parent_id.
    _statement.bindLong(_argIndex, shareType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parent_id);
    // Checked after binding, before the query opens its cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name lookup as the other readers, done once per call.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfIs_liked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfWechatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatUrl");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfRequireVip = CursorUtil.getColumnIndexOrThrow(_cursor, "require_vip");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
      final int _cursorIndexOfAbsoluteId = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteId");
      final int _cursorIndexOfPlayConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "playConfigMethod");
      final int _cursorIndexOfDownloadConfigMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadConfigMethod");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlayRange = CursorUtil.getColumnIndexOrThrow(_cursor, "playRange");
      final int _cursorIndexOfPurchaseMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseMethod");
      final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
      final int _cursorIndexOfPurchaseTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTitle");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfOriginalObject = CursorUtil.getColumnIndexOrThrow(_cursor, "originalObject");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfHideLikeAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLikeAlert");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfDownloadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCount");
      final int _cursorIndexOfCurrentResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "currentResolution");
      final int _cursorIndexOfRequiredResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredResolution");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      // Empty when no row satisfies all three conditions; never null.
      final List<SPMedia> _result = new ArrayList<SPMedia>(_cursor.getCount());
      // Maps each matching row into its own SPMedia.
      while(_cursor.moveToNext()) {
        final SPMedia _item;
        _item = new SPMedia();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPoster)) {
          _item.poster = null;
        } else {
          _item.poster = _cursor.getString(_cursorIndexOfPoster);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIs_liked);
        _item.is_liked = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _item.downloadUrl = null;
        } else {
          _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.webUrl = null;
        } else {
          _item.webUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        if (_cursor.isNull(_cursorIndexOfWechatUrl)) {
          _item.wechatUrl = null;
        } else {
          _item.wechatUrl = _cursor.getString(_cursorIndexOfWechatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _item.subTitle = null;
        } else {
          _item.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRequireVip);
        _item.require_vip = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMediaType);
        _item.mediaType = __sPConverter.intToMediaType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShareType);
        // The int read here equals the shareType argument for every returned row.
        _item.shareType = __sPConverter.intToShareType(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfAbsoluteId)) {
          _item.absoluteId = null;
        } else {
          _item.absoluteId = _cursor.getString(_cursorIndexOfAbsoluteId);
        }
        if (_cursor.isNull(_cursorIndexOfPlayConfigMethod)) {
          _item.playConfigMethod = null;
        } else {
          _item.playConfigMethod = _cursor.getString(_cursorIndexOfPlayConfigMethod);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadConfigMethod)) {
          _item.downloadConfigMethod = null;
        } else {
          _item.downloadConfigMethod = _cursor.getString(_cursorIndexOfDownloadConfigMethod);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.playRange = _cursor.getInt(_cursorIndexOfPlayRange);
        if (_cursor.isNull(_cursorIndexOfPurchaseMethod)) {
          _item.purchaseMethod = null;
        } else {
          _item.purchaseMethod = _cursor.getString(_cursorIndexOfPurchaseMethod);
        }
        _item.purchaseId = _cursor.getInt(_cursorIndexOfPurchaseId);
        if (_cursor.isNull(_cursorIndexOfPurchaseTitle)) {
          _item.purchaseTitle = null;
        } else {
          _item.purchaseTitle = _cursor.getString(_cursorIndexOfPurchaseTitle);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfOriginalObject)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfOriginalObject);
        }
        _item.originalObject = __sPConverter.objectToJson(_tmp_4);
        // Likewise equals the parent_id argument for every row returned.
        _item.parent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.hideLikeAlert = _cursor.getInt(_cursorIndexOfHideLikeAlert);
        _item.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.downloadCount = _cursor.getInt(_cursorIndexOfDownloadCount);
        if (_cursor.isNull(_cursorIndexOfCurrentResolution)) {
          _item.currentResolution = null;
        } else {
          _item.currentResolution = _cursor.getString(_cursorIndexOfCurrentResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRequiredResolution)) {
          _item.requiredResolution = null;
        } else {
          _item.requiredResolution = _cursor.getString(_cursorIndexOfRequiredResolution);
        }
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _item.typeName = null;
        } else {
          _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        _item.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.downloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _item.localPath = null;
        } else {
          _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.downloadProgress = _cursor.getFloat(_cursorIndexOfDownloadProgress);
        _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        // Appended in descending downloadTime order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the two-argument pooled query returned on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this class needs no converter instances supplied from outside. The
  // SPConverter it uses is created in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
