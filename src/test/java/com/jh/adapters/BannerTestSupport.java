/*
 * Builders for the configs and bids the adapter tests pass in, plus two test doubles. Recorder
 * turns each listener callback into a short string, so tests compare whole event lists; Server
 * binds a loopback HttpServer on a free port and records the path of each request. waitFor polls
 * conditions that depend on those real HTTP round trips.
 */
package com.jh.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.sun.net.httpserver.HttpServer;
import com.utils.AdsBidType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the adapter tests share: a listener that records what it hears, a loopback HTTP server
 * that records the paths asked of it, and the caller's configs.
 */
final class BannerTestSupport {

    static class Recorder implements e0.k_2 {
        final List<String> events = new ArrayList<>();

        /**
         * Every callback goes through this single hook; subclasses override it, as BannerExample
         * does, to print instead.
         */
        void heard(oZCW_2 adapter, String event) {
            events.add(event);
        }

        @Override
        public void onBidPrice(oZCW_2 adapter) {
            // The price is read when the callback fires, so the entry shows what getBidAdPrice
            // held then, for example bidPrice 0.0 after a bid below the floor.
            heard(adapter, "bidPrice " + adapter.getBidAdPrice());
        }

        @Override
        public void onReceiveAdSuccess(oZCW_2 adapter) {
            heard(adapter, "success");
        }

        @Override
        public void onReceiveAdFailed(oZCW_2 adapter, String msg) {
            // A null message is recorded as "failed null".
            heard(adapter, "failed " + msg);
        }

        @Override
        public void onShowAd(oZCW_2 adapter) {
            heard(adapter, "show");
        }

        @Override
        public void onClickAd(oZCW_2 adapter) {
            heard(adapter, "click");
        }

        @Override
        public void onCloseAd(oZCW_2 adapter) {
            heard(adapter, "close");
        }
    }

    /** Answers /missing* with 404, /img* with the given body, anything else with "ok". */
    static final class Server {
        /**
         * Synchronized because HttpServer handlers run on the server's own thread while the test
         * thread counts.
         */
        final List<String> hits = Collections.synchronizedList(new ArrayList<>());
        private final HttpServer server;

        Server(byte[] image) throws IOException {
            // Port 0 lets the system choose a free port; a backlog of 0 asks for the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Recorded before the response is sent, so a hit counts even if writing the body
                // fails.
                hits.add(path);
                // Paths match by prefix: /img.png gets the image bytes, while /missing.png gets
                // status 404 with the body ok.
                byte[] body = path.startsWith("/img") ? image : "ok".getBytes();
                // A zero-length image body is sent with length 0, which HttpServer treats as
                // chunked with no data.
                exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
                // Closing the response stream ends the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        String url(String path) {
            // Builds an absolute URL on the bound port; count compares whole paths with equals,
            // and the query string is not part of the recorded path.
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        int count(String path) {
            return Collections.frequency(hits, path);
        }

        void stop() {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    static d0.Yhxt_2 zone() {
        d0.Yhxt_2 zone = new d0.Yhxt_2();
        zone.adzCode = "zone1";
        zone.adzType = 2;
        return zone;
    }

    static d0.Kd_2 plat(int platId, String adIdVals, AdsBidType type, boolean preLoadBid) {
        d0.Kd_2 plat = new d0.Kd_2();
        plat.platId = platId;
        plat.adIdVals = adIdVals;
        plat.bidType = type;
        plat.preLoadBid = preLoadBid;
        // Every test config times out after 1000 ms, the figure the advance calls in the tests are
        // measured against.
        plat.reqOutTime = 1000;
        return plat;
    }

    static c0.itwU_2 bid(double price, BidMediaBean media, String nurl, String lurl) {
        c0.itwU_2 bid = new c0.itwU_2();
        // Every built bid has the id bid1.
        bid.setBidId("bid1");
        bid.setPrice(price);
        bid.setBidMediaBean(media);
        bid.setNurl(nurl);
        bid.setLurl(lurl);
        return bid;
    }

    static BidMediaBean media(int type, String content, List<String> impressions, List<String> clicks) {
        BidMediaBean media = new BidMediaBean();
        media.setMediaType(type);
        media.setMediaContent(content);
        // The same string goes to both content and imgUrl, so one argument serves either media
        // type: markup for type 1, an image URL for type 2.
        media.setImgUrl(content);
        media.setImpressiontrackers(impressions);
        media.setClicktrackers(clicks);
        return media;
    }

    /** Runs the main looper, where Volley delivers, until the condition holds or 5 s pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds, each idling the looper and then sleeping 20 ms so the server thread
        // and Volley can make progress.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check after the loop, so a condition met during the final sleep still
        // counts; false means it never held.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
