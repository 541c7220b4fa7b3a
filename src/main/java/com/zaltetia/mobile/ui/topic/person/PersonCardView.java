/*
 * Card that shows one person's avatar, name, campus with a gender icon and self-description, plus
 * close and detail buttons. Each constructor inflates the card layout into itself and caches the
 * child views; updateData then fills them from an AbsPersonInfo. One click listener serves both
 * buttons, so it must tell them apart by view.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.user.info.AbsPersonInfo;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

public class PersonCardView extends RelativeLayout
{

    public SimpleDraweeView headImage;
    public TextView nameText;
    public TextView campusText;
    public TextView descText;
    public Button detailButton;
    public ImageView closeButton;

    public PersonCardView(Context context)
    {
        super(context);
        initViews(context);
    }

    public PersonCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public PersonCardView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Inflation must come first; the findViewById calls below search the children it just
        // attached.
        LayoutInflater.from(context).inflate(R.layout.person_card_layout, this);
        headImage = (SimpleDraweeView)findViewById(R.id.personHeadImage);
        nameText = (TextView)findViewById(R.id.personName);
        campusText = (TextView)findViewById(R.id.personCampus);
        descText = (TextView)findViewById(R.id.personDescTx);
        detailButton = (Button)findViewById(R.id.personDetailButton);
        closeButton = (ImageView)findViewById(R.id.closeCardView);
    }

    /**
     * personInfo must be non-null, since its getters are called without a check.
     */
    public void updateData(AbsPersonInfo personInfo, View.OnClickListener listener)
    {
        // An empty or null icon skips setImageURI, leaving whatever image the view already shows.
        if (!TextUtils.isEmpty(personInfo.getUserIcon()))
            headImage.setImageURI(Uri.parse(personInfo.getUserIcon()));
        nameText.setText(personInfo.getUserName());
        closeButton.setOnClickListener(listener);
        String s = personInfo.getUserSex();
        Drawable drawable;
        String desc;
        // Only the exact value "f" selects the female label and icon; any other value, including
        // null, takes the else branch.
        if ("f".equals(s))
        {
            s = "\u5979\u7684\u4E3B\u9875";
            drawable = getResources().getDrawable(R.drawable.icon_female);
        } else
        {
            s = "\u4ED6\u7684\u4E3B\u9875";
            drawable = getResources().getDrawable(R.drawable.icon_male);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here; with zero bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        campusText.setCompoundDrawables(drawable, null, null, null);
        campusText.setText(personInfo.getUserCampus());
        desc = personInfo.getUserDesc();
        // A null or empty description shows fixed placeholder text in the color_dede color instead
        // of color_5C.
        if (TextUtils.isEmpty(desc))
        {
            descText.setTextColor(getResources().getColor(R.color.color_dede));
            descText.setText("Ta很懒，什么都没有留下");
        } else
        {
            descText.setTextColor(getResources().getColor(R.color.color_5C));
            descText.setText(desc);
        }
        // The detail button is shown (VISIBLE) only in the white theme and is otherwise removed
        // from layout (GONE), so the label chosen above is used only here.
        if (ThemeManager.getInstance(getContext()).isWhite())
        {
            detailButton.setVisibility(View.VISIBLE);
            detailButton.setText(s);
            detailButton.setOnClickListener(listener);
            return;
        } else
        {
            detailButton.setVisibility(View.GONE);
            return;
        }
    }
}
