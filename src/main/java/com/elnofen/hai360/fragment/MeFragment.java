/*
 * Shows the user's personal center: a login and register panel when Hai360Application holds no
 * login result, otherwise the user name, avatar, order counts and points. Each onResume calls
 * refreshUserInfo, which requests order counts from ApiClient with this fragment as the callback,
 * so onResponse later fills the unpaid and unreceived badges and the points text. Every tap on a
 * bound view goes to onClick, which opens the matching screen and sends a tracking event. Changing
 * the avatar runs through onActivityResult, from gallery or camera to a crop screen to upload. A
 * receiver registered in onCreateView refreshes the price-drop tip and count when an
 * ACTION_STORE_GOODS broadcast arrives.
 */
package com.elnofen.hai360.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luminous.pick.CustomGalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.activity.AddressListActivity;
import com.elnofen.hai360.activity.BrowserActivity;
import com.elnofen.hai360.activity.CouponListActivity;
import com.elnofen.hai360.activity.CroppedActvity;
import com.elnofen.hai360.activity.LoginActivity;
import com.elnofen.hai360.activity.OrderListActivity;
import com.elnofen.hai360.activity.RegisterActivity;
import com.elnofen.hai360.activity.SettingsActivity;
import com.elnofen.hai360.activity.StoreListActivity;
import com.elnofen.hai360.analytics.events.EventTracker;
import com.elnofen.hai360.base.BaseItemFragment;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderNumsResultBean;
import com.elnofen.hai360.bean.OrderStatus;
import com.elnofen.hai360.utils.PreferenceUtil;
import com.elnofen.hai360.view.SharePopupWindow;

import java.io.File;

public class MeFragment extends BaseItemFragment implements ApiClient.ApiCallback {


    @Bind(R.id.unpayment_num)
    TextView mUnpaymentNum;

    @Bind(R.id.unreceive_num)
    TextView mUnreceiveNum;

    @Bind(R.id.tvSaveNum)
    TextView mTvSaveNum;
    @Bind(R.id.tvPoint)
    TextView mTvScore;
    @Bind(R.id.user_head)
    ImageView mImageView_userhead;

    @Bind(R.id.tv_username)
    TextView mTextView_username;

    @Bind(R.id.tips)
    View mNumTips;

    @BindString(R.string.userstate_unlogin)
    String userstate_unlogin;
    @BindString(R.string.userstate_login)
    String userstate_login;
    @BindString(R.string.state_all_order)
    String state_all_order;
    @BindString(R.string.state_unpayment_order)
    String state_unpayment_order;
    @BindString(R.string.state_unreceive_order)
    String state_unreceive_order;
    @BindString(R.string.person_center_share_title)
    String title_share;
    @BindString(R.string.person_center_share_content)
    String content_share;

    /**
     * Avatar load options: the default logged-in avatar is shown while loading, for an empty URI
     * and on failure, and images are cached in memory and on disc, so later loads of the same
     * address can come from cache.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.user_logo_default_logined)
            .showImageForEmptyUri(R.drawable.user_logo_default_logined)
            .showImageOnFail(R.drawable.user_logo_default_logined)
            .cacheInMemory()
            .cacheOnDisc()
            .build();
    /**
     * refreshUserInfo calls loadImage without a target view, so a loaded avatar reaches the screen
     * only through this listener, which is built with a reference to this fragment.
     */
    ImageLoadingListener avatarLoadingListener = new AvatarLoadingListener(this);

    private View rootView;

    /**
     * Request codes that let onActivityResult tell the gallery, camera and crop results apart;
     * they must stay distinct from each other.
     */
    private static final int requestGallery = 1001;
    private static final int requestCamera = 1002;
    private static final int requestCrop = 1003;

    /**
     * Set in takePhoto and kept in the saved instance state. The camera result reads it back,
     * also after the fragment has been recreated.
     */
    private String cameraImagePath;

    Bitmap headBitmap;

