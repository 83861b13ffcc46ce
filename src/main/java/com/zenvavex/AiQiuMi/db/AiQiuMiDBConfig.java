/*
 * Configures the main app database for the DbUtils DAO layer by giving its file name, schema
 * version and an upgrade step. The upgrade listener drops six bean tables, so their stored rows
 * are lost whenever the library runs an upgrade.
 */
package com.zenvavex.AiQiuMi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.table.TableUtils;
import com.zenvavex.AiQiuMi.bean.CateporyTeam;
import com.zenvavex.AiQiuMi.bean.PrivateMsg;
import com.zenvavex.AiQiuMi.bean.PrivateMsgSession;
import com.zenvavex.AiQiuMi.bean.Team;
import com.zenvavex.AiQiuMi.bean.TeamAlert;
import com.zenvavex.AiQiuMi.bean.User;

public class AiQiuMiDBConfig extends DbUtils.DaoConfig{

    /**
     * Defaults to aiqiumi.db. The two-argument constructor replaces it, which lets the same
     * configuration open a differently named file.
     */
    private String DB_NAME = "aiqiumi.db";
    private Context context;

  public AiQiuMiDBConfig(Context context) {
        super(context);
        this.context = context;
    }

    public AiQiuMiDBConfig(Context context, String dbName) {
        super(context);
        DB_NAME = dbName;
        this.context = context;
    }

    @Override
  public String getDbName() {
    return DB_NAME;
  }

  @Override
  public int getDbVersion() {
    // Current schema version. DbUtils hands the old and new numbers to the upgrade listener below.
    return 22;
  }

  @Override
  public DbUtils.DbUpgradeListener getDbUpgradeListener() {
      return new DbUtils.DbUpgradeListener() {
          @Override
          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
              // Drops the tables without looking at oldVersion or newVersion. Any upgrade
              // therefore discards teams, categories, private messages, sessions, users and team
              // alerts. Table names come from the bean classes.
              try{
                  db.execSQL("drop table if exists " + TableUtils.getTableName(Team.class));
                  db.execSQL("drop table if exists " + TableUtils.getTableName(CateporyTeam.class));
                  db.execSQL("drop table if exists " + TableUtils.getTableName(PrivateMsg.class));
                  db.execSQL("drop table if exists " + TableUtils.getTableName(PrivateMsgSession.class));
                  db.execSQL("drop table if exists " + TableUtils.getTableName(User.class));
                  db.execSQL("drop table if exists " + TableUtils.getTableName(TeamAlert.class));
              }catch (Exception e){
                  e.printStackTrace();
              }
          }
      };
  }



}
