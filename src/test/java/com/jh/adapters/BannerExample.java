/*
 * Drives two adapters through bid, load and show against a Robolectric activity, printing each
 * listener event and step rather than asserting anything. The first gets an HTML creative priced
 * 1.5; the second may need several handleBidder calls while its SDK initialises, then gets bid-1
 * at 2.5 with no creative. Both share one rootView, whose first child is printed after each show
 * and whose child count is printed once both have finished.
 */
package com.jh.adapters;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.utils.AdsBidType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Plays the ad core's part for both banners and prints what happens. Not part of the plain test
 * run: mvn -B test -Dtest=BannerExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.common.common.UserApp.class)
public class BannerExample {

    /**
     * Overriding heard without calling super means events are printed and never added to the
     * Recorder's list.
     */
    private static final e0.k_2 PRINTER = new BannerTestSupport.Recorder() {
        @Override
        void heard(oZCW_2 adapter, String event) {
            print(adapter, event);
        }
    };

    private static void print(Object adapter, String line) {
        System.out.println(adapter.getClass().getSimpleName() + ": " + line);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout rootView = new FrameLayout(activity);
        activity.setContentView(rootView);
        d0.Yhxt_2 zone = BannerTestSupport.zone();

        o1_2 s2s = new o1_2(rootView, activity, zone, BannerTestSupport.plat(o1_2.ADPLAT_S2S_ID, "app1,place9", AdsBidType.S2S, false), PRINTER);
        // handleBidder is called before onBidResult, the same order the tests use.
        print(s2s, "bid request " + s2s.handleBidder());
        BidMediaBean media = new BidMediaBean();
        media.setMediaType(1);
        media.setMediaContent("<html><body>Banner</body></html>");
        // Empty lists rather than null, so the creative has no tracker URLs.
        media.setImpressiontrackers(Collections.emptyList());
        media.setClicktrackers(Collections.emptyList());
        c0.itwU_2 result = new c0.itwU_2();
        result.setPrice(1.5);
        result.setBidMediaBean(media);
        s2s.onBidResult(result);
        // The argument is the timeout handed to handle, here 3000.
        s2s.handle(3000);
        s2s.startShowAd();
        // getChildAt(0) is null when nothing was added to rootView, so this line then throws
        // NullPointerException.
        print(s2s, "rootView holds " + rootView.getChildAt(0).getClass().getSimpleName());

        o2_2 sdk = new o2_2(rootView, activity, zone, BannerTestSupport.plat(o2_2.ADPLAT_S2S_ID, "app7,place3", AdsBidType.S2S, false), PRINTER);
        c0.Kd_2 request = sdk.handleBidder();
        // Retries at most three more times while the request is null, printing the SDK's init flag
        // each round; nothing waits between tries, so the request printed next may still be null.
        for (int i = 0; request == null && i < 3; i++) {
            print(sdk, "SDK initialised: " + MaticooInitManager.getInstance().isInit());
            request = sdk.handleBidder();
        }
        print(sdk, "bid request " + request);
        result = new c0.itwU_2();
        result.setBidId("bid-1");
        result.setPrice(2.5);
        // Unlike the first bid, this one carries no BidMediaBean.
        sdk.onBidResult(result);
        sdk.handle(3000);
        sdk.startShowAd();
        print(sdk, "rootView holds " + rootView.getChildAt(0).getClass().getSimpleName());

        // Both adapters are finished before the child count is printed.
        s2s.finish();
        sdk.finish();
        print(sdk, "finished, rootView holds " + rootView.getChildCount() + " views");
    }
}
