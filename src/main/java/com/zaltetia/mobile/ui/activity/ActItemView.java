/*
 * Compound list-item view that inflates act_list_item into itself and exposes its child views as
 * public fields. updateViews fills them from an ActInfo: name, description, heat with a ℃ suffix
 * and the up/down highlight. The background comes from the first listed picture or, when there are
 * none, from a bundled image chosen by category name.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.ActInfo;

public class ActItemView extends RelativeLayout {

    public TextView nameView;
    public TextView descView;
    public SimpleDraweeView backgroundView;
    public TextView hotTextView;
    public View increaseHotView;
    public View decreaseHotView;

    public ActItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor inflates the same layout, so the public fields are set however the
        // view is created.
        initViews(context, attrs);
    }

    public ActItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ActItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.act_list_item, this);
        nameView = (TextView) findViewById(R.id.actNameView);
        descView = (TextView) findViewById(R.id.actDescView);
        backgroundView = (SimpleDraweeView) findViewById(R.id.actItemBg);
        hotTextView = (TextView) findViewById(R.id.actHotView);
        increaseHotView = findViewById(R.id.actIncreaseHotView);
        decreaseHotView = findViewById(R.id.actDecreaseHotView);
    }

    /**
     * is_support: 1 marks the up view, -1 the down view, 0 neither.
     */
    public void setHotViewState(int isSupport) {
        // Both views are always updated, so 0 or any other value clears an earlier highlight.
        increaseHotView.setSelected(isSupport == 1);
        decreaseHotView.setSelected(isSupport == -1);
    }

    public void updateViews(ActInfo act) {
        nameView.setText(act.act_name);
        descView.setText(act.act_desc);
        // hot is shown with a Celsius sign appended, e.g. 36 becomes "36℃".
        hotTextView.setText(act.hot + "℃");
        setHotViewState(act.is_support);

        // Category names are compared exactly; a name that matches none of those listed leaves the
        // background unchanged.
        if(act.list_pic_m.size() == 0) {
            // 无图片时按分类显示默认背景
            if(act.attr_name.equals("告示")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838041"));
            } else if(act.attr_name.equals("讲座")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838060"));
            } else if(act.attr_name.equals("娱乐")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838193"));
            } else if(act.attr_name.equals("培训")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838107"));
            } else if(act.attr_name.equals("赛事")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838134"));
            } else if(act.attr_name.equals("二手")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838030"));
            } else if(act.attr_name.equals("优惠")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838192"));
            } else if(act.attr_name.equals("招聘")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838194"));
            } else if(act.attr_name.equals("演出")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838187"));
            } else if(act.attr_name.equals("其他")) {
                backgroundView.setImageURI(Uri.parse("res:///2130838122"));
            }

        } else if(act.list_pic_m.size() > 0) {
            // Only the first picture is used. Every "@!topic-m2" in its URL becomes "@!topic-m1",
            // and the suffix is appended when missing: "x.jpg@!topic-m2" becomes
            // "x.jpg@!topic-m1", and so does "x.jpg".
            String img_url = act.list_pic_m.get(0).img_url;
            img_url = img_url.replaceAll("@!topic-m2", "@!topic-m1");
            if (!img_url.endsWith("@!topic-m1")) {
                img_url = img_url + "@!topic-m1";
            }
            backgroundView.setImageURI(Uri.parse(img_url));
        } else {
            backgroundView.setImageURI(Uri.parse(null));
        }
    }
}
