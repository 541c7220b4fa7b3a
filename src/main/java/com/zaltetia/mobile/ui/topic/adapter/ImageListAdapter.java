/*
 * Shows a list of image paths as Drawee thumbnails. updateData replaces the list. getView recycles
 * each row view and keeps its image view in the row's tag. Remote URLs get a size suffix added
 * before loading. Any other path is treated as a local file and passed through ImageCompressor
 * first.
 */
package com.zaltetia.mobile.ui.topic.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.util.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter{

    private Context context;
    private List<String> imageUrls = new ArrayList<String>();
    
    public ImageListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * 刷新数据
     * @param data
     */
    public void updateData(List<String> data){
        imageUrls.clear();
        // The old items are cleared before this line runs, so a null list throws here after the
        // adapter has already been emptied.
        imageUrls.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SimpleDraweeView imageView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.image_item_layout,
                    null);
            imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.itemImageView);
            // Keeping the image view in the tag lets recycled rows skip findViewById.
            convertView.setTag(imageView);
        } else {
            imageView = (SimpleDraweeView) convertView.getTag();
        }
        String imagePath = getItem(position);
        if (!TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().startsWith("http")) {
            imageView.setImageURI(Uri.parse((imagePath + "@!" + "topic-m0")));
        } else {
            // Every other path, an empty one included, is read as a local file. The compressor
            // runs each time the row is bound.
            File image = ImageCompressor.compressLargeImageFile(new File(imagePath));
            imageView.setImageURI(Uri.fromFile(image));
        }
        return convertView;
    }

}
