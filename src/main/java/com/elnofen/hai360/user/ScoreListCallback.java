/*
 * Applies a page of score history to ScoreListActivity after a request. A successful page either
 * replaces the list (on refresh or first load) or is appended to it (on load more), then the page
 * size decides whether more pages are offered; a failure toasts the message. The refresh and
 * load-more states are both ended at the end whatever the outcome.
 */
package com.elnofen.hai360.user;

import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ScoreResultBean;

class ScoreListCallback implements RequestSender.Callback {
    final ScoreListActivity activity;

    ScoreListCallback(ScoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final BaseResultBean result) {
        if(result.isSucceed()){
            // A refresh, or the first load with no adapter yet, replaces the bean and adapter. A
            // load-more with an adapter appends to the existing bean.
            if(activity.mScorePullToRefreshListView.isRefreshing() || activity.mScoreListAdapter == null){
                activity.mScoreBean = (ScoreResultBean) result;
                
                if(activity.mScoreBean != null){
                    activity.mScoreListAdapter = new ScoreListAdapter(activity, activity.mScoreBean.scoreBeans);
                }
                activity.mScoreListView.setAdapter(activity.mScoreListAdapter);
            } else{
                if(result != null){
                    activity.mScoreBean.append((ScoreResultBean) result);
                }
                activity.mScoreListAdapter.notifyDataSetChanged();
            }
            // A full page of 30 means more may follow: 30 entries enables load more, while 12
            // disables it and hides the footer.
            activity.mScorePullToRefreshListView.setHasMore(((ScoreResultBean) result).scoreBeans.size() == 30);
            if(((ScoreResultBean) result).scoreBeans.size() != 30){
                activity.mScorePullToRefreshListView.setMoreViewVisable(false);
            }
        }else {
            App.showShortToast(result.msg);
        }
        // Whatever the reply, a missing or empty accumulated list hides the load-more footer.
        if(activity.mScoreBean == null || activity.mScoreBean.scoreBeans == null || !(activity.mScoreBean.scoreBeans!=null && activity.mScoreBean.scoreBeans.size()!=0)){

            activity.mScorePullToRefreshListView.setMoreViewVisable(false);

        }
        // Both completion calls run because the request may have come from either a
        // pull-to-refresh or a load-more.
        activity.mScorePullToRefreshListView.onRefreshComplete();
        activity.mScorePullToRefreshListView.finishLoadMore();
    }
}
