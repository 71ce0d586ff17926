/*
 * Serves a server-to-server banner whose creative comes inside the winning bid. onBidResult stores
 * the bid and its media bean and reports the price. startRequestAd then renders the creative on
 * the UI thread: media type 1 is HTML in a WebView, and type 2 is a bitmap fetched through Volley.
 * Both paths build bannerLayout and report success, and startShowAd places that layout centred in
 * rootView and fires the impression trackers once. Clicks open the target URL in a viewing
 * activity and fire the click trackers once per show. onFinishClearCache detaches the layout and
 * cancels any pending image fetch.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class o1_2 extends oZCW_2 {

    /**
     * Holds the rendered creative between startRequestAd and doShow. Each render replaces it, and
     * it stays null until a render succeeds and again after onFinishClearCache.
     */
    private RelativeLayout bannerLayout;

    /**
     * Kept so onFinishClearCache can cancel an image fetch that is still in flight.
     */
    private com.android.volley.toolbox.ImageRequest mImageRequest;

    /**
     * Set in startRequestAd and cleared on finish. While it is null, doTrack quietly drops tracker
     * calls.
     */
    private VolleySingleton singleton;

    /**
     * Winning bid from onBidResult; receiveBidResult passes on its win and loss notice URLs.
     */
    private c0.itwU_2 resultBidder;

    /**
     * Creative payload of the bid. startRequestAd refuses to run until onBidResult has set it.
     */
    private BidMediaBean bidMediaBean;
    /**
     * Armed by doShow and cleared by trackClick, so click trackers fire at most once per show.
     */
    private boolean canTrackClick;
    /**
     * Armed by a successful render and cleared by trackShow, so impression trackers fire at most
     * once per render.
     */
    private boolean canTrackShow;

    //渠道Id
    public static final int ADPLAT_S2S_ID = 886;

    public o1_2(ViewGroup viewGroup, Context context, d0.Yhxt_2 adzConfig, d0.Kd_2 adPlatConfig, e0.k_2 coreListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is used as an Activity here, both for the finishing check and for posting to the UI
        // thread.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        // Without an earlier onBidResult there is no creative, so the request fails at once.
        if (bidMediaBean == null) {
            return false;
        }
        // Fetched before rendering because renderImageBanner and doTrack both queue their requests
        // through it.
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = bidMediaBean.getMediaType();
                switch (type) {
                    case 1:
                        renderWebViewBanner();
                        break;
                    case 2:
                        renderImageBanner();
                        break;
                    // Other media types render nothing and report neither success nor failure.
                    default:
                        break;
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        });
    }


    private void renderWebViewBanner() {
        // mediaContent is a whole HTML document, loaded directly into the WebView below.
        final String mediaContent = bidMediaBean.getMediaContent();
        if (TextUtils.isEmpty(mediaContent)) {
            notifyRequestAdFail("");
            return;
        }
        WebView mWebView = new WebView(ctx);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // These settings let the creative run scripts, use DOM storage, load mixed content and
        // autoplay media. They also skip the cache, so every load goes to the network.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setWebViewClient(new WebViewClient() {
            // Every navigation is intercepted and marked as handled, so a tapped link goes to
            // doClick and opens outside the banner instead of inside it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                log(" shouldOverrideUrlLoading Url " + url);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    doClick(uri);
                }
                return true;
            }
        });
        bannerLayout = new RelativeLayout(ctx);
        // The banner is a fixed 320 by 50 dp box; dpToPx converts those sizes to pixels for the
        // current display.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.common.common.utils.DisplayUtils.dpToPx(ctx, 320),
                com.common.common.utils.DisplayUtils.dpToPx(ctx, 50));
        bannerLayout.addView(mWebView, layoutParams);
        mWebView.loadDataWithBaseURL(null, mediaContent, "text/html", "utf-8", null);

        // Success is reported as soon as loading starts, without waiting for the page to finish.
        // Arming canTrackShow lets the next doShow fire the impressions.
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" webView");
    }

    private void renderImageBanner() {

        final String imgUrl = bidMediaBean.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            notifyRequestAdFail("");
            return;
        }

        // Volley decodes the image scaled with FIT_XY to the 320 by 50 dp box, using the 16-bit
        // RGB_565 format.
        mImageRequest = new com.android.volley.toolbox.ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // A null bitmap is treated the same as a network error.
                if (response != null) {
                    log(" onResponse 请求图片成功");
                    initImageBannerView(response, bidMediaBean);
                } else {
                    log(" onResponse 请求图片错误");
                    notifyRequestAdFail("image null");
                }

            }
        }, com.common.common.utils.DisplayUtils.dpToPx(ctx, 320), com.common.common.utils.DisplayUtils.dpToPx(ctx, 50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" onResponse 请求图片错误");
                notifyRequestAdFail("image null");
            }

        }) {
            public String getBizName() {
                return "";
            }
        };
        // If onFinishClearCache has already dropped the queue, the request fails instead of being
        // queued.
        if (singleton != null) {
            singleton.addToRequestQueue(mImageRequest);
        } else {
            notifyRequestAdFail("");
        }
    }

    private void initImageBannerView(Bitmap bitmap, BidMediaBean bidMediaBean) {

        // A new layout replaces any earlier one. The click listener reads the call-to-action URL
        // when tapped and ignores the tap if that URL is empty.
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" onAdClicked ");
                String ctaUrl = bidMediaBean.getCtaUrl();
                if (!TextUtils.isEmpty(ctaUrl)) {
                    Uri uri = Uri.parse(ctaUrl);
                    doClick(uri);
                }
            }
        });

        imageView.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.common.common.utils.DisplayUtils.dpToPx(ctx, 320),
                com.common.common.utils.DisplayUtils.dpToPx(ctx, 50));
        bannerLayout.addView(imageView, layoutParams);
        // As in the WebView path, impressions fire on the first show after this render.
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");
    }

    private void doShow() {
        // rootView is emptied first so only this banner shows. The layout is centred, with
        // wrap-content width and 50 dp height.
        if (rootView != null) {
            rootView.removeAllViews();
            //设置bannerIcon position
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, com.common.common.utils.DisplayUtils.dpToPx(UserApp.curApp(), 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(layoutParams);
                rootView.addView(bannerLayout);
            }
        }

        // The show is reported and impressions are fired even when rootView or bannerLayout is
        // null. Arming canTrackClick here means clicks made before the first show send no click
        // trackers.
        notifyShowAd();
        canTrackClick = true;
        trackShow();


    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------" + "Smaato S2S banner ";
        com.jh.utils.AdsLogger.LogDByDebug(tag + msg);
    }

    @Override
    protected c0.Kd_2 preLoadBid() {
        log(" prLoadBid");
        // adIdVals is comma-separated, and its first two entries are the app id and the placement
        // id. For example, "a,p" gives app id a and placement p. Fewer than two entries means no
        // bid request is made.
        final String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }
        // Carries the ids, the ad zone code and the zone type into the server bid. The platform id
        // is the fixed 31, and the zone tag is this adapter's own platId.
        return new c0.Kd_2()
                .setAppId(split[0])
                .setPlacementId(split[1])
                .setPlatId(String.valueOf(31))
                .setAdzTag(String.valueOf(adPlatConfig.platId))
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The layout is removed from rootView before it is dropped, so a cleared banner does not
        // stay on screen.
        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout = null;
        }

        if (singleton != null) {
            singleton = null;
        }

        // Cancelling stops Volley from delivering the image callback, so initImageBannerView does
        // not run after clearing.
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }

    }

    @Override
    public void onBidResult(c0.itwU_2 tuiaBidder) {
        // The bid is stored before its price is reported, so later calls to startRequestAd and
        // receiveBidResult find it.
        this.resultBidder = tuiaBidder;
        this.bidMediaBean = tuiaBidder.getBidMediaBean();
        notifyBidPrice(tuiaBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean success, double price, String reason, Map<String, Object> extra) {
        super.receiveBidResult(success, price, reason, extra);
        // No win or loss notice is sent if no bid was received.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(success, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, reason);
    }

    private void doClick(Uri uri) {
        try {

            // ACTION_VIEW lets the system pick an app for the URL. Any failure, such as no app
            // handling it, is caught and only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (ctx != null) {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(ctx, intent);
                // The click is reported only after the activity starts. If startActivity throws,
                // neither the click notice nor the trackers are sent.
                notifyClickAd();
                trackClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doTrack(String uri) {
        // Sends a GET to one tracker URL and sends nothing back to the ad flow. The response body
        // is ignored and errors are only logged.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        log( " onResponse ");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                log( " onErrorResponse " + volleyError);
            }
        }) {

            public String getBizName() {
                return "";
            }
        };

        if (singleton != null) {
            singleton.addToRequestQueue(stringRequest);
        }
    }

    // 展示上报
    private void trackShow() {
        // The flag is cleared before the loop, so a second show without a new render sends no
        // impressions.
        if (canTrackShow) {
            canTrackShow = false;
            for (String url : bidMediaBean.getImpressiontrackers()) {
                doTrack(url);
            }
        }
    }

    // 点击上报
    private void trackClick() {
        // Clicks after the first one since the last show send no click trackers.
        if (canTrackClick) {
            canTrackClick = false;
            for (String url : bidMediaBean.getClicktrackers()) {
                doTrack(url);
            }
        }

    }

    // Logs the call, then starts the activity when an intent is given
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
