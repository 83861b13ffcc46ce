/*
 * Copies the bundled raw area database into the app's private files directory, where PlaceDbConfig
 * opens it under the same name.
 */
package com.zenvavex.AiQiuMi.common;

import android.content.Context;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;

import java.io.File;
import java.io.IOException;

public class PlaceUtils {
    public static String PLACE_DB_NAME = "area.db";

    public static void copyData2DatabaseDir(Context context){
        File dbFile = new File(context.getFilesDir()+File.separator+PLACE_DB_NAME);
        // An existing file is kept, so the copy happens only on the first call that finds it
        // missing.
        if(dbFile != null && !dbFile.exists()){
            try {
                ZdfFileUtils.copyFileFromRawSource(context, R.raw.area, dbFile);
                LogUtils.d("copy area.db to database dir : " + dbFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes a partly written file so the next call retries the copy instead of
                // treating it as present.
                dbFile.delete();
            }
        }
    }
}
