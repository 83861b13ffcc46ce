/*
 * Lists users with an avatar, nickname, gender icon, position label and a follow button, and lets
 * the user follow or unfollow someone through a confirmation dialog. getView caches child views in
 * a ViewHolder and rebinds them from the TeamPlayerBean at each position. The follow button's icon
 * and action depend on whether the follow is mutual, and the button is shown only when flag is 0.
 * Confirming the dialog calls followOrRemove on the hosting MyFansActivity, so the context given
 * to the constructor must be that activity or the cast fails.
 */
package com.zenvavex.AiQiuMi.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.my.MyFansActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {

    private Context context;
    private List<TeamPlayerBean> datas;
    /**
     * Set once in the constructor. A value of 0 shows the follow button on every row, and any
     * other value hides it on every row.
     */
    private int flag;

    public MyFansAdapter(Context context, List<TeamPlayerBean> datas, int flag) {
        this.context = context;
        this.datas = datas;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TeamPlayerBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so ids follow list slots rather than users.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.ft_item_my_follow_in_fragment, null);
            holder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tv_attribute = (TextView) view.findViewById(R.id.tv_attribute);

            holder.iv_follow = (ImageView) view.findViewById(R.id.iv_follow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TeamPlayerBean bean = datas.get(i);
        holder.tv_name.setText(bean.getNickname());
        // The icon is made visible first because a recycled row may have hidden it. Sex 1 shows
        // the boy icon, 2 the girl icon, and any other value hides it again.
        holder.iv_sex.setVisibility(View.VISIBLE);
        if (bean.getSex() == 1)
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        else if (bean.getSex() == 2) holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        else holder.iv_sex.setVisibility(View.GONE);
        // The position label is hidden when empty, so a recycled row does not keep the last user's
        // text.
        if (TextUtil.isEmpty(bean.getPosition())) {
            holder.tv_attribute.setVisibility(View.GONE);
        } else {
            holder.tv_attribute.setVisibility(View.VISIBLE);
            holder.tv_attribute.setText(bean.getPosition());
        }

        BitmapCache.display(bean.getPhoto(), holder.iv_avatar, R.mipmap.default_photo);
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //两方关注
        if (bean.getIs_two()) {
            holder.iv_follow.setBackgroundResource(R.mipmap.ft_focus_on_each_other);
            holder.iv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog commonDialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定不再关注此人？", false);
                    // Only onSure is handled, so cancelling the dialog leaves the follow state
                    // untouched. The bean is captured as final so the confirmation acts on the
                    // user this row showed when it was bound.
                    commonDialog.setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            ((MyFansActivity)context).followOrRemove(true,bean.getUid());
                        }
                    });
                }
            });
        } else {
            holder.iv_follow.setBackgroundResource(R.mipmap.ft_follow);
            holder.iv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog commonDialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定关注此人？", false);
                    commonDialog.setListener(new CommonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            ((MyFansActivity)context).followOrRemove(false,bean.getUid());
                        }
                    });
                }
            });
        }
        // Visibility is applied after the listener is attached, so a hidden button still has a
        // handler but cannot be tapped.
        if (flag == 0)
            holder.iv_follow.setVisibility(View.VISIBLE);
        else holder.iv_follow.setVisibility(View.GONE);
        // The row's click listener is replaced on every bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_attribute;
        private ImageView iv_follow;
    }
}
