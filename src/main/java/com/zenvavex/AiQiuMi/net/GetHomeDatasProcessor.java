/*
 * Loads home data from the Index index endpoint and parses the whole response into a HomeData.
 * Only when that parse yields an object is the raw response written to the home-data cache file.
 * Exceptions from parsing or writing are caught and printed. The method then returns whatever
 * resultData holds, which may be null.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.bean.HomeData;
import com.zenvavex.AiQiuMi.common.Value;

public class GetHomeDatasProcessor extends ProcesserWrapper<HomeData> {
    public GetHomeDatasProcessor(Activity activity, Context context, ProcesserCallBack<HomeData> callBack) {
        super(activity, context, callBack);
    }

    @Override
    public String getUrl() {
        return "http://server.ballclub.example/index.php?app=api&mod=Index&act=index";
    }

    @Override
    protected HomeData resultHandle(Object result) {
        HomeData resultData = null;
        if(result != null){
            ZdfJson<HomeData> zdfJson = new ZdfJson<>(mContext, (String)result);
            try {
                resultData = zdfJson.getObject("", HomeData.class);
                // Writing only after a non-null parse keeps responses that fail to parse out of
                // the cache file, which the synthetic home processor also writes.
                if (resultData != null) {
                    ZdfFileUtils.writeFile(mContext.getCacheDir() + Value.HOME_DATA_CACHE_FILE, (String)result, false);
                }
            } catch (Exception e) {
                // If writeFile throws, resultData was already assigned, so the parsed data is
                // still returned.
                e.printStackTrace();
            }
        }
        return resultData;
    }
}
