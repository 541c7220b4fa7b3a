/*
 * Shows subject suggestions as "#text#" rows and colors the first occurrence of the current search
 * keyword in each. refreshAdapter replaces the whole list and stores the keyword and a flag.
 * getView reads both on every bind, so changing either needs another refreshAdapter call to take
 * effect.
 */
package com.zaltetia.mobile.adapter.subject;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectListAdapter extends BaseAdapter {
    private List<SubjectItem> items = new ArrayList<SubjectItem>();
    private String keyword ;
    private boolean highlightFirst;
    
    private Context context;

    public SubjectListAdapter(Context context)
    {
        this.context = context;
    }
    
    /**
     * A null data list still clears the items, leaving the list empty. highlight controls whether
     * row 0 shows its title view.
     */
    public void refreshAdapter(List<SubjectItem> data, boolean highlight, String key)
    {
    	highlightFirst = highlight;
    	keyword = key;
    	items.clear();
    	if (data!=null) {
    		items.addAll(data);
		}
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_item_layout, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.hotSubjectTitle);
			holder.contentView = (TextView)convertView.findViewById(R.id.subjectTx);
			convertView.setTag(holder);
			
		}
		
		// The holder is read from the tag on both paths, so new and recycled views are handled
		// alike.
		holder = (ViewHolder)convertView.getTag();
		SubjectItem info = items.get(index);
		SpannableString message = new SpannableString("#" + info.suggest + "#");
		
		if (!TextUtils.isEmpty(keyword) )
		{
			 // Pattern.quote makes the keyword match literally, so characters such as "." or "+"
			 // are not regex operators. Matching is case-sensitive.
			 Pattern pattern = Pattern.compile(Pattern.quote(keyword));
			 Matcher match = pattern.matcher(info.suggest);
			 // Offsets come from suggest, but the span goes on the text with a leading "#", hence
			 // +1. For suggest "abcd" and keyword "bc", the match is 1..3 and the span is 2..4 in
			 // "#abcd#", covering "bc".
			 if (match.find())
			 {
				 int color = context.getResources().getColor(R.color.color_ffc);
			     ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);     
			     // 从匹配的地方开始设置颜色，只能设置一次，不能重复
			     message.setSpan(colorSpan, match.start()+1,match.end()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 }
			
		}
		holder.contentView.setText(message);
		
		// The title appears only on row 0, and only when highlightFirst is set.
		holder.titleView.setVisibility((index==0 && highlightFirst)? View.VISIBLE : View.GONE);
        return convertView;
	}
	
	public class ViewHolder {
        public TextView titleView;
        public TextView contentView;
    }

}
