package com.zaltetia.mobile.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a comment or post. MODE_NORMAL shows them; a tap opens the viewer. MODE_ADD also ends
 * with an add cell while fewer than six are chosen; the add cell opens the picker with request 275,
 * whose answer (result 276, "scanPathList") the host passes back to updateImageList.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    public enum AdapterMode {
        MODE_NORMAL, MODE_ADD
    }

    private static final int MAX_PICTURES = 6;
    private static final int REQUEST_PICK_PICTURES = 275;
    /**
     * Same add-button picture as the comment screen of an activity uses.
     */
    private static final String ADD_BUTTON_URI = "res:///" + R.drawable.comment_add_pic;

    private Context context;
    private AdapterMode mode;
    private ArrayList<String> imageList = new ArrayList<String>();

    public ImageGridAdapter(Context context, AdapterMode mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Replaces the pictures; null empties the list.
     */
    public void updateImageList(List<String> images) {
        imageList.clear();
        if (images != null) {
            imageList.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * The pictures only, without the add cell.
     */
    public List<String> getImageListData() {
        return imageList;
    }

    private boolean showsAddCell() {
        return mode == AdapterMode.MODE_ADD && imageList.size() < MAX_PICTURES;
    }

    @Override
    public int getItemCount() {
        return imageList.size() + (showsAddCell() ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == imageList.size()) {
            holder.imageView.setImageURI(Uri.parse(ADD_BUTTON_URI));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MultiPictureSelectorActivity_.class);
                    intent.putExtra(MultiPictureSelectorActivity.EXTRA_PIC_NUMBER, MAX_PICTURES);
                    ((Activity) context).startActivityForResult(intent, REQUEST_PICK_PICTURES);
                }
            });
            return;
        }
        String path = imageList.get(position);
        // Chosen pictures are local file paths; shown pictures are URLs.
        holder.imageView.setImageURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScanAlbumActivity_.class);
                intent.putExtra("curPosition", position);
                intent.putStringArrayListExtra("scanPathList", imageList);
                intent.putExtra("isLocalScan", mode == AdapterMode.MODE_ADD);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.gridImage);
        }
    }
}
