/*
 * An EditText that runs any non-empty text through EmoticonsUtil's replace before showing it, and
 * that tracks "@name" mentions as colored MyForegroundColorSpan spans. addAtPeople inserts a
 * mention and records its span in spanArrayList. A delete key pressed at the end of a tracked
 * mention removes the whole mention and reports its content to the DeleteAtPeopleListener, and
 * deleteAtPeople removes a mention chosen by name. An "@" key press, and the MediaInputConnection
 * built here, both go to the InputAtCharListener.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvarex.util.LogUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;
import com.zenvavex.AiQiuMi.common.MediaInputConnection;
import com.zenvavex.AiQiuMi.common.MyForegroundColorSpan;

import java.util.ArrayList;

public class EmoticonsEditText extends EditText {

    private DeleteAtPeopleListener deleteAtPeopleListener;
    private InputAtCharListener inputAtCharListener;
    /**
     * Spans added by addAtPeople or addSpan and dropped only by removeSpan or deleteAtPeople;
     * onKeyDown deletes a mention's text but leaves its span in this list.
     */
    private ArrayList<MyForegroundColorSpan> spanArrayList = new ArrayList<>();

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the emoticon replacement and is passed on as given.
        if (!TextUtils.isEmpty(text)) {
            CharSequence spannableString = EmoticonsUtil
                    .getInstance(getContext()).replace(text.toString());
            super.setText(spannableString, type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        MediaInputConnection mediaInputConnection = new MediaInputConnection(EmoticonsEditText.this, super.onCreateInputConnection(outAttrs), false);
        // The listener held at this moment is handed over, so a later setInputAtCharListener call
        // reaches only connections created after it.
        mediaInputConnection.setInputAtCharListener(inputAtCharListener);
        return mediaInputConnection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("EmoticonsEditText onkeydonw ket : "+keyCode);
        // Each tracked span ending at the cursor loses its text from start+1 to end, keeping the
        // first character, and the key then goes on to super.onKeyDown. Example: "hi @Tom" with
        // the span at 3..7 and the cursor at 7 runs delete(4, 7), leaving "hi @".
        if(KeyEvent.KEYCODE_DEL == keyCode) {
            int end = getSelectionEnd();
            for(MyForegroundColorSpan span : spanArrayList){
                int spanEndIndex = getEditableText().getSpanEnd(span);
                int spanStartIndex = getEditableText().getSpanStart(span);
                if(spanEndIndex == end) {
                    getEditableText().delete(spanStartIndex+1, end);
                    if(deleteAtPeopleListener != null) {
                        deleteAtPeopleListener.delete(span.getContent());
                    }
                }
            }
        }else if(KeyEvent.KEYCODE_AT == keyCode) {
            // With a listener set, the listener is called and super.onKeyDown is skipped, so a
            // hardware "@" key inserts nothing here; with no listener the "@" is typed as usual.
            if(inputAtCharListener != null) {
                inputAtCharListener.input();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null is ignored; the same span can be added twice, since the list allows duplicates.
     */
    public void addSpan(MyForegroundColorSpan span) {
        if(span != null) {
            spanArrayList.add(span);
        }
    }

    public void removeSpan(MyForegroundColorSpan span) {
        if(span != null) {
            spanArrayList.remove(span);
        }
    }

    /**
     * Only the first tracked span whose content equals the name and is still in the text is used.
     * Text is deleted from that span's start to the current selection end, not to the span's end.
     */
    public void deleteAtPeople(NearbyPeople nearbyPeople){
        int end = getSelectionEnd();
        for(MyForegroundColorSpan span : spanArrayList){
            String content = span.getContent();
            // getSpanStart returns -1 for a span that is no longer attached to the text.
            if(content.equals(nearbyPeople.uname) && getEditableText().getSpanStart(span) >= 0) {
                getEditableText().delete(getEditableText().getSpanStart(span), end);
                removeSpan(span);
                break;
            }
        }
    }

    public void addAtPeople(NearbyPeople nearbyPeople){
        if(nearbyPeople != null) {
            // Only an "@" at the very end of the text is dropped, whatever the cursor position.
            if(getText().toString().endsWith("@")) {
                getText().delete(getText().length()-1, getText().length());
            }
            String inputText = "@" + nearbyPeople.uname;
            SpannableString string = new SpannableString(inputText);
            MyForegroundColorSpan span = new MyForegroundColorSpan(getResources().getColor(R.color.at_people_color));
            span.setContent(nearbyPeople.uname);
            spanArrayList.add(span);
            // With exclusive-exclusive flags, text typed at either edge does not join the colored
            // span.
            string.setSpan(span, 0, inputText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each insert at the cursor moves the cursor past the inserted text, so the space
            // follows the mention. Example: "hi @" becomes "hi ", then "hi @Tom" with the span at
            // 3..7, then "hi @Tom ".
            getEditableText().insert(getSelectionStart(), string);
            getEditableText().insert(getSelectionStart()," ");
        }
    }

    public void setDeleteAtPeopleListener(DeleteAtPeopleListener deleteAtPeopleListener) {
        this.deleteAtPeopleListener = deleteAtPeopleListener;
    }

    public void setInputAtCharListener(InputAtCharListener inputAtCharListener) {
        this.inputAtCharListener = inputAtCharListener;
    }

    public interface DeleteAtPeopleListener {
        void delete(String content);
    }

    public interface InputAtCharListener {
        void input();
    }

}
