/*
 * LinearLayout that inflates club_des_layout into itself and exposes three TableView rows as
 * public fields for the host to wire: description, members and authentication. All three
 * constructors end in initView, so the fields are set however the view is created.
 */
package com.zaltetia.mobile.ui.club;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;

public class ClubDesView extends LinearLayout {

    public TableView descView;
    
    public TableView membersView;
    
    public TableView authView;

    public ClubDesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    public ClubDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ClubDesView(Context context) {
        super(context);
        this.initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children straight to this layout. The
        // fields below are looked up from those children.
        LayoutInflater.from(context).inflate(R.layout.club_des_layout, this);
        this.descView = (TableView) this.findViewById(R.id.clubDes);
        this.membersView = (TableView) this.findViewById(R.id.clubMembers);
        this.authView = (TableView) this.findViewById(R.id.authenticatedView);
    }

}
