/*
 * Shows each FloorBean as a block with a colored title, three top images and a bottom row of
 * three, giving six clickable slots bound to the floor's entries. Slot taps go to one shared
 * FloorItemClickListener, which reads the AdBean set as the slot's plain tag, while the info view
 * carries the whole FloorBean for FloorInfoClickListener. Image sizes come from the screen's short
 * side once per inflated view.
 */
package com.elnofen.hai360.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.FloorBean;

import java.util.ArrayList;

public class FloorAdapter extends BaseImageAdapter {
    Context context;
    private ArrayList<FloorBean> floors;
    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @Override
    public Object getItem(int position) {
        return getFloor(position);
    }

    public FloorAdapter(Context context, ArrayList<FloorBean> floors) {
        this.context = context;
        this.floors = floors;
    }

    @Override
    public int getCount() {
        if (floors == null)
            return 0;

        return floors.size();
    }

    public FloorBean getFloor(int position) {
        // No range check: a position outside the list throws IndexOutOfBoundsException.
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View.OnClickListener itemClickListener = new FloorItemClickListener(this);

    private View.OnClickListener infoClickListener = new FloorInfoClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloorViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_floor, null);
            holder = new FloorViewHolder(convertView);

            // Listeners are attached only when the view is inflated; the slot tags they read
            // change on every bind.
            holder.buttons[0].setOnClickListener(itemClickListener);
            holder.buttons[1].setOnClickListener(itemClickListener);
            holder.buttons[2].setOnClickListener(itemClickListener);
            holder.buttons[3].setOnClickListener(itemClickListener);
            holder.buttons[4].setOnClickListener(itemClickListener);
            holder.buttons[5].setOnClickListener(itemClickListener);
            holder.info.setOnClickListener(infoClickListener);

            // Top images take half the width: the two right ones 2:1, the left one square
            int top_layout_width = (int) (App.getScreenShortSide() / 2.0f);
            // With a 1080 px short side, top_layout_width is 540, so images 0 and 1 become 540 x
            // 270 and image 2 becomes 540 x 540.
            RelativeLayout.LayoutParams top2_lp = (RelativeLayout.LayoutParams) holder.images[0].getLayoutParams();
            top2_lp.width = top_layout_width;
            top2_lp.height = top_layout_width / 2;
            holder.images[0].setLayoutParams(top2_lp);

            RelativeLayout.LayoutParams top3_lp = (RelativeLayout.LayoutParams) holder.images[1].getLayoutParams();
            top3_lp.width = top_layout_width;
            top3_lp.height = top_layout_width / 2;
            holder.images[1].setLayoutParams(top3_lp);

            RelativeLayout.LayoutParams top1_lp = (RelativeLayout.LayoutParams) holder.images[2].getLayoutParams();
            top1_lp.width = top_layout_width;
            top1_lp.height = top_layout_width;
            holder.images[2].setLayoutParams(top1_lp);

            // Each bottom cell is a third of the short side less 2 px, with height 10/9 of its
            // width: 1080 gives 358 wide and 3580 / 9 = 397 high in integer math.
            int bottom4_width = (int) (App.getScreenShortSide() / 3.0f - 2);
            int bottom4_height = bottom4_width * 10 / 9;
            // The cast requires the bottom RelativeLayouts to sit inside a LinearLayout, since
            // layout params take the parent's type.
            LinearLayout.LayoutParams bot4_lp = (LinearLayout.LayoutParams) holder.bottomLayouts[0].getLayoutParams();
            bot4_lp.width = bottom4_width;
            bot4_lp.height = bottom4_height;
            holder.bottomLayouts[0].setLayoutParams(bot4_lp);

            LinearLayout.LayoutParams bot5_lp = (LinearLayout.LayoutParams) holder.bottomLayouts[1].getLayoutParams();
            bot5_lp.width = bottom4_width;
            bot5_lp.height = bottom4_height;
            holder.bottomLayouts[1].setLayoutParams(bot5_lp);

            LinearLayout.LayoutParams bot6_lp = (LinearLayout.LayoutParams) holder.bottomLayouts[2].getLayoutParams();
            bot6_lp.width = bottom4_width;
            bot6_lp.height = bottom4_height;
            holder.bottomLayouts[2].setLayoutParams(bot6_lp);

            convertView.setTag(holder);

        } else {
            holder = (FloorViewHolder) convertView.getTag();
        }

        FloorBean floor = getFloor(position);
        holder.title.setText(floor.title);
        // floor.color is used as a packed color int for both the title text and the color strip.
        holder.title.setTextColor(floor.color);
        holder.colorArea.setBackgroundColor(floor.color);
        // Only the first six entries are bound, because buttons and images have six slots.
        for (int i = 0; i < Math.min(floor.floorDatas.size(), holder.buttons.length); i++) {
            // Stored as the slot's plain tag, which is what FloorItemClickListener reads.
            holder.buttons[i].setTag(floor.floorDatas.get(i));
            ImageLoader.getInstance().displayImage(floor.floorDatas.get(i).picUlr,
                    holder.images[i],
                    iconOptions, AppCleaner.getImageListener());
        }

        // The bottom row is shown with six or more entries (only the first six are bound) and
        // hidden with fewer.
        if (floor.floorDatas.size() >= 6) {
            for (int i = 0; i < holder.bottomLayouts.length; i++) {
                holder.bottomLayouts[i].setVisibility(View.VISIBLE);
            }
        } else if (floor.floorDatas.size() < 6) {
            for (int i = 0; i < holder.bottomLayouts.length; i++) {
                holder.bottomLayouts[i].setVisibility(View.GONE);
            }
        }

        // Bound on every bind so the info view always carries the floor it now shows.
        holder.info.setTag(floor);

        return convertView;
    }

    /**
     * buttons and images are index-aligned: slot i's button opens entry i and image i shows it.
     * The first three, right2, right3 and left, are the top images sized in getView; bottomLayouts
     * holds the three bottom cells.
     */
    private static final class FloorViewHolder {
        TextView title;
        View colorArea;
        View[] buttons;
        ImageView[] images;
        RelativeLayout[] bottomLayouts;
        View info;

        public FloorViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.floor_name);
            this.colorArea = view.findViewById(R.id.floor_color_area);
            this.buttons = new View[]{view.findViewById(R.id.item_floor_right2),
                    view.findViewById(R.id.item_floor_right3),
                    view.findViewById(R.id.item_floor_left),
                    view.findViewById(R.id.item_floor_buttom4),
                    view.findViewById(R.id.item_floor_buttom5),
                    view.findViewById(R.id.item_floor_buttom6)};
            this.images = new ImageView[]{(ImageView) view.findViewById(R.id.floor_img2),
                    (ImageView) view.findViewById(R.id.floor_img3),
                    (ImageView) view.findViewById(R.id.floor_img1),
                    (ImageView) view.findViewById(R.id.floor_img4),
                    (ImageView) view.findViewById(R.id.floor_img5),
                    (ImageView) view.findViewById(R.id.floor_img6)};
            this.bottomLayouts = new RelativeLayout[]{
                    (RelativeLayout) view.findViewById(R.id.viewButtom1),
                    (RelativeLayout) view.findViewById(R.id.viewButtom2),
                    (RelativeLayout) view.findViewById(R.id.viewButtom3)};
            this.info = view.findViewById(R.id.floor_info);
        }

    }
}
