/*
 * Shows a goods item's description HTML, a button to the source page when a source URL exists, and
 * a detail image. The detail bean arrives through the arguments set in newInstance.
 * onActivityCreated sets the first image from the host activity's fragment1 params list. A
 * "GoodsDetailImgReceiver" broadcast carrying img_url can replace that image later. The receiver
 * for it is registered on the activity in onCreate and unregistered in onDestroy.
 */
package com.elnofen.hai360.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.goods.BrowserActivity;
import com.elnofen.hai360.goods.GoodsDetailActivity;

public class GoodsProduceFragment extends Fragment implements View.OnClickListener {
 
 private View rootView;
 private WebView webView;
 private Button toUrlButton;
 private ImageView detailImage;
 private BroadcastReceiver imageReceiver = null;
 private String sourceUrl;
 private GoodsDetailResultBean detailBean;
 
 /**
  * Writes into this fragment's detailImage using the shared imageOptions. Any exception while
  * displaying is swallowed, so a bad broadcast leaves the current image in place.
  */
 class ImageReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intent) {
   if (intent != null) {
    try {
     String img_url = intent.getStringExtra("img_url");
     
     // Uses the same options and listener as the first image, so the default drawable shows while
     // loading and on failure.
     ImageLoader.getInstance().displayImage(img_url, detailImage, imageOptions, AppCleaner.getImageListener());
     
    } catch (Exception e) {
    }
   }
  }
 }
 
 private void loadHtml(String source) {
  WebSettings settings = webView.getSettings();
  settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
  settings.setTextSize(WebSettings.TextSize.SMALLER);
  if (null != source) {
   webView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
  }
 }
 
 /**
  * The same default drawable serves as the stub, the empty-URI image and the failure image. Loaded
  * images are cached in memory and on disc.
  */
 private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
  .showStubImage(R.drawable.detail_goods_default)
  .showImageForEmptyUri(R.drawable.detail_goods_default)
  .showImageOnFail(R.drawable.detail_goods_default)
  .cacheInMemory()
  .cacheOnDisc().build();
 
 public static GoodsProduceFragment newInstance(GoodsDetailResultBean bean) {
  
  GoodsProduceFragment fragment = new GoodsProduceFragment();
  
  Bundle args = new Bundle();
  args.putSerializable("value", bean);
  fragment.setArguments(args);
  return fragment;
 }
 
 private GoodsDetailActivity detailActivity;
 
 /**
  * The object must be a GoodsDetailActivity, or the cast throws.
  */
 public void setActivity(Activity obj) {
  detailActivity = (GoodsDetailActivity) obj;
 }
 
 @Override
 public void onClick(View arg0) {
  switch (arg0.getId()) {
   case R.id.to_web_url://跳转外部链接
    Intent intent = new Intent(getActivity(), BrowserActivity.class);
    // BrowserActivity reads the URL under "APP_URL". This listener is attached only when a
    // non-empty sourceUrl has been set.
    intent.putExtra("APP_URL", sourceUrl);
    startActivity(intent);
    break;
   default:
    break;
  }
  
 }
 
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  if (getArguments() != null) {
   detailBean = (GoodsDetailResultBean) getArguments().getSerializable("value");
  }
  imageReceiver = new ImageReceiver();
  
  // The receiver is registered on the activity rather than on the fragment, so onDestroy must
  // unregister it from that same activity.
  getActivity().registerReceiver(imageReceiver, new IntentFilter("GoodsDetailImgReceiver"));
 }
 
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  // Inflate the layout for this fragment
  rootView = inflater.inflate(R.layout.fragment_goods_produce, container, false);
  webView = (WebView) rootView.findViewById(R.id.webview);
  toUrlButton = (Button) rootView.findViewById(R.id.to_web_url);
  detailImage = (ImageView) rootView.findViewById(R.id.img_details);
  return rootView;
 }
 
 @Override
 public void onActivityCreated(Bundle savedInstanceState) {
  super.onActivityCreated(savedInstanceState);
  if (null != detailBean) {
   if (null != detailBean.content) {
    
    // Applies the same rewrites as the other detail pages: images widened to 100% and the escaped
    // closing style tag restored.
    loadHtml(detailBean.content.replace("<img", "<img width=\"100%\"").replace("<\\/style>", "</style>"));
   }
   // The field sourecUrl is used as named. An empty string counts as absent, and the button is
   // hidden.
   if (null != detailBean.sourecUrl && detailBean.sourecUrl.length() > 0) {
    sourceUrl = detailBean.sourecUrl;
    toUrlButton.setOnClickListener(this);
    
    toUrlButton.setVisibility(View.VISIBLE);
   } else {
    toUrlButton.setVisibility(View.GONE);
   }
   // The image comes from the first params entry's paiyunimg. Any exception is swallowed,
   // including the one thrown when setActivity was never called, and the stub image stays.
   try {
    if (null != detailActivity.fragment1.paramsMapList && detailActivity.fragment1.paramsMapList.size() > 0) {
     String bitmapUrl = detailActivity.fragment1.paramsMapList.get(0).paiyunimg;
     ImageLoader.getInstance().displayImage(bitmapUrl, detailImage, imageOptions, AppCleaner.getImageListener());
    }
   } catch (Exception e) {
   }
   
  }
 }
 
 @Override
 public void onDestroy() {
  super.onDestroy();
  // The receiver is created in onCreate, so this null check matters only if onCreate failed before
  // creating it.
  if (imageReceiver != null) {
   getActivity().unregisterReceiver(imageReceiver);
  }
 }
}
