/*
 * A variant of the share panel that shows channels in a three-column RecyclerView from its own
 * layout, in place of the base GridView. It reuses the base updateData flow. initData adds a
 * copy-link entry for web shares, and initView builds the recycler and its row spacing. Each item
 * holder handles its own tap with the same fetch-or-share logic as the base grid listener.
 */
package com.zaltetia.mobile.ui.share;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSharePopViewNew extends SharePopViewUM {

    /**
     * Assigned during the super constructor through initViewsFromThis. Because it has no
     * initializer, that value survives; adding one such as "= null" would wipe it once super
     * returns.
     */
    private RecyclerView recyclerView;

    public UMSharePopViewNew(Context context) {
        super(context);
    }

    public UMSharePopViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflatViewFromLayoutRes(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_popview_new_layout, this);
    }

    @Override
    protected void initViewsFromThis() {
        // The super call still finds titleView and cancelButton, which initView and initListener
        // use here.
        super.initViewsFromThis();
        recyclerView = (RecyclerView) findViewById(R.id.shareItemRecyclerView);
    }

    @Override
    protected void initView() {
        if (shareData.viewTitle != null) {
            titleView.setText(shareData.viewTitle);
        }
        adapter = new ShareItemAdapter();
        recyclerView.setAdapter(adapter);
        // Three columns, so the five base items plus the link item fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                final int position = parent.getChildAdapterPosition(view);
                // top margin for every row after the first
                if (position >= ((GridLayoutManager) layoutManager).getSpanCount()) {
                    outRect.set(0, getResources().getDimensionPixelSize(R.dimen.view_margin_10), 0, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The link item lands at index 5. If the share type needs a fetch, getShareToType
        // therefore sends "" for it, and startShare then copies the fetched URL.
        if (shareData != null && shareData.webShare) {
            shareItems.add(new ShareItem(R.drawable.share_link, SHARE_MEDIA.GENERIC, "weblink"));
        }
    }

    @Override
    protected void initListener() {
        // Item taps are handled in ShareItemHolder, so only the cancel button is wired here; the
        // base grid listener is not set.
        cancelButton.setOnClickListener(cancelListener);
    }

    @Override
    public void setCopyViewClickListener(OnClickListener clickListener) {
// do nothing
    }

    private ShareItemAdapter adapter;

    private final class ShareItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches item views itself.
            return new ShareItemHolder(LayoutInflater.from(context).inflate(R.layout.share_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ShareItemHolder) holder).imageView.setImageURI(Uri.parse("res:///" + shareItems.get(position).iconRes));
        }

        @Override
        public int getItemCount() {
            // The count follows shareItems, so the grid shows whatever initData left in the list.
            return shareItems.size();
        }
    }

    /**
     * The click listener sits on the image only, not on the whole item view.
     */
    private final class ShareItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public ShareItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.square_img);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same decision as the base grid listener. The listed share types fetch a URL before
            // sharing, and all other types share directly.
            String shareType = shareData.shareType;
            int position = getAdapterPosition();
            shareData.platform = shareItems.get(position).platform;
            // these share types fetch the share url from the server before sharing
            if (!TextUtils.isEmpty(shareType) && ("lifeBusiness".equals(shareType) || "topic".equals(shareType) || "activity".equals(shareType) || "club".equals(shareType) ||
                    "hottop".equals(shareType) || "rosetop".equals(shareType) || "movietop".equals(shareType) || "moviedetail".equals(shareType) || "buycard".equals(shareType) ||
                    "viewPointTopicList".equals(shareType) || "netdrama".equals(shareType) || "partjob".equals(shareType) || "social".equals(shareType))) {
                getShareInfo(shareData, position);
            } else {
                startShare(shareItems.get(position));
            }
            // Runs the cancel listener right after the choice, while a fetch may still be pending.
            cancelButton.performClick();
        }
    }

}
