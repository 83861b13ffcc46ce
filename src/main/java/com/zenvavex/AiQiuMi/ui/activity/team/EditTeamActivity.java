/*
 * Lets the user edit a single text value, with a live remaining-characters counter, and returns it
 * to the caller. The caller passes the current text as name and a type string. The type chooses
 * the counter limit, the input length filter and the height of the top area. Tapping the
 * right-hand text returns the edited text as the name extra with RESULT_OK and closes; the back
 * button closes without setting a result.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.StringUtil;

public class EditTeamActivity extends BaseActivity {
    private static final String TAG = "EditTeamActivity";

    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.right_txt)
    private TextView rightText;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.top_layout)
    private RelativeLayout topLayout;
    @ViewInject(R.id.limit)
    private TextView limit;

    private String teamId;

    /**
     * Must be supplied by the intent, because initData and setEditHeight call equals on it.
     */
    private String type;
    private String name;
    /**
     * The limit the counter counts down from: 12 for type 0, 16 for type 1 and 100 otherwise.
     */
    private int num = 0;
    private int current_num = 0;
    private int height = 200;
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = content.getText().toString();
                goBackAddMatch();
            }
        });
    }

    /**
     * 回填
     */
    private void goBackAddMatch() {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void initData() {
        if (getIntent() != null && getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }

        // For type 0 the counter starts at 12 while the length filter accepts 16 characters. The
        // watcher set up in initView deletes characters when the text grows past 12.
        if (type.equals("0")) {
            num = 12;
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else if (type.equals("1")) {
            num = 16;
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            num = 100;
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
        setEditHeight();

        content.setText(name);
        if (!StringUtil.isEmpty(name)) {
            content.setSelection(name.length());
            // Shows how many characters remain; for example, type 1 with the name abcd gives 16 -
            // 4 = 12.
            limit.setText(num - name.length() + "");
        } else {
            limit.setText(num + "");
        }

    }

    private void setEditHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();

        // The top area's height is a fraction of the screen. On a screen 1920 pixels high it is
        // 240 for types 0 and 1 and 640 for any other type.
        if (type.equals("0")) {
            height = screenHeight / 8;
        } else if (type.equals("1")) {
            height = screenHeight / 8;
        } else {
            height = screenHeight / 3;
        }

        params.height = height;
        topLayout.setLayoutParams(params);
    }

    protected void initView() {
        setContentView(R.layout.activity_edit_match);
        ViewUtils.inject(this);
        content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recounts the remaining characters on every change. When the new text is longer than
            // num, the character just before the cursor is deleted and the text is set again.
            // These edits fire the watcher once more, so the counter is then recomputed from the
            // shortened text.
            @Override
            public void afterTextChanged(Editable s) {
                number = num - s.length();
                limit.setText(number + "");
                selectionStart = content.getSelectionStart();
                selectionEnd = content.getSelectionEnd();
                if (!TextUtils.isEmpty(temp) && temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // The cursor position is saved before setText, which would otherwise move it,
                    // and restored afterwards.
                    int tempSelection = selectionStart;
                    content.setText(s);
                    content.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onPause() {

        super.onPause();
    }

}
