/*
 * Maps DbImModel objects to and from rows of the SQLite table `DbImModel` for the DBFlow ORM,
 * which calls these overrides when it saves, loads, counts or deletes a model. The static Property
 * fields name each column for query builders such as those in DbManager. ALL_COLUMN_PROPERTIES,
 * the two INSERT strings, the CREATE TABLE string, the bind methods and loadFromCursor all list
 * the columns in the same order. Inserts leave out `id` so SQLite's AUTOINCREMENT assigns it.
 * updateAutoIncrement then writes that key back into the model, and exists and
 * getPrimaryConditionClause use it to find the row.
 */
package net.drarorel.okms_hz.chat.chat.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Generated model adapter. Do not modify.
 */ @SuppressWarnings("all")
public final class DbImModel_Table extends ModelAdapter<DbImModel> {
  /**
   * Primary Key.
   */
  public static final Property<Long> id = new Property<Long>(DbImModel.class, "id");

  /**
   * Each Property pairs a model field with its column name, and DbManager builds its where and set
   * clauses from these, for example roomId.is(...) or msg.eq(...).
   */
  public static final Property<String> fromUid = new Property<String>(DbImModel.class, "fromUid");

  public static final Property<String> toUid = new Property<String>(DbImModel.class, "toUid");

  public static final Property<String> isGroup = new Property<String>(DbImModel.class, "isGroup");

  public static final Property<String> fromRealName = new Property<String>(DbImModel.class, "fromRealName");

  public static final Property<String> toRealName = new Property<String>(DbImModel.class, "toRealName");

  public static final Property<String> id0 = new Property<String>(DbImModel.class, "id0");

  public static final Property<String> id1 = new Property<String>(DbImModel.class, "id1");

  public static final Property<String> msgTime = new Property<String>(DbImModel.class, "msgTime");

  public static final Property<String> msgType = new Property<String>(DbImModel.class, "msgType");

  /**
   * isSummary and quoteId are the only integer columns besides the key. Every other column is
   * TEXT, so numeric values such as isGroup, msgType, duration and success are stored as strings
   * and parsed back by DbManager.
   */
  public static final Property<Integer> isSummary = new Property<Integer>(DbImModel.class, "isSummary");

  public static final Property<String> msg = new Property<String>(DbImModel.class, "msg");

  public static final Property<String> roomId = new Property<String>(DbImModel.class, "roomId");

  public static final Property<String> fileName = new Property<String>(DbImModel.class, "fileName");

  public static final Property<String> duration = new Property<String>(DbImModel.class, "duration");

  public static final Property<String> imgList = new Property<String>(DbImModel.class, "imgList");

  public static final Property<String> success = new Property<String>(DbImModel.class, "success");

  public static final Property<String> subjectId = new Property<String>(DbImModel.class, "subjectId");

  public static final Property<String> subjectTitle = new Property<String>(DbImModel.class, "subjectTitle");

  public static final Property<Integer> quoteId = new Property<Integer>(DbImModel.class, "quoteId");

  public static final Property<String> quoteContent = new Property<String>(DbImModel.class, "quoteContent");

