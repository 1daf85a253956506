/*
 * Feeds the category column to a list view, one row per category showing its name. A row is drawn
 * in the highlight text and background colours when its index equals the stored selected position,
 * and in the normal colours otherwise. The selection is only an index. Neither setSelectedPosition
 * nor selectById redraws any rows, so a new highlight shows only after the list redraws.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.CategoryBean;

import java.util.ArrayList;

//主page最左侧的分类栏的相关设置
public class CategoryAdapter extends BaseImageAdapter
{
	//选中位置的字体颜色
	private static final int COLOR_TEXT_SELECTED = Color.parseColor("#6b155a");
	
	//未选中位置的字体颜色
	private static final int COLOR_TEXT_NORMAL = Color.parseColor("#666666");
	
	//选中位置的背景颜色
	private static final int COLOR_BG_SELECTED = Color.parseColor("#ffffff");
	
	//未选中位置的背景颜色
	private static final int COLOR_BG_NORMAL = Color.parseColor("#f7f7f7");

	//选中的位置
	private int selectedPosition;

	/**
	 * Used only to inflate the row layout in getView.
	 */
	private Context context;

	//分类数据列表
	private ArrayList<CategoryBean> categories;

	//构造函数
	public CategoryAdapter(Context context, ArrayList<CategoryBean> categories)
	{
		this.context = context;
		// The list is kept by reference, so prependCategory's insert also lands in the caller's
		// list.
		this.categories = categories;
	}
	
	//设置选中位置
	public void setSelectedPosition(int position)
	{
		// Stored as given. getSelectedCategory reads the list at this index, so it must lie in
		// 0..getCount()-1 by then.
		this.selectedPosition = position;
	}
	
	//切换到指定序列
	public void selectById(int id)
	{
		// If no row matches, the loop ends without assigning and the previous selection stays.
		int len = getCount();
		
		//遍历来寻找选中对象
		for(int i=0;i<len;i++)
		{
			// Rows are checked in order and the first hit wins. With rows A (id 3) and B (id 5),
			// selectById(5) picks A if A.getCategoryName(5) is non-empty, and B is never reached.
			if(getCategory(i).id == id)
			{
				this.selectedPosition = i;
				break;
			}
			else if(!TextUtils.isEmpty( getCategory(i).getCategoryName(id) ))
			{
				this.selectedPosition = i;
				break;
			}
		}
	}
	
	//获取当前选中分类
	public CategoryBean getSelectedCategory()
	{
		return getCategory(selectedPosition);
	}
	
	//获取当前位置信息
	public int getSelectedPosition()
	{
		return this.selectedPosition;
	}
	
	//增加数据项
	public void prependCategory(CategoryBean b)
	{
		// Every existing row moves down one index but selectedPosition is unchanged. The same
		// index now holds the row that was just above the old selection.
		this.categories.add(0, b);
	}

	//获取长度
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		return categories == null ? 0 : categories.size();
	}
	
	//获取指定位置数据
	public CategoryBean getCategory(int position)
	{
		return categories.get(position);
	}
	
	//获取数据
	public Object getItem(int position)
	{
		return getCategory(position);
	}
	
	//获取ID
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}
	
	//适配器获取View
	public View getView(int index, View view, ViewGroup v)
	{
		//分类ViewHolder
		CategoryViewHolder holder = null;
		
		// A recycled row already carries its holder in its tag, so the lookup runs only for newly
		// inflated rows.
		if(view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_goods_category, null);
			holder = new CategoryViewHolder(view);
			view.setTag(holder);
		}
		else
		{
			holder = (CategoryViewHolder) view.getTag();
		}
		
		// Both colours are set on every bind, because a recycled row may last have been drawn as
		// the selected one.
		holder.name.setTextColor(index == selectedPosition? COLOR_TEXT_SELECTED : COLOR_TEXT_NORMAL);
		view.setBackgroundColor(index == selectedPosition? COLOR_BG_SELECTED : COLOR_BG_NORMAL);		
		CategoryBean b = getCategory(index);
		holder.name.setText(b.name);
		return view;
	}
	
	private static final class CategoryViewHolder
	{
		TextView name;
		
		public CategoryViewHolder(View parent)
		{
			this.name = (TextView) parent.findViewById(R.id.category_name);
		}
	}
}
