/*
 * Builds a single-choice list from a string array, inflating one row per entry into
 * ll_choose_contain and coloring the row at position blue. An entry that contains a slash shows
 * either the text before it or the text after it, depending on isSecondStatus. Tapping a row tags
 * the row view with its index, passes that view to OnChoseAnyLineayClickListener.onSelected and
 * dismisses. ll_cancel dismisses without a callback. Rows are built in the constructor, so the
 * listener must be set before a row is tapped.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class ChooseAnyLinearDialog extends Dialog implements View.OnClickListener {


    private boolean isSecondStatus = false;
    private Context context;
    private LinearLayout ll_choose_contain;
    private LinearLayout ll_cancel;

    public static final int CAMERA = 0;//拍照
    public static final int CHOSE_PIC = 1;//从相册选择照片
    public static final int PIC_DETAIL = 2;//图片的详情页
    private String[] strings;
    private int position;

    public ChooseAnyLinearDialog(Context context, int theme, String[] strings, int position) {
        super(context, theme);
        setContentView(R.layout.ft_choose_linear);
        this.context = context;
        this.strings = strings;
        this.position = position;
        initView(strings, position);
        initEvent();
    }

    public ChooseAnyLinearDialog(Context context, int theme, String[] strings, int position, boolean isSecondStatus) {
        super(context, theme);
        setContentView(R.layout.ft_choose_linear);
        this.context = context;
        this.strings = strings;
        this.position = position;
        // Assigned before initView, which reads it to pick which half of a slashed label to show.
        this.isSecondStatus = isSecondStatus;
        initView(strings, position);
        initEvent();
    }

    public void initEvent() {
    }

    public void initView(String[] strings, final int position){
        ll_choose_contain = (LinearLayout) findViewById(R.id.ll_choose_contain);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dismiss();
            }
        });
        for (int i = 0; i < strings.length; i++){
            // Each click handler captures its own copy of the loop index, so every row reports its
            // own position.
            final int finalTagposition = i;
            View inflate = LayoutInflater.from(context).inflate(R.layout.ft_choose_linear_item, null);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index reaches the listener as the view's tag; tapping the third row
                    // gives getTag() equal to 2.
                    view.setTag(finalTagposition);
                    listener.onSelected(view);
                    dismiss();
                }
            });
            TextView tv_choose_linear_item = (TextView) inflate.findViewById(R.id.tv_choose_linear_item);
            // Example: with "Home/Away" the row shows "Home" by default and "Away" when
            // isSecondStatus is true; entries without a slash show unchanged.
            if (strings[i].contains("/")){
                if (isSecondStatus){
                    tv_choose_linear_item.setText(strings[i].split("/")[1]);
                }else{
                    tv_choose_linear_item.setText(strings[i].split("/")[0]);
                }
            }else{
                tv_choose_linear_item.setText(strings[i]);
            }

            // Every row starts in the main color, so only the selected row ends up blue.
            tv_choose_linear_item.setTextColor(context.getResources().getColor(R.color.main_front_color));
            // Only the row whose index equals position is recolored; a position outside 0 to
            // length-1 highlights nothing.
            if (position == i){
                tv_choose_linear_item.setTextColor(context.getResources().getColor(R.color.blue_front_color));
            }
            ll_choose_contain.addView(inflate);
        }

    }

    @Override
    public void onClick(View view) {

    }

    public void setListener(OnChoseAnyLineayClickListener listener) {
        this.listener = listener;
    }

    private OnChoseAnyLineayClickListener listener;

    //设置事件监听
    public interface OnChoseAnyLineayClickListener{
        void onSelected(View v);
    }
}
