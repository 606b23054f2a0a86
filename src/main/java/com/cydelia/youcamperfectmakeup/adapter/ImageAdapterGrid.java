/*
 * Feeds a gallery with square thumbnails from an array of drawable resource ids chosen once in the
 * constructor; getItem returns the id, getItemId the position.
 */
package com.cydelia.youcamperfectmakeup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The gallery strip's thumbnails. For pos == Constants.tag_gredient it shows
 * Constants.thumb_gredient; any other pos has none.
 */
public class ImageAdapterGrid extends BaseAdapter {
    Context context;
    int[] thumbs;

    public ImageAdapterGrid(Context context, int pos) {
        this.context = context;
        // Any other pos gets an empty array, so getCount is 0 and the gallery shows nothing rather
        // than failing.
        this.thumbs = pos == Constants.tag_gredient ? Constants.thumb_gredient : new int[0];
    }

    @Override
    public int getCount() {
        return thumbs.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every call still resets its size, scale type and
        // image and no earlier thumbnail shows through.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 64 dp in pixels: at a density of 2 this is 128 px square.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(thumbs[position]);
        return imageView;
    }
}
