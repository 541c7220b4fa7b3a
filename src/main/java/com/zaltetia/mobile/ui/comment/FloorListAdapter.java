/*
 * List adapter for the replies inside one floor. Each row shows "sender 回复 target: content" with
 * both names as coloured, clickable links to that user's page, plus an optional picture. Rows come
 * from an internal list that updateData replaces, addFloorItem appends to and deleteItem removes
 * from, and each of these calls notifyDataSetChanged. Every launch goes through the application
 * context, so each intent adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.zaltetia.mobile.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示对帖子的回复的adapter（楼层回复）
 */
public class FloorListAdapter extends BaseAdapter{
    /**
     * The application context is kept rather than the context passed in, so the adapter holds no
     * activity; it is used for inflating rows and starting activities.
     */
    private Context appContext;
    private List<CmtFloorItem> items;

    public FloorListAdapter(Context context) {
        appContext = context.getApplicationContext();
        items = new ArrayList<>();
    }

    /**
     * 更新数据
     * @param data 数据集合
     */
    public void updateData(List<CmtFloorItem> data) {
        // Copies into the adapter's own list, so later changes to data don't reach the rows until
        // the next update; a null data throws in addAll.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加一条楼层回复
     * @param item item
     */
    public void addFloorItem(CmtFloorItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CmtFloorItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Recycles rows: a new row stores its views in a holder tag and a reused row reads them
        // back, so every view state set below must be set on both paths.
        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflated with a null parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(appContext).inflate(R.layout.floor_item_layout, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.floorContent);
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.floorPic);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final CmtFloorItem item = getItem(position);
        if (!TextUtils.isEmpty(item.cmt_pic)) {
            holder.picView.setVisibility(View.VISIBLE);
            Uri uri;
            // Values starting with "http" are treated as remote URLs; anything else as a local
            // file path.
            if(item.cmt_pic.startsWith("http")){
                uri = Uri.parse(item.cmt_pic);
            }else{
                uri = Uri.fromFile(new File(item.cmt_pic));
                //清除本地文件在Fresco内存缓存中的旧图
                Fresco.getImagePipeline().evictFromMemoryCache(uri);
            }
            // Asks Fresco to downsample to about 200x200 and to rotate the image by its
            // orientation data.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .setAutoRotateEnabled(true)
                    .build();
            // Passing the old controller lets Fresco reuse it when a recycled row is bound again.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.picView.getController())
                    .build();
            holder.picView.setController(controller);
        } else {
            holder.picView.setVisibility(View.GONE);
        }
        // The listener is set even when the picture is hidden; it opens ScanAlbumActivity_ with a
        // one-item path list under "scanPathList".
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, ScanAlbumActivity_.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ArrayList<String> pList = new ArrayList<String>();
                pList.add(item.cmt_pic);
                intent.putStringArrayListExtra("scanPathList", pList);
                appContext.startActivity(intent);
            }
        });

        TimeUtil.getPassedPostTime(item.cmt_time);

        // Built as sender name, a two-character marker, target name, ": ", then content. For
        // sender "abc" (3 chars) and target "de" (2 chars), the sender spans cover 0 to 3 and the
        // target spans 5 to 7. A null name prints as "null" here but throws at length() below.
        SpannableString spannableString = new SpannableString(item.cmt_user_name + "回复" +
                item.cmt_to_name + ": " + item.cmt_content);

        // Each name gets both a click span that opens that user's page and a colour span; the
        // offsets must match the string built above.
        ClickableSpan senderSpan = new UserLinkSpan(item.cmt_user_id);
        spannableString.setSpan(senderSpan, 0,
                item.cmt_user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_e27a)), 0,
                item.cmt_user_name.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan targetSpan = new UserLinkSpan(item.cmt_to_userid);
        spannableString.setSpan(targetSpan, item.cmt_user_name.length()+2,
                item.cmt_user_name.length()+2+item.cmt_to_name.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_e27a)),
                item.cmt_user_name.length() + 2,
                item.cmt_user_name.length() + 2 + item.cmt_to_name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(spannableString);
        // This movement method is what lets the ClickableSpans react to taps.
        holder.contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

        return convertView;
    }

    /**
     * Caches a row's two views so a recycled row skips findViewById.
     */
    private static final class ItemViewHolder {
        public TextView contentText;
        public SimpleDraweeView picView;
    }


    /**
     * 个人中心span
     */
    private final class UserLinkSpan extends ClickableSpan {
        private String userId;

        public UserLinkSpan(String userId) {
            this.userId = userId;
        }

        /**
         * Uses the paint's link colour and removes the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // Opens the user's page with the id stored under "userid"; as an inner class the span
            // can reach appContext.
            Intent intent = new Intent(appContext, OtherIndexActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userid", userId);
            appContext.startActivity(intent);
        }
    }

    /**
     * 删除回复
     * @param item item
     */
    public void deleteItem(CmtFloorItem item) {
        // Removes by equals, so only the first matching item goes; if nothing matches, the list is
        // unchanged but the view is still refreshed.
        items.remove(item);
        notifyDataSetChanged();
    }
}
