package com.jh.adapters;

import static com.jh.adapters.BannerTestSupport.bid;
import static com.jh.adapters.BannerTestSupport.plat;
import static com.jh.adapters.BannerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.core.MaticooAds;
import com.utils.AdsBidType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** o2_2 run end to end as its caller runs it, through MaticooInitManager and the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.common.common.UserApp.class)
public class O2BannerTest {
    private FrameLayout rootView;
    private BannerTestSupport.Recorder listener;
    private o2_2 adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new FrameLayout(activity);
        activity.setContentView(rootView);
        listener = new BannerTestSupport.Recorder();
        // The comma-separated id gives the request's app id "app7" and placement id "place3", as
        // the assertions in the first test show.
        adapter = new o2_2(rootView, activity, BannerTestSupport.zone(), plat(o2_2.ADPLAT_S2S_ID, "app7,place3", AdsBidType.S2S, false), listener);
        adapter.setFloorPrice(1.0);
    }

    /** The only test that initialises the SDK, which stays initialised for the process. */
    @Test
    public void bannerBidsLoadsShowsAndSendsNotices() throws Exception {
        // The first handleBidder returns null and starts init, and the stub's init succeeds before
        // returning, so isInit is already true on the next line.
        assertFalse(MaticooInitManager.getInstance().isInit());
        assertNull(adapter.handleBidder());
        assertTrue(MaticooInitManager.getInstance().isInit());
        c0.Kd_2 request = adapter.handleBidder();
        assertEquals("app7", request.getAppId());
        assertEquals("place3", request.getPlacementId());
        assertEquals("163", request.getPlatId());
        assertEquals(String.valueOf(o2_2.ADPLAT_S2S_ID), request.getAdzTag());
        // Matches only if the adapter passes its own request timestamp to getBiddingToken, since
        // the stub's token is the placement id and timestamp joined.
        assertEquals(MaticooAds.getBiddingToken("place3", request.getTimestamp()), request.getToken());

        BannerTestSupport.Server server = new BannerTestSupport.Server(new byte[0]);
        try {
            adapter.onBidResult(bid(2.0, null, server.url("/win"), server.url("/loss")));
            // handle returns true only once a bid result has arrived; errorPaths gets false before
            // onBidResult.
            assertTrue(adapter.handle(1000));
            adapter.startShowAd();
            // Adding the banner to the window fires the stub's onAttachedToWindow, which is where
            // the "show" event comes from.
            View banner = rootView.getChildAt(0);
            assertTrue(banner instanceof BannerAd);
            banner.performClick();
            assertEquals(Arrays.asList("bidPrice 2.0", "success", "show", "click"), listener.events);

            adapter.receiveBidResult(true, 2.0, "win", Collections.emptyMap());
            // waitFor polls until the server has counted the win notice.
            assertTrue(waitFor(() -> server.count("/win") == 1));
            adapter.receiveBidResult(false, 2.0, "loss", Collections.emptyMap());
            assertTrue(waitFor(() -> server.count("/loss") == 1));
            // The win count is still one, so the loss call sent no second win notice.
            assertEquals(1, server.count("/win"));
        } finally {
            server.stop();
        }

        adapter.finish();
        assertEquals(0, rootView.getChildCount());
    }

    @Test
    public void errorPaths() {
        // No bid result has arrived yet, so handle returns false.
        assertFalse(adapter.handle(1000));
        // Without a bid round no placement id is set, and the SDK fails the load.
        adapter.onBidResult(bid(2.0, null, null, null));
        assertTrue(adapter.handle(1000));
        // The stub's error message does not appear; the recorder writes "failed " with nothing
        // after it.
        assertEquals(Arrays.asList("bidPrice 2.0", "failed "), listener.events);
    }
}
