/*
 * Marks every word that begins with '@' with a MyClickableSpan, which paints it in the mention
 * color. Words are found by splitting on single spaces, and their positions in the original text
 * are rebuilt by summing word lengths. The spans are therefore set on a SpannableString of the
 * unchanged input.
 */
package com.zenvavex.AiQiuMi.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;

public class AtSomeBodyUtil {
    public static CharSequence getReplaceAtStr(Context context, CharSequence charSequence){
        // Splitting on one space means two spaces in a row yield an empty word, which still
        // advances start by one below.
        String[] arrs = charSequence.toString().split(" ");
        ArrayList<String> soucresList = new ArrayList<>();
        for(int i = 0; i < arrs.length; i++){
            if(arrs[i].startsWith("@")){
                soucresList.add(arrs[i]);
            }
        }
        String[] soucresArr = new String[soucresList.size()];
        soucresList.toArray(soucresArr);
        CharSequence[] des = new CharSequence[soucresArr.length];
        for(int i = 0; i < soucresArr.length; i++){
            SpannableString spannableString = new SpannableString(soucresArr[i]);
            spannableString.setSpan(new MyClickableSpan(context), 0, soucresArr[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            des[i] = spannableString;
        }
        SpannableString result = new SpannableString(charSequence);
        int start = 0;
        for (String word : arrs) {
            if (word.startsWith("@")) {
                result.setSpan(new MyClickableSpan(context), start, start + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Adds one for the space the split removed; in "hi @tom ok" start goes 0, 3, 8, giving
            // a span over 3..7.
            start += word.length() + 1;
        }
        return result;
    }
}
