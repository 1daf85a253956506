/*
 * Opens PayResultActivity with the extras the pay flows send (order_no, price, status, reason) and
 * checks which panel shows and where each button leads. Each button press starts another screen or
 * ends this one, so each test reopens the screen through open before trying its second button.
 */
package com.elnofen.hai360.user.order;

import static com.elnofen.hai360.user.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The pay result screen, opened as the pay flows open it. */
@RunWith(AppTestRunner.class)
public class PayResultTest {

    static PayResultActivity open(Intent intent) {
        // setup runs the lifecycle up to resume so the views hold the extras before they are read.
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    @Test
    public void successShowsOrderAndPriceAndOpensOrderDetailOrHome() {
        // status true selects the success panel; order_no and price are shown as given.
        Intent intent = new Intent().putExtra("order_no", "100000000001").putExtra("price", "￥237.7").putExtra("status", true);
        PayResultActivity a = open(intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.status_succeed).getVisibility());
        assertEquals("100000000001", text(a, R.id.order_no));
        assertEquals("￥237.7", text(a, R.id.order_price));
        a.findViewById(R.id.succeed_to_order).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order number is passed on under goods_no, the extra the detail screen reads, and the
        // result screen finishes.
        assertEquals("100000000001", detail.getStringExtra("goods_no"));
        assertTrue(a.isFinishing());

        // Reopened because the previous instance is finishing.
        a = open(intent);
        a.findViewById(R.id.succeed_to_home).performClick();
        assertEquals(Hai360Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failureShowsReasonAndAnswersRepayOrOrders() {
        // status false selects the failure panel and hides the success one, with reason shown as
        // given.
        Intent intent = new Intent().putExtra("reason", "用户取消支付").putExtra("order_no", "PAY1").putExtra("status", false);
        PayResultActivity a = open(intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.status_failed).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.status_succeed).getVisibility());
        assertEquals("用户取消支付", text(a, R.id.reason));
        a.findViewById(R.id.failed_repay).performClick();
        // Repay answers RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        a = open(intent);
        a.findViewById(R.id.failed_to_order).performClick();
        // Going to the orders answers RESULT_CANCELED and finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
