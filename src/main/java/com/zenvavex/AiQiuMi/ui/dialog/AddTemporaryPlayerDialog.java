/*
 * Collects a temporary player's name and an optional number, and passes them to a registered
 * callback. The constructor inflates the layout and wires the cancel icon and the action text to
 * onClick. The action first checks that the name is filled. It then calls
 * OnSubClickListener.onAction with the name and the number, using an empty string when the number
 * field is empty. Only the cancel icon dismisses the dialog; after onAction the dialog stays open
 * for the caller to close.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

public class AddTemporaryPlayerDialog extends Dialog implements View.OnClickListener {

    private Context  context;
    private EditText edt_name;
    private EditText edt_number;
    private ImageView iv_cancel;
    private TextView tv_action;
    /**
     * setContentView runs before initView so that findViewById can find the edit fields and the
     * two clickable views.
     */
    public AddTemporaryPlayerDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.ft_dialog_add_temporary_player);
        this.context = context;
        initView();
    }

    private void initView() {
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.tv_action:
                // An empty name only shows a short toast; the listener is not called and the
                // dialog stays open.
                if (TextUtil.isEmpty(edt_name.getText().toString())){
                    ToastUtil.showShortToast(context,"临时球员姓名不能为空");
                }else{
                    // With no listener set, valid input is ignored and number keeps its previous
                    // value.
                    if (listener != null){
                        if (TextUtil.isEmpty(edt_number.getText().toString())){
                            number = "";
                            listener.onAction(edt_name.getText().toString(),number);
                        }else{
                            number = edt_number.getText().toString();
                            listener.onAction(edt_name.getText().toString(),number);
                        }
                    }
                }

                break;
        }
    }
    private OnSubClickListener listener;
    /**
     * Holds the number last passed to onAction, or an empty string if the field was empty at that
     * time.
     */
    private String number;

    public void setListener(OnSubClickListener listener) {
       this.listener = listener;
    }

    public interface OnSubClickListener{
        void onAction(String name, String number);
    }
}
