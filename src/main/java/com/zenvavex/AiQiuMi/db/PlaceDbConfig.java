/*
 * Points DbUtils at the area database that PlaceUtils copies in, at version 1, by returning the
 * app files directory as the storage path in place of the default one.
 */
package com.zenvavex.AiQiuMi.db;

import android.content.Context;

import com.ralvarex.db.DbUtils;
import com.zenvavex.AiQiuMi.common.PlaceUtils;

public class PlaceDbConfig extends DbUtils.DaoConfig {
    public PlaceDbConfig(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return PlaceUtils.PLACE_DB_NAME;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public String getSdCardPath() {
        return getContext().getFilesDir().getAbsolutePath();
    }

}
