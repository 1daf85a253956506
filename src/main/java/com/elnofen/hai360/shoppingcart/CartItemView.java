/*
 * A horizontally scrolling cart row that shows one ShoppingcartGoodsBean. initView builds the row
 * from the item_shoppingcart_goods layout and gives its add, reduce and number views to an
 * EditView. Each number change comes back through CartItemNumberListener, which writes the count
 * into the bean and the x-count label. A click opens the detail page and a long click opens a
 * confirm dialog; confirming, or the delete control, reaches the DeleteListener with
 * ACTION_DELETE. setShoppingcartGoodsBean must run before any number change or detail click,
 * because those paths read goodsBean.
 */
package com.elnofen.hai360.shoppingcart;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;

public class CartItemView extends HorizontalScrollView {

    /**
     * Action ids for DeleteListener.onDeleteClick; in the code here only ACTION_DELETE is ever
     * sent.
     */
    public static final int ACTION_MODIFY = 1000;
    public static final int ACTION_FAVORITE = 1001;
    public static final int ACTION_DELETE = 1002;

    /**
     * These fields are package-private so the helper listener classes can read them directly;
     * goodsBean stays null until setShoppingcartGoodsBean is called.
     */
    ScrollHideListener hideScrollViewListener;
    DeleteListener deleteListener;
    VisibilityListener visibilityListener;
    ShoppingcartGoodsBean goodsBean;

    private LinearLayout contentLayout;
    private TextView countText;
    private TextView stockText;
    private EditView editView;
    private Context context;
    private boolean checked;
    private float lastX;
    /**
     * Starting number given to EditView.bindViews in initView; the constructor replaces the -1
     * default before initView runs.
     */
    private int count = -1;

    /**
     * Each row builds its own listener objects, each holding a reference back to this view.
     */
    private OnClickListener detailClickListener = new GoodsDetailClickListener(this);
    private OnLongClickListener longClickListener = new GoodsLongClickListener(this);
    private OnClickListener deleteClickListener = new DeleteButtonListener(this);

    public CartItemView(Context context, int cout) {
        super(context);
        this.context = context;
        // count has to be assigned before initView, because bindViews reads it there.
        count = cout;
        initView();
        this.setHorizontalScrollBarEnabled(false);
    }


    protected void initView() {
        this.setFadingEdgeLength(0);
        // viewCache is the scroll view's only child; contentLayout inside it is exactly one screen
        // short side wide, so the row content fills the screen width.
        LinearLayout viewCache = new LinearLayout(getContext());

        contentLayout = new LinearLayout(getContext());
        //宽度为屏幕宽度
        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(App.getScreenShortSide(),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(childLp);
        viewCache.addView(contentLayout);


        FrameLayout.LayoutParams lpRight = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        editView = new EditView(getContext());
        // The EditView receives the handler that sends ACTION_DELETE straight to the
        // DeleteListener, without a dialog.
        editView.setOnClickListener(deleteClickListener);

        this.addView(viewCache);

        //内容布局
        View shoppingcartItemView;
        shoppingcartItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_shoppingcart_goods, null);
        // The to_detail area opens goods detail on a click and the delete confirmation on a long
        // click.
        shoppingcartItemView.findViewById(R.id.to_detail).setOnLongClickListener(longClickListener);
        shoppingcartItemView.findViewById(R.id.to_detail).setOnClickListener(detailClickListener);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(shoppingcartItemView, lparams);

        // Looked up from this view only after the inflated layout was added, so these ids resolve
        // inside the row.
        countText = (TextView) findViewById(R.id.order_goods_count);
        stockText = (TextView) findViewById(R.id.order_goods_stock);

        View addView = shoppingcartItemView.findViewById(R.id.add_number);
        View minusView = shoppingcartItemView.findViewById(R.id.reduce_number);
        EditText numberText = (EditText) shoppingcartItemView.findViewById(R.id.number_edit);

        // EditView takes over the add, reduce and number_edit views with the starting count, and
        // reports changes back through CartItemNumberListener.
        editView.bindViews(addView, minusView, numberText, count);
        EditView.OnNumberChangeListener numberChangeListener = new CartItemNumberListener(this);
        editView.setOnNumberChangeListener(numberChangeListener);
    }

    public void setCoutnt(int cout) {
        // Stores the value only; the EditView got its starting value in initView and is not
        // updated here.
        count = cout;
    }

    public EditView getEditView() {
        return editView;
    }

    public ShoppingcartGoodsBean getShoppingcartGoodsBean() {
        return goodsBean;
    }

    public void setShoppingcartGoodsBean(ShoppingcartGoodsBean shoppingcartGoodsBean) {
        goodsBean = shoppingcartGoodsBean;
        // A null bean leaves the EditView and the stock label as they were; otherwise stock and
        // count go into the EditView before it receives the bean.
        if (goodsBean != null) {
            //库存量
            editView.setStoreNums(goodsBean.storeNum);
            //设置最新数量
            editView.setCount(goodsBean.count);
            editView.setShoppingcartGoodsBean(shoppingcartGoodsBean);
            // The low-stock label shows only for 1 to 9 items; for example, 5 shows it, while 0 or
            // 10 hides it.
            if (goodsBean.storeNum < 10 && goodsBean.storeNum > 0) {
                stockText.setVisibility(VISIBLE);
            } else {
                stockText.setVisibility(GONE);
            }
        }
    }

    public void setOnDeleteClickListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setActionVisibilityChangedListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    final void updateCount() {
        // Copies the EditView's number into the bean and shows it as a label; for example, 3
        // becomes "x3".
        goodsBean.count = editView.getNumber();
        countText.setText("x" + goodsBean.count);
    }

    /**
     * Builds a custom confirm dialog; it is opened by a long click on the row.
     */
    final void showDeleteDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v2 = inflater.inflate(R.layout.custom_quit_layout2, null);
        TextView title = (TextView) v2.findViewById(R.id.title);
        title.setText(R.string.delete_goods_totast_content);
        Button positiveButton = (Button) v2.findViewById(R.id.positiveButton);
        positiveButton.setText(R.string.goods_positive_button);
        Button negativeButton = (Button) v2.findViewById(R.id.negativeButton);
        negativeButton.setText(R.string.negtive_button);
        AlertDialog brandAlertDialog = new AlertDialog.Builder(context).create();
        // The custom layout goes into the dialog's window after show(), and the buttons are then
        // found through that window.
        brandAlertDialog.show();
        Window windows = brandAlertDialog.getWindow();
        windows.setContentView(v2);
        windows.findViewById(R.id.positiveButton).setOnClickListener(new DeleteConfirmListener(this, brandAlertDialog));
        windows.findViewById(R.id.negativeButton).setOnClickListener(new DeleteCancelListener(this, brandAlertDialog));
    }


    public void onDeleteClicked() {
        // Reached from the dialog's positive button; with no listener set, the delete is ignored.
        if (deleteListener != null) {
            deleteListener.onDeleteClick(this, ACTION_DELETE);
        }
    }

    public void setOnHideScrollViewListener(ScrollHideListener listener) {
        hideScrollViewListener = listener;
    }

    /**
     * Implemented by CartScrollHideListener, which redraws the activity's list.
     */
    public interface ScrollHideListener {
        void onScrollHidden();
    }

    public interface VisibilityListener {
        /**
         * CartItemNumberListener calls this with View.INVISIBLE after an edited number changes.
         */
        void onVisiableChange(CartItemView cartItemView, int visibility);
    }

    public interface DeleteListener {
        void onDeleteClick(CartItemView cartItemView, int actionId);
    }

}
