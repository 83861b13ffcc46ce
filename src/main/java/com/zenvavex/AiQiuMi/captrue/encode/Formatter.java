/*
 * Contract for turning a contents string into a formatted string.
 */
package com.zenvavex.AiQiuMi.captrue.encode;

interface Formatter {
    public String format(String contents);
}
