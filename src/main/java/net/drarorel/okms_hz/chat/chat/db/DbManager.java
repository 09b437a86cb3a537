/*
 * Stores and reads chat messages in the DbImModel table, grouping them by a roomId string and
 * converting each row to and from an ImMsgModel. Writes start at saveMsgList, which builds each
 * message's roomId, converts the message with convert2DbImModel and passes it to
 * dbInsertAndUpdate. On a ThreadManager pool thread, that method looks the row up by roomId and
 * id1, then inserts it, updates it or leaves it alone. Reads count or select one room's rows
 * ordered by msgTime and convert them back with convert2ImMsgModel.
 */
package net.drarorel.okms_hz.chat.chat.db;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.utils.ThreadManager;

/**
 * 数据库管理
 */

public class DbManager<T extends BaseModel> {
    static DbManager dbManager;

    /**
     * The null check is repeated inside the class lock so that a thread which waited on the lock
     * keeps the instance another thread already stored.
     */
    public static DbManager getInstance() {
        if (dbManager == null) {
            synchronized (DbManager.class) {
                if (dbManager == null) {
                    dbManager = new DbManager();
                }
            }
        }
        return dbManager;
    }

    /**
     * 删除数据
     */
    public void delete(T entry) {
        entry.delete();
    }

    public void update(T mode) {
        mode.update();
    }

    /**
     * db insert
     */
    public void dbImInsert(DbImModel dbImModel) {
        // save inserts when exists finds no row, as for a new model with id 0, and updates
        // otherwise. After an insert the adapter writes the new id into the model.
        dbImModel.save();
    }

    /**
     * db delete
     */
    public void dbImDeleteById(DbImModel dbImModel) {
        // Matches on id0 and roomId only, so every row of the room sharing that id0 goes. This
        // includes all rows given the id0 "1000" by convert2DbImModel. The delete is asynchronous
        // and returns before it finishes.
        SQLite.delete(DbImModel.class)
                .where(DbImModel_Table.id0.is(dbImModel.id0))
                .and(DbImModel_Table.roomId.is(dbImModel.roomId))
                .async()
                .execute();
    }

    /**
     * db delete
     */
    public void dbImDeleteCorrectById(DbImModel dbImModel) {
        // Adding id1 to the match limits the delete to rows equal in id0, id1 and roomId. It is
        // also asynchronous.
        SQLite.delete(DbImModel.class)
                .where(DbImModel_Table.id0.is(dbImModel.id0))
                .and(DbImModel_Table.id1.is(dbImModel.id1))
                .and(DbImModel_Table.roomId.is(dbImModel.roomId))
                .async()
                .execute();
    }

    /**
     * get message from db
     */
    public ArrayList<ImMsgModel> dbImSelect(String roomId, int count) {
        // The offset is the row total minus count. For example, 25 rows and count 10 give offset
        // 15. SQLite treats a negative offset, which happens with fewer than count rows,
        // as 0.
        int offset = (int) getImMsgModelTotal(roomId) - count;
        return dbImSelect(roomId, offset, count);
    }

    /**
     * 获取db中消息的总个数
     */
    public long getImMsgModelTotal(String roomId) {
        // Counts only rows whose roomId equals the argument, the total from which
        // dbImSelect(roomId, count) computes its offset.
        return SQLite.selectCountOf()
                .from(DbImModel.class)
                .where(DbImModel_Table.roomId.is(roomId))
                .count();
    }

    public ArrayList<ImMsgModel> dbImSelect(String roomId, int offset, int count) {
        ArrayList<ImMsgModel> datas = new ArrayList<>();
        List<DbImModel> dbImModels = null;
        // A count of zero or less drops LIMIT and OFFSET and returns every row of the room. SQL
        // sorts by msgTime before applying LIMIT and OFFSET, so offset 15 and count 10 over 25
        // rows return the last ten in text order, oldest first.
        if (count > 0)
            dbImModels = SQLite.select().from(DbImModel.class)
                    .where(DbImModel_Table.roomId.is(roomId))
                    .limit(count)
                    .offset(offset)
                    .orderBy(DbImModel_Table.msgTime.asc())
                    .queryList();
        else
            dbImModels = SQLite.select().from(DbImModel.class)
                    .where(DbImModel_Table.roomId.is(roomId))
                    .orderBy(DbImModel_Table.msgTime.asc())
                    .queryList();
        // An empty result returns null rather than an empty list, so callers must check for null.
        if (dbImModels.size() > 0) {
            for (DbImModel dbImModel : dbImModels) {
                datas.add(convert2ImMsgModel(dbImModel));
            }
            return datas;
        }
        return null;
    }

