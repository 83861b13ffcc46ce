/*
 * Builds one viewer page: newInstance stores the picture path in the fragment's arguments, and
 * onCreateView hands that path to BitmapCache to fill the zoomable PhotoView, with a placeholder
 * image given for the display.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.views.photoview.PhotoView;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

/**
 * One page of the picture viewer: the picture at "url", zoomable.
 */
public class ImageDetailFragment extends Fragment {

    public static ImageDetailFragment newInstance(String url, Context context) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // The path goes in the arguments Bundle rather than a field, so it is still there when the
        // system recreates the fragment through its no-argument constructor.
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        BitmapCache.display(getArguments().getString("url"), (PhotoView) view.findViewById(R.id.pv_image_detail), R.drawable.img_placeholder);
        return view;
    }
}
