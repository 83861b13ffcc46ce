/*
 * Draws a team's QR code as a bitmap and lets the user share it. The fragment puts the "qrcode"
 * extra, prefixed with "T:", into an encode intent and passes it to QRCodeEncoder with a 300dp
 * size converted to pixels, then shows the resulting bitmap. The bitmap field is shared by the
 * share handler and by onDestroyView, which recycles it. Sharing passes an RGB_565 copy rather
 * than the bitmap itself.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.captrue.encode.QRCodeEncoder;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.EventUtils;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class TeamQRCodeBitmapActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TeamQRCodeBitmapFragment fragment = new TeamQRCodeBitmapFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class TeamQRCodeBitmapFragment extends BaseFragment {

        @ViewInject(R.id.qrcode_image_view)
        private ImageView qrcodeImageView;
        @ViewInject(R.id.team_name_view)
        private TextView teamNameView;
        /**
         * Null until encoding succeeds; share does nothing while it is null.
         */
        private Bitmap bitmap;
        private String teamName;

        @Override
        protected int getRootViewLayout() {
            return R.layout.team_rq_code_bitmap_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if (data != null) {
                String qrcode = data.getString("qrcode");
                teamName = data.getString("teamName");
                teamNameView.setText(teamName);

                // The intent is never started; it only carries the encoding parameters to
                // QRCodeEncoder.
                Intent it = new Intent("com.google.zxing.client.android.ENCODE");
                it.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                // The payload is the code with a "T:" prefix, so "abc" is encoded as "T:abc".
                it.putExtra("ENCODE_DATA", "T:"+qrcode);
                it.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                try {
                    // 300dp is converted with the device density, so a density of 2.0 gives 600
                    // pixels.
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(getActivity(), it, PixelUtil.dp2px(getActivity(), 300.0F), false);
                    bitmap =  qrCodeEncoder.encodeAsBitmap();
                    if (bitmap != null) {
                        qrcodeImageView.setImageBitmap(bitmap);
                    }
                } catch (WriterException e) {
                    // A failed encode leaves bitmap null and the image view empty.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Recycling releases the pixel memory, and the isRecycled check prevents a second
            // recycle.
            if( bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }

        @OnClick(R.id.back)
        public void back(View view){
            getActivity().onBackPressed();
        }

        @OnClick(R.id.share)
        public void share(View view){
            if(bitmap  != null){
                // A copy goes to the share sheet because the original is recycled when the view is
                // destroyed.
                CommonMethod.showShareActionSheet(getActivity(), getActivity().getSupportFragmentManager(),
                        bitmap.copy(Bitmap.Config.RGB_565,false), "", getActivity().getString(R.string.share_personal_team_qrcode_str, teamName), "");
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs the QR-button event each time the screen becomes visible.
            EventUtils.setEvent("MyTeamDetail", "qrButtonTap");
        }
    }
}
