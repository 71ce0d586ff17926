/*
 * Runs one adapter instance per test through bid, load, show, click and win or loss notices, with
 * every tracker, notice, image and landing URL pointing at the loopback server so each outgoing
 * request can be counted. setUp builds a real 64 by 10 PNG for image bids and checks that
 * handleBidder yields a request before any bid is given. Listener events are compared as whole
 * lists, while server hits go through waitFor because they travel over real HTTP.
 */
package com.jh.adapters;

import static com.jh.adapters.BannerTestSupport.bid;
import static com.jh.adapters.BannerTestSupport.media;
import static com.jh.adapters.BannerTestSupport.plat;
import static com.jh.adapters.BannerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.utils.DisplayUtils;
import com.utils.AdsBidType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** o1_2 run end to end as its caller runs it, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.common.common.UserApp.class)
public class O1BannerTest {
    private Activity activity;
    private FrameLayout rootView;
    private BannerTestSupport.Recorder listener;
    private BannerTestSupport.Server server;
    private o1_2 adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new FrameLayout(activity);
        listener = new BannerTestSupport.Recorder();
        // A small but decodable image, so image bids have real bytes to load.
        BufferedImage image = new BufferedImage(64, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = new BannerTestSupport.Server(png.toByteArray());
        // Uses platId 7 and floor 1.0 for every test in this class.
        adapter = new o1_2(rootView, activity, BannerTestSupport.zone(), plat(7, "app1,place9", AdsBidType.S2S, false), listener);
        adapter.setFloorPrice(1.0);
        // Called first, the way the caller would, before any onBidResult.
        assertNotNull(adapter.handleBidder());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> urls(String... paths) {
        // Maps paths to absolute loopback URLs in order; no paths give an empty list.
        return Arrays.stream(paths).map(server::url).collect(java.util.stream.Collectors.toList());
    }

    private Intent nextStarted() {
        // Pops the next intent the activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void htmlBannerShowsTracksClicksAndSendsNotices() throws Exception {
        // Two impression trackers, one click tracker, and both the win and the loss URLs.
        adapter.onBidResult(bid(2.0, media(1, "<a href='x'>ad</a>", urls("/imp1", "/imp2"), urls("/clk")),
                server.url("/win"), server.url("/loss")));
        // For HTML, success is expected as soon as handle returns, before any looper time.
        assertTrue(adapter.handle(1000));
        assertEquals(Arrays.asList("bidPrice 2.0", "success"), listener.events);

        adapter.startShowAd();
        RelativeLayout banner = (RelativeLayout) rootView.getChildAt(0);
        WebView webView = (WebView) banner.getChildAt(0);
        // The web view is expected at 320 by 50 dp, converted for this density.
        assertEquals(DisplayUtils.dpToPx(activity, 320), webView.getLayoutParams().width);
        assertEquals(DisplayUtils.dpToPx(activity, 50), webView.getLayoutParams().height);
        assertEquals("show", listener.events.get(2));
        // Showing must hit each impression tracker once.
        assertTrue(waitFor(() -> server.count("/imp1") == 1 && server.count("/imp2") == 1));

        String landing = server.url("/landing");
        // A link loaded inside the banner must be consumed (true) and opened as ACTION_VIEW
        // outside it, and the click tracker must be hit.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, landing));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(landing, intent.getDataString());
        assertTrue(waitFor(() -> server.count("/clk") == 1));
        // A second click opens the page again and adds a second click event, yet the click tracker
        // is later asserted at one hit.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, landing);
        assertEquals(landing, nextStarted().getDataString());
        assertEquals(Arrays.asList("bidPrice 2.0", "success", "show", "click", "click"), listener.events);

        // A win must hit /win and a later loss /loss, each once.
        adapter.receiveBidResult(true, 2.0, "win", Collections.emptyMap());
        assertTrue(waitFor(() -> server.count("/win") == 1));
        adapter.receiveBidResult(false, 2.0, "loss", Collections.emptyMap());
        assertTrue(waitFor(() -> server.count("/loss") == 1));
        // Checked after all waits, so a late duplicate of the win notice, click or impression
        // tracker would already have been counted.
        assertEquals(1, server.count("/win"));
        assertEquals(1, server.count("/clk"));
        assertEquals(1, server.count("/imp1"));
    }

    @Test
    public void imageBannerLoadsThroughVolleyAndOpensTheCtaUrl() throws Exception {
        // Media type 2 with an image URL and empty tracker lists.
        c0.itwU_2 bid = bid(2.0, media(2, server.url("/img.png"), urls(), urls()), null, null);
        bid.getBidMediaBean().setCtaUrl(server.url("/cta"));
        adapter.onBidResult(bid);
        assertTrue(adapter.handle(1000));
        // An image bid reports success only after its download, so the test waits instead of
        // asserting at once.
        assertTrue(waitFor(() -> listener.events.contains("success")));

        adapter.startShowAd();
        ImageView imageView = (ImageView) ((RelativeLayout) rootView.getChildAt(0)).getChildAt(0);
        // A drawable shows the PNG bytes were decoded and set on the view.
        assertNotNull(imageView.getDrawable());
        // A click must open the CTA URL and add exactly one click event.
        imageView.performClick();
        assertEquals(server.url("/cta"), nextStarted().getDataString());
        assertEquals(Arrays.asList("bidPrice 2.0", "success", "show", "click"), listener.events);
    }

    @Test
    public void errorPaths() throws Exception {
        // handle before any bid is expected to return false.
        assertFalse(adapter.handle(1000));

        // Three failing bids on one adapter: empty markup, an empty image URL, and an image URL
        // answered with 404; each bid's price is heard before its failure, and only the 404 case
        // carries the message image null.
        adapter.onBidResult(bid(2.0, media(1, "", urls(), urls()), null, null));
        adapter.handle(1000);
        adapter.onBidResult(bid(2.0, media(2, "", urls(), urls()), null, null));
        adapter.handle(1000);
        adapter.onBidResult(bid(2.0, media(2, server.url("/missing.png"), urls(), urls()), null, null));
        adapter.handle(1000);
        assertTrue(waitFor(() -> listener.events.contains("failed image null")));
        assertEquals(Arrays.asList("bidPrice 2.0", "failed ", "bidPrice 2.0", "failed ", "bidPrice 2.0", "failed image null"),
                listener.events);

        listener.events.clear();
        adapter.onBidResult(bid(2.0, media(2, server.url("/img.png"), urls(), urls()), null, null));
        adapter.handle(1000);
        // Clearing while the image is still downloading means success must never arrive, so
        // waitFor runs its full course and returns false.
        adapter.onFinishClearCache();
        assertFalse(waitFor(() -> listener.events.contains("success")));
        assertEquals(Arrays.asList("bidPrice 2.0"), listener.events);
    }
}
