package com.zaltetia.mobile.adapter.sign;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.sign.res.SignCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in calendar: one cell per day with its date and reward. Today's cell is marked once the
 * user has signed in; earlier days are shown as passed.
 */
public class SignListAdapter extends RecyclerView.Adapter<SignListAdapter.ViewHolder> {

    private List<SignCalendar> days = new ArrayList<SignCalendar>();
    private int todayIndex;
    /**
     * Index of the day marked as signed, or -1.
     */
    private int signedIndex = -1;

    public void updateData(List<SignCalendar> calendar, int todayIndex, boolean todaySigned) {
        days.clear();
        if (calendar != null) {
            days.addAll(calendar);
        }
        this.todayIndex = todayIndex;
        signedIndex = todaySigned ? todayIndex : -1;
        notifyDataSetChanged();
    }

    /**
     * Marks the day at index as signed (after a successful sign-in).
     */
    public void updateDataByIndex(int index) {
        signedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SignCalendar day = days.get(position);
        holder.dateText.setText(position == todayIndex ? "今天" : day.date);
        holder.taelText.setText("+" + day.tael);
        holder.itemView.setSelected(position == signedIndex);
        holder.itemView.setEnabled(position >= todayIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView taelText;

        ViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.signDate);
            taelText = (TextView) itemView.findViewById(R.id.signTael);
        }
    }
}
