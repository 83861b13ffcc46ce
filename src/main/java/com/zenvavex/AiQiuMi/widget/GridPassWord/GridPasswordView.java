/*
 * Lays a row of six TextView cells under a transparent, cursorless EditText that fills the same
 * frame, so taps and typing go to the field while the cells show what was typed. A TextWatcher
 * redraws the cells after each edit and then tells the listener, which also gets onInputFinish
 * once the text reaches six characters. The setters change the field's text or input type.
 * Visibility changes only how showCells renders the cells.
 */
package com.zenvavex.AiQiuMi.widget.GridPassWord;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of boxes for a short password or code (6 characters), one character a box, shown as dots
 * unless visible. Typing goes to a transparent field laid over the boxes; the listener hears each
 * change and the moment all boxes are full.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    /**
     * onTextChanged hears every edit, including clears; onInputFinish follows it whenever the text
     * is exactly six characters.
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private static final int LENGTH = 6;
    /**
     * Shown in place of each typed character while the password is hidden.
     */
    private static final String DOT = "\u25CF";

    private final TextView[] cells = new TextView[LENGTH];
    private final EditText input;
    /**
     * Affects only the cells; the field's own text stays transparent either way.
     */
    private boolean visible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row's grey background shows through the cell margins as grid lines.
        row.setBackgroundColor(0xFFCCCCCC);
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(0xFFFFFFFF);
            cell.setTextColor(0xFF333333);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Every cell gets a gap on its right, top and bottom and only the first cell gets one
            // on its left, so each line between cells is one gap wide; the gap is one dp and never
            // under 1 px.
            lp.setMargins(i == 0 ? gap : 0, gap, gap, gap);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the row so it lies on top and takes the touches and the keyboard input.
        input = new EditText(context);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // The length filter stops input at six characters, so onInputFinish fires as soon as the
        // last box fills.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires on each change that leaves six characters, so deleting and retyping
                    // the last one finishes the input again.
                    if (psw.length() == LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Cell i shows character i, or a dot while hidden, and the cells past the end of the text stay
     * blank; a hidden 12 gives two dots and four empty cells.
     */
    private void showCells() {
        String psw = input.getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < psw.length() ? (visible ? String.valueOf(psw.charAt(i)) : DOT) : "");
        }
    }

    @Override
    public void setPassword(String password) {
        // setText goes through the watcher, so the listener hears changes made by code too, and
        // the length filter cuts a longer string to six characters.
        input.setText(password == null ? "" : password);
    }

    @Override
    public void clearPassword() {
        input.setText("");
    }

    @Override
    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        showCells();
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        // Each type sets the keyboard class and the matching cell visibility; only TEXTVISIBLE
        // shows the characters in the cells, and any other value falls back to numeric password
        // input.
        switch (passwordType) {
            case TEXT:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                setPasswordVisibility(false);
                break;
            case TEXTVISIBLE:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                setPasswordVisibility(true);
                break;
            case TEXTWEB:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                setPasswordVisibility(false);
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                setPasswordVisibility(false);
                break;
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener passwordListener) {
        listener = passwordListener;
    }
}
