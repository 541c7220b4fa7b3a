/*
 * Header widget that inflates user_card_head_layout into itself and keeps references to its text
 * and item views for the host screen to use. It also shows the stored user's card number. Both
 * constructors go through initViews, which loads the layout, creates the file-backed user store,
 * looks up each child and then calls updateViews once. Callers can call updateViews again to
 * refresh the card label after the stored user changes.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.view.TwoLineWithBGItemView;

public class CardUserHeadView
    extends LinearLayout
{
    /**
     * Public so the owning screen can attach listeners and set contents; assigned once in
     * initViews.
     */
    public TwoLineWithBGItemView myMoneyView;

    public TextView cardIdView;

    public TextView openCardView;

    public TextView recommendCardView;

    public TextView contactView;

    public TwoLineWithBGItemView myOrderView;

    public TwoLineWithBGItemView moneyMarketView;

    public TwoLineWithBGItemView blankNoteView;


    public TextView buyCardView;

    public ViewGroup headView;

    /**
     * Read on each updateViews call, so the label reflects whatever user is saved at that moment.
     */
    private UserDataService userDataService;

    public CardUserHeadView(Context context) {
        super(context);
        initViews(context, null);
    }

    public CardUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.user_card_head_layout, this);
        userDataService = new UserInfoFileServiceImpl(getContext());

        cardIdView = (TextView)findViewById(R.id.hbCardID);
        buyCardView = (TextView)findViewById(R.id.buyCardView);
        openCardView = (TextView)findViewById(R.id.openCardView);
        contactView = (TextView)findViewById(R.id.contactView);
        recommendCardView = (TextView)findViewById(R.id.recommendCardView);

        headView = (ViewGroup)findViewById(R.id.headView);

        myMoneyView = (TwoLineWithBGItemView)findViewById(R.id.myMoneyView);
        moneyMarketView = (TwoLineWithBGItemView)findViewById(R.id.moneyMarketView);
        myOrderView = (TwoLineWithBGItemView)findViewById(R.id.myOrderView);
        blankNoteView = (TwoLineWithBGItemView)findViewById(R.id.blankNoteView);

        // Fills the card label right away so it has content on first draw.
        updateViews();
    }

    public void updateViews() {
        UserInfo user = userDataService.getUserInfo();
        String cardnumber = user != null ? user.cardnumber : null;
        // With a non-empty card number the label becomes large plain text; with no user or an
        // empty number it becomes a smaller bordered label with fixed text.
        if (user != null && !TextUtils.isEmpty(cardnumber )) {
            cardIdView.setBackgroundDrawable(null);
            cardIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Separates the first four characters from the rest with two spaces, e.g. "12345678"
            // is shown as "1234  5678".
            cardIdView.setText(cardnumber.substring(0,4)+"  "+cardnumber.substring(4));
        } else {
            // Each branch sets background, size and text, so switching between the two states
            // fully resets the label.
            cardIdView.setBackgroundResource(R.drawable.ffdd_border_rec);
            cardIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cardIdView.setText("关于黑卡");
        }
    }
}
