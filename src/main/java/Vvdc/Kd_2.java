package Vvdc;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that banner creatives extend.
 */
public class Kd_2 extends WebViewClient {
}
