/*
 * Binds team roster rows and turns row taps into roster-management actions carried out by the
 * hosting TeamPlayerActivity, to which the context is cast. Each getView call reuses inflated rows
 * through a ViewHolder kept in the view tag. It refreshes the viewer's permission flags and the
 * nickname/real-name toggle from that activity, then decides which controls and icons to show.
 * Click handlers open dialogs through ProgressDialogUtil. On confirm they call back into the
 * activity with the team id from EaseUtils, the player's u_id and the row position, so the
 * activity sends the request and updates the row. The roster list is shared with the caller by
 * reference, and the position dialog writes its choice back into it.
 */
package com.zenvavex.AiQiuMi.ui.adapter.team;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.team.TeamPlayerActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePlayerPositionDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePlayerSettingDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SettingPlayerNumberDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerAdapter extends BaseAdapter {
    /**
     * Roster entries held by reference, not copied, so the caller's edits appear after the adapter
     * is notified; must be non-null because getCount reads its size.
     */
    private List<TeamPlayerListBean> list;
    /**
     * Every selectable position, handed unchanged to the position dialog as its option list.
     */
    private List<TeamPositionBean> positionlist;
    private Activity activity;
    /**
     * Cast to TeamPlayerActivity on every bind and click, so this adapter only works inside that
     * activity.
     */
    private Context context;
    /**
     * These three flags are shared by all rows and overwritten on each getView, so click handlers
     * read the values from the most recent bind.
     */
    private boolean is_myTeam;
    private boolean is_super;
    private boolean is_right;
    private boolean isNickName = true;//昵称和真实姓名的显示切换
    /**
     * Scratch holder for one " | position" fragment while the attribute text is built.
     */
    private String playerPositon;

    /**
     * Stores the references only; both lists stay owned by the caller.
     */
    public TeamPlayerAdapter(Activity activity, Context context, List<TeamPlayerListBean> data, List<TeamPositionBean> positionData) {
        this.activity = activity;
        this.context = context;
        this.list = data;
        this.positionlist = positionData;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public TeamPlayerListBean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow positions and change when entries are
        // inserted or removed.
        return position;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every recycle.
     */
    class ViewHolder {
        private CircleImageView iv_avatar;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_attribute;
        private TextView player_number;
        private ImageView player_position;
        private ImageView player_setting;
        private TextView player_claim;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_for_allplayer, null);

            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.player_number = (TextView) convertView.findViewById(R.id.player_number);
            holder.player_position = (ImageView) convertView.findViewById(R.id.player_position);
            holder.player_setting = (ImageView) convertView.findViewById(R.id.player_setting);
            holder.player_claim = (TextView) convertView.findViewById(R.id.player_claim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final TeamPlayerListBean info = list.get(position);

        // Permissions are re-read on every bind, so a change in the activity shows once the list
        // redraws.
        is_myTeam = ((TeamPlayerActivity) context).getIsMyTeam();
        is_super = ((TeamPlayerActivity) context).getIsSuper();
        is_right = ((TeamPlayerActivity) context).getIsRight();

        String uidString = String.valueOf(info.getU_id());
        // u_type 4 marks a temporary member; only viewers of their own team get the claim link for
        // such rows.
        if (is_myTeam && info.getU_type() == 4) {//自己的队伍中显示认领临时成员
            holder.player_claim.setVisibility(View.VISIBLE);
        } else {
            holder.player_claim.setVisibility(View.GONE);
        }

        // Creators and viewers with rights get the editable number background and the position
        // button; everyone else gets the plain style with both controls hidden.
        if (is_super || is_right) {
            holder.player_number.setBackgroundResource(R.mipmap.team_member_icon_clothes_sel);
            holder.player_position.setVisibility(View.VISIBLE);
            if (info.getU_type() == 4) {//临时成员显示删除图标
                holder.player_setting.setBackgroundResource(R.mipmap.delete_temp_player);
            } else {
                //非创建者不能设置自己,不能设置他人中的创建者,非创建者不能设置他人中的管理员
                if ((uidString.equals(Constants.uid) && info.getIsSuper() == 0)
                        || (!uidString.equals(Constants.uid) && info.getIsSuper() == 1)
                        || (!uidString.equals(Constants.uid) && info.getAdmin() == 1 && !is_super)) {
                    holder.player_setting.setBackgroundResource(R.mipmap.no_setting);
                } else {
                    holder.player_setting.setBackgroundResource(R.mipmap.player_setting);
                }
            }
        } else {
            holder.player_number.setBackgroundResource(R.mipmap.team_member_icon_clothes_normal);
            holder.player_number.setTextColor(context.getResources().getColor(R.color.blue_front_color));
            holder.player_position.setVisibility(View.GONE);
            holder.player_setting.setVisibility(View.GONE);
        }

        // The activity-wide toggle decides whether rows show nicknames or real names; a missing
        // real name falls back to a placeholder label.
        isNickName = ((TeamPlayerActivity) context).getShowNickName();
        if (isNickName) {
            holder.tv_name.setText(info.getNick_name());
        } else {
            if (TextUtil.isEmpty(info.getReal_name())) {
                holder.tv_name.setText("未设置名字");
            } else {
                holder.tv_name.setText(info.getReal_name());
            }
        }

        //创建人名字使用单独的颜色
        if (info.getIsSuper() == 1) {
            // The creator's name uses its own colour; all other rows reset to the main colour
            // because recycled views keep the old one.
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.houwei_attribute));
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_front_color));
        }
        holder.player_number.setText(info.getT_no());
        // Sex 1 and 2 pick the two icons; any other value hides the icon so a recycled row doesn't
        // show a stale one.
        if (info.getSex() == 1) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_boy);
        } else if (info.getSex() == 2) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setBackgroundResource(R.mipmap.ft_girl);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }

        // The attribute line is the rights name followed by " | " and each position. For example,
        // rights R with positions P1 and P2 gives "R | P1 | P2". A null rights name blanks the
        // line even when positions exist.
        if (info.getRights_name() != null) {
            if (info.getPositionList() != null && info.getPositionList().size() > 0) {
                StringBuilder sBuilder = new StringBuilder();
                for (int i = 0; i < info.getPositionList().size(); i++) {
                    playerPositon = " | " + info.getPositionList().get(i).getPosition();
                    sBuilder.append(playerPositon);
                }
                holder.tv_attribute.setText(info.getRights_name() + sBuilder.toString());
            } else {
                holder.tv_attribute.setText(info.getRights_name());
            }
        } else {
            holder.tv_attribute.setText("");
        }

        // The avatar is loaded through BitmapCache with the default photo as placeholder.
        BitmapCache.display(info.getUser_face(), holder.iv_avatar, R.mipmap.default_photo);

        // Captured so the position callback can hand this row's attribute TextView to the activity
        // for an immediate text update.
        final ViewHolder finalHolder = holder;
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.player_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation comes first; only onSure asks the activity to claim the temporary
                // account at this row position.
                ProgressDialogUtil.createCommonCancleOrSureDialog(context, "即将认领临时成员【" + info.getReal_name() + "】的账号，认领完成后该账号将被删除。", false)
                        .setListener(new CommonDialog.OnSubClickListener() {
                            @Override
                            public void onSure() {
                                ((TeamPlayerActivity) context).claimTemporaryPlayer(EaseUtils.getTeam_id(context), info.getU_id(), position);
                            }
                        });
            }
        });

        holder.player_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked at tap time, so non-managers tapping the number get no
                // dialog.
                if (is_super || is_right) {
                    ProgressDialogUtil.SettingPlayerNumberDialog(context, info.getU_id())
                            .setListener(new SettingPlayerNumberDialog.OnSettingPlayerNumberListener() {
                                @Override
                                public void setNumber(String playNumber) {
                                    ((TeamPlayerActivity) context).setPlayNumber(EaseUtils.getTeam_id(context), info.getU_id(), playNumber, position);
                                }
                            });
                }
            }
        });

        holder.player_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the full option list and this player's current positions,
                // read from the list at tap time so an earlier edit is reflected.
                ProgressDialogUtil.SettingPlayerPositionDialog(activity, context, positionlist, list.get(position).getPositionList(), info.getU_id())
                        .setListener(new ChoosePlayerPositionDialog.OnSettingPlayerPositionListener() {
                            @Override
                            public void setPosition(List<CheckBox> checked, String positionIds, List<TeamPlayerListBean.positionList> positions) {
                                ((TeamPlayerActivity) context).setPosition(checked, finalHolder.tv_attribute, EaseUtils.getTeam_id(context), info.getU_id(), positionIds, position);
                                // The chosen positions are copied into a new list before being
                                // stored on the entry, so the entry does not share the dialog's
                                // list and the next bind rebuilds the attribute line from it.
                                List<TeamPlayerListBean.positionList> chosenPositions = new ArrayList<TeamPlayerListBean.positionList>();
                                chosenPositions.addAll(positions);
                                list.get(position).setPositionList(chosenPositions);
                            }
                        });
            }
        });

        holder.player_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.parseInt throws if Constants.uid is not a decimal integer; self tells
                // the settings dialog whether the target is the viewer.
                final boolean self = info.getU_id() == Integer.parseInt(Constants.uid);
                // Only the creator may act on an admin's row; other managers can only act on
                // non-admins.
                if (is_super || info.getAdmin() != 1) {
                    if (info.getU_type() == 4) {//临时成员
                        // Temporary members have no role menu, only a confirmed delete.
                        ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定删除临时球员？", false).setListener(new CommonDialog.OnSubClickListener() {
                            @Override
                            public void onSure() {
                                ((TeamPlayerActivity) context).deleteTemporaryPlayer(EaseUtils.getTeam_id(context), info.getU_id(), position);
                            }
                        });
                    } else {
                        // The dialog gets the creator flag and self so it can choose which options
                        // to offer.
                        ProgressDialogUtil.playerSettingDialog(context, is_super, self)
                                .setListener(new ChoosePlayerSettingDialog.OnChosePlayerSettingListener() {
                                    // Each role choice sends its own rights code to
                                    // setPlayerRights: leader 1, coach 2, captain 8, common 3,
                                    // staff 4.
                                    @Override
                                    public void setLeader() {
                                        //点击领队
                                        ((TeamPlayerActivity) context).setPlayerRights(EaseUtils.getTeam_id(context), info.getU_id(), 1, position);
                                    }

                                    @Override
                                    public void setCoach() {
                                        //点击教练
                                        ((TeamPlayerActivity) context).setPlayerRights(EaseUtils.getTeam_id(context), info.getU_id(), 2, position);
                                    }

                                    @Override
                                    public void setCaptain() {
                                        //点击队长
                                        ((TeamPlayerActivity) context).setPlayerRights(EaseUtils.getTeam_id(context), info.getU_id(), 8, position);
                                    }

                                    @Override
                                    public void setCommon() {
                                        //点击普通成员
                                        ((TeamPlayerActivity) context).setPlayerRights(EaseUtils.getTeam_id(context), info.getU_id(), 3, position);
                                    }

                                    @Override
                                    public void setStaff() {
                                        //点击工作人员
                                        ((TeamPlayerActivity) context).setPlayerRights(EaseUtils.getTeam_id(context), info.getU_id(), 4, position);

                                    }

                                    @Override
                                    public void setAdmin() {
                                        //移交超级管理员
                                        ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定移交超级管理员权限？", false).setListener(new CommonDialog.OnSubClickListener() {
                                            @Override
                                            public void onSure() {
                                                ((TeamPlayerActivity) context).setTeamCreater(EaseUtils.getTeam_id(context), info.getU_id());
                                            }
                                        });
                                    }

                                    @Override
                                    public void kickPlayer() {
                                        //踢出球队
                                        ProgressDialogUtil.createCommonCancleOrSureDialog(context, "确定移出球队？", false).setListener(new CommonDialog.OnSubClickListener() {
                                            @Override
                                            public void onSure() {
                                                ((TeamPlayerActivity) context).kickTeam(EaseUtils.getTeam_id(context), info.getU_id(), position);

                                            }
                                        });
                                    }
                                });
                    }
                }

            }

        });

        return convertView;
    }


}
