/*
 * Provides a RelativeLayout list row that inflates private_msg_item into itself and exposes its
 * avatar, name, time, content, picture and badge views as public fields for an adapter to fill.
 * setType chooses a background drawable by the row's position in a grouped table.
 */
package com.zaltetia.mobile.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class PMsgItemView
    extends RelativeLayout
{

    /**
     * The four type codes, 0x10 to 0x13, are distinct values that setType switches on; any other
     * int is ignored.
     */
    public static final int TYPE_NORMAL = 0x10;
    public static final int TYPE_TOP = 0x11;
    public static final int TYPE_BOTTOM = 0x12;
    public static final int TYPE_CENTER = 0x13;

    public SimpleDraweeView msgPicView;

    public View annoyView;

    public TextView notifyView;

    public SimpleDraweeView avatar;

    public TextView nameView;

    public TextView sexAndCampusView;

    public TextView msgContentView;

    public TextView contentView;

    public TextView timeView;

    public ViewGroup headContainer;

    public ViewGroup msgContainer;

    public ImageView vipView;

    public PMsgItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor calls initViews, so the public fields are set whichever one the
        // inflater or code uses.
        initViews(context, attrs);
    }

    public PMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PMsgItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, Object attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root and attaching adds the layout's children directly to this
        // RelativeLayout, so the findViewById calls below search them. An id absent from the
        // layout leaves its field null.
        inflater.inflate(R.layout.private_msg_item, this);
        avatar = (SimpleDraweeView) findViewById(R.id.chatUserHead);
        headContainer = (ViewGroup) findViewById(R.id.realHeadView);
        nameView = (TextView) findViewById(R.id.chatUserName);
        timeView = (TextView) findViewById(R.id.msgSendTime);
        contentView = (TextView) findViewById(R.id.chatContent);
        sexAndCampusView = (TextView) findViewById(R.id.userSexAndCampus);
        annoyView = findViewById(R.id.annoyView);
        notifyView = (TextView) findViewById(R.id.notifyView_R);
        vipView = (ImageView) findViewById(R.id.vipView_R);

        msgContentView = (TextView) findViewById(R.id.p_msg_content);
        msgPicView = (SimpleDraweeView) findViewById(R.id.p_msg_pic);
        msgContainer = (ViewGroup) findViewById(R.id.p_msg_container);
    }

    /**
     * set current view type
     *
     * @param type
     */
    public void setType(int type) {
        // For example, TYPE_TOP (0x11) selects table_view_top_bg. An unknown type falls to default
        // and leaves the current background in place, which a recycled row may still carry.
        switch (type) {
            case TYPE_NORMAL:
                setBackgroundResource(R.drawable.table_view_normal_bg);
                break;
            case TYPE_TOP:
                setBackgroundResource(R.drawable.table_view_top_bg);
                break;
            case TYPE_BOTTOM:
                setBackgroundResource(R.drawable.table_view_bottom_bg);
                break;
            case TYPE_CENTER:
                setBackgroundResource(R.drawable.table_view_center_bg);
                break;
            default:
                // do nothing
                break;
        }
    }

}
