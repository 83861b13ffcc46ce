/*
 * Grid adapter that turns each PhotoBean in the caller's list into one ImageView cell and loads
 * the bean's photo URL through BitmapCache with a grey placeholder. getView reuses rows through a
 * ViewHolder stored as the view tag. It works out the cell size again on every bind, so a recycled
 * view never keeps the previous photo's dimensions. The type given at construction chooses the
 * sizing. Type 1 lets wide photos span the row, and types 2 and 3 give square cells.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends MyBaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list, which getCount and
     * getView read directly.
     */
    private List<PhotoBean> attachBeanList = new ArrayList<PhotoBean>();
    private Context context;
    private ArrayList<String> pathList = new ArrayList<String>();
    private String[] pots;

    /**
     * The layout mode picks the sizing branch in getView: 1 sizes by photo shape, and 2 and 3 give
     * square cells.
     */
    private int type;

    public PhotoGridViewAdapter(Context context, List<PhotoBean> attachBeanList, int type, DynamicBean dynamicBean) {
        this.context = context;
        this.attachBeanList = attachBeanList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return attachBeanList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than the PhotoBean, so getItem yields an Integer.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String url = attachBeanList.get(position).getPhoto();
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; keeping the holder as the tag
        // lets later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_for_gridview, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both stay 0 unless one of the type branches below assigns them.
        int width = 0;
        int height = 0;

        // A photo counts as wide only if it is over 800 wide and more than twice its height. For
        // example, 1200x500 passes because 1200 > 1000 and gets the full row width with a fixed
        // height, while 1200x700 fails because 1200 < 1400 and gets a square cell.
        if(type == 1){
            // wide panorama-like image: fill the row width with a fixed height
            if(attachBeanList.get(position).getWidth() > 800 && attachBeanList.get(position).getWidth() > attachBeanList.get(position).getHeight() * 2){
                width = LinearLayout.LayoutParams.MATCH_PARENT;
                height = UIUtils.dip2px(140);
            }else{
                // If getScreenWidth returns 1080 and dip2px(40) returns 120, the cell is (1080 -
                // 120) / 3 = 320 wide and also 320 tall.
                width = (UIUtils.getScreenWidth() - UIUtils.dip2px(40)) / 3;
                height = width;
            }
        }else {
            // Type 2 splits the same reduced width in half and type 3 in thirds, and height then
            // copies width so the cells are square.
            if(type == 2){
                width = (UIUtils.getScreenWidth() - UIUtils.dip2px(40)) / 2;
            }else if(type == 3){
                width = (UIUtils.getScreenWidth() - UIUtils.dip2px(40)) / 3;
            }
            height = width;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        holder.pic.setLayoutParams(params);
        BitmapCache.display(url, holder.pic,R.mipmap.default_back_gray);
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
    }
}
