/*
 * Full-screen image viewer shown in a dialog. The constructor builds the dialog once around a
 * HackyViewPager with back and save buttons, and show stores the URL array and start index before
 * opening it. Each time the dialog appears, onShow installs a fresh SamplePagerAdapter and jumps
 * to the stored index; page changes write the index back into currentIndex, so the save button
 * acts on the page in view. Pages load through ImageLoader with a clip-drawable progress bar, and
 * saving copies the image from the loader's disc cache into the system gallery.
 */
package com.zenvavex.AiQiuMi.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Log;
import com.zenvavex.AiQiuMi.common.Options;
import com.zenvavex.AiQiuMi.ui.views.HackyViewPager;
import com.zenvavex.AiQiuMi.ui.views.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ClickableViewAccessibility")
public class GalleryWindow implements   OnClickListener,OnShowListener {
	
	public static final String tag = "GalleryWindow";
	private Activity activity;
    private Dialog dialog;
    private HackyViewPager viewPager;
    private View btn_back;
    private View btn_downlaod;
    /**
     * Set by show and read by the adapter and the save button; the pager only gets an adapter in
     * onShow, which runs after show has filled this in.
     */
    private String[] urls;
    /**
     * Index of the page in view; show sets it before the dialog opens, and onPageSelected updates
     * it on each swipe.
     */
    private AtomicInteger currentIndex=new AtomicInteger(0);
	public GalleryWindow(Activity activity){
    	this.activity = activity;
    	initDialog();
    }
    
    
    /**
	 * 弹出框 
	 */
	private void initDialog() {
		// Any failure while building is only logged and leaves dialog null; show and dismiss then
		// do nothing, and isShown reports false.
		try {
			View windowView = activity.getLayoutInflater().inflate(R.layout.gallery_window, null);
			viewPager=(HackyViewPager) windowView.findViewById(R.id.view_pager_gallery);;
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentIndex.set(position);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			btn_back = windowView.findViewById(R.id.gallery_back);
			btn_downlaod = windowView.findViewById(R.id.save_button);
			btn_back.setOnClickListener(this);
			btn_downlaod.setOnClickListener(this);
			// When the activity is hosted inside a parent activity, the dialog is created on the
			// parent's context.
			if(activity.getParent() != null) {
				dialog = new Dialog(activity.getParent() , R.style.CommentWndow);;
			}else {
				dialog = new Dialog(activity , R.style.CommentWndow);;
			}
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.BLACK)); 
			
			// Full-width, full-height window on a black background, with the soft keyboard kept
			// hidden.
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialog.setContentView(windowView);
			dialog.setCancelable(true);
			// The back key closes the viewer, but a touch outside the window does not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnShowListener(this);
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
		}
	}
    
	
	/**
	 * Both values are stored before dialog.show because onShow reads them; if the dialog is
	 * already showing, they are stored but the pager is not rebuilt.
	 */
	public void show(String[] urls,int index) {
		this.urls = urls;
		currentIndex.set(index);
		if(dialog != null && !dialog.isShowing()) {
		    dialog.show();
		}
	}
	
	public void dismiss() {
		if(dialog != null && dialog.isShowing()) {
		    dialog.dismiss();
		}
	}
	
	public boolean isShown(){
		return dialog != null && dialog.isShowing();
	}
	private SamplePagerAdapter adapter;
	@Override
	public void onShow(DialogInterface dialog) {
		// A new adapter on every show makes the pager read the latest urls array; setCurrentItem
		// then opens at the stored index, so show(urls, 2) opens the third image.
		adapter=new SamplePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex.get());
	}


	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.gallery_back:
				dismiss();
				break;
			case R.id.save_button:
				String url = urls[currentIndex.get()];
				// Reads the file the image loader stored for this URL in its disc cache; if
				// anything fails here, it ends in a caught exception that is only logged or
				// printed.
				String imgPath=ImageLoader.getInstance().getDiscCache().get(url).toString();
				String fileName = url.substring(url.lastIndexOf("/")+1);
				try {
					//将图片插入到系统图库
					MediaStore.Images.Media.insertImage(activity.getContentResolver(), imgPath, "", "");  
					//通知图库扫描新图片
					activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgPath))));  
					// Reached only if insertImage did not throw.
					Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			// Any other error in the click, such as an index outside urls, is logged at info level
			// and the click has no effect.
			Log.i(tag,e.getMessage(),e);
		}
		
	}
	/**
	 * Builds one page per URL; the pager creates and removes pages as the user swipes.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Uses the urls array present when onShow installed this adapter.
            return urls.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(activity).inflate(R.layout.photo_preview_item_layout, null);
            final PhotoView photoView = (PhotoView)view.findViewById(R.id.photo_view);
            final ImageView picProgressBar = (ImageView) view.findViewById(R.id.pic_progress_bar);
            Log.i("TAG", "urls[position]"+urls[position]);
            ImageLoader.getInstance().displayImage(urls[position], photoView, Options.getGalleryDisplayOptions(),
					new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Layer 1 of the progress image is the clip layer revealed as loading
                            // goes on, so the layout must supply a LayerDrawable with at least two
                            // layers.
                            ClipDrawable d = ((ClipDrawable) ((LayerDrawable) picProgressBar.getDrawable()).getDrawable(1));
                            // current*0.1/total*10 equals current/total, so progress runs from 0
                            // to 1; 512 of 1024 bytes gives 0.5 and a level of 5000 out of the
                            // ClipDrawable's full 10000.
                            double progress = (double) current*0.1/(double) total*10;
                            d.setLevel((int)(progress * 10000));
                        }
			});
            // The page view is both added here and returned as the key, which is why
            // isViewFromObject can match by identity and destroyItem can remove it directly.
            container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
