/*
 * Feeds a RecyclerView grid of picked media, followed by one add cell while room remains. Cells
 * before list.size() show a picture with a delete button; the cell at list.size() is the add cell
 * and calls the add listener. Deleting removes the item from the list object passed to setList, so
 * the caller's list changes too, and then notifies the grid. Taps and deletes are also reported to
 * the optional OnItemClickListener.
 */
package com.zenvavex.AiQiuMi.ui.adapter.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post: one cell per picture with a delete button, and while fewer than
 * selectMax are chosen, an add cell at the end.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDelete(int position);
    }

    private Context context;
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Only swaps the reference and does not notify the grid, so the caller refreshes the grid
        // after setting a list.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four cells, the fourth being the add cell. Nine
        // pictures give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last picture is the add cell, and that cell exists only
        // while getItemCount included it.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.grid_image_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is preferred whenever a compress path is set; otherwise the original
        // path is shown.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        BitmapCache.display(path, holder.image, R.drawable.img_placeholder);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time, because earlier deletes shift cells
                // after this one was bound. NO_POSITION means the holder no longer maps to an
                // item.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from index onward so their positions match the shortened
                    // list. For example, deleting index 1 of 3 rebinds from position 1.
                    notifyItemRangeChanged(index, list.size());
                    if (mItemClickListener != null) {
                        mItemClickListener.onDelete(index);
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_grid_image);
            delete = (ImageView) view.findViewById(R.id.iv_grid_image_delete);
        }
    }
}
