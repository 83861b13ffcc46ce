/*
 * Lays out team photos three to a row. getCount reports rows rather than photos, and addData2View
 * ignores the item it is handed and reads photos straight from datas by row index. Each row has a
 * top, a left and a right image, and any slot past the end of the list is hidden. Tapping an image
 * opens a gallery over the original URLs of every photo, starting at the tapped one.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPhoto;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;

import java.util.List;

public class PersonTeamPhotoAdapter extends CommonAdapter<PersonalTeamPhoto> {

    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Used for the left and right slots. It carries the shared BitmapFactory.Options as its
     * decoding options, while optionBig, used for the top slot, has none.
     */
    private DisplayImageOptions optionSmall = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .decodingOptions(options)
            .showImageOnLoading(R.drawable.gray_rect)
            .showImageOnFail(R.drawable.gray_rect)
            .build();
    private DisplayImageOptions optionBig = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .showImageOnLoading(R.drawable.gray_rect)
            .showImageOnFail(R.drawable.gray_rect)
            .build();
    private Activity activity;

    public PersonTeamPhotoAdapter(List<PersonalTeamPhoto> datas, Activity activity) {
        super(datas, activity);
        this.activity = activity;
        // Set after optionSmall is built, on the same Options object that was passed to its
        // decodingOptions. A sample size of 2 asks BitmapFactory for half the width and height.
        options.inSampleSize = 2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.personal_team_photo_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.left_imageview, R.id.right_imageview,R.id.top_imageview};
    }

    @Override
    public int getCount() {
        // Rounds the photo count up to whole rows of three. With 7 photos, 7 % 3 = 1, so 7 / 3 + 1
        // = 3 rows; 6 photos give 2 rows and 0 photos give 0.
        int count = datas.size() % 3;
        if (count == 0) {
            count = datas.size() / 3;
        } else {
            count = datas.size() / 3 + 1;
        }
        return count;
    }

    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, PersonalTeamPhoto personalTeamPhoto, int index) {
        ImageView leftImageView = (ImageView) viewSparseArray.get(R.id.left_imageview);
        ImageView rightImageView = (ImageView) viewSparseArray.get(R.id.right_imageview);
        ImageView topImageview = (ImageView) viewSparseArray.get(R.id.top_imageview);
        // Row 2 covers photos 6, 7 and 8 for the top, left and right slots. With 7 photos, only
        // the top slot of that row is shown.
        int startIndex = index*3;
        if (startIndex < datas.size()) {
            // Copied into a final local so the click listener keeps this slot's index.
            final int imageIndex = startIndex;
            String topNicePic = datas.get(imageIndex).small;
            ImageLoader.getInstance().displayImage(topNicePic, new ImageViewAware(topImageview),optionBig);
            topImageview.setVisibility(View.VISIBLE);
            topImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGallery(imageIndex);
                }
            });
        } else {
            // Hidden rather than left alone, so a recycled row does not show a photo from an
            // earlier row in this slot.
            topImageview.setVisibility(View.GONE);
        }

        if (startIndex+1 < datas.size()) {
            final int imageIndex = startIndex+1;
            String leftPic = datas.get(imageIndex).small;

            ImageLoader.getInstance().displayImage(leftPic, new ImageViewAware(leftImageView),optionSmall);
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGallery(imageIndex);
                }
            });
        } else {
            leftImageView.setVisibility(View.GONE);
        }

        if (startIndex+2 < datas.size()) {
            final int imageIndex = startIndex+2;
            String rightNicePic = datas.get(imageIndex).small;
            ImageLoader.getInstance().displayImage(rightNicePic, new ImageViewAware(rightImageView),optionSmall);
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGallery(imageIndex);
                }
            });
        } else {
            rightImageView.setVisibility(View.GONE);
        }
    }

    public List<PersonalTeamPhoto> getData() {
        return  datas;
    }

    /**
     * Gives the ctime of the last photo; the list must hold at least one photo.
     */
    public long getLastTime() {
        PersonalTeamPhoto photo = datas.get(datas.size()-1);
        return photo.ctime;
    }

    public void showGallery(int index) {
        // The gallery gets every photo's original URL, not only this row's. The index points into
        // that full array, so the gallery opens on the tapped photo.
        String urls[] = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            urls[i] = datas.get(i).original;
        }
        WindowStateHelper.getInstance().showGalleryWindow(activity, urls, index);
    }
}
