/*
 * Checks the coupon button's placement, the gift box the engine draws, the coupon list the box
 * opens, taking coupons from that list, and the collocation tips. takeAtServer takes a coupon
 * through the same HTTP API the page uses, so a test can make the server see a coupon as taken
 * before or while the page shows it. The signed-in user comes from the jd.login.user system
 * property, which is set in startServer and cleared in stopServer. Box state is read from native
 * engine state through the view's render handle, not from Android views.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.frostfire.CouponBoxProbe;
import com.jd.lib.threedproduct.utils.ModelFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import standin.ProductServer;

/**
 * Coupons, gift box, promotions and collocation tips on the 3D page of "Nimbora01" (sku 8713934:
 * coupons 7001 and 7002, gift 2946309, two collocation items).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * The archives the gift box is built from. The download test deletes them first and expects
     * each one back on disk after the box has played.
     */
    private static final String[] BOXES = {"coupon_v744_11.zip", "coupon_v744_12.zip", "coupon_v744_21.zip", "coupon_v744_22.zip"};

    private ProductServer server;
    private Product3dActivity page;

    @Before
    public void startServer() throws Exception {
        server = ProductServer.start();
        // Every test starts signed in; the no-user test overwrites this with an empty name.
        System.setProperty("jd.login.user", "tester");
    }

    @After
    public void stopServer() {
        System.clearProperty("jd.login.user");
        server.stop();
    }

    /** Takes a coupon at the server, as if on another device; answers the server's resultCode. */
    private static int takeAtServer(int ruleId) throws Exception {
        // Type 4 lists the active coupon batches, and the encryptedKey of the batch whose roleId
        // equals ruleId is kept. If no batch matches, key stays null and is sent that way.
        JSONObject params = JSON.parseObject("{\"sku\":8713934,\"cid\":1234,\"venderId\":57821,\"isCanUseDong\":1,\"isCanUseJing\":1}");
        String key = null;
        for (Object o : call(params.fluentPut("type", 4)).getJSONArray("joinActiveList").getJSONObject(0).getJSONArray("batchActiveVos")) {
            if (((JSONObject) o).getIntValue("roleId") == ruleId) {
                key = ((JSONObject) o).getString("encryptedKey");
            }
        }
        // fluentPut changes the same params object, so this second call carries type 5 in place of
        // 4, plus ruleId and key.
        return call(params.fluentPut("type", 5).fluentPut("ruleId", ruleId).fluentPut("key", key)).getIntValue("resultCode");
    }

    private static JSONObject call(JSONObject params) throws Exception {
        // The host comes from the jd.api.host property; the request body is the params JSON,
        // URL-encoded.
        URL url = new URL("http://" + System.getProperty("jd.api.host") + "/client.action?functionId=3dCoupon&body="
                + URLEncoder.encode(params.toJSONString(), "UTF-8"));
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes next() return the whole response as one token; the answer's
            // payload sits under rv.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("rv");
        }
    }

    private boolean boxShown() {
        Irr3dView view = page.getMainView();
        // The box is drawn by the engine, so its state is read through the native handle; while
        // there is no main view, it counts as not shown.
        return view != null && CouponBoxProbe.shown(view.getRender().getNativeHandle());
    }

    private CollocationFragment fragment() {
        // The main fragment lives in rl_main; this cast holds only while that fragment is a
        // CollocationFragment.
        return (CollocationFragment) page.getSupportFragmentManager().findFragmentById(R.id.rl_main);
    }

    private void open() throws Exception {
        page = PageDriver.openFromDemo("Nimbora01");
        assertTrue(PageDriver.runUntil(page, () -> page.findViewById(R.id.rl_loading_view) == null, 60000));
    }

    /** Waits for the box, taps it and lets it play to its end, which opens the coupon list. */
    private RecyclerView openListFromBox() throws Exception {
        open();
        assertTrue(PageDriver.runUntil(page, this::boxShown, 60000));
        Irr3dView view = page.getMainView();
        long now = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at (500, 900), makes a tap on the box.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500, 900, 0));
        // The 400 ms idle lets the tap settle as a single tap before the test waits for play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // couponPlaying is true while the box animation runs; the list view is expected only after
        // play ends.
        assertTrue(PageDriver.runUntil(page, () -> fragment().couponPlaying, 3000));
        assertTrue(PageDriver.runUntil(page, () -> page.findViewById(R.id.coupon_view) != null, 30000));
        return list();
    }

    /** The shown coupon list, laid out. */
    private RecyclerView list() {
        View decor = page.getWindow().getDecorView();
        // The decor is measured and laid out by hand at 1080 x 1920 so the RecyclerView binds its
        // rows. Without a layout, findViewHolderForAdapterPosition has no holder to return.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return (RecyclerView) page.findViewById(R.id.coupon_view).findViewById(R.id.rv_coupons);
    }

    private static TextView rowButton(RecyclerView list, int position) {
        // Expects the row at this position to be bound; an unbound position gives null and then a
        // NullPointerException.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_state);
    }

    @Test
    public void couponButtonShowsAboveTheBottomBarForASignedInUserWithCoupons() throws Exception {
        // resultCode 0 means the server accepted the take, so the user owns a coupon before the
        // page opens.
        assertEquals(0, takeAtServer(7001));
        open();
        View button = page.findViewById(R.id.btn_coupon);
        assertTrue(PageDriver.runUntil(page, () -> button.getVisibility() == View.VISIBLE, 30000));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        boolean arShown = page.findViewById(R.id.btn_ar).getVisibility() == View.VISIBLE;
        // The button stacks above the AR button when that shows, else above the bottom bar. The
        // bottom margin is ldp_10 or ldp_15 to match.
        assertEquals(arShown ? R.id.btn_ar : R.id.bottomLayout, params.getRules()[RelativeLayout.ABOVE]);
        assertEquals(page.getResources().getDimensionPixelOffset(arShown ? R.dimen.ldp_10 : R.dimen.ldp_15), params.bottomMargin);
    }

    @Test
    public void couponButtonStaysHiddenWithNoUser() throws Exception {
        System.setProperty("jd.login.user", "");
        assertEquals(0, takeAtServer(7001));
        open();
        // The condition is never true, so this only lets the page run for 1.5 s, giving a button
        // or box time to appear if it were going to.
        PageDriver.runUntil(page, () -> false, 1500);

        assertEquals(View.GONE, page.findViewById(R.id.btn_coupon).getVisibility());
        assertFalse(boxShown());
    }

    @Test
    public void giftBoxIsDownloadedPlaysAndEndsInTheListOfCouponsAndGifts() throws Exception {
        for (String box : BOXES) {
            // The archives are deleted first, so the later check proves the box download wrote
            // them.
            new File(ModelFiles.modelItemPath(box)).delete();
        }
        RecyclerView list = openListFromBox();

        for (String box : BOXES) {
            assertTrue(box, ModelFiles.fileExists(ModelFiles.modelItemPath(box)));
        }
        // two coupons not yet taken, one gift, the spacer
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is an untaken coupon and row 2 the gift, each with its own button label.
        assertEquals("立即领取", rowButton(list, 0).getText().toString());
        assertEquals("查看详情", rowButton(list, 2).getText().toString());
    }

    @Test
    public void couponButtonOpensTheListAndClosingItDismissesTheBox() throws Exception {
        assertEquals(0, takeAtServer(7001));
        open();
        View button = page.findViewById(R.id.btn_coupon);
        assertTrue(PageDriver.runUntil(page, () -> button.getVisibility() == View.VISIBLE && boxShown(), 60000));

        button.performClick();
        assertTrue(PageDriver.runUntil(page, () -> page.findViewById(R.id.coupon_view) != null, 30000));
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        // Coupon 7001 was taken at the server before opening, so the first row already shows the
        // taken label.
        assertEquals("已领取", rowButton(list, 0).getText().toString());

        page.findViewById(R.id.coupon_view).findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.coupon_view).getVisibility());
        // boxShown reads native state, not main-looper work, so this polls in real time for up to
        // 2 s instead of idling the looper.
        long end = System.currentTimeMillis() + 2000;
        while (boxShown() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(boxShown());
    }

    @Test
    public void takingACouponMarksItsRowAndARefusalShowsTheToast() throws Exception {
        RecyclerView list = openListFromBox();
        TextView first = rowButton(list, 0);
        first.performClick();
        assertTrue(PageDriver.runUntil(page, () -> "已领取".equals(first.getText().toString()), 30000));
        // A taken row also disables its button.
        assertFalse(first.isEnabled());

        // Coupon 7002 is taken elsewhere after the list loaded. The row still offers it, the
        // page's own take is refused with the toast, and the row text stays as it was.
        assertEquals(0, takeAtServer(7002));
        TextView second = rowButton(list, 1);
        second.performClick();
        assertTrue(PageDriver.runUntil(page, () -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals("立即领取", second.getText().toString());
    }

    @Test
    public void anAnswerArrivingAfterThePageFinishesIsDropped() throws Exception {
        RecyclerView list = openListFromBox();
        TextView first = rowButton(list, 0);
        // The page finishes before the click. The answer that comes later must leave the row
        // alone, so this 5 s wait for a disabled button is expected to time out.
        page.finish();
        first.performClick();
        PageDriver.runUntil(page, () -> !first.isEnabled(), 5000);

        assertTrue(first.isEnabled());
        assertEquals("立即领取", first.getText().toString());
    }

    @Test
    public void giftRowOpensTheProductDetail() throws Exception {
        RecyclerView list = openListFromBox();
        rowButton(list, 2).performClick();

        // Row 2 is the gift 2946309; its tap starts an ACTION_VIEW intent carrying that sku as the
        // skuId query parameter.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("2946309", intent.getData().getQueryParameter("skuId"));
    }

    @Test
    public void collocationTipsShowAndOpenTheirLink() throws Exception {
        open();
        View tips = page.findViewById(R.id.rl_collocation);
        assertTrue(PageDriver.runUntil(page, () -> tips.getVisibility() == View.VISIBLE, 30000));
        View dot = tips.findViewById(R.id.v_collocation_tips_dot);
        // The dot marks tips not yet opened; opening the link must hide it.
        assertEquals(View.VISIBLE, dot.getVisibility());

        tips.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://" + System.getProperty("jd.api.host") + "/files/8713934_collocation.html"), intent.getData());
        assertEquals(View.GONE, dot.getVisibility());
    }
}