    public void dbImUpdate(DbImModel dbImModel) {

        // Finds rows by id1 and roomId and rewrites id0, success, msg, msgType and msgTime. Other
        // columns such as fileName and imgList keep their stored values. Runs asynchronously.
        SQLite.update(DbImModel.class)
                .set(DbImModel_Table.id0.eq(dbImModel.id0),
                        DbImModel_Table.success.eq(dbImModel.success),
                        DbImModel_Table.msg.eq(dbImModel.msg),
                        DbImModel_Table.msgType.eq(dbImModel.msgType),
                        DbImModel_Table.msgTime.eq(dbImModel.msgTime))
                .where(DbImModel_Table.id1.is(dbImModel.id1))
                .and(DbImModel_Table.roomId.is(dbImModel.roomId))
                .async()
                .execute();
    }

    public void dbInsertAndUpdate(DbImModel dbImModel) {
        // The lookup and the write both happen on a pool thread, so the method returns before the
        // row is stored.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                DbImModel _model = dbFind(dbImModel);
                if (_model != null) {
                    // The row stays unchanged when msg, id1, id0, success and msgType all match. A
                    // change in msgTime alone therefore causes no update, even though dbImUpdate
                    // would write msgTime.
                    if (TextUtils.equals(_model.msg, dbImModel.msg)
                            && TextUtils.equals(_model.id1, dbImModel.id1)
                            && TextUtils.equals(_model.id0, dbImModel.id0)
                            && TextUtils.equals(_model.success, dbImModel.success)
                            && TextUtils.equals(_model.msgType, dbImModel.msgType)) {
                    } else {
                        dbImUpdate(dbImModel);
                    }
                } else {
                    dbImInsert(dbImModel);
                }
            }
        });

    }

    public DbImModel dbFind(DbImModel dbImModel) {
        // querySingle returns the first match or null. Because id0 is not matched, a message whose
        // id0 has changed still finds its earlier row.
        return SQLite.select().from(DbImModel.class)
                .where(DbImModel_Table.roomId.is(dbImModel.roomId))
                .and(DbImModel_Table.id1.is(dbImModel.id1))
                .querySingle();
    }

    public DbImModel convert2DbImModel(ImMsgModel msgModel, String savedId) {
        DbImModel dbImModel = new DbImModel();
        dbImModel.fromUid = msgModel.fromuid;
        dbImModel.toUid = msgModel.touid;
        // Numeric fields are turned into text by concatenation, for example 1 becomes "1", and
        // convert2ImMsgModel parses them back.
        dbImModel.isGroup = "" + msgModel.isgroup;
        dbImModel.fromRealName = msgModel.fromrealname;
        dbImModel.toRealName = msgModel.torealname;
        dbImModel.id0 = msgModel.id0;
        dbImModel.id1 = msgModel.id1;
        dbImModel.msgTime = msgModel.msgtime;
        dbImModel.msgType = "" + msgModel.msgtype;
        dbImModel.isSummary = msgModel.isSummary;
        dbImModel.fileName = msgModel.filename;
        dbImModel.msg = msgModel.msg;
        dbImModel.duration = "" + msgModel.duration;
        dbImModel.success = "" + msgModel.success;
        // roomId comes from the caller, not the message. saveMsgList passes
        // otherUid&ownUid&serverIP.
        dbImModel.roomId = savedId;
        dbImModel.subjectId = msgModel.subjectId;
        dbImModel.subjectTitle = msgModel.subjectTitle;
        dbImModel.quoteId = msgModel.quoteId;
        dbImModel.quoteContent = msgModel.quoteContent;
        // Images are joined with commas, so ["a", "b", "c"] becomes "a,b,c". An empty list gives
        // "", and a null list leaves imgList null.
        if (null != msgModel.imglist) {
            StringBuffer ibuffer = new StringBuffer();
            for (int j = 0; j < msgModel.imglist.size(); j++) {
                if (j == 0) {
                    ibuffer.append(msgModel.imglist.get(j));
                } else {
                    ibuffer.append(",");
                    ibuffer.append(msgModel.imglist.get(j));
                }
            }
            dbImModel.imgList = ibuffer.toString();
        }
        // A null or blank id0 becomes "1000", the value getLastImModel skips.
        if (dbImModel.id0 == null || dbImModel.id0.trim().length() == 0) {
            dbImModel.id0 = "1000";
        }
        return dbImModel;
    }


    public ImMsgModel convert2ImMsgModel(DbImModel dbImModel) {

        ImMsgModel imMsgModel = new ImMsgModel();
        imMsgModel.fromuid = dbImModel.fromUid;
        imMsgModel.touid = dbImModel.toUid;
        imMsgModel.fromrealname = dbImModel.fromRealName;
        imMsgModel.torealname = dbImModel.toRealName;
        imMsgModel.id0 = dbImModel.id0;
        imMsgModel.id1 = dbImModel.id1;
        // Integer.parseInt on msgType, isGroup and success throws NumberFormatException for null
        // or non-numeric text. Only duration falls back to "0" when null.
        imMsgModel.msgtype = Integer.parseInt(dbImModel.msgType);
        imMsgModel.msgtime = dbImModel.msgTime;
        imMsgModel.msg = dbImModel.msg;
        imMsgModel.filename = dbImModel.fileName;
        imMsgModel.isgroup = Integer.parseInt(dbImModel.isGroup);
        String duration = dbImModel.duration != null ? dbImModel.duration : "0";
        imMsgModel.duration = Integer.parseInt(duration);
        if (dbImModel.imgList != null) {
            // Splitting undoes the comma join. A stored "" gives a one-element list holding "",
            // and the Arrays.asList result cannot change size.
            String[] imgs = dbImModel.imgList.split(",");
            List<String> imgsList = Arrays.asList(imgs);
            imMsgModel.imglist = imgsList;
        }
        imMsgModel.success = Integer.parseInt(dbImModel.success);
        imMsgModel.subjectId = dbImModel.subjectId;
        imMsgModel.subjectTitle = dbImModel.subjectTitle;
        imMsgModel.quoteId = dbImModel.quoteId;
        imMsgModel.quoteContent = dbImModel.quoteContent;
        // Applies the same blank-id0 rule as convert2DbImModel, so the returned model never has a
        // null or blank id0.
        if (dbImModel.id0 == null || dbImModel.id0.trim().length() == 0) {
            imMsgModel.id0 = "1000";
        }
        return imMsgModel;
    }


    public void saveMsgList(final List<ImMsgModel> msglist) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                for (ImMsgModel msgModel :
                        msglist) {
                    // The room is keyed by the other party: the sender when the message was
                    // addressed to the current user, otherwise the recipient. For example, fromuid
                    // "A", touid "B" as current user and server "S" give "A&B&S". A null touid
                    // throws NullPointerException.
                    String enterId = msgModel.touid.equals(HZconfig.getInstance().user.getUserId()) ? msgModel.fromuid : msgModel.touid;
                    String savedId = enterId + "&" + HZconfig.getInstance().user.getUserId() + "&" + HZconfig.getInstance().user.getServerIP();
                    DbImModel dbImModel = DbManager.this.convert2DbImModel(msgModel, savedId);
                    // dbInsertAndUpdate schedules its own pool task, so this loop ends before the
                    // rows are written.
                    DbManager.this.dbInsertAndUpdate(dbImModel);
                }
            }
        };
        // The list is iterated later on the pool thread, not during this call.
        ThreadManager.getLongPool().execute(command);
    }

    /**
     * get last msg
     */
    public ImMsgModel getLastImModel(String roomId) {
        // Ignores rows whose id0 is null or "1000", sorts by msgTime descending and returns the
        // first row, the newest.
        DbImModel dbImModel = SQLite.select().from(DbImModel.class)
                .where(DbImModel_Table.roomId.is(roomId), DbImModel_Table.id0.isNotNull(), DbImModel_Table.id0.isNot("1000"))
                .orderBy(DbImModel_Table.msgTime.desc())
                .querySingle();
        // null means the room has no row with a usable id0.
        if (dbImModel != null) {
            return convert2ImMsgModel(dbImModel);
        }
        return null;
    }
}
