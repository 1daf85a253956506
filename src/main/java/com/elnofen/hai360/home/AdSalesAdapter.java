/*
 * Binds a list of AdBean sales items into rows that show an image, a title and a time label worked
 * out from each ad's start and end times in seconds. The constructor starts a handler that calls
 * notifyDataSetChanged every 5 seconds, which reruns getView and so refreshes the countdown text.
 * stopRefresh removes the handler's pending messages, and the loop also ends once the adapter is
 * garbage collected. Each row view carries its bound AdBean under the R.layout.item_ad_sales tag
 * key, which the shared AdSalesItemClickListener reads on a tap.
 */
package com.elnofen.hai360.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.AdBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdSalesAdapter extends BaseImageAdapter {
    Context context;
    public ArrayList<AdBean> adList;
    /**
     * getView uses these options for every row image: the placeholder is shown while loading, for
     * an empty URI and on failure, and loaded images are cached in memory and on disc.
     */
    private DisplayImageOptions tjIconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    /**
     * Kept as a field so stopRefresh can cancel the pending refresh message.
     */
    private AdRefreshHandler refreshHandler;

    public AdSalesAdapter(Context context, ArrayList<AdBean> adList) {
        this.context = context;
        this.adList = adList;

        // The handler holds only a weak reference, so a queued message does not keep the adapter
        // reachable.
        refreshHandler = new AdRefreshHandler(new WeakReference<>(this));
        // The no-argument Handler constructor binds the handler to the Looper of the constructing
        // thread, so the adapter must be built on a thread with a Looper, such as the main thread;
        // the first redraw comes 5000 ms later.
        refreshHandler.sendEmptyMessageDelayed(0, 5000);
    }

    // Redraws the list every 5 seconds so the countdowns stay current
    private static class AdRefreshHandler extends Handler {
        WeakReference<AdSalesAdapter> adapterRef;

        public AdRefreshHandler(WeakReference<AdSalesAdapter> adapter) {
            adapterRef = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the adapter has been collected, get returns null and no new message is posted,
            // which ends the loop.
            AdSalesAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Each redraw schedules the next one, so a single message keeps the cycle running.
                sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    public void stopRefresh() {
        if (refreshHandler != null) {
            // Passing null removes every pending callback and message of this handler, so the next
            // redraw never fires and the loop does not restart on its own.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged themselves, as
     * AdSalesResponseListener does when it appends a page.
     */
    public void setAdList(ArrayList<AdBean> adList) {
        this.adList = adList;
    }

    /**
     * Returns the real number of ads, 0 for a null list.
     */
    public int getAdCount() {
        if (adList == null)
            return 0;

        return adList.size();
    }

    @Override
    public int getCount() {
        if (adList == null || adList.size() == 0)
            return 0;

        return adList.size();
    }

    /**
     * Returns null for any position at or past the list size; positions inside the range return
     * the stored entry.
     */
    public AdBean getAd(int position) {
        if (position > (adList.size() - 1))
            return null;

        return adList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One listener is shared by every row; it finds the ad from the clicked view's tag, not from a
     * position.
     */
    private View.OnClickListener itemClickListener = new AdSalesItemClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder = null;
        AdBean ad = getAd(position);

        // Only a newly inflated view gets a holder and the click listener; a recycled view keeps
        // both from its first bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_sales, null);
            holder = new AdViewHolder(convertView);
            holder.position = position;
            convertView.setTag(holder);
            convertView.setOnClickListener(itemClickListener);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        // Set again on every bind so a recycled row points at the ad it now shows, not the one it
        // showed before.
        convertView.setTag(R.layout.item_ad_sales, ad);
        ImageLoader.getInstance().displayImage(ad.picUlr, holder.icon, tjIconOptions,
                AppCleaner.getImageListener());
        // The separator is hidden only above the first row.
        if (position != 0) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        holder.title.setText(ad.title);

        // The time label appears only when both times are positive; otherwise it is hidden.
        if (ad.startTime > 0 && ad.endTime > 0) {
            // Seconds since the epoch, the same unit as startTime and endTime.
            long timeNow = System.currentTimeMillis() / 1000;

            holder.time.setVisibility(View.VISIBLE);

            // Branches are checked in order: starting within the next 86400 s shows the will-begin
            // text; more than a day left shows whole days; an end at or before now shows the
            // out-of-time text; the rest (0 to 86400 s left) shows hours, minutes and seconds.
            if ((ad.startTime - timeNow) <= 24 * 60 * 60 && ad.startTime > timeNow) {
                holder.time.setText(context.getText(R.string.will_begin));
            } else if ((ad.endTime - timeNow) > 24 * 60 * 60) {
                // Whole days, rounded down: 200000 s left gives 200000 / 86400 = 2 days.
                long remainTimeByDay = (ad.endTime - timeNow) / (24 * 60 * 60);

                holder.time.setText(context.getString(R.string.remain) + remainTimeByDay
                        + context.getString(R.string.day));
            } else if ((ad.endTime - timeNow) <= 0) {
                holder.time.setText(context.getString(R.string.out_time));
            } else if ((ad.endTime - timeNow) <= 24 * 60 * 60 && ad.endTime > timeNow) {
                long remainTime = (ad.endTime - timeNow);
                long remainTimeByHour = remainTime / 3600;
                // Example: 3725 s left gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 -
                // 3600 - 120 = 5 seconds.
                long reaminTimeByMin = (remainTime - 60 * remainTimeByHour * 60) / 60;
                long reaminTimeBySecond = remainTime - 60 * remainTimeByHour * 60
                        - 60 * reaminTimeByMin;

                holder.time.setText(context.getString(R.string.remain) + remainTimeByHour
                        + context.getString(R.string.hour) + reaminTimeByMin
                        + context.getString(R.string.min) + reaminTimeBySecond
                        + context.getString(R.string.second));
            }

        } else {
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated view; position is set
     * only when the view is first created.
     */
    private static final class AdViewHolder {
        ImageView icon;
        TextView title;
        TextView time;
        ImageView logo;
        View separator;
        int position;

        public AdViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.privilege_img);
            this.title = (TextView) view.findViewById(R.id.privilege_title);
            this.time = (TextView) view.findViewById(R.id.privilege_time);
            this.logo = (ImageView) view.findViewById(R.id.privilege_logo);
            this.separator = view.findViewById(R.id.ad_separation);
        }
    }
}
