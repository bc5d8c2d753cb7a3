/*
 * Singleton ORMLite helper for the local chat database. It creates seven entity tables, drops and
 * recreates them all on any version change, and lazily caches DAOs for several entity types. Two
 * static helpers support incremental data: applyBatch writes rows according to their operate type,
 * and queryMaxUpdateTime returns the largest updateTime in a table, or 0 when there is none.
 */
package com.cyrilix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyrilix.beans.BaseRowEntity;
import com.cyrilix.config.AppFlags;
import com.eldaro.palmdoctor.beans.BasicOrderInfoBean;
import com.eldaro.palmdoctor.beans.ChatMsgBean;
import com.eldaro.palmdoctor.beans.ChatOrderBean;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.PushExtraBean;
import com.eldaro.palmdoctor.beans.UnionBean;
import com.eldaro.palmdoctor.beans.UploadFileBean;

import java.sql.SQLException;
import java.util.List;

/**
 * 描述:聊天用到的数据库
 */
public class DatabaseHelper  extends OrmLiteSqliteOpenHelper {

    /*数据库名*/
    private static final String DATABASE_NAME = "data1.db";

    /**
     * Raising this value runs onUpgrade on existing installs, which drops every table, so all
     * locally stored rows are lost.
     */
    private static final int DATABASE_VERSION = 6;

    private static final boolean DEBUG = AppFlags.debugEnabled;

    /**
     * Created on the first getInstance call; only that call's context builds the helper, and later
     * arguments are ignored.
     */
    private static DatabaseHelper instance;

    /**
     * Each DAO field stays null until its getter first succeeds; a getter whose getDao throws
     * returns null and tries again on the next call.
     */
    private Dao<UploadFileBean,Long> uploadFileDao = null;

    private Dao<ChatMsgBean,Long> chatMsgDao = null;

    private Dao<ModelMessageBean, String> modelMessageDao = null;

    private Dao<ChatOrderBean, Long> chatOrderDao = null;

    private Dao<UnionBean, String> unionDao = null;

    private Dao<BasicOrderInfoBean, String> basicOrderInfoDao = null;


    private DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists lets onUpgrade call this right after its drops and avoids an error for a
            // table that is already present.
            TableUtils.createTableIfNotExists(connectionSource, ChatMsgBean.class);
            TableUtils.createTableIfNotExists(connectionSource, PushExtraBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadFileBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ModelMessageBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ChatOrderBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UnionBean.class);
            TableUtils.createTableIfNotExists(connectionSource, BasicOrderInfoBean.class);
        }catch (SQLException e) {
            // The error is logged and swallowed; a failure on one table skips creating every table
            // after it in this block.
            Log.e(DatabaseHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }

    }

    /** 关闭数据库*/
    @Override
    public void close() {
        super.close();
        // Only chatMsgDao is reset; the other cached DAO fields keep their references.
        chatMsgDao = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int fromVer, int toVer) {
        // No per-version migration: for any fromVer and toVer, each table is dropped with
        // ignoreErrors set to true, so absent tables are skipped, and then all are recreated
        // empty.
        try {
            // 删除消息表
            TableUtils.dropTable(connectionSource, ChatMsgBean.class, true);
            // 删除其余各表
            TableUtils.dropTable(connectionSource, PushExtraBean.class, true);
            TableUtils.dropTable(connectionSource, UploadFileBean.class, true);
            TableUtils.dropTable(connectionSource, ModelMessageBean.class, true);
            TableUtils.dropTable(connectionSource, ChatOrderBean.class, true);
            TableUtils.dropTable(connectionSource, UnionBean.class, true);
            TableUtils.dropTable(connectionSource, BasicOrderInfoBean.class, true);
            // 建立所有新表
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public  Dao<UploadFileBean,Long> getUploadFileDao() {
        if (null == uploadFileDao) {
            try {
                uploadFileDao = getDao(UploadFileBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadFileDao;
    }

    public Dao<ModelMessageBean, String> getModelMessageDao() {
        if (null == modelMessageDao) {
            try {
                modelMessageDao = getDao(ModelMessageBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return modelMessageDao;
    }

    public Dao<ChatOrderBean ,Long> getChatOrderDao() {
        if (null == chatOrderDao) {
            try {
                chatOrderDao = getDao(ChatOrderBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return chatOrderDao;
    }

    /**
     * 获取unionid的dao
     */
    public Dao<UnionBean ,String> getUnionDao() {
        if (null == unionDao) {
            try {
                unionDao = getDao(UnionBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return unionDao;
    }

    public Dao<BasicOrderInfoBean, String> getBasicOrderInfoDao() {
        if (null == basicOrderInfoDao) {
            try {
                basicOrderInfoDao = getDao(BasicOrderInfoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return basicOrderInfoDao;
    }

    /**
     * 按每行的操作类型写入数据：0 新增，1 更新（先删后增），2 删除
     */
    public static void applyBatch(Dao dao, List<BaseRowEntity> dataRows) {
        // A null list does nothing. Each row is tried on its own, so one failing row is printed
        // and skipped while the rest are still written; the batch is not atomic.
        if (dataRows != null) {
            for (BaseRowEntity entity : dataRows) {
                try {
                    // Operate types other than 0, 1 and 2 fall through and the row is left
                    // untouched.
                    switch (entity.getOperateType()) {
                        case 2:
                            dao.delete(entity);
                            break;
                        case 0:
                            dao.create(entity);
                            break;
                        case 1:
                            // Update is delete then create; if no stored row matches, the delete
                            // removes nothing and the create still inserts the row.
                            dao.delete(entity);
                            dao.create(entity);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 返回数据库中对应条件下的数据最大updateTime值
     * @param dao
     * @param tableName
     * @param conditions
     */
    public static long queryMaxUpdateTime(Dao dao, String tableName, String... conditions) {
        // Stays 0 when the table is empty, because max() then yields NULL, or when the query
        // throws SQLException.
        long updateTime = 0;
        try {
            StringBuilder builder = new StringBuilder("select max(updateTime) from ");
            builder.append(tableName);
            // Conditions are appended verbatim with no separator, so each must carry its own
            // leading space; for table "chat" with " where a=1" and " and b=2" the query is
            // "select max(updateTime) from chat where a=1 and b=2".
            for(int i = 0; i < conditions.length; ++i) {
                builder.append(conditions[i]);
            }
            GenericRawResults<String[]> timeResult = dao.queryRaw(builder.toString());
            // An aggregate without grouping returns exactly one row, so index 0 is present; its
            // value is null when no rows match.
            String[] values = timeResult.getResults().get(0);
            if(values[0] != null) {
                // Only SQLException is caught; a value that is not a whole number makes parseLong
                // throw NumberFormatException to the caller.
                updateTime = Long.parseLong(values[0]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return updateTime;
    }
}
