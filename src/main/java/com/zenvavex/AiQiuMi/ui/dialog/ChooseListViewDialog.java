/*
 * Shows a full-screen list of ScheduleItem rows through a TextViewAdapter, and reports the tapped
 * row's index to a listener before dismissing. Touching rl_click closes the dialog without a
 * callback. The layout and views are created in onCreate rather than in the constructor, so they
 * exist only once the dialog is first created or shown.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.ScheduleItem;
import com.zenvavex.AiQiuMi.ui.adapter.TextViewAdapter;

import java.util.List;

public class ChooseListViewDialog extends Dialog{

    private Context context;
    private ListView lv_type;
    private RelativeLayout rl_click;
    private List<ScheduleItem> datas;
    private TextViewAdapter adapter;

    /**
     * Always uses the Dialog_Fullscreen style; only the context and the list are stored here.
     */
    public ChooseListViewDialog(Context context, List<ScheduleItem> datas) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before this runs, findViewById on the dialog finds none of these views.
        setContentView(R.layout.dialog_choose_listview);
        initView();
    }

    private void initView() {
        lv_type = (ListView) findViewById(R.id.lv_type);
        rl_click = (RelativeLayout) findViewById(R.id.rl_click);
        rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the touch so it is not handled further.
                dismiss();
                return true;
            }
        });
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's position in datas; tapping the first row passes 0.
                listener.OnChooseListView(i);
                dismiss();
            }
        });
        adapter = new TextViewAdapter(context,datas);
        lv_type.setAdapter(adapter);

    }

    public interface OnChooseListView{
        void OnChooseListView(int i);
    }

    private OnChooseListView listener;
    public void setChooseListViewItemListener(OnChooseListView listener){
        this.listener = listener;

    }

}
