/*
 * Lists secondary categories with one highlighted row, selected by position, id or category, and
 * draws that row's name and divider in the selected colours. A position of -1 highlights nothing.
 * None of the selectors calls notifyDataSetChanged, so a change shows on the next redraw. When the
 * adapter is built with a click listener, each name view carries its category as tag and an id
 * that tells the first row from the rest.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.SecondaryCategoryData;

import java.util.ArrayList;

public class SecondaryCategoryAdapter extends BaseImageAdapter {

    /**
     * Colours are parsed once when the class loads, and the selected text and divider share one
     * value.
     */
    private static final int normalTextColor = Color.parseColor("#666666");
    private static final int selectedTextColor = Color.parseColor("#6b155a");
    private static final int normalDividerColor = Color.parseColor("#cccccc");
    private static final int selectedDividerColor = Color.parseColor("#6b155a");
    private Context context;
    private ArrayList<SecondaryCategoryData> categories;
    private int selectedPosition = -1;
    /**
     * Set by the category tab: its rows are then clickable, the first one (the "全部" entry of the
     * primary category titled here) as head_click, the others as left_click.
     */
    private View.OnClickListener clickListener;
    public String title;

    public SecondaryCategoryAdapter(Context context, ArrayList<SecondaryCategoryData> items) {
        this.context = context;
        this.categories = items;
    }

    public SecondaryCategoryAdapter(Context context, ArrayList<SecondaryCategoryData> items, View.OnClickListener clickListener) {
        this(context, items);
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Stops at the first category with the id, and with no match the old selection stays.
     */
    public void selectById(int id) {
        SecondaryCategoryData category;
        for (int i = 0, len = getCount(); i < len; ++i) {
            category = getCategory(i);
            if (category.id == id) {
                selectedPosition = i;
                return;
            }
        }
    }

    /**
     * Unlike selectById, this scans the whole list, so with repeated ids the last match wins. It
     * reads category.id, so the argument must not be null.
     */
    public void selectCategory(SecondaryCategoryData category) {
      SecondaryCategoryData secondaryCategoryData;
      for (int i = 0, len = getCount(); i < len; ++i) {
            secondaryCategoryData = getCategory(i);
            if (secondaryCategoryData.id == category.id) {
                selectedPosition = i;
            }
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * With a null list getCount is 0, so a list view never asks for a row.
     */
    public SecondaryCategoryData getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_secondary_category, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        SecondaryCategoryData category = getCategory(position);
        holder.nameText.setText(category.name);
        // Both colours are set on every bind, so a recycled view never keeps an old highlight.
        holder.nameText.setTextColor(position == selectedPosition ? selectedTextColor : normalTextColor);
        holder.dividerView.setBackgroundColor(position == selectedPosition ? selectedDividerColor : normalDividerColor);
        if (clickListener != null) {
            // The id is reassigned on every bind, so a view recycled away from row 0 drops
            // head_click. The listener can tell rows apart by getId and reach the data through the
            // tag.
            holder.nameText.setId(position == 0 ? R.id.head_click : R.id.left_click);
            holder.nameText.setTag(category);
            holder.nameText.setOnClickListener(clickListener);
        }
        return convertView;
    }

    private static final class CategoryViewHolder {
        TextView nameText;
        View dividerView;

        public CategoryViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.category_name);
            dividerView = convertView.findViewById(R.id.category_divider);
        }
    }
}
