/*
 * Fills the drawer's profile header from a user object, or blanks it when given null: avatar, name
 * with a sex icon, join line and a shortened location. The avatar goes through the shared image
 * loader, which prefers a locally cached head picture file over the remote original URL. Tapping
 * the avatar opens a gallery window on the original URL. The location is cut down to a short
 * leading part before display. The context must be an Activity, because it is cast for the login
 * uid lookup and for the gallery window.
 */
package com.zenvavex.AiQiuMi.ui.home.left;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;

import java.io.File;

public class LeftListUseInforHeaderView {
    @ViewInject(R.id.head_pic_view)
    private ImageView headePicView;

    @ViewInject(R.id.user_name_view)
    private TextView userNameView;

    @ViewInject(R.id.data_view)
    private TextView data_view;

    @ViewInject(R.id.user_single_view)
    private TextView userSingleView;

    @ViewInject(R.id.user_address_view)
    private TextView userAddressView;

    /**
     * Caches in memory only. The default head image covers loading, an empty URI and a failed
     * load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.head_default_big)
            .showImageOnFail(R.drawable.head_default_big)
            .showImageOnLoading(R.drawable.head_default_big)
            .build();

    private Context context;
    private View rootView;


    public LeftListUseInforHeaderView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.left_user_infor_heade_layout, null);
        ViewUtils.inject(this,rootView);
    }

    public void loadData2Views(final UserInfor loginUserInfor) {
        if(loginUserInfor!=null){
            userSingleView.setVisibility(View.GONE);
            userAddressView.setVisibility(View.VISIBLE);
            // The join line is shown only when a login uid is stored; otherwise its visibility is
            // left as it was.
            if(!TextUtils.isEmpty(CommonMethod.getLoginUid((Activity)context))){
                data_view.setVisibility(View.VISIBLE);
                data_view.setText("我来到爱球迷"+loginUserInfor.logindate);
            }
            // The configured name is appended directly to the cache directory path as a string,
            // with no separator added in between.
            File   headerPicCache = new File(context.getCacheDir()+ Value.HEAD_PIC_CACHE_FILE);

            // An existing cached file takes precedence over the server avatar. The click handler
            // below still shows the server URL.
            if(headerPicCache.exists()){
                ImageLoader.getInstance().displayImage(headerPicCache.getAbsolutePath(), headePicView, options);
            }else {
                    ImageLoader.getInstance().displayImage(loginUserInfor.userHeadImg.avatar_original, headePicView, options);
            }
            headePicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WindowStateHelper.getInstance().showGalleryWindow((Activity)context,
                            new String[]{loginUserInfor.userHeadImg.avatar_original}, 0);
                }
            });

            userNameView.setText(loginUserInfor.uname);
            Drawable drawable;
            // Only sex 1 gets the men icon. A value of 0 or any other value falls through to the
            // women icon.
            if(loginUserInfor.sex==1){
                drawable = context.getResources().getDrawable(R.drawable.men_sex_icon);
            }else {
                drawable = context.getResources().getDrawable(R.drawable.women_sex_icon);
            }
            // The icon sits to the right of the name, at its intrinsic size.
            userNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

            // The intro is set but stays hidden, because the view was set to GONE above. The raw
            // location written next is replaced by the branch below.
            userSingleView.setText(loginUserInfor.intro);
            userAddressView.setText(loginUserInfor.location);

            if (TextUtils.isEmpty(loginUserInfor.location)){
                userAddressView.setVisibility(View.VISIBLE);
                userAddressView.setText(R.string.default_address);
            } else {
                // Math.min keeps substring in range for locations shorter than three characters.
                // Example: 广东省广州市 gives 广东省, which contains 省 and is shown as is. 新疆乌鲁木齐 gives
                // 新疆乌, which matches none of the checks and is cut to 新疆. 内蒙古 and 黑龙江 are kept
                // whole by the next two checks.
                String NewAddress=loginUserInfor.location.substring(0, Math.min(3, loginUserInfor.location.length()));
                if(NewAddress.contains("省")||NewAddress.contains("市")){
                    userAddressView.setText(NewAddress);
                } else if(NewAddress.equals("内蒙古")){
                    userAddressView.setText("内蒙古");
                } else if(NewAddress.equals("黑龙江")){
                    userAddressView.setText("黑龙江");
                } else {
                    String  otherAddress = NewAddress.substring(0, Math.min(2, NewAddress.length()));
                    userAddressView.setText(otherAddress);
                }
                userAddressView.setVisibility(View.VISIBLE);
            }
        }else {
            headePicView.setImageDrawable(null);
            userNameView.setText(R.string.static_content_empty);
            userNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            data_view.setVisibility(View.GONE);
            userSingleView.setText(R.string.static_content_empty);
            userAddressView.setText(R.string.static_content_empty);
            // INVISIBLE rather than GONE keeps the space these lines take while no user is shown.
            userSingleView.setVisibility(View.INVISIBLE);
            userAddressView.setVisibility(View.INVISIBLE);
        }
    }

    public View getView() {
        return rootView;
    }
}
