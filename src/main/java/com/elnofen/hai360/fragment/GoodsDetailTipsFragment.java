/*
 * Shows a goods detail's tips as HTML in a web view. newInstance stores the bean in the arguments
 * and onCreate reads it back. onCreateView finds the web view, and onActivityCreated, which runs
 * after both, rewrites the markup and loads it.
 */
package com.elnofen.hai360.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;
import com.elnofen.hai360.view.CustomWebView;

public class GoodsDetailTipsFragment extends Fragment {

    private GoodsDetailNewResultBean goodsDetail;
    private CustomWebView webView;
    private View rootView;

    /**
     * The bean travels as a Serializable under key value, so it comes back with the arguments when
     * the system recreates the fragment.
     */
    public static GoodsDetailTipsFragment newInstance(GoodsDetailNewResultBean bean) {
        GoodsDetailTipsFragment f = new GoodsDetailTipsFragment();
        Bundle args = new Bundle();
        args.putSerializable("value", bean);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail_tips, container,
                false);
        webView = (CustomWebView) rootView.findViewById(R.id.webview);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            goodsDetail = (GoodsDetailNewResultBean) getArguments().getSerializable("value");

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (goodsDetail != null) {
            // Widens every image to the page width, so <img src="a.png"> becomes <img width="100%"
            // src="a.png">, and turns the escaped text <\/style> back into a closing style tag.
            // Null tips load nothing.
            if (goodsDetail.mTips != null)
                loadHtml(goodsDetail.mTips.replace("<img", "<img width=\"100%\"").replace("<\\/style>", "</style>"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载网页内容
     */
    private void loadHtml(String mDesc) {
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setTextSize(WebSettings.TextSize.SMALLER);
        if (mDesc != null) {
            // With no base url, the page comes from the string alone, read as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, mDesc, "text/html", "utf-8", null);
        }
    }

}
