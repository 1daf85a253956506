/*
 * Logs in the seeded user, opens the points list with a score extra, and waits until the adapter
 * exists and pull-to-refresh has stopped. It then checks that the loaded log contains both
 * expected entry descriptions.
 */
package com.elnofen.hai360.user;

import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Points history of the seeded user. */
@RunWith(AppTestRunner.class)
public class ScoreListTest {

    @Test
    public void showsTheServersPointLog() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // The score goes in under INTENT_PARAM_SCORE, while the list entries come from the server
        // reply.
        ScoreListActivity a = Robolectric.buildActivity(ScoreListActivity.class,
                new Intent().putExtra(ScoreListActivity.INTENT_PARAM_SCORE, "520")).setup().get();
        // The list is only read once the adapter exists and refreshing has stopped, so a first
        // pass that is still loading is not counted.
        await(() -> a.mScoreListAdapter != null && !a.mScorePullToRefreshListView.isRefreshing());
        List<String> details = new ArrayList<>();
        for (int i = 0; i < a.mScoreListAdapter.getCount(); i++) details.add(((ScoreBean) a.mScoreListAdapter.getItem(i)).modifyDetail);
        // Passing the whole details list as the message means a failure prints every description
        // that was loaded.
        assertTrue(details.toString(), details.contains("注册赠送积分") && details.contains("每日签到"));
    }
}
