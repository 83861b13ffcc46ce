/*
 * Binds a list of CommentBean objects to comment rows, each showing the author's avatar, nickname,
 * sex icon, creation time and a styled comment text built by StringUtil.genCommentString2. Tapping
 * the row or its text opens a ChooseAnyLinearDialog whose choices depend on whether the comment's
 * uid matches Constants.uid: the author gets a single item, anyone else gets two. The chosen
 * action is passed back through OnCommentItemClickListener, so the host screen must register one
 * with setOnCommentItemClickListener before rows are tapped. The adapter works on the list it was
 * given, so clear() empties the caller's list as well.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.CommentBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseAnyLinearDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.StringUtil;

import java.util.List;

public class BlogCommentAdapter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and getView read the owner's list directly and
     * show its changes after notifyDataSetChanged.
     */
    private List<CommentBean> list;

    public BlogCommentAdapter(Context context, List<CommentBean> list) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Empties the shared list and refreshes, so getCount drops to 0 and no rows are shown.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its child views are cached in a
        // ViewHolder stored as the tag, so later binds skip findViewById.
        if (null == convertView) {
            viewHolder= new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_blog_comment, null, false);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.matchTime = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.iv_comment_label = (ImageView) convertView.findViewById(R.id.iv_comment_label);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the comment label. INVISIBLE keeps the label's space, so every
        // row's text lines up, and both branches are needed because a recycled view may come from
        // either position.
        if(position == 0){
            viewHolder.iv_comment_label.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_comment_label.setVisibility(View.INVISIBLE);
        }


        // Declared final so the click listeners below capture this row's comment; each bind
        // installs fresh listeners, so a recycled row never acts on a stale bean.
        final CommentBean bean = list.get(position);
        // a recycled row may have hidden the sex icon
        viewHolder.iv_sex.setVisibility(View.VISIBLE);
        // Sex arrives as a string here, so "1" and "2" are compared with equals called on the
        // constant, which gives false for a null value; any other value hides the icon.
        if("1".equals(bean.getAuthorBean().getSex())){
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        }else if("2".equals(bean.getAuthorBean().getSex())){
            viewHolder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        }else{
            viewHolder.iv_sex.setVisibility(View.GONE);
        }
        viewHolder.matchTime.setText(bean.getCreate_time());
        viewHolder.textName.setText(bean.getAuthorBean().getNickname());

        // The comment text is built as a SpannableString by a helper that also receives the target
        // TextView and the bean.
        SpannableString str = StringUtil.genCommentString2(context,viewHolder.content,bean);
        viewHolder.content.setText(str);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        viewHolder.textName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        BitmapCache.display(bean.getAuthorBean().getPhoto(),viewHolder.image, R.mipmap.default_photo);

        // The menu depends on ownership. For the logged-in user's own comment the dialog lists one
        // item, and only index 0 calls onDeleteMyComment. Otherwise it lists two items: index 0
        // calls onCommentItemClick and index 1 calls onComplaints. The code reads the tapped
        // view's tag as that index.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Constants.uid is the receiver of equals, so it must be non-null here, while a
                // null comment uid simply compares false.
                if (Constants.uid.equals(bean.getUid())){
                    String[] items = {"删除"};
                    ChooseAnyLinearDialog dialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, items, -1, false);
                    dialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                        @Override
                        public void onSelected(View view) {
                            if (((int) view.getTag() == 0)) {
                                onCommentItemClickListener.onDeleteMyComment(bean);
                            }
                        }
                    });
                    dialog.show();
                }else {
                    String[] replyNoSpannable = {"回复", "举报"};
                    ChooseAnyLinearDialog dialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, replyNoSpannable, -1, false);
                    dialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                        @Override
                        public void onSelected(View view) {
                            switch ((int) view.getTag()) {
                                case 0:
                                    onCommentItemClickListener.onCommentItemClick(bean);
                                    break;
                                case 1:
                                    onCommentItemClickListener.onComplaints(bean);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

        // The text view gets the same menu as the whole row, so a tap on the comment text opens it
        // too; the two blocks must be changed together when the options change.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.uid.equals(bean.getUid())){
                    String[] items = {"删除"};
                    ChooseAnyLinearDialog dialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, items, -1, false);
                    dialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                        @Override
                        public void onSelected(View view) {
                            if (((int) view.getTag() == 0)) {
                                onCommentItemClickListener.onDeleteMyComment(bean);
                            }
                        }
                    });
                    dialog.show();
                }else {
                    String[] replyNoSpannable = {"回复", "举报"};
                    ChooseAnyLinearDialog dialog = new ChooseAnyLinearDialog(context, R.style.Dialog_Fullscreen, replyNoSpannable, -1, false);
                    dialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                        @Override
                        public void onSelected(View view) {
                            switch ((int) view.getTag()) {
                                case 0:
                                    onCommentItemClickListener.onCommentItemClick(bean);
                                    break;
                                case 1:
                                    onCommentItemClickListener.onComplaints(bean);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }

            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the dialog choices; it has to be set before any menu item is picked, since every
     * choice is forwarded to it.
     */
    private OnCommentItemClickListener onCommentItemClickListener;
    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }
    /**
     * Caches one row's child views; one instance lives in each row's tag.
     */
    class ViewHolder {
        private TextView textName;
        private ImageView iv_sex;
        private TextView matchTime;
        private TextView content;
        private ImageView image;
        private ImageView iv_comment_label;
    }

    /**
     * Callbacks for the three menu actions, each given the CommentBean of the tapped row.
     */
    public interface OnCommentItemClickListener{
        void onCommentItemClick(CommentBean commentBean);
        void onDeleteMyComment(CommentBean commentBean);
        void onComplaints(CommentBean commentBean);
    }


}
