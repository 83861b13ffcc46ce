package com.zenvavex.AiQiuMi.umeng;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博客户端回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
