/*
 * Lets the user choose one photo from a grid, or take one with the camera, and sends it to
 * ClipPicActivity for cropping. Once cropping succeeds it returns RESULT_OK with
 * "selectedPicPath". The chain is: a tap, or a capture returning as request 8, leads to clipImage,
 * which starts the clip screen as request 7, whose result finishes this one. The "saveFilePath"
 * argument is only forwarded to the clip screen, which writes the cropped image there.
 * selectedPicPath is saved across recreation because it must survive while the camera or clip
 * screen is in front.
 */
package com.zenvavex.AiQiuMi.ui.photo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.task.LoadPhotosTask;
import com.zenvavex.AiQiuMi.ui.adapter.MultipSelectPicAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SingleSelectPicActivity extends SwipeBackActivity{
	
	public static class SingleSelectPicFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<ImageItem>>{
        @ViewInject(R.id.pic_select_grid)
    	private GridView picGridView;
        private String saveFilePath;
        private MultipSelectPicAdapter multipSelectPicAdapter;
        /**
         * Holds the gallery path or the camera output path; the caller receives this source path,
         * while the cropped image is at saveFilePath.
         */
        private String selectedPicPath;
	@Override
	protected int getRootViewLayout() {
		return R.layout.single_select_pic_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		Bundle data = getArguments();
		if(data != null){
			saveFilePath = data.getString("saveFilePath");
		}
		if(savedInstanceState != null){
			selectedPicPath = savedInstanceState.getString("selectedPicPath");
		}
		picGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selectedPicPath", selectedPicPath);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.gc();
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling the camera or the clip screen
		// leaves the grid open.
		if(resultCode == Activity.RESULT_OK ){
            // Request 8 is the camera capture, whose file is then sent to cropping.
            if(requestCode == 8){
            	clipImage();
            }else if(requestCode == 7){
        		Intent intent = new Intent();
        		intent.putExtra("selectedPicPath", selectedPicPath);
        		getActivity().setResult(Activity.RESULT_OK, intent);
        		getActivity().finish();
			}
		}
		
    }
	
	/**
	 * The extra keys match those ClipPicFragment reads from its arguments.
	 */
	public void clipImage(){
		Intent it = new Intent(getActivity(), ClipPicActivity.class);
		it.putExtra("selectPicPath", selectedPicPath);
		it.putExtra("saveFilePath", saveFilePath);
		startActivityForResult(it, 7);
	}
	
	
	@OnItemClick(R.id.pic_select_grid)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 ImageItem imageItem =  (ImageItem) ((Adapter)parent.getAdapter()).getItem(position);
		 // an imageId of -1 marks the camera entry
		 if(imageItem.imageId == -1){
			 // Same naming as the multi-select screen: "aiqiumi" plus the current milliseconds and
			 // ".jpg" in the external storage root.
			 selectedPicPath = Environment.getExternalStorageDirectory().toString()+File.separator+"aiqiumi"+ System.currentTimeMillis()+".jpg";
             Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
             File mPhotoFile  = new File(selectedPicPath);
			 // An IOException is only printed; the capture intent is still sent.
			 if(!mPhotoFile.exists()){
				try {
					mPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
             intent.putExtra("output",Uri.fromFile(mPhotoFile));  
             startActivityForResult(intent,8);
		 }else{
			// A gallery tap goes straight to cropping; nothing is toggled.
			selectedPicPath = imageItem.imagePath;
			clipImage();
		}
		
	 }
	
	@Override
	public Loader<List<ImageItem>> onCreateLoader(int id, Bundle args) {
	    return new LoadPhotosTask(getActivity().getApplicationContext());
    }

	@Override
	public void onLoadFinished(Loader<List<ImageItem>> loader, List<ImageItem> data) {
		if(data != null){
			ImageItem cameraItem = new ImageItem();
			cameraItem.imageId = -1;
			// Adds the camera entry at the front only if the list lacks it, using ImageItem's
			// equality; unlike the multi-select screen, the loader's order is kept unsorted.
			if(data != null && !data.contains(cameraItem)){
				data.add(0, cameraItem);
			}
			// An empty selection list means no cell shows a check mark.
			multipSelectPicAdapter = new MultipSelectPicAdapter(data, getActivity(), new ArrayList<ImageItem>());
			picGridView.setAdapter(multipSelectPicAdapter);
			// Destroys the loader once the grid is built, so the list is delivered once.
			getActivity().getSupportLoaderManager().destroyLoader(0);
		}
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public void onLoaderReset(Loader<List<ImageItem>> cursorLoader) {
        // Reset can come before any load has finished, when no adapter exists yet.
        if(multipSelectPicAdapter != null){
			multipSelectPicAdapter.notifyDataSetChanged();
		}
        
    }
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Adding only on first creation avoids a duplicate beside the restored fragment.
	if(savedInstanceState == null){
		SingleSelectPicFragment singleSelectPicFragment = new SingleSelectPicFragment();
		singleSelectPicFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(android.R.id.content,singleSelectPicFragment).commit();
	}
}



}
