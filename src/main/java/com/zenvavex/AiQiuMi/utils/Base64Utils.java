/*
 * Encodes the text's UTF-8 bytes as Base64 with NO_WRAP, so the result has no line breaks and
 * stays on one line.
 */
package com.zenvavex.AiQiuMi.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 分享链接参数的 Base64 编码
 */
public class Base64Utils {

    public static String getBase64(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
