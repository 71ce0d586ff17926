/*
 * Checks the request, price, timeout and finish rules through one adapter at a time, with a fresh
 * activity, rootView, Recorder and loopback server for every test. Time moves only by hand:
 * advance idles the main looper for a given span, so the 1000 ms reqOutTime from plat fires
 * exactly when a test crosses it. Each test asserts the whole sequence of listener events, so an
 * extra or missing callback fails as surely as a wrong value.
 */
package com.jh.adapters;

import static com.jh.adapters.BannerTestSupport.bid;
import static com.jh.adapters.BannerTestSupport.media;
import static com.jh.adapters.BannerTestSupport.plat;
import static com.jh.adapters.BannerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.utils.AdsBidType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules of oZCW_2 and JToT_2, run through o1_2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.common.common.UserApp.class)
public class BannerRulesTest {
    private Activity activity;
    private FrameLayout rootView;
    private BannerTestSupport.Recorder listener;
    private BannerTestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new FrameLayout(activity);
        listener = new BannerTestSupport.Recorder();
        // An empty body is enough here: these tests only count hits on notice URLs and never load
        // an image.
        server = new BannerTestSupport.Server(new byte[0]);
    }

    @After
    public void tearDown() {
        // Stopping after each test frees the server's port before the next setUp binds a new one.
        server.stop();
    }

    private o1_2 adapter(String adIdVals, AdsBidType type, boolean preLoadBid) {
        o1_2 adapter = new o1_2(rootView, activity, BannerTestSupport.zone(), plat(o1_2.ADPLAT_S2S_ID, adIdVals, type, preLoadBid), listener);
        // Every adapter here gets floor 1.0, the value the price checks below are measured
        // against.
        adapter.setFloorPrice(1.0);
        return adapter;
    }

    private static void advance(long millis) {
        // Runs the main-looper tasks due within the span, which is where the JToT_2 timeout and
        // any delayed callbacks wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> events(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void bidRequestNeedsAppAndPlacement() {
        // adIdVals "app1,place9" is expected to split into appId and placementId, with zKey and
        // adzType taken from zone().
        c0.Kd_2 request = adapter("app1,place9", AdsBidType.S2S, false).handleBidder();
        assertEquals("app1", request.getAppId());
        assertEquals("place9", request.getPlacementId());
        assertEquals("31", request.getPlatId());
        assertEquals(String.valueOf(o1_2.ADPLAT_S2S_ID), request.getAdzTag());
        assertEquals("zone1", request.getzKey());
        assertEquals(2, request.getAdzType());
        // With a single id in adIdVals no request is expected.
        assertNull(adapter("app1", AdsBidType.S2S, false).handleBidder());
    }

    @Test
    public void priceIsHeldAgainstTheFloor() throws Exception {
        o1_2 adapter = adapter("app1,place9", AdsBidType.S2S, false);
        // A price above the floor is expected to be heard as given, and the loss URL of this bid
        // is never hit.
        adapter.onBidResult(bid(1.5, null, null, server.url("/loss1")));
        assertEquals(events("bidPrice 1.5"), listener.events);

        // Cleared so that findFirst below can only see the log line produced for the second bid.
        ShadowLog.clear();
        // 0.5 is below the 1.0 floor: the listener is expected to hear 0.0, and a loss notice
        // should reach /loss2.
        adapter.onBidResult(bid(0.5, null, null, server.url("/loss2")));
        assertEquals(events("bidPrice 1.5", "bidPrice 0.0"), listener.events);
        assertTrue(waitFor(() -> server.count("/loss2") == 1));
        String line = ShadowLog.getLogsForTag("AdsLog").stream().map(log -> log.msg)
                .filter(msg -> msg.contains("receiveBidResult success false")).findFirst().get();
        // The regex keeps the token between " price " and " reason wtf" at the end of the line;
        // accepting 1.0 to 1.01 means the reported loss price must sit at or just above the floor,
        // not at the bid's 0.5.
        double lossPrice = Double.parseDouble(line.replaceAll(".* price (\\S+) reason wtf$", "$1"));
        assertTrue(lossPrice >= 1.0 && lossPrice <= 1.01);

        // A zero price is expected to end with bidAdPrice 0.0 and no loss notice; /loss1 and
        // /loss3 are counted together and must both be zero.
        adapter.onBidResult(bid(0, null, null, server.url("/loss3")));
        assertEquals(events("bidPrice 1.5", "bidPrice 0.0", "bidPrice 0.0"), listener.events);
        assertEquals(0.0, adapter.getBidAdPrice(), 0);
        assertEquals(0, server.count("/loss1") + server.count("/loss3"));
    }

    @Test
    public void c2sPreloadBidTimeoutAnswersOnceAndDropsLatePrices() {
        // With only one id and preload on, the listener still expects price 0.0 as soon as the
        // looper runs, without any wait.
        adapter("app1", AdsBidType.C2S, true).handleBidder();
        advance(0);
        assertEquals(events("bidPrice 0.0"), listener.events);

        o1_2 adapter = adapter("app1,place9", AdsBidType.C2S, true);
        listener.events.clear();
        adapter.handleBidder();
        // Nothing is heard at 999 ms, and price 0.0 arrives at exactly 1000, the reqOutTime that
        // plat sets.
        advance(999);
        assertEquals(events(), listener.events);
        advance(1);
        assertEquals(events("bidPrice 0.0"), listener.events);
        // A price arriving after that timeout must not reach the listener.
        adapter.onBidResult(bid(2.0, null, null, null));
        assertEquals(events("bidPrice 0.0"), listener.events);

        listener.events.clear();
        // A fresh handleBidder starts a new wait: a price given before the timeout is heard, and
        // the timeout adds no second event during the next 2000 ms.
        adapter.handleBidder();
        adapter.onBidResult(bid(2.0, null, null, null));
        advance(2000);
        assertEquals(events("bidPrice 2.0"), listener.events);
    }

    @Test
    public void requestTimeoutFailsOnceAndSilencesLaterResults() {
        o1_2 adapter = adapter("app1,place9", AdsBidType.S2S, false);
        // Media type 3 is neither HTML nor image, so handling it produces no event of its own.
        adapter.onBidResult(bid(2.0, media(3, "x", null, null), null, null));
        assertTrue(adapter.handle(1000));
        // The failure must wait for the full 1000 ms and carry the message requestTimeOut.
        advance(999);
        assertEquals(events("bidPrice 2.0"), listener.events);
        advance(1);
        assertEquals(events("bidPrice 2.0", "failed requestTimeOut"), listener.events);
        // After the timeout neither a success notice nor a new bid may reach the listener.
        adapter.notifyRequestAdSuccess();
        adapter.onBidResult(bid(3.0, null, null, null));
        assertEquals(events("bidPrice 2.0", "failed requestTimeOut"), listener.events);

        listener.events.clear();
        adapter = adapter("app1,place9", AdsBidType.S2S, false);
        // Empty HTML markup is expected to fail once, with a message other than requestTimeOut,
        // and the timeout then adds nothing within 2000 ms.
        adapter.onBidResult(bid(2.0, media(1, "", null, null), null, null));
        adapter.handle(1000);
        advance(2000);
        assertEquals(events("bidPrice 2.0", "failed "), listener.events);
    }

    @Test
    public void c2sWithoutPreloadReportsSuccessWithoutANewRequest() {
        o1_2 adapter = adapter("app1,place9", AdsBidType.C2S, false);
        // C2S without preload is expected to report price 0.0 at once, with no looper run.
        adapter.handleBidder();
        assertEquals(events("bidPrice 0.0"), listener.events);
        // handle is expected to return true here even though no bid arrived.
        assertTrue(adapter.handle(1000));
        advance(2000);
        // Success is reported, but no view is added to rootView.
        assertEquals(events("bidPrice 0.0", "success"), listener.events);
        assertEquals(0, rootView.getChildCount());
    }

    @Test
    public void finishClearsTheBannerThenSilencesTheListener() {
        o1_2 adapter = adapter("app1,place9", AdsBidType.S2S, false);
        // Empty tracker lists give the HTML show nothing to call.
        adapter.onBidResult(bid(2.0, media(1, "<p>ad</p>", Collections.emptyList(), Collections.emptyList()), null, null));
        adapter.handle(1000);
        adapter.startShowAd();
        assertEquals(1, rootView.getChildCount());
        // finish must remove the banner, and click or failure notices sent afterwards must not
        // reach the listener.
        adapter.finish();
        assertEquals(0, rootView.getChildCount());
        adapter.notifyClickAd();
        adapter.notifyRequestAdFail("late");
        assertEquals(events("bidPrice 2.0", "success", "show"), listener.events);
    }
}
