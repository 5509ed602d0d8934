/*
 * Stand-in for an AdMob interstitial library (outside code, an ad service): there is no ad network
 * here, so no ad ever loads. Status stays 0 (2 would be "loaded"); a load fails through
 * "<event>_adfailedtoload".
 */
package mobi.mindware.admob.interstitial;

import anywheresoftware.b4a.BA;

public class AdmobInterstitialsAds {
    public int Status;
    private String event;

    public void Initialize(BA ba, String eventName, String adUnitId) {
        this.event = eventName.toLowerCase(BA.cul);
    }

    public void LoadAd(BA ba) {
        BA.handler.post(() -> ba.raiseEvent(this, event + "_adfailedtoload", "No ad network"));
    }

    /** No ad is ever loaded here, so there is none to show. */
    public void Show(BA ba) {
    }
}
