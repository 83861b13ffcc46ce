/*
 * Shows the picture named by the "selectPicPath" extra in a ClipImageView and, when the user taps
 * complete, crops it, compresses it and writes it to the "saveFilePath" extra on a background task
 * before finishing. The activity forwards its intent extras as the fragment's arguments. The
 * fragment loads the picture through ImageLoader and owns both paths. The activity reports
 * RESULT_OK only when the save call returns true.
 */
package com.zenvavex.AiQiuMi.ui.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralvarex.util.ZdfBitmapUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.InterceptImage.ClipImageView;

public class ClipPicActivity extends SwipeBackActivity{

	public static class ClipPicFragment extends BaseFragment{
	   /**
	    * Destination for the cropped bitmap, read from the arguments and passed unchanged to
	    * savePic; stays null if the extra is absent.
	    */
	   private String saveFilePath;
	   @ViewInject(R.id.src_pic)
	   private ClipImageView clipImageView;
	   /**
	    * Source picture path; while it is null or empty, tapping complete does nothing and the
	    * screen stays open.
	    */
	   String selectPicPath;
	@Override
	protected int getRootViewLayout() {
		return R.layout.clip_pic_layout;
	}
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		Bundle data = getArguments();
		if(data != null){
			selectPicPath = data.getString("selectPicPath");
			saveFilePath = data.getString("saveFilePath");
			if(!TextUtils.isEmpty(selectPicPath)){
			    // IN_SAMPLE_INT lets the loader decode the picture subsampled by a whole-number
			    // factor, which keeps a large photo's bitmap small enough to display.
			    DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
			    ImageLoader.getInstance().displayImage(selectPicPath, clipImageView, options);
			}
		}
		
	}

	@OnClick(R.id.complete)
	public void complete(View v){
	    // Without a source path no task starts, so no result is set and the activity is not
	    // finished.
	    if(!TextUtils.isEmpty(selectPicPath)){
		    new ClipImageTask().execute();
	    }
	}
	
	@OnClick(R.id.back)
	public void back(View v){
		getActivity().onBackPressed();
	}
	
	/**
	 * Clips, compresses and writes the image off the main thread, then reports RESULT_OK with no
	 * data once it is written; the caller reads the image back from saveFilePath.
	 */
	private class ClipImageTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			preparUISendRequest();
		}
		
		@Override
		protected void onPostExecute(Boolean saved) {
			// The task can outlive the fragment's attachment; getActivity() is then null and the
			// result is dropped.
			if(getActivity() == null) return;
			getActivity().dismissDialog(BaseActivity.LOADING_DIALOG);
			// When saving fails no result is set, so the caller gets the activity's default
			// RESULT_CANCELED.
			if (saved) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			getActivity().finish();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			  Bitmap bitmap = clipImageView.clip();
			  ZdfBitmapUtils.compressImage(bitmap);
			// The boolean from savePic becomes the saved flag in onPostExecute.
			return ZdfBitmapUtils.savePic(bitmap, saveFilePath);
		}
		
	}
	}


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ClipPicFragment clipPicFragment = new ClipPicFragment();
	// Passing the extras through lets the fragment read selectPicPath and saveFilePath from
	// getArguments().
	clipPicFragment.setArguments(getIntent().getExtras());
	// After a recreation the fragment manager restores the earlier fragment, so adding here only
	// on first creation avoids stacking a second copy.
	if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content,clipPicFragment).commit();
} 
	
}
