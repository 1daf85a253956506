/*
 * Renders a fixed row of eight numbered logistics stages. Each stage is green once the current
 * step reaches its threshold and grey otherwise. Stage i has threshold (i+1)*10, and getView
 * compares it with currentStep, so a step of 30 finishes the first three stages. The divider to
 * the right of the stage sitting exactly on currentStep stays grey. The outer dividers of the
 * first and last stage are painted white or light grey depending on highlightEnds.
 * updateCurrentStep changes progress and redraws, while setCurrentStep only stores the value.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;

public class LogisticsStatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Step value each position needs in order to count as finished. All three arrays hold
     * ITEM_COUNT entries and are indexed by the row position.
     */
    private int thresholds[] = {10, 20, 30, 40, 50, 60, 70, 80};
    private String labels[] = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Empty until loadDescriptions fills it from string resources in the constructor.
     */
    private String descriptions[] = new String[8];
    /**
     * Starts at 0, below every threshold, so all stages draw as unfinished until a step is set.
     */
    private int currentStep = 0;
    private boolean highlightEnds = true;
    private static final int ITEM_COUNT = 8;

    public LogisticsStatusAdapter(Context ctx, boolean highlightEnds) {
        this.highlightEnds = highlightEnds;
        inflater = LayoutInflater.from(ctx);
        this.loadDescriptions(ctx);
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // There is no per-row data object: getItem gives null and getItemId gives 0, and only the
        // position drives rendering.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusViewHolder holder;
        // A recycled row carries its holder as the view tag, so findViewById runs once per
        // inflated row rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logistics_status, parent, false);
            holder = new StatusViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (StatusViewHolder) convertView.getTag();
        }
        
        // Uses <= so steps between thresholds still work. Example: currentStep 25 gives positions
        // 0 and 1 (thresholds 10 and 20) the finished style and the other six the unfinished one.
        if (thresholds[position] <= currentStep) {
            holder.statusText.setText(labels[position]);
            holder.statusText.setBackgroundResource(R.drawable.logistics_finished_bg);
            holder.explainText.setText(descriptions[position]);
            holder.explainText.setTextColor(Color.parseColor("#60ac1e"));
            holder.divider.setBackgroundColor(Color.parseColor("#60ac1e"));
            holder.leftDivider.setBackgroundColor(Color.parseColor("#60ac1e"));
        }
        else {
            holder.statusText.setText(labels[position]);
            holder.statusText.setBackgroundResource(R.drawable.logistics_unfinished_bg);
            holder.explainText.setText(descriptions[position]);
            holder.explainText.setTextColor(Color.parseColor("#c8c8c8"));
            holder.divider.setBackgroundColor(Color.parseColor("#c8c8c8"));
            holder.leftDivider.setBackgroundColor(Color.parseColor("#c8c8c8"));
        }

        // The stage exactly at currentStep is finished, but its right divider is set back to grey,
        // so the green line stops at the current stage. With step 30, position 2 is green and its
        // right divider is grey.
        if (thresholds[position] == currentStep) {
            holder.divider.setBackgroundColor(Color.parseColor("#c8c8c8"));
        }
        // The first stage's left divider and the last stage's right divider connect to nothing.
        // They take the surrounding colour instead: white when highlightEnds, otherwise #f0f0f0.
        // These checks must come after the colouring above, because they override it.
        if (position == 0) {
            if (highlightEnds)
                holder.leftDivider.setBackgroundColor(Color.parseColor("#ffffff"));
            else
                holder.leftDivider.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        if (position == ITEM_COUNT - 1) {
            if (highlightEnds)
                holder.divider.setBackgroundColor(Color.parseColor("#ffffff"));
            else
                holder.divider.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        return convertView;
    }
    
    /**
     * Does not call notifyDataSetChanged, so the new step shows only on the next redraw. Use
     * updateCurrentStep when the list is already on screen.
     */
    public void setCurrentStep(int step) {
        this.currentStep = step;
    }
    
    /**
     * Caches the four views of one inflated row so rebinding skips the view lookups.
     */
    private static class StatusViewHolder {
        TextView statusText;
        TextView explainText;
        View divider;
        View leftDivider;
        
        public StatusViewHolder(View v) {
            statusText = (TextView) v.findViewById(R.id.tv_logistics_position);
            divider = v.findViewById(R.id.divider_logistics_position);
            leftDivider = v.findViewById(R.id.divider_logistics_position_left);
            explainText = (TextView) v.findViewById(R.id.tv_logistics_position_explain);
        }
    }

    /**
     * Resource order must match the positions: logistics1 is stage 0 through logistics8 for stage
     * 7.
     */
    private void loadDescriptions(Context ctx) {
        descriptions[0] = ctx.getResources().getString(R.string.logistics1);
        descriptions[1] = ctx.getResources().getString(R.string.logistics2);
        descriptions[2] = ctx.getResources().getString(R.string.logistics3);
        descriptions[3] = ctx.getResources().getString(R.string.logistics4);
        descriptions[4] = ctx.getResources().getString(R.string.logistics5);
        descriptions[5] = ctx.getResources().getString(R.string.logistics6);
        descriptions[6] = ctx.getResources().getString(R.string.logistics7);
        descriptions[7] = ctx.getResources().getString(R.string.logistics8);
    }

    public void updateCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        notifyDataSetChanged();
    }
}
