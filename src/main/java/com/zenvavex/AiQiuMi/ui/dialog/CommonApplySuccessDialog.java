/*
 * Dialog that shows a team's name and logo after an application and closes when either the cancel
 * icon or the acknowledgement text is tapped. The constructor sets the content view, binds the
 * views in initView and fills them in initData, so everything is ready before the dialog is shown.
 * onCreate adds nothing beyond the superclass call.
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

public class CommonApplySuccessDialog extends Dialog implements android.view.View.OnClickListener {

    private OnClickListener listener;
    private TextView tv_i_see,tv_team_apply_name;
    private ImageView iv_team_apply_logo;
    private Context context;
    private ImageView iv_cancle;

    public CommonApplySuccessDialog(Context context, String logoUrl,
                                    String teamName, int theme) {
        super(context, theme);
        // The content view is set in the constructor rather than in onCreate, which is why
        // initView can look up views straight away.
        setContentView(R.layout.ft_dialog_apply_success);
        this.context = context;
        initView();
        initData(logoUrl, teamName);
    }

    protected void initData(String logoUrl, String teamName) {
        // Appending an empty string turns a null team name into the text "null" instead of passing
        // null to setText.
        tv_team_apply_name.setText(teamName + "");
        // BitmapCache loads the logo URL into the image view, and the default team image resource
        // is passed as the third argument.
        BitmapCache.display(logoUrl, iv_team_apply_logo, R.mipmap.default_team);

    }

    private void initView() {
        tv_i_see = (TextView) findViewById(R.id.tv_i_see);
        tv_team_apply_name = (TextView) findViewById(R.id.tv_team_apply_name);
        iv_team_apply_logo = (ImageView) findViewById(R.id.iv_team_apply_logo);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancel);
        tv_i_see.setOnClickListener(this);
        iv_cancle.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Both views only dismiss the dialog; neither one calls a listener.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_i_see:
                dismiss();
                break;
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onExit();
    }

}
