/*
 * Checks the four promo list screens and the God pager against the seeded server data. Each test
 * builds an activity with a cid (and usually a title) extra, then uses await to pump the main
 * looper until the server's reply has filled the adapter. Only then does it assert counts, views,
 * started intents or server state. App.loginInfo is static and shared, and the server keeps a cart
 * and favourites per user, so the tests that depend on login set or clear it themselves before
 * acting. rows strips header and footer views so that counts reflect goods rows only.
 */
package com.elnofen.hai360.home.model;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.type;
import static com.elnofen.hai360.shoppingcart.CartSupport.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.goods.AdCollectGoodsActivity;
import com.elnofen.hai360.goods.AdCollectGoodsNewActivity;
import com.elnofen.hai360.goods.GoodsDetailTest;
import com.elnofen.hai360.user.LoginActivity;
import com.solrebex.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The promo screens list the server's goods for their cid; Global adds to the cart, God shares, NewOdd toggles favourites (after login when logged out). */
@RunWith(AppTestRunner.class)
public class PromoScreensTest {
    /**
     * setup() creates, starts and resumes the screen, so the returned activity is live and has
     * already sent its first request.
     */
    private static <T extends Activity> T open(Class<T> screen, String cid) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("cid", cid).putExtra("title", "promo")).setup().get();
    }

    /** Opens 每日精选 as its channel on the home tab does. */
    private static Activity dailyFromHome() {
        // setupActivity runs the home activity through its whole lifecycle so that its channel
        // grid starts loading.
        Hai360Activity main = Robolectric.setupActivity(Hai360Activity.class);
        // The grid fills only after the server reply is posted back, so clicking any earlier would
        // find no cell at index 0; the wait needs the view to exist and to have at least one
        // channel.
        await(() -> main.findViewById(R.id.gridview) != null && ((GridView) main.findViewById(R.id.gridview)).getCount() > 0);
        GridView channels = (GridView) main.findViewById(R.id.gridview);
        // getView with a null convertView inflates a fresh cell for channel 0, and performClick
        // fires the same listener a tap would.
        channels.getAdapter().getView(0, null, channels).performClick();
        // Robolectric records started intents rather than launching them, so the test pops the
        // intent and builds the target itself from that exact intent, keeping its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdCollectGoodsNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdCollectGoodsNewActivity.class, intent).setup().get();
    }

    /**
     * Counts goods rows only. For example, a ListView reporting 20 entries with one
     * pull-to-refresh header and one footer gives 18.
     */
    private static int rows(Activity a, int id) {
        // getAdapterView unwraps the pull-to-refresh widget to its inner ListView, which holds the
        // counts and the header and footer views.
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getAdapterView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void eachScreenListsTheServersGoodsForItsCid() {
        // screens, lists and expected are matched index by index, so reordering one array without
        // the others pairs a screen with the wrong list id and count.
        Activity[] screens = {open(AdCollectGoodsActivity.class, "1"), dailyFromHome(),
                open(GlobalActivity.class, "3"), open(NewOddActivity.class, "4")};
        int[] lists = {R.id.goodds_list, R.id.goodds_list, R.id.pull_to_refresh, R.id.pull_to_refresh};
        // Seed: recommend 1 holds 17 goods in groups of 6, 6 and 5 (a header each, rows of two), 3 holds 8, 4 holds 6.
        int[] expected = {17, 3 + 3 + 3 + 3, 8, 6};
        for (int i = 0; i < screens.length; i++) {
            Activity a = screens[i];
            int list = lists[i];
            // The lambda uses the copies a and list, because a lambda can only capture effectively
            // final locals and i changes on each pass.
            await(() -> rows(a, list) > 0);
            assertEquals(expected[i], rows(a, list));
        }
        // 每日精选 draws each row: the list and its group headers in the seed's colours.
        ListView daily = ((PullToRefreshListView) screens[1].findViewById(R.id.goodds_list)).getAdapterView();
        // The cast expects the background to be a ColorDrawable; any other drawable throws
        // ClassCastException here.
        assertEquals(0xfffff3e0, ((ColorDrawable) daily.getBackground()).getColor());
        // Because the list has header views, getAdapter returns a HeaderViewListAdapter;
        // unwrapping it makes index 0 the first group header rather than the pull-to-refresh
        // header.
        ListAdapter rows = ((HeaderViewListAdapter) daily.getAdapter()).getWrappedAdapter();
        // Every row is inflated once, so an exception while building any goods or header row fails
        // the test here.
        for (int i = 0; i < rows.getCount(); i++) rows.getView(i, null, daily);
        View header = rows.getView(0, null, daily).findViewById(R.id.title);
        assertEquals(0xffe64a19, ((ColorDrawable) header.getBackground()).getColor());

        GodActivity god = open(GodActivity.class, "2");
        // Both conditions are needed: the fragment loop below needs attached pages, not just
        // loaded goods.
        await(() -> god.mAdapter.getCount() > 0 && !god.getSupportFragmentManager().getFragments().isEmpty());
        // Seven goods are seeded for cid 2, and the text adapter and the image adapter must have
        // the same length.
        assertEquals(7, god.mAdapter.getCount());
        assertEquals(7, god.mGodImageAdapter.getCount());
        GodFragment page = null;
        for (Fragment f : god.getSupportFragmentManager().getFragments()) {
            // == picks the fragment holding the very goods object at index 0 of the result bean,
            // not an equal copy; if no fragment holds it, page stays null and the next line
            // throws.
            if (f instanceof GodFragment && ((GodFragment) f).goods == god.mRecommendGoodsResultBean.goodsBeans.get(0)) page = (GodFragment) f;
        }
        assertEquals(page.goods.name, ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        // The header's 分享 shares the goods shown.
        god.findViewById(R.id.right).performClick();
        // The share action is observed through the application's latest popup window, not through
        // a started activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void godPagesKeepTheirGoodsWhenTheScreenIsRebuilt() {
        // The controller is kept so the same activity can be recreated below.
        ActivityController<GodActivity> c = Robolectric.buildActivity(GodActivity.class, new Intent().putExtra("cid", "2").putExtra("title", "promo")).setup();
        // The null check comes before isEmpty so the wait keeps looping instead of throwing while
        // no list is available yet.
        await(() -> c.get().getSupportFragmentManager().getFragments() != null && !c.get().getSupportFragmentManager().getFragments().isEmpty());
        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // fragments found afterwards are the restored ones, and each must still show its own
        // goods.
        c.recreate();
        int pages = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof GodFragment)) continue;
            pages++;
            // A restored fragment whose goods field is null throws here on .name.
            assertEquals(((GodFragment) f).goods.name, ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());
        }
        // Without this check the test would pass vacuously if no GodFragment came back.
        assertTrue(pages > 0);
    }

    @Test
    public void godOpenedFromAPushGoesBackToTheMainScreen() {
        // The push flag is set and no title is given; back should then open the main screen as
        // well as finishing.
        GodActivity god = Robolectric.buildActivity(GodActivity.class, new Intent().putExtra("cid", "2").putExtra("push", true)).setup().get();
        god.findViewById(R.id.back).performClick();
        assertTrue(god.isFinishing());
        // Both parts are required: god is finishing and a Hai360Activity intent was queued.
        assertEquals(Hai360Activity.class.getName(), shadowOf(god).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void globalsAddToCartAsksForLoginThenAddsToTheServerCart() {
        // Clearing the shared static login makes the first cart tap take the logged-out path,
        // whatever earlier tests left behind.
        App.loginInfo = null;
        GlobalActivity a = open(GlobalActivity.class, "3");
        await(() -> a.mGoodsAdapter.getCount() > 0);
        GoodsBean goods = a.mGoodsAdapter.getGoodsAt(0);
        // A row freshly inflated from the adapter is clicked; its listener reads the login state
        // at the moment of the click.
        a.mGoodsAdapter.getView(0, null, null).findViewById(R.id.global_shopcart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // newUser logs in through requests and sets App.loginInfo, so the second tap on the same
        // row takes the logged-in path without reopening the screen.
        String user = newUser();
        a.mGoodsAdapter.getView(0, null, null).findViewById(R.id.global_shopcart).performClick();
        // newUser set the cart info to null, so it turns non-null only once the add request's
        // reply has come back.
        await(() -> App.getCartInfo() != null);
        // The server cart is checked by looking for "goods_id":"<id>" in its JSON text.
        assertTrue(SERVER.cart(user).toString().contains("\"goods_id\":\"" + goods.goodsId + "\""));
    }

    @Test
    public void newOddsFavouriteFollowsLoginThenToggles() {
        // The user is created first for its credentials, then logged out, so the first tap on the
        // store icon has to go through login.
        String user = newUser();
        GoodsDetailTest.logOut();
        ActivityController<NewOddActivity> c = Robolectric.buildActivity(NewOddActivity.class,
                new Intent().putExtra("cid", "4").putExtra("title", "promo")).setup();
        NewOddActivity a = c.get();
        await(() -> a.mNewOddAdapter.getCount() > 0);
        GoodsBean goods = a.mNewOddAdapter.getGoodsAt(0);
        // There are two rounds on the same row: the true round expects login followed by storing,
        // and the false round expects a second tap to remove it.
        for (boolean stored : new boolean[]{true, false}) {
            a.mNewOddAdapter.getView(0, null, null).findViewById(R.id.new_odd_store).performClick();
            if (stored) {
                // The login screen is built from the intent that the tap queued, so it runs with
                // whatever extras the favourite screen sent.
                LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
                type(login, R.id.user_name, user);
                // This is the password newUser registers every account with.
                type(login, R.id.password, "abc123");
                login.findViewById(R.id.login).performClick();
            }
            // The wait covers the goods object's own isStore flag and the adapter's
            // storeInProgress, so the next tap is not sent while a request is still pending.
            await(() -> goods.isStore == stored && !a.mNewOddAdapter.storeInProgress);
            // Favourites are matched by sku_id, whereas the cart is matched by goods_id.
            assertEquals(stored, SERVER.favorites(user).toString().contains("\"sku_id\":\"" + goods.skuId + "\""));
        }
        // destroy runs the activity's teardown before the test ends.
        c.destroy();
    }
}