    /**
     * Created with the fragment, registered on the host activity in onCreateView and unregistered
     * in onDestroy.
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();
    /**
     * Broadcast action that RefreshReceiver is registered for.
     */
    public static final String ACTION_STORE_GOODS = "action_store_goods";

    public MeFragment() {

    }

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState; on first creation there is no
        // bundle, so the path stays null until takePhoto sets it.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("camera_image_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", cameraImagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_user, container, false);
        // Binding must come before anything reads the annotated fields; refreshUserInfo in
        // onResume depends on them.
        ButterKnife.bind(this, rootView);
        // Registered on the host activity rather than on the fragment, which is why onDestroy
        // unregisters through getActivity().
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_STORE_GOODS));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or any opened screen shows the current
        // login state and fresh counts.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null)
            getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Shows the number of items with a price drop, from Hai360Application.counter, coloring only
     * the number. The span ends at length minus 3, the length of the fixed three-character suffix:
     * counter 12 gives a five-character text and a span over indices 0 and 1, which covers "12". A
     * counter of zero or below clears the text. mDataReady is set on every call, whatever the
     * counter.
     */
    private void updateSaveNum() {
        mDataReady = true;
        if (Hai360Application.counter > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(Hai360Application.counter + "件降价");
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_primary)), 0, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSaveNum.setText(builder);
        } else {
            mTvSaveNum.setText("");
        }
    }

    private void refreshUserInfo() {
        // A null loginResult is the signed-out state: only the unlogin panel is shown and no
        // request is made.
        if (Hai360Application.loginResult == null) {
            rootView.findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.logined_info_view).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.unlogin_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.logined_info_view).setVisibility(View.VISIBLE);
            mTextView_username.setText(Hai360Application.loginResult.userName);
            // Only starts the request; the counts arrive later in onResponse.
            loadOrderNums();

            // load the avatar, or fall back to the default one
            if (Hai360Application.loginResult.userHead != null && !Hai360Application.loginResult.userHead.equalsIgnoreCase("null")) {
                // The image is loaded at a 128 by 128 target size rather than at full size.
                ImageSize targetSize = new ImageSize(128, 128);
                ImageLoader.getInstance().loadImage(Hai360Application.loginResult.userHead, targetSize, displayOptions, avatarLoadingListener);
            } else {
                mImageView_userhead.setImageResource(R.drawable.user_logo_default_logined);
            }
        }
    }

    private void loadOrderNums() {
        ApiClient.getOrderNums(this);
    }

    /**
     * The price-drop tip is visible only when a user is signed in and that user's preference flag
     * is true. The key joins a fixed prefix with the user name, so user abc reads
     * SHOW_DOWN_NUM.abc and each account has its own flag; a missing key reads as false. The
     * user_store branch of onClick sets this flag back to false.
     */
    private void updateNumTips() {
        if (Hai360Application.loginResult == null) {
            mNumTips.setVisibility(View.GONE);
        } else {
            String key = "SHOW_DOWN_NUM." + Hai360Application.loginResult.userName;
            boolean isShowTipsNum = PreferenceUtil.getInstance(getActivity()).getBoolean(key, false);
            if (isShowTipsNum) {
                mNumTips.setVisibility(View.VISIBLE);
            } else {
                mNumTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // A failed result leaves the badges and points exactly as they were.
        if (result.isSuccess()) {
            mIsInitialized = true;

            // The cast relies on this callback receiving only order-count results; in this class
            // loadOrderNums is the only request that passes this fragment as its callback.
            OrderNumsResultBean orderNumsResultBean = (OrderNumsResultBean) result;

            // A badge appears only for a positive count, so zero hides it rather than showing 0.
            if (orderNumsResultBean.unpaymentNums > 0) {
                mUnpaymentNum.setVisibility(View.VISIBLE);
                mUnpaymentNum.setText(orderNumsResultBean.unpaymentNums + "");
            } else {
                mUnpaymentNum.setVisibility(View.GONE);
            }

            if (orderNumsResultBean.unreceiveNums > 0) {
                mUnreceiveNum.setVisibility(View.VISIBLE);
                mUnreceiveNum.setText(orderNumsResultBean.unreceiveNums + "");
            } else {
                mUnreceiveNum.setVisibility(View.GONE);
            }
            // Points are set on every successful response, zero included.
            mTvScore.setText(orderNumsResultBean.point + "");
        }

    }

    /**
     * One handler for all twelve bound views, switching on the view id. The address, store, points
     * and coupon entries need an account: they check loginResult and call gotoLogin when it is
     * null. The other entries act directly. Every branch sends a tracking event, after its action,
     * except user_store, which tracks first.
     */
    @OnClick({R.id.user_head, R.id.order_all, R.id.unpayment,
            R.id.unreceive_goods, R.id.login_btn, R.id.user_address, R.id.register_btn,
            R.id.user_score, R.id.user_coupon,
            R.id.user_share_app, R.id.user_settings, R.id.user_store})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                EventTracker.track(getActivity(), "th_me_register");
                break;
            // Only opens the chooser; the choice the user makes is passed to
            // AvatarChooserListener.
            case R.id.user_head:
                showAvatarChooser();
                EventTracker.track(getActivity(), "th_me_portrait");
                break;
            case R.id.order_all:
                openOrderList(OrderStatus.ALL, state_all_order);
                EventTracker.track(getActivity(), "th_me_all_order");
                break;
            case R.id.unpayment:
                openOrderList(OrderStatus.UNPAYMENT, state_unpayment_order);
                EventTracker.track(getActivity(), "th_me_unpayment_order");
                break;
            case R.id.unreceive_goods:
                openOrderList(OrderStatus.UNRECEIVE, state_unreceive_order);
                EventTracker.track(getActivity(), "th_me_unreceive_order");
                break;
            case R.id.login_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                EventTracker.track(getActivity(), "th_me_login");
                break;
            case R.id.user_address:
                if (Hai360Application.loginResult != null) {
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                } else {
                    gotoLogin();
                }
                EventTracker.track(getActivity(), "th_me_address");
                break;
            case R.id.user_store:
                EventTracker.track(getActivity(), "th_me_store");
                if (Hai360Application.loginResult != null) {
                    // clear this user's price-drop tip flag
                    String key = "SHOW_DOWN_NUM." + Hai360Application.loginResult.userName;
                    PreferenceUtil.getInstance(getActivity()).putBoolean(key, false);
                    startActivity(new Intent(getActivity(), StoreListActivity.class));
                } else {
                    gotoLogin();
                }
                break;
            case R.id.user_score:
                if (Hai360Application.loginResult != null) {
                    // The points page opens in BrowserActivity, which receives a title, a points
                    // flag and a page address as extras.
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("title", "我的积分");
                    intent.putExtra("is_from_point", true);
                    intent.putExtra("APP_URL", "http://m.shop.example/my/point?tab=2");
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                EventTracker.track(getActivity(), "th_me_point");
                break;
            case R.id.user_coupon:
                if (Hai360Application.loginResult != null) {
                    startActivity(new Intent(getActivity(), CouponListActivity.class));
                } else {
                    gotoLogin();
                }
                EventTracker.track(getActivity(), "th_me_coupon");
                break;
            case R.id.user_share_app:
                // The share popup gets the bound title and content strings plus a fixed page
                // address and logo image address.
                showSharePopup(title_share, content_share, "http://www.shop.example", "http://static.shop.example/m/img/module/logo-175.png");
                EventTracker.track(getActivity(), "th_me_share_hai360");
                break;

            case R.id.user_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                EventTracker.track(getActivity(), "th_me_settings");
                break;
        }
    }

    private void showSharePopup(String shareTitle, String shareContent,
                                String shareUrl, String imageUrl) {
        SharePopupWindow shareWindow = new SharePopupWindow(getActivity());
        // setData takes the image address before the share address, the reverse of this method's
        // parameter order.
        shareWindow.setData(shareTitle, shareContent, imageUrl,
                shareUrl, 2);
        // Anchored on the activity's decor view with bottom gravity and no offset.
        shareWindow.showAtLocation(getActivity().getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showAvatarChooser() {
        // The order of the two items sets the index that AvatarChooserListener receives when one
        // is tapped.
        new AlertDialog.Builder(this.getActivity()).setItems(new String[]{"拍照上传", "从手机选择"}, new AvatarChooserListener(this)).show();
    }

    /**
     * The camera writes to the file given in EXTRA_OUTPUT and returns no path, so the path is
     * stored in cameraImagePath before the camera starts; onActivityResult checks that file later.
     * Without mounted external storage, only a toast is shown and nothing starts.
     */
    final void takePhoto() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cameraImagePath = Hai360Application.getPhotoPath();
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            startActivityForResult(intentFromCapture, requestCamera);
        } else {
            Hai360Application.showShortToast("SD卡不可用.");
        }
    }

    /**
     * No file is passed to the upload; onActivityResult has already checked that
     * Hai360Application.iconPath exists before calling this. The progress display starts before
     * the request, and UploadAvatarCallback receives this fragment.
     */
    private void uploadAvatar() {
        showProgress();
        ApiClient.uploadAvatar(new UploadAvatarCallback(this));
    }

    private void openOrderList(int type, String title) {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("order_type", type);
        intent.putExtra("order_type_name", title);
        startActivity(intent);
    }

    /**
     * Drives the avatar flow. A gallery pick or a camera shot is sent to CroppedActvity with its
     * path, type 1 and a camera flag. A successful crop uploads the avatar when
     * Hai360Application.iconPath exists. A cancelled crop reopens the source named by the returned
     * camera flag so the user can pick again. Other request codes, and gallery or camera results
     * that are not OK, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is required here because the picked path comes back as the single_path extra.
        if (requestCode == requestGallery && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (new File(path).exists()) {
                Intent intent = new Intent(getActivity(), CroppedActvity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", 1);
                // The camera extra is what the cancel branch below reads back from the crop result
                // to choose which source to reopen.
                intent.putExtra("camera", false);
                startActivityForResult(intent, requestCrop);
            } else {
                Hai360Application.showShortToast("图片选择失败");
            }
        } else if (requestCode == requestCrop) {
            if (resultCode == Activity.RESULT_OK) {
                if (new File(Hai360Application.iconPath).exists()) {
                    uploadAvatar();
                } else {
                    Hai360Application.showShortToast("图片选择失败");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // cropping was cancelled: go back to the source the image came from
                if (data != null) {
                    boolean isCamera = data.getBooleanExtra("camera", false);
                    if (isCamera) {
                        takePhoto();
                    } else {
                        startActivityForResult(new Intent(getActivity(), CustomGalleryActivity.class), requestGallery);
                    }
                }
            }
        } else if (requestCode == requestCamera && resultCode == Activity.RESULT_OK) {
            // The camera result carries no path, so the file at cameraImagePath is checked
            // instead; the saved instance state keeps this path across recreation.
            if (new File(cameraImagePath).exists()) {
                Intent intent = new Intent(getActivity(), CroppedActvity.class);
                intent.putExtra("path", cameraImagePath);
                intent.putExtra("type", 1);
                intent.putExtra("camera", true);
                startActivityForResult(intent, requestCrop);
            } else {
                Hai360Application.showShortToast("拍照失败");
            }
        }
    }

    /**
     * An inner class, so it can call the fragment's update methods; each broadcast refreshes both
     * the tip and the count from the current login state and Hai360Application.counter.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNumTips();
            updateSaveNum();
        }
    }

    /**
     * Empty: this fragment loads its data in onResume through refreshUserInfo.
     */
    @Override
    protected void loadData() {

    }
}
