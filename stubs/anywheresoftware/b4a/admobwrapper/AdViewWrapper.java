/*
 * Stand-in for the AdMob banner wrapper (outside code, an ad service): there is no ad network
 * here. The banner is a plain grey slot, and a load fails through "<event>_failedtoreceivead".
 */
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
    private BA ba;
    private String event;

    public void Initialize(BA ba, String eventName, String adUnitId) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        View slot = new View(ba.context);
        slot.setBackgroundColor(Color.LTGRAY);
        setObject(slot);
    }

    public void LoadAd() {
        BA.handler.post(() -> ba.raiseEvent(getObject(), event + "_failedtoreceivead", "No ad network"));
    }

    /** Nothing is loading to pause. */
    public void Pause() {
    }

    /** Nothing is loading to resume. */
    public void Resume() {
    }
}
