/*
 * Lets the user pick up to nine photos from a grid filled by a loader, or take a new one with the
 * camera. It hands the list back under "selectedPhotos" with RESULT_OK. The fragment starts from
 * the list passed in its arguments and toggles items as cells are tapped. It returns the list on
 * complete, or right after a successful capture. An ImageItem with imageId -1 sits at the first
 * grid position as the camera entry. The camera output path is kept across recreation so the
 * capture result can still find its file.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.task.LoadPhotosTask;
import com.zenvavex.AiQiuMi.ui.adapter.MultipSelectPicAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultipSelectPicActivity extends SwipeBackActivity{  

     public static class MultipSelectPicFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<ImageItem>>{
    	@ViewInject(R.id.pic_select_grid)
    	private GridView picGridView;
        /**
         * Current selection, shared with the adapter so its cells show which items are checked; a
         * tap adds to it only while it holds fewer than nine items.
         */
        private ArrayList<ImageItem> selectedPhotos;
        private MultipSelectPicAdapter multipSelectPicAdapter;
        /**
         * Where the camera app is told to write; saved in onSaveInstanceState and restored in
         * onCreatedData, because the fragment may be rebuilt while the camera is in front.
         */
        private String cameraFilePath;
		@Override
		protected int getRootViewLayout() {
			return R.layout.multip_select_pic_layout;
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			Bundle data = getArguments();
			if(data != null){
				selectedPhotos = data.getParcelableArrayList("selectedPhotos");
			}
			// Falls back to an empty list so the later contains, add and remove calls never meet
			// null.
			if(selectedPhotos == null){
				selectedPhotos = new ArrayList<ImageItem>();
			}
			if(savedInstanceState != null){
				cameraFilePath = savedInstanceState.getString("cameraFilePath");
			}
			// The two true flags pause image loading while the grid scrolls and while it flings.
			picGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
			// Loader id 0 on the activity's loader manager, with this fragment receiving the
			// callbacks.
			getActivity().getSupportLoaderManager().initLoader(0, null, this);
		}
		
		@Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request code 8 is the camera capture started in onItemClick; any other result is
			// ignored.
			if(resultCode == Activity.RESULT_OK && requestCode == 8){
				cameraFilePath = CommonMethod.checkHaveDegree(cameraFilePath);
				// The captured photo is appended and the whole selection returned at once, without
				// going back to the grid.
				selectedPhotos.add(CommonMethod.getCameraImgItem(getActivity().getApplicationContext(), cameraFilePath));
				Intent it = new Intent();
				it.putExtra("selectedPhotos", selectedPhotos);
				getActivity().setResult(Activity.RESULT_OK, it);
				getActivity().finish();
			}
        }
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("cameraFilePath", cameraFilePath);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			System.gc();
		}
		
        @OnClick(R.id.back)
		public void backEvent(View v){
			getActivity().onBackPressed();
		}
		@OnClick(R.id.complete)
		public void finishEvent(View v){
			// Returns the selection as it stands, including an empty list.
			Intent data = new Intent();  
			data.putExtra("selectedPhotos", selectedPhotos);  
			getActivity().setResult(Activity.RESULT_OK, data);  
			getActivity().finish(); 
		}
		
		@OnItemClick(R.id.pic_select_grid)
	   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		     ImageView checkImageView = (ImageView) view.findViewById(R.id.check_selected_view);
			 ImageItem imageItem =  (ImageItem) ((Adapter)parent.getAdapter()).getItem(position);
			 LogUtils.d("select photo image path : "+imageItem.imagePath);
			 // an imageId of -1 marks the camera entry
			 if(imageItem.imageId == -1){
				 // Names the file "aiqiumi" plus the current time in milliseconds and ".jpg" in
				 // the external storage root, so each capture gets its own file.
				 cameraFilePath = Environment.getExternalStorageDirectory().toString()+File.separator+"aiqiumi"+ System.currentTimeMillis()+".jpg";
                 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                 File mPhotoFile  = new File(cameraFilePath);
				 // An IOException is only printed; the capture intent is still sent.
				 if(!mPhotoFile.exists()){
					try {
						mPhotoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
                 intent.putExtra("orientation", 0);  
                 // "output" is the MediaStore extra that tells the camera app where to write the
                 // full-size image.
                 intent.putExtra("output",Uri.fromFile(mPhotoFile));  
                 startActivityForResult(intent,8);
			 }else if(selectedPhotos.size() < 9 || selectedPhotos.contains(imageItem)){
				 // The check mark is flipped first, so the isShown() test below sees the new
				 // state.
				 checkImageView.setVisibility(checkImageView.isShown() ? View.INVISIBLE : View.VISIBLE);
				 // Adds only an item that is now checked and not yet held, otherwise removes a
				 // held one, so the list never holds the same item twice.
				 if(checkImageView.isShown() && !selectedPhotos.contains(imageItem)){
					selectedPhotos.add(imageItem);
				 }else if(selectedPhotos.contains(imageItem)){
					selectedPhotos.remove(imageItem); 
				 }
			 }else{
				 Toast.makeText(getActivity(), getActivity().getString(R.string.release_message_add_photo_alert), Toast.LENGTH_SHORT).show();
			 }
		 }
		@Override
		public Loader<List<ImageItem>> onCreateLoader(int id, Bundle args) {
			// The loader gets the application context rather than the activity.
			return new LoadPhotosTask(getActivity().getApplicationContext());
		}
		@Override
		public void onLoadFinished(Loader<List<ImageItem>> loader,
				List<ImageItem> data) {
			if(data != null){
				// Drops a leading camera entry before sorting so it is not ordered among the
				// photos.
				if(data.size() > 0 && data.get(0).imageId == -1){
					data.remove(0);
				}
				// Sorts ascending by modifyTime and then reverses, giving newest first: times 5,
				// 9, 7 become 5, 7, 9 and then 9, 7, 5.
				Collections.sort(data, new Comparator<ImageItem>(){
					@Override
					public int compare(ImageItem lhs, ImageItem rhs) {
						int result = 0;
						if(lhs.modifyTime > rhs.modifyTime){
							result = 1;
						}else if(lhs.modifyTime <  rhs.modifyTime){
							result = -1;
						}
						return result;
					}});
				Collections.reverse(data);
				ImageItem cameraItem = new ImageItem();
				cameraItem.imageId = -1;
				// Puts the camera entry back at position 0 when the list lacks it and its first
				// item has a path, or when the list is empty, so the camera stays reachable with
				// no photos; contains relies on ImageItem's equality.
				if( (!data.contains(cameraItem)  && data.size()>0 && !TextUtils.isEmpty(data.get(0).imagePath)) || data.size() == 0){
					data.add(0, cameraItem);
				}
				// Removes camera entries found at any position other than the first.
				for(int i=0;i<data.size();i++){
					if(data.get(i).imageId == -1 && i != 0){
						data.remove(i);
					}
				}
				// Passing selectedPhotos lets the adapter mark photos selected earlier.
				multipSelectPicAdapter = new MultipSelectPicAdapter(data, getActivity(), selectedPhotos);
				picGridView.setAdapter(multipSelectPicAdapter);
				// Destroying loader 0 after the grid is built means the list is delivered once
				// rather than redelivered to these callbacks.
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
    	// Adding only on first creation stops a restored fragment from being joined by a second
    	// one.
    	if(savedInstanceState == null){
	    	MultipSelectPicFragment multipSelectPicFragment = new MultipSelectPicFragment();
	    	multipSelectPicFragment.setArguments(getIntent().getExtras());
	    	getSupportFragmentManager().beginTransaction().add(android.R.id.content,multipSelectPicFragment).commit();
    	}
    } 
}
