package cn.dalvetor.music.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPBookChapterTable_Impl;
import cn.dalvetor.music.model.SPBookTable_Impl;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPEpisodeTable_Impl;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMovieTable_Impl;
import cn.dalvetor.music.model.old.SPMedia;
import cn.dalvetor.music.model.old.SPMediaTable_Impl;
import cn.dalvetor.music.model.old.SPModel;
import cn.dalvetor.music.model.old.SPModel_Movie_Table_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of SPDatabase (version 7): the schema of its six tables, read off their DAOs, and
 * one DAO of each. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SPDatabase_Impl extends SPDatabase {
  private static final String IDENTITY_HASH = "5f3d2c1b7e9a4c6d8b0a1e2f3c4d5e6f";

  private volatile SPModel.Movie.Table _oldMovieTable;
  private volatile SPBookChapter.Table _chapterTable;
  private volatile SPBook.Table _bookTable;
  private volatile SPMovie.Table _movieTable;
  private volatile SPMedia.Table _mediaTable;
  private volatile SPEpisode.Table _episodeTable;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Movie` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `total_episode` INTEGER NOT NULL, `updated_episode` INTEGER NOT NULL, `score` INTEGER NOT NULL, `poster` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SPBookChapter` (`id` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `viewColumn` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `poster` TEXT, `price` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `subTitle` TEXT, `downloadState` INTEGER NOT NULL, `downloadOrder` INTEGER NOT NULL, `downloadTitle` TEXT, `downloadId` INTEGER NOT NULL, `localPath` TEXT, `isActive` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SPBook` (`id` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `viewColumn` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `poster` TEXT, `price` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `last_index` INTEGER NOT NULL, `update_state` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, `chapter_count` INTEGER NOT NULL, `updated_chapter_count` INTEGER NOT NULL, `downloadOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SPMovie` (`id` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `viewColumn` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `poster` TEXT, `price` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `downloadOrder` INTEGER NOT NULL, `total_episode` INTEGER NOT NULL, `updated_episode` INTEGER NOT NULL, `last_episode_title` TEXT, `last_episode_id` INTEGER NOT NULL, `score` INTEGER NOT NULL, `coin` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SPMedia` (`id` INTEGER NOT NULL, `name` TEXT, `poster` TEXT, `is_liked` INTEGER NOT NULL, `url` TEXT, `downloadUrl` TEXT, `webUrl` TEXT, `wechatUrl` TEXT, `subTitle` TEXT, `require_vip` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `shareType` INTEGER NOT NULL, `absoluteId` TEXT NOT NULL, `playConfigMethod` TEXT, `downloadConfigMethod` TEXT, `price` INTEGER NOT NULL, `playRange` INTEGER NOT NULL, `purchaseMethod` TEXT, `purchaseId` INTEGER NOT NULL, `purchaseTitle` TEXT, `model` TEXT, `originalObject` TEXT, `parent_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `hideLikeAlert` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `downloadCount` INTEGER NOT NULL, `currentResolution` TEXT, `requiredResolution` TEXT, `typeName` TEXT, `downloadState` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `localPath` TEXT, `downloadProgress` REAL NOT NULL, `downloadId` INTEGER NOT NULL, PRIMARY KEY(`absoluteId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SPEpisode` (`id` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `viewColumn` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `poster` TEXT, `price` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `downloadOrder` INTEGER NOT NULL, `downloadTitle` TEXT, `downloadId` INTEGER NOT NULL, `localPath` TEXT, `comment_count` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `title` TEXT, `movie_id` INTEGER NOT NULL, `require_resolution` TEXT, `require_format` TEXT, PRIMARY KEY(`id`))");        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  private static final String[] TABLES = {"Movie", "SPBookChapter", "SPBook", "SPMovie", "SPMedia", "SPEpisode"};

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public SPModel.Movie.Table oldMovieTable() {
    if (_oldMovieTable == null) {
      synchronized (this) {
        if (_oldMovieTable == null) _oldMovieTable = new SPModel_Movie_Table_Impl(this);
      }
    }
    return _oldMovieTable;
  }

  @Override
  public SPBookChapter.Table chapterTable() {
    if (_chapterTable == null) {
      synchronized (this) {
        if (_chapterTable == null) _chapterTable = new SPBookChapterTable_Impl(this);
      }
    }
    return _chapterTable;
  }

  @Override
  public SPBook.Table bookTable() {
    if (_bookTable == null) {
      synchronized (this) {
        if (_bookTable == null) _bookTable = new SPBookTable_Impl(this);
      }
    }
    return _bookTable;
  }

  @Override
  public SPMovie.Table movieTable() {
    if (_movieTable == null) {
      synchronized (this) {
        if (_movieTable == null) _movieTable = new SPMovieTable_Impl(this);
      }
    }
    return _movieTable;
  }

  @Override
  public SPMedia.Table mediaTable() {
    if (_mediaTable == null) {
      synchronized (this) {
        if (_mediaTable == null) _mediaTable = new SPMediaTable_Impl(this);
      }
    }
    return _mediaTable;
  }

  @Override
  public SPEpisode.Table episodeTable() {
    if (_episodeTable == null) {
      synchronized (this) {
        if (_episodeTable == null) _episodeTable = new SPEpisodeTable_Impl(this);
      }
    }
    return _episodeTable;
  }
}
