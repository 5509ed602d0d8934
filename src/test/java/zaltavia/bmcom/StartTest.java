/*
 * Launches main and checks the screen it builds at start. The six buttons, the result list and the
 * banner sit directly in main's layout, and the spinners are filled with the request lists.
 */
package zaltavia.bmcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class StartTest extends AppTest {
    @Test
    public void startBindsTheLayoutDisablesTheCommandsAndFillsTheSpinnersFromDs2() throws Exception {
        start();
        Button[] buttons = {app._btnopen.getObject(), app._btnclose.getObject(), app._btncheck.getObject(),
                app._btnclear.getObject(), app._btnecu.getObject(), app._btnemail.getObject()};
        // Before any adapter is open, only Open and Email are enabled.
        boolean[] enabled = {true, false, false, false, false, true};
        for (int i = 0; i < buttons.length; i++) {
            assertSame(app.layout, buttons[i].getParent());
            assertFalse(buttons[i].getText().toString().isEmpty());
            assertEquals(enabled[i], buttons[i].isEnabled());
        }
        // Check and ECU info each have 90 requests and Clear has 61. Item 1 of the check list is
        // the ECM request 12050400.
        assertEquals(90, app._spncheck.getSize());
        assertEquals(61, app._spnclear.getSize());
        assertEquals(90, app._spnecu.getSize());
        assertEquals("12050400", app._spncheck.GetItem(1));
        View list = (View) app._resultlist._asview().getObject();
        assertSame(app.layout, list.getParent());
        // The result list stays hidden until a cycle runs.
        assertFalse(app._resultlist._asview().getVisible());
        assertSame(app.layout, app._bannerad.getObject().getParent());
        assertTrue(app._bannerad.getObject().isShown());
    }

    @Test
    public void adsGetABannerSlotAboveTheBottomAndTheInterstitialsFailureIsLogged() throws Exception {
        start();
        // Runs the posted tasks, so the layout is placed and the ad has tried to load.
        idle(0);
        BALayout.LayoutParams slot = (BALayout.LayoutParams) app._bannerad.getObject().getLayoutParams();
        assertEquals(Common.DipToCurrent(320), slot.width);
        assertEquals(Common.DipToCurrent(50), slot.height);
        // The top is 70 dip above the layout's bottom, so the 50 dip banner leaves 20 dip below
        // it.
        assertEquals(app.layout.getHeight() - Common.DipToCurrent(70), slot.top);
        // BA.LogInfo writes under the tag B4A, which is where the load failure is looked for.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream()
                .anyMatch(log -> log.msg.equals("Failed to load ad: No ad network")));
    }
}
