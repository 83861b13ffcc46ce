/*
 * Shows a user's QR code card with avatar, name and location, and lets the user share the code
 * image. The activity forwards its intent extras to the fragment, which reads "qrcode",
 * "headPicUrl", "userName" and "userLoaction". The fragment fills the text views, then turns the
 * text "U:" plus the code into a bitmap through QRCodeEncoder. The bitmap is kept in a field so
 * share can use it, and it is recycled when the fragment's view is destroyed.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.encode.QRCodeEncoder;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class UserQRCodeBitmapActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserQRCodeBitmapFragment fragment = new UserQRCodeBitmapFragment();
        fragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    public static class UserQRCodeBitmapFragment extends BaseFragment{

        @ViewInject(R.id.user_head_view)
        private ImageView userHeadView;
        @ViewInject(R.id.user_name_view)
        private TextView userNameView;
        @ViewInject(R.id.user_location_view)
        private TextView userLocationView;
        @ViewInject(R.id.qrcode_image_view)
        private ImageView qrcodeImageView;
        private Bitmap bitmap;
        private String userName;

        @Override
        protected int getRootViewLayout() {
            return R.layout.user_rq_code_bitmap_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if(data != null){
                String qrcode = data.getString("qrcode");
                String headPicUrl = data.getString("headPicUrl");
                userName = data.getString("userName");
                String userLoaction = data.getString("userLoaction");
                userNameView.setText(userName);
                userLocationView.setText(userLoaction);

                // This intent is never started; it only carries the encode parameters that
                // QRCodeEncoder reads.
                Intent it = new Intent("com.google.zxing.client.android.ENCODE");
                it.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                // The code gets a "U:" prefix; for example, a code of abc is encoded as U:abc.
                it.putExtra("ENCODE_DATA", "U:" + qrcode);
                it.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                try {
                    // The size passed is 300dp converted to pixels with PixelUtil.dp2px, so the
                    // image scales with screen density.
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(getActivity(), it, PixelUtil.dp2px(getActivity(), 300.0F), false);
                    bitmap = qrCodeEncoder.encodeAsBitmap();
                    if(bitmap != null){
                        qrcodeImageView.setImageBitmap(bitmap);
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                ImageLoader.getInstance().displayImage(headPicUrl, userHeadView);
            }

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Recycling waits until the view is gone because the image view draws this bitmap; the
            // isRecycled check keeps it from being recycled twice.
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        @OnClick(R.id.access_back_view)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.access_share_view)
        public void share(View view){
            if(bitmap != null){
                // The share sheet gets an RGB_565 copy, separate from the bitmap that is recycled
                // in onDestroyView; the share text is the formatted string with userName filled
                // in.
                CommonMethod.showShareActionSheet(getActivity(),getActivity().getSupportFragmentManager(), bitmap.copy(Bitmap.Config.RGB_565, false),"", getActivity().getString(R.string.share_user_qrcode_str, userName),"");
            }
        }
    }

}
