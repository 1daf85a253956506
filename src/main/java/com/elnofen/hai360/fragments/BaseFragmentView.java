package com.elnofen.hai360.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.solrebex.pull.lib.PullToRefreshListView;

/**
 * 一个可复用的懒加载基类
 */
public abstract class BaseFragmentView extends Fragment {

    /**
     * Fields shared by lazily loaded tab fragments. The mode constants mark the kind of load:
     * init, refresh or load more.
     */
    protected View rootView;
    protected ListView listView;//封装的 ListView
    protected PullToRefreshListView pullListView; //封装的 PullToRefreshListView 控件
    protected final int modeInit = 0;  //初始化加载内容
    protected final int modeRefresh = 1; //刷新页面,重新加载内容
    protected final int modeLoadMore = 2; //加载更多的内容数据

    protected static final String FRAGMENT_INDEX = "fragment_index";
    protected int index = -1;
    protected boolean viewCreated; //视图是否已创建
    protected boolean refreshing; //判断是否刷新
    protected boolean visibleToUser; //显示到用户 Tab标识
    protected boolean loaded; //判断是否加载过,也就是是否是初始化加载

    @Override
    public void setUserVisibleHint(boolean newVisibleHint) {
        super.setUserVisibleHint(newVisibleHint);
        // The getter is read after super so the branch follows the value the framework stored.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // Loads on every visible call. loadIfReady must guard against repeat and early calls itself,
        // since this can run before the view exists.
        loadIfReady();
    }

    protected abstract void loadIfReady();

    protected void onInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
