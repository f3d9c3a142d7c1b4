/*
 * Feeds a grid of picked pictures, each loaded from a LocalMedia path, followed by one add-picture
 * tile until nine pictures are held. getCount and getView share one rule: the index equal to the
 * list size is the add tile, and every other index is a picture with a close button. Tapping a
 * close button hands that cell's position to the DeletePicImp callback. The adapter does not
 * remove the item itself, so the owner must change the list and refresh the grid.
 */
package com.calrelia.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.calrelia.mall.R;

import java.util.ArrayList;

public class MyPostGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LocalMedia> selectionMedia;
    private DeletePicImp deletePicImp;

    public MyPostGridAdapter(Context context, ArrayList<LocalMedia> selectionMedia, DeletePicImp deletePicImp) {
        this.context = context;
        this.selectionMedia = selectionMedia;
        this.deletePicImp = deletePicImp;
    }

    @Override
    public int getCount() {
        // With nine pictures the add tile is dropped, so the count equals the list size. Below
        // nine, one extra slot is added: 4 pictures give 5 cells, with the add tile at index 4.
        if (selectionMedia.size() == 9) {
            return selectionMedia.size();
        }
        return selectionMedia.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        public ImageView img, closeIv;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled cell carries its ViewHolder in the tag, so the two image views are looked up
        // only once per inflated cell.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.party_adapter_post_griditem_pic, null);
            holder.img = view.findViewById(R.id.img);
            holder.closeIv = view.findViewById(R.id.closeIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This matches the extra slot counted in getCount. With nine pictures the count stops at
        // index 8, so this branch is not reached.
        if (position == selectionMedia.size()) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.addpic).centerCrop();
            Glide.with(context).load("").apply(options).into(holder.img);
            holder.closeIv.setVisibility(View.GONE);
        } else {
            holder.closeIv.setVisibility(View.VISIBLE);
            LocalMedia media = selectionMedia.get(position);
            if (media != null) {
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_image).centerCrop();
                Glide.with(context).load(media.getPath()).apply(options).into(holder.img);
            }
        }
        // The listener is set again on every bind, including the add tile where the close button
        // is hidden, so it always carries the position the cell currently shows.
        holder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePicImp.deletePic(position);
            }
        });
        return view;
    }

    public interface DeletePicImp {
        void deletePic(int position);
    }
}
