/*
 * Lists the modes a grid password view can be set to.
 */
package com.zenvavex.AiQiuMi.widget.GridPassWord;

public enum PasswordType {
    /**
     * 数字类型密码
     */
    NUMBER,

    /**
     * 文本密码
     */
    TEXT,

    /**
     * 可视密码
     */
    TEXTVISIBLE,

    /**
     * web密码
     */
    TEXTWEB;

}
