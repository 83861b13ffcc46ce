/*
 * Wraps the input connection of an EmoticonsEditText so that '@' mentions are colored as they are
 * typed. isAtStr records whether typing is inside a mention, and composingText holds the input
 * method's uncommitted text. setComposingText colors composing text while isAtStr is set.
 * commitText updates isAtStr from what is committed and, inside a mention, replaces everything
 * from the last '@' with one colored span that it also registers with the edit text. An optional
 * listener hears each committed '@'.
 */
package com.zenvavex.AiQiuMi.common;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText.InputAtCharListener;

public class MediaInputConnection extends InputConnectionWrapper{
    private final int atColor;
    private EmoticonsEditText editText;
    /**
     * Set by a committed '@' and cleared by a committed space, or when the text shows a space
     * after the last '@'.
     */
    private boolean isAtStr = false;
    private InputAtCharListener inputAtCharListener;
    /**
     * Remembered so commitText can drop it from the text it rebuilds; reset to empty after each
     * commit.
     */
    private CharSequence composingText = "";
    public MediaInputConnection(EmoticonsEditText emoticonsEditText, InputConnection target, boolean mutable) {
        super(target, mutable);
        editText = emoticonsEditText;
        atColor = emoticonsEditText.getContext()
                .getResources().getColor(R.color.at_people_color);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        LogUtils.d("MediaInputConnection setComposingText text : "+text);
        composingText = text;

        SpannableString spannableString = new SpannableString(text);
        // Only colors the composing text; this span carries no content and is not registered with
        // the edit text.
        if(isAtStr) {
            MyForegroundColorSpan myForegroundColorSpan = new MyForegroundColorSpan(atColor);
            spannableString.setSpan(myForegroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return super.setComposingText(spannableString, newCursorPosition);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        LogUtils.d("MediaInputConnection commitText text : "+text);
        Editable editable = editText.getEditableText();
        // A lone '@' starts a mention: it is committed in color, and the listener is told before
        // the '@' reaches the text.
        if(TextUtils.equals(text, "@")){
            SpannableString spannableString = new SpannableString(text);
            MyForegroundColorSpan	myForegroundColorSpan = new MyForegroundColorSpan(atColor);
            spannableString.setSpan(myForegroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = spannableString;
            if(inputAtCharListener != null){
                inputAtCharListener.input();
            }
            isAtStr = true;
        }else if(TextUtils.equals(text, " ")){
            isAtStr = false;
        }else{
            // Any other commit decides mention state from the last '@' and last space in the whole
            // text, not at the cursor; with empty text, isAtStr keeps its value.
            int length = editable.length();
            if (length > 0) {
                    int atindex = TextUtils.lastIndexOf(editable, '@');
                    int	spaceIndex = TextUtils.lastIndexOf(editable, ' ');
                if (spaceIndex > atindex ) {
                    isAtStr = false;
                } else {
                        // Also false when neither character occurs, since both indexes are then
                        // -1.
                        if(atindex > spaceIndex){
                            isAtStr = true;
                            // For example, with text "hi @tom" where "tom" is still composing and
                            // "tom" is committed, nowText is "@tom". It loses the composing "tom"
                            // to become "@" and gains "tom" back, then range 3..7 is deleted and
                            // "@tom" is committed as one colored span.
                            String nowText = editable.toString().substring(atindex);
                            if(!TextUtils.isEmpty(composingText) && nowText.endsWith(composingText.toString())){
                               nowText = nowText.substring(0, nowText.length() - composingText.length());
                            }
                            nowText += text.toString();
                            editable.delete(atindex, length);
                            MyForegroundColorSpan myForegroundColorSpan = new MyForegroundColorSpan(atColor);
                            myForegroundColorSpan.setContent(nowText);
                            // The same span object, with its content set, is registered with the
                            // edit text and placed over the committed text.
                            editText.addSpan(myForegroundColorSpan);
                            SpannableString spannableString = new SpannableString(nowText);
                            spannableString.setSpan(myForegroundColorSpan, 0, nowText.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text = spannableString;
                        }else{
                            isAtStr = false;
                        }
                }
            }
        }
        // Cleared on every commit so an old composing string is not stripped from the next one.
        composingText = "";
        return super.commitText(text, newCursorPosition);
    }


    public void setInputAtCharListener(InputAtCharListener inputAtCharListener) {
        this.inputAtCharListener = inputAtCharListener;
    }
}
