/*
 * Binds stored last-message records to rows of a message list and decides what tapping a row
 * opens. getView reuses inflated rows through a ViewHolder kept in the view tag, shows the image
 * only for certain sub_types, and attaches a fresh click listener per bind that branches on
 * sub_type. Depending on sub_type, a click opens an H5 page, the team home screen, the team tips
 * screen or a web view with a JSON parameter, and some branches also record an analytics event.
 * getUrl is a separate helper that turns an app URI into an https page address and leaves the
 * parsed path in the path field.
 */
package com.zenvavex.AiQiuMi.ui.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamHomeActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamTipsActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.MyBaseAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.List;

import org.json.JSONObject;

public class MessageTypeAdapter extends MyBaseAdapter {

    private Context context;
    private List<LastMessageInfo> list;
    private String url;
    /**
     * Written by getUrl with the raw path of the last URI it parsed.
     */
    private String path;
    private final static String TAG = "MessageTypeAdapter";
    public MessageTypeAdapter(Context context, List<LastMessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list != null? list.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LastMessageInfo, so a caller that needs the message
        // must index the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The message is read before the recycle check and kept final so the click listener
        // created below can capture this row's message.
        final LastMessageInfo info = list.get(position);

        // A new row inflates the layout once and caches its views in the tag, while a recycled row
        // reuses them. Every property must therefore be set on both paths, or a value from the
        // row's previous message stays visible.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_for_message_type, null);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_done = (ImageView) convertView.findViewById(R.id.iv_done);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For sub_types 2 and 4 the image shows when the url is non-empty, and a null or empty url
        // hides it. Other sub_types hide it.
        if (info.getSub_type() == 2 || info.getSub_type() == 4){
            if (!("".equals(info.getUrl()) || info.getUrl() == null)){
                viewHolder.iv.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv.setVisibility(View.GONE);
        }

        // The title view shows the message content and the date view shows its time string.
        viewHolder.tv_date.setText(info.getTime());
        viewHolder.tv_title.setText(info.getContent());
        if (TextUtil.isEmpty(info.getContent())) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_content.setVisibility(View.GONE);

        // A new listener is attached on every bind so a recycled row acts on its current message.
        // The branches test sub_type in the order written, and a sub_type not listed, such as 5,
        // does nothing on click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getSub_type() == 1) { // 后台活动消息
                    // The numeric message id is passed as text, so an id of 42 becomes "42".
                    Util.jumpH5NativeActivity(context, info.getUrl(), String.valueOf(info.getId()));

                } else if (info.getSub_type() == 2) { // 后台系统消息
                    // 这里不做跳转
                } else if (info.getSub_type() == 8 || info.getSub_type() == 9 || info.getSub_type() == 10 || info.getSub_type() == 15) { // 球队数据统计
                    // Without a team id there is nowhere to go, so the click ends with no
                    // navigation.
                    if (TextUtil.isEmpty(info.getTeam_id())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, TeamHomeActivity.class);
                    intent.putExtra("team_id", info.getTeam_id());
                    context.startActivity(intent);
                }else if (info.getSub_type() == 11) {  // 24小时修改
                    if (!TextUtil.isEmpty(info.getUid())) {

                    }
                } else if (info.getSub_type() == 12) {  // 赛事h5活动页
                    Util.jumpH5NativeActivity(context, info.getUrl(), String.valueOf(info.getId()));


                    // The analytics event is sent after the page has been opened.
                    MobclickAgent.onEvent(context, "466006");
                } else if (info.getSub_type() == 3) { // 球队解散/入队/被请出球队
                    if (TextUtil.isEmpty(info.getTeam_id())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, TeamTipsActivity.class);
                    intent.putExtra("team_id", info.getTeam_id());
                    context.startActivity(intent);
                } else if (info.getSub_type() == 14) { // 拉勾提示消息
                    try {
                        // Builds the JSON object {"team_id": ..., "type": 1}, which is passed as
                        // the string extra "obj" together with the fixed TEAM_HONOR url.
                        JSONObject param = new JSONObject();
                        param.put("team_id", info.getTeam_id());
                        param.put("type", 1);
                        Intent intent = new Intent(context, JBWebViewActivity.class);
                        intent.putExtra("url", Constants.TEAM_HONOR);
                        intent.putExtra("obj", param.toString());
                        context.startActivity(intent);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                    MobclickAgent.onEvent(context, "466001");
                }
            }
        });

        return convertView;
    }

    public String getUrl(String webUrl) {
        String url = "";
        Uri uri = Uri.parse(webUrl);

        String host = uri.getHost();
        // The raw path is also stored in the path field as a side effect.
        path = uri.getPath();
        String adjustedPath = path.replaceAll("/", "");

        String query = uri.getQuery();
        // A URI with no query gets an empty suffix, so the result has no trailing question mark.
        String querySuffix = query == null ? "" : "?" + query;

        LogUtil.d("Util", "path:" + adjustedPath);
        if ("league".equals(host)) {
            url = "https://league-match.example/" + adjustedPath + querySuffix;
        } else {
            url = "https://mobile-web.example/webapps/record/pages/" + adjustedPath + querySuffix;
        }

        LogUtil.d("Util", "url:" + url);
        return url;
    }

    /**
     * Holds the views found once per inflated row, so rebinding does not search the layout again.
     */
    public static class ViewHolder{
        private TextView tv_date;
        private TextView tv_content;
        private TextView tv_title;
        private ImageView iv_done;
        private ImageView iv;
    }

}
