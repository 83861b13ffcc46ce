/*
 * Dialog that fills a fixed layout with the counts, avatar, nickname, sex icon and attribute text
 * passed to its constructor. The constructor inflates the layout and calls initView before
 * initData, because initData writes into the fields that initView binds. The cancel icon only
 * dismisses. tv_lable4 calls OnSignClickListener.onSignDetails and then dismisses, so the caller
 * registers a listener through setListener before showing the dialog.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class SignDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_avatar;
    private ImageView iv_cancle;
    private ImageView iv_sex;
    private OnSignClickListener listener;
    private TextView tv_add_num;
    private TextView tv_attribute;
    private TextView tv_continue_sign_day_num;
    private TextView tv_lable4;
    private TextView tv_lable5;
    private TextView tv_nickname;
    private Context context;

    public SignDialog(Context context, int theme, int sign, int integral, String logo, String nickname, String count, String sex, String attribute) {
        super(context, theme);
        setContentView(R.layout.ft_dialog_sign);
        this.context = context;
        initView();
        initData(sign, integral, logo, nickname, count, sex, attribute);
    }

    /**
     * Numbers are turned into display text by string concatenation: sign 5 shows "5", integral 20
     * shows "+20", and count "30" is placed between two fixed words in tv_lable5.
     */
    protected void initData(int sign, int integral, String logo, String nickname, String count, String sex, String attribute) {
        tv_continue_sign_day_num.setText(sign + "");
        BitmapCache.display(logo, this.iv_avatar, R.mipmap.default_photo);
        tv_nickname.setText(nickname);
        tv_add_num.setText("+" + integral);
        tv_lable5.setText("击败" + count + "人");
        // Sex code "1" and "2" pick a background icon, and any other value hides the icon;
        // comparing from the literal side sends a null sex to the hide branch instead of throwing.
        if ("1".equals(sex))
        {
            iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if ("2".equals(sex))
        {
            iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else
        {
            iv_sex.setVisibility(View.GONE);
        }

        // An attribute that TextUtil.isEmpty reports as empty hides the label, so no blank row is
        // left in the layout.
        if (TextUtil.isEmpty(attribute))
        {
            tv_attribute.setVisibility(View.GONE);
        } else
        {
            tv_attribute.setText(attribute);
        }
    }

    private void initView() {
        this.tv_continue_sign_day_num = (TextView) findViewById(R.id.tv_continue_sign_day_num);
        this.iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        this.tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        this.tv_add_num = (TextView) findViewById(R.id.tv_add_num);
        this.tv_lable4 = (TextView) findViewById(R.id.tv_lable4);
        this.tv_lable4.setOnClickListener(this);
        this.tv_lable5 = (TextView) findViewById(R.id.tv_lable5);
        this.iv_sex = (ImageView) findViewById(R.id.iv_sex);
        this.tv_attribute = (TextView) findViewById(R.id.tv_attribute);
        // The field is spelled iv_cancle but is bound to R.id.iv_cancel, which is the id onClick
        // matches.
        this.iv_cancle = (ImageView) findViewById(R.id.iv_cancel);
        this.iv_cancle.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                return;
            case R.id.tv_lable4:
                // The listener is called without a null check, so setListener must come before a
                // tap on tv_lable4; the dialog is dismissed only after the callback returns.
                this.listener.onSignDetails();
                dismiss();
                return;
            default:
                return;
        }
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    public interface OnSignClickListener {
        void onExit();

        void onSignDetails();
    }
}
