/*
 * Lets the user pick a color for clothes, kuzi and wazi from three lists. Each list is backed by a
 * SetColorAdapter seeded with a current id and color string. A list whose current id is nonzero is
 * preselected and scrolled to that entry once the view can process it. Tapping tv_ok reads the
 * chosen id and color back from each adapter, wraps them in three new ColorBean objects, passes
 * them to OnSelectListener.onSelectColor and dismisses. tv_cancel only dismisses. The listener
 * must be set before OK is tapped.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.ColorBeanList;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.SetColorAdapter;

import java.util.List;

public class ChooseColorDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private TextView tv_cancel;
    private TextView tv_ok;
    private ListView lv_clothes;
    private ListView lv_kuzi;
    private ListView lv_wazi;
    private SetColorAdapter clothesAdapter;
    private SetColorAdapter kuziAdapter;
    private SetColorAdapter waziAdapter;
    private List<ColorBeanList.ColorBean> clothesDatas;
    private List<ColorBeanList.ColorBean> kuziDatas;
    private List<ColorBeanList.ColorBean> waziDatas;
    private int home_clothes_color;
    private int home_pants_color;
    private int home_socks_color;
    private String home_clothes_color_url;
    private String home_pants_color_url;
    private String home_socks_color_url;
    private int selectedPosition = -1;

    /**
     * All lists and current values are stored before initView, which builds the adapters from
     * them. The kuzi list is paired with the pants values and the wazi list with the socks values.
     */
    public ChooseColorDialog(Activity activity, Context context, int theme, List<ColorBeanList.ColorBean> clothesDatas, List<ColorBeanList.ColorBean> kuziDatas, List<ColorBeanList.ColorBean> waziDatas, int home_clothes_color, int home_pants_color, int home_socks_color, String home_clothes_color_url, String home_pants_color_url, String home_socks_color_url) {
        super(context, theme);
        setContentView(R.layout.ft_dialog_choose_color);
        this.activity = activity;
        this.context = context;
        this.clothesDatas = clothesDatas;
        this.kuziDatas = kuziDatas;
        this.waziDatas = waziDatas;
        this.home_clothes_color = home_clothes_color;
        this.home_pants_color = home_pants_color;
        this.home_socks_color = home_socks_color;
        this.home_clothes_color_url = home_clothes_color_url;
        this.home_pants_color_url = home_pants_color_url;
        this.home_socks_color_url = home_socks_color_url;

        initView();
    }


    public void initView(){
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        lv_clothes = (ListView) findViewById(R.id.lv_clothes);
        lv_kuzi = (ListView) findViewById(R.id.lv_kuzi);
        lv_wazi = (ListView) findViewById(R.id.lv_wazi);

        // Each adapter gets its list plus the current id and color string for that piece.
        clothesAdapter = new SetColorAdapter(context, clothesDatas, home_clothes_color, home_clothes_color_url);
        kuziAdapter = new SetColorAdapter(context, kuziDatas, home_pants_color, home_pants_color_url);
        waziAdapter = new SetColorAdapter(context,waziDatas, home_socks_color, home_socks_color_url);

        lv_clothes.setAdapter(clothesAdapter);
        lv_kuzi.setAdapter(kuziAdapter);
        lv_wazi.setAdapter(waziAdapter);
        // These beans serve only as lookup keys for the scroll targets below. List.indexOf
        // compares using ColorBean.equals and yields -1 when no entry matches.
        final ColorBeanList.ColorBean clothesBean = new ColorBeanList.ColorBean();
        clothesBean.setId(home_clothes_color);
        clothesBean.setColor(home_clothes_color_url);
        final ColorBeanList.ColorBean kuziBean = new ColorBeanList.ColorBean();
        kuziBean.setId(home_pants_color);
        kuziBean.setColor(home_pants_color_url);
        final ColorBeanList.ColorBean waziBean = new ColorBeanList.ColorBean();
        waziBean.setId(home_socks_color);
        waziBean.setColor(home_socks_color_url);

        // A current id of 0 means no preset color, so that list gets neither a selection nor a
        // scroll.
        if (home_clothes_color != 0) {
            // The color id itself, not a list index, is passed to the adapter.
            clothesAdapter.setSelectedPosition(home_clothes_color);
            // post defers the scroll to a later pass of the view's message queue, after the
            // dialog's construction has finished.
            lv_clothes.post(new Runnable() {
                @Override
                public void run() {
                    lv_clothes.smoothScrollToPosition(clothesDatas.indexOf(clothesBean));
                }
            });
        }
        if (home_pants_color != 0) {
            kuziAdapter.setSelectedPosition(home_pants_color);
            lv_kuzi.post(new Runnable() {
                @Override
                public void run() {
                    lv_kuzi.smoothScrollToPosition(kuziDatas.indexOf(kuziBean));
                }
            });

        }
        if (home_socks_color != 0) {
            waziAdapter.setSelectedPosition(home_socks_color);
            lv_wazi.post(new Runnable() {
                @Override
                public void run() {
                    lv_wazi.smoothScrollToPosition(waziDatas.indexOf(waziBean));
                }
            });

        }

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok:
                // Debug output joins the three selections with no separator, so 3, 0 and 12 log as
                // "3012".
                Log.d("devtag", "" + clothesAdapter.getSelectedPosition() + kuziAdapter.getSelectedPosition() + waziAdapter.getSelectedPosition());
                // The new beans are filled with only the id and color read from each adapter, not
                // with the list items themselves.
                ColorBeanList.ColorBean clothesBean = new ColorBeanList.ColorBean();
                clothesBean.setId(clothesAdapter.getId());
                clothesBean.setColor(clothesAdapter.getColor());
                ColorBeanList.ColorBean kuziBean = new ColorBeanList.ColorBean();
                kuziBean.setId(kuziAdapter.getId());
                kuziBean.setColor(kuziAdapter.getColor());
                ColorBeanList.ColorBean waziBean = new ColorBeanList.ColorBean();
                waziBean.setId(waziAdapter.getId());
                waziBean.setColor(waziAdapter.getColor());
                // The callback runs before dismiss, while the dialog is still showing.
                listener.onSelectColor(clothesBean, kuziBean, waziBean);
                dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel dismisses without calling the listener.
                dismiss();
                break;
        }
    }

    //设置事件监听
    public interface OnSelectListener {
        public void onSelectColor(ColorBeanList.ColorBean clothesBean, ColorBeanList.ColorBean kuziBean, ColorBeanList.ColorBean waziBean);
    }
    private OnSelectListener listener;
    public void setListener(OnSelectListener listener){
        this.listener = listener;
    }

}
