/*
 * Shows the user's head picture and lets them replace it. The fragment displays the picture from
 * the picUrl argument. The trade button opens a picker that writes the chosen image to a fixed
 * file; after that the preview switches to that file and saving is enabled. The save button either
 * just goes back or runs SavePicTask, which copies the picked file off the main thread, then
 * starts the upload, reports RESULT_OK and closes the screen.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.photo.SingleSelectPicActivity;

import java.io.File;

public class TradeHeadPicActivity  extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeHeadPicFragment tradeHeadPicFragment = new TradeHeadPicFragment();
        tradeHeadPicFragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, tradeHeadPicFragment).commit();
    }


    public static class TradeHeadPicFragment extends BaseFragment {

    	@ViewInject(R.id.head_pic_view)
        private ImageView headPicView;
        @ViewInject(R.id.save_button)
        private  Button saveButton;
        @ViewInject(R.id.trade_button)
        private Button tradeButton;
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_default_middle)
				.showImageOnLoading(R.drawable.head_default_middle)
				.showImageOnFail(R.drawable.head_default_middle).build();
        private String picUrl;
        /**
         * Set once a picture has been picked; until then the save button leaves the screen without
         * uploading.
         */
        private boolean canSave = false;

        @Override
        protected int getRootViewLayout() {

            return R.layout.trade_head_pic_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            if(bundle != null){
                picUrl = bundle.getString("picUrl");
                ImageLoader.getInstance().displayImage(picUrl, headPicView,options);
            }
        }

        @OnClick(R.id.trade_button)
        public void tradePic(View view){
            Intent intent = new Intent(getActivity(), SingleSelectPicActivity.class);
            intent.putExtra("saveFilePath", Value.APP_EXTENAL_DIR+Value.HEAD_PIC_CACHE_FILE);
            // Request code 0x01 is the one onActivityResult checks.
            startActivityForResult(intent, 0x01);
        }

        @OnClick(R.id.save_button)
        public void savePic(View view){
            if(canSave){
                new SavePicTask(getActivity()).execute();
            }else{
            	getActivity().onBackPressed();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(resultCode == Activity.RESULT_OK 
            		&& requestCode == 0x01){
                canSave = true;
                // The picker writes each pick to the same fixed path, so this display repeats one
                // URI, and the memory cache entry under that path is dropped before it.
                ImageLoader.getInstance().getMemoryCache().remove(Value.APP_EXTENAL_DIR+Value.HEAD_PIC_CACHE_FILE);
                ImageLoader.getInstance().displayImage(Value.APP_EXTENAL_DIR+Value.HEAD_PIC_CACHE_FILE, headPicView, options );
            }
        }



        private class SavePicTask extends AsyncTask<Void, Void, Void>{

            /**
             * Context captured at construction and used for the upload request; the result, toast
             * and finish go through getActivity instead.
             */
            private Context context;

			private SavePicTask(Context context) {
				super();
				this.context = context;
			}

			@Override
            protected void onPreExecute() {
                preparUISendRequest();
            }

            @Override
            protected void onPostExecute(Void integer) {
                // Pairs with preparUISendRequest in onPreExecute to end the progress state.
                // Without picUrl, the picked file is uploaded from its fixed path. Otherwise the
                // disc cache file for picUrl is uploaded, which doInBackground has just written
                // over with the pick.
                connnectFinish("", 0, null, "");
                if(TextUtils.isEmpty(picUrl)){
                    AppRequest.StartUploadHeaderPicRequest(null, context, null, new File(Value.APP_EXTENAL_DIR+Value.HEAD_PIC_CACHE_FILE));
                }else{
                    File file = ImageLoader.getInstance().getDiscCache().get(picUrl);
                        AppRequest.StartUploadHeaderPicRequest(null, context, null, file);
                }
                getActivity().setResult(Activity.RESULT_OK);
                Toast.makeText(getActivity(), R.string.save_success, Toast.LENGTH_SHORT).show();
                
                getActivity().finish();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // With no picUrl there is no cache entry to update, so nothing is copied.
                // Otherwise the picked file is copied to destBitmapFilePath, the disc cache path
                // for picUrl, so later displays of that URL show the new picture.
                if(!TextUtils.isEmpty(picUrl)){
                    File bitmapFile = ImageLoader.getInstance().getDiscCache().get(picUrl);
                    String  destBitmapFilePath = bitmapFile.getAbsolutePath();
                    LogUtils.d("save dest file path : "+destBitmapFilePath);
                    ZdfFileUtils.copyFile2(Value.APP_EXTENAL_DIR+Value.HEAD_PIC_CACHE_FILE, destBitmapFilePath);
                }
                return null;
            }
        }

    }
}