  /**
   * This array gives the table's column order, and getAllColumnProperties returns the same array.
   * Adding a column means changing it together with both insert strings, the creation string, the
   * bind positions, loadFromCursor and getProperty.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, fromUid, toUid, isGroup, fromRealName, toRealName, id0, id1, msgTime, msgType, isSummary, msg, roomId, fileName, duration, imgList, success, subjectId, subjectTitle, quoteId, quoteContent};

  /**
   * The database definition is passed on to ModelAdapter, which ties this adapter to that
   * database.
   */
  public DbImModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DbImModel> getModelClass() {
    return DbImModel.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DbImModel model) {
    // Fills values for an insert without `id`, each key being the backquoted column name. A null
    // String field is put as null, so that column is stored as SQL NULL. isSummary and quoteId are
    // written as numbers.
    values.put("`fromUid`", model.fromUid != null ? model.fromUid : null);
    values.put("`toUid`", model.toUid != null ? model.toUid : null);
    values.put("`isGroup`", model.isGroup != null ? model.isGroup : null);
    values.put("`fromRealName`", model.fromRealName != null ? model.fromRealName : null);
    values.put("`toRealName`", model.toRealName != null ? model.toRealName : null);
    values.put("`id0`", model.id0 != null ? model.id0 : null);
    values.put("`id1`", model.id1 != null ? model.id1 : null);
    values.put("`msgTime`", model.msgTime != null ? model.msgTime : null);
    values.put("`msgType`", model.msgType != null ? model.msgType : null);
    values.put("`isSummary`", model.isSummary);
    values.put("`msg`", model.msg != null ? model.msg : null);
    values.put("`roomId`", model.roomId != null ? model.roomId : null);
    values.put("`fileName`", model.fileName != null ? model.fileName : null);
    values.put("`duration`", model.duration != null ? model.duration : null);
    values.put("`imgList`", model.imgList != null ? model.imgList : null);
    values.put("`success`", model.success != null ? model.success : null);
    values.put("`subjectId`", model.subjectId != null ? model.subjectId : null);
    values.put("`subjectTitle`", model.subjectTitle != null ? model.subjectTitle : null);
    values.put("`quoteId`", model.quoteId);
    values.put("`quoteContent`", model.quoteContent != null ? model.quoteContent : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DbImModel model) {
    // Puts the primary key first and then the same twenty columns as bindToInsertValues, giving
    // the full 21 columns for a row that already has an id.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DbImModel model,
      int start) {
    // Positions are 1-based and shifted by start. With start 0 they fill the 20 placeholders of
    // getInsertStatementQuery, fromUid at 1 and quoteContent at 20, and bindStringOrNull binds
    // NULL for a null field.
    statement.bindStringOrNull(1 + start, model.fromUid);
    statement.bindStringOrNull(2 + start, model.toUid);
    statement.bindStringOrNull(3 + start, model.isGroup);
    statement.bindStringOrNull(4 + start, model.fromRealName);
    statement.bindStringOrNull(5 + start, model.toRealName);
    statement.bindStringOrNull(6 + start, model.id0);
    statement.bindStringOrNull(7 + start, model.id1);
    statement.bindStringOrNull(8 + start, model.msgTime);
    statement.bindStringOrNull(9 + start, model.msgType);
    statement.bindLong(10 + start, model.isSummary);
    statement.bindStringOrNull(11 + start, model.msg);
    statement.bindStringOrNull(12 + start, model.roomId);
    statement.bindStringOrNull(13 + start, model.fileName);
    statement.bindStringOrNull(14 + start, model.duration);
    statement.bindStringOrNull(15 + start, model.imgList);
    statement.bindStringOrNull(16 + start, model.success);
    statement.bindStringOrNull(17 + start, model.subjectId);
    statement.bindStringOrNull(18 + start, model.subjectTitle);
    statement.bindLong(19 + start, model.quoteId);
    statement.bindStringOrNull(20 + start, model.quoteContent);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DbImModel model) {
    // Binds id at position 1, then reuses bindToInsertStatement with start 1. fromUid then lands
    // on 2 and quoteContent on 21, matching the 21 placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void updateAutoIncrement(DbImModel model, Number id) {
    // Receives the row id SQLite assigned on insert. Storing it in the model makes later exists,
    // update and delete calls target the new row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DbImModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Naming `id` here tells the adapter which column SQLite fills on insert, which is why
    // getInsertStatementQuery can omit it.
    return "id";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DbImModel model) {
    // Columns are read by name, so their order in the cursor does not matter. A missing or NULL
    // column gives null for the String fields and 0 for id, isSummary and quoteId.
    model.id = cursor.getLongOrDefault("id");
    model.fromUid = cursor.getStringOrDefault("fromUid");
    model.toUid = cursor.getStringOrDefault("toUid");
    model.isGroup = cursor.getStringOrDefault("isGroup");
    model.fromRealName = cursor.getStringOrDefault("fromRealName");
    model.toRealName = cursor.getStringOrDefault("toRealName");
    model.id0 = cursor.getStringOrDefault("id0");
    model.id1 = cursor.getStringOrDefault("id1");
    model.msgTime = cursor.getStringOrDefault("msgTime");
    model.msgType = cursor.getStringOrDefault("msgType");
    model.isSummary = cursor.getIntOrDefault("isSummary");
    model.msg = cursor.getStringOrDefault("msg");
    model.roomId = cursor.getStringOrDefault("roomId");
    model.fileName = cursor.getStringOrDefault("fileName");
    model.duration = cursor.getStringOrDefault("duration");
    model.imgList = cursor.getStringOrDefault("imgList");
    model.success = cursor.getStringOrDefault("success");
    model.subjectId = cursor.getStringOrDefault("subjectId");
    model.subjectTitle = cursor.getStringOrDefault("subjectTitle");
    model.quoteId = cursor.getIntOrDefault("quoteId");
    model.quoteContent = cursor.getStringOrDefault("quoteContent");
  }

  @Override
  public final boolean exists(DbImModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so false is returned without running
    // the count query. Otherwise the model exists when a row with that id is found.
    return model.id > 0 && SQLite.selectCountOf()
    .from(DbImModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DbImModel model) {
    // The condition matches on `id` alone, so two rows with the same id0, id1 and roomId but
    // different ids are distinct here.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // `id` is left out so SQLite chooses the AUTOINCREMENT key. The 20 placeholders match
    // bindToInsertStatement with start 0.
    return "INSERT INTO `DbImModel`(`fromUid`,`toUid`,`isGroup`,`fromRealName`,`toRealName`,`id0`,`id1`,`msgTime`,`msgType`,`isSummary`,`msg`,`roomId`,`fileName`,`duration`,`imgList`,`success`,`subjectId`,`subjectTitle`,`quoteId`,`quoteContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // `id` is the first of 21 placeholders, the layout bindToStatement fills.
    return "INSERT INTO `DbImModel`(`id`,`fromUid`,`toUid`,`isGroup`,`fromRealName`,`toRealName`,`id0`,`id1`,`msgTime`,`msgType`,`isSummary`,`msg`,`roomId`,`fileName`,`duration`,`imgList`,`success`,`subjectId`,`subjectTitle`,`quoteId`,`quoteContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing database without error. msgTime is TEXT, so
    // DbManager's ordering on it compares strings, not numbers.
    return "CREATE TABLE IF NOT EXISTS `DbImModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fromUid` TEXT, `toUid` TEXT, `isGroup` TEXT, `fromRealName` TEXT, `toRealName` TEXT, `id0` TEXT, `id1` TEXT, `msgTime` TEXT, `msgType` TEXT, `isSummary` INTEGER, `msg` TEXT, `roomId` TEXT, `fileName` TEXT, `duration` TEXT, `imgList` TEXT, `success` TEXT, `subjectId` TEXT, `subjectTitle` TEXT, `quoteId` INTEGER, `quoteContent` TEXT)";
  }

  @Override
  public final String getTableName() {
    // The name is backquoted, as in every SQL string above.
    return "`DbImModel`";
  }

  @Override
  public final DbImModel newInstance() {
    // Supplies the empty model that loadFromCursor then fills from a row.
    return new DbImModel();
  }

  @Override
  public final Property getProperty(String fieldName) {
    // quoteIfNeeded wraps a bare name in backquotes, so both msg and `msg` reach the same case. A
    // name not in the table, including one differing only in letter case, throws
    // IllegalArgumentException.
    String fieldNameWithTableName = QueryBuilder.quoteIfNeeded(fieldName);
    switch (fieldNameWithTableName) {
      case "`id`": {
        return id;
      }
      case "`fromUid`": {
        return fromUid;
      }
      case "`toUid`": {
        return toUid;
      }
      case "`isGroup`": {
        return isGroup;
      }
      case "`fromRealName`": {
        return fromRealName;
      }
      case "`toRealName`": {
        return toRealName;
      }
      case "`id0`": {
        return id0;
      }
      case "`id1`": {
        return id1;
      }
      case "`msgTime`": {
        return msgTime;
      }
      case "`msgType`": {
        return msgType;
      }
      case "`isSummary`": {
        return isSummary;
      }
      case "`msg`": {
        return msg;
      }
      case "`roomId`": {
        return roomId;
      }
      case "`fileName`": {
        return fileName;
      }
      case "`duration`": {
        return duration;
      }
      case "`imgList`": {
        return imgList;
      }
      case "`success`": {
        return success;
      }
      case "`subjectId`": {
        return subjectId;
      }
      case "`subjectTitle`": {
        return subjectTitle;
      }
      case "`quoteId`": {
        return quoteId;
      }
      case "`quoteContent`": {
        return quoteContent;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
