/*
 * One callback per adapter event, each passing the adapter along so one listener can serve
 * several; the tests' Recorder turns each callback into a text event.
 */
package e0;

import com.jh.adapters.oZCW_2;

/**
 * The caller's listener for the events of a banner adapter.
 */
public interface k_2 {
    void onBidPrice(oZCW_2 adapter);

    void onReceiveAdSuccess(oZCW_2 adapter);

    void onReceiveAdFailed(oZCW_2 adapter, String msg);

    void onShowAd(oZCW_2 adapter);

    void onClickAd(oZCW_2 adapter);

    void onCloseAd(oZCW_2 adapter);
}
