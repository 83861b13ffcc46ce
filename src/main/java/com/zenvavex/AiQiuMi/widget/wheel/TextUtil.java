/*
 * Blank checks for text: null, whitespace only, or the literal "null" count as empty. isEmpty2
 * also counts "0".
 */
package com.zenvavex.AiQiuMi.widget.wheel;

/**
 * 字符串判空
 */
public class TextUtil {

    /** null、空串或服务器给出的 "null" 都算空 */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** 同 isEmpty，另外把 "0"（未设置的数字）也算空 */
    public static boolean isEmpty2(String text) {
        // isEmpty has already ruled out null, so trim is safe here.
        return isEmpty(text) || "0".equals(text.trim());
    }
}
