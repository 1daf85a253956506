/*
 * Shows ID-card entries in a list, leaving out those whose acceptName equals the filter name. Each
 * getCount call rebuilds visibleBeans, and getBean, getItem and getView index into that rebuilt
 * list, so positions are only valid after getCount has run. Each row shows the name, the masked
 * number and a coloured status text, plus a detail button for some statuses.
 */
package com.elnofen.hai360.user.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.IDCardBean;

import java.util.ArrayList;

public class IdCardListAdapter extends BaseAdapter {
    private Context context;
    /**
     * TextUtils.equals treats two nulls as equal, so a null filter hides only entries whose
     * acceptName is null.
     */
    private String filterName;
    private ArrayList<IDCardBean> beans;
    private ArrayList<IDCardBean> visibleBeans;
    private View.OnClickListener itemClickListener;

    public IdCardListAdapter(Context context, ArrayList<IDCardBean> beans, View.OnClickListener itemClickListener) {
        this.context = context;
        this.beans = beans;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Visible rows change only when getCount next rebuilds the filtered list.
     */
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    private ArrayList<IDCardBean> getFilteredBeans() {
        ArrayList<IDCardBean> filtered = new ArrayList<IDCardBean>();
        for (IDCardBean bean : beans) {
            if (!TextUtils.equals(bean.acceptName, filterName)) {
                filtered.add(bean);
            }
        }
        return filtered;
    }

    @Override
    public int getCount() {
        if (beans == null) {
            return 0;
        }
        visibleBeans = getFilteredBeans();
        return visibleBeans.size();
    }

    public IDCardBean getBean(int position) {
        return visibleBeans.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call; the passed-in view is not reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_id, null);
        TextView nameView = (TextView) itemView.findViewById(R.id.id_name);
        TextView numView = (TextView) itemView.findViewById(R.id.id_num);
        TextView statusView = (TextView) itemView.findViewById(R.id.id_status);
        IDCardBean bean = getBean(position);
        nameView.setText(bean.acceptName);
        numView.setText(bean.getMaskedNumber());
        statusView.setText(bean.getStatusText());
        statusView.setTextColor(bean.getStatusColor());
        View detailView = itemView.findViewById(R.id.to_id_detail);
        // Status 0 or 2 hides the detail button but keeps its space. Any other status shows the
        // button and tags it with the bean, so the shared click listener can tell which entry was
        // tapped.
        if(bean.status == 0 || bean.status == 2) {
            detailView.setVisibility(View.INVISIBLE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setTag(bean);
        }
        detailView.setOnClickListener(itemClickListener);
        return itemView;
    }
}
