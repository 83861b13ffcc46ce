// Plain stand-in for the Umeng social SDK (served by no registry here), written for this project:
// no WeChat or Weibo client is installed, so sharing and sign-in report failure and nothing is sent.
// open() shows the share board (a list dialog of the platforms and the app's own buttons);
// share() reports onStart, then onError: the platform's client is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<SnsPlatform>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA m : list) {
            board.add(new SnsPlatform(m.getShowWord(), m));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board; a pick goes to the board listener. */
    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform p = board.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(p, p.mPlatform);
                        }
                    }
                })
                .show();
    }

    /** No platform client is installed: the share fails (nothing to share to without a platform). */
    public void share() {
        if (platform == null || callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable(platform.getShowWord() + "客户端未安装"));
    }
}
