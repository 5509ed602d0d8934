/*
 * Plays whole command cycles against a fake car. cycle() presses a command button, answers its
 * confirm with Yes, and then keeps answering: each request main writes is looked up in a map,
 * keyed by the request without its last byte, until the progress dialog hides. The tests then read
 * the result through rows() and the debug log, and the last test follows the three steps the back
 * key takes in turn.
 */
package zaltavia.bmcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.List;
import java.util.Map;

public class CycleTest extends AppTest {
    @Test
    public void checkFaultsCountsTheCodesOfEachModuleThatAnswers() throws Exception {
        connect();
        // Only two requests are answered, each with its echo, the frame and the frame's checksum.
        // Every other request gets no reply.
        cycle(app._btncheck.getObject(), Map.of("12050400", "1205A003", "4100060401", "4105A002"));
        List<String> rows = rows();
        // One row per request in the check list (90 in StartTest) plus the Close row in row 0.
        assertEquals(91, rows.size());
        assertEquals("Close: ", rows.get(0));
        assertEquals("Engine Motronic (ECM): No Response (Check Connection)", rows.get(1));
        // The count 3 is the frame's fourth byte, 03.
        assertEquals("Engine Motronic (ECM): Acknowledge Ok\nTotal Codes: 3", rows.get(2));
        assertTrue(rows.contains("Airbag: Acknowledge Ok\nTotal Codes: 2"));
        assertFalse(app._progressdialog._isshow);
        assertTrue(app._btncheck.getObject().isEnabled() && app._btnecu.getObject().isEnabled());
        String log = app._logbuilder.getObject().toString();
        assertTrue(log.contains("--------Check Faults---------"));
        assertTrue(log.contains("MODULE: 1205040013 (Engine Motronic (ECM))\n"));
        // The request 12050400 plus its checksum 13 (12^05^04^00), then the frame 1205A003 and its
        // checksum B4 (12^05^A0^03).
        assertTrue(log.contains("12050400131205A003B4"));
    }

    @Test
    public void clearFaultsReportsEachModuleCleared() throws Exception {
        connect();
        // 1204A0 with its checksum is four bytes, which matches its length byte 04.
        cycle(app._btnclear.getObject(), Map.of("120405", "1204A0"));
        // 61 clear requests plus the Close row.
        assertEquals(62, rows().size());
        assertEquals("Engine Motronic (ECM): Acknowledge Ok\nCleared Successfully", rows().get(2));
    }

    @Test
    public void ecuInfoDecodesThePartNumber() throws Exception {
        connect();
        cycle(app._btnecu.getObject(), Map.of("120400", "120BA001234567890000"));
        assertEquals(91, rows().size());
        // The digits 1234567 are the hex text after A0 without its first digit, grouped 1-3-3, as
        // in ds2's mode 2.
        assertEquals("Engine Motronic (ECM): Acknowledge Ok\nPart Number: 1 234 567", rows().get(2));
    }

    @Test
    public void answersThatAreNotAcknowledgedMalformedOrOnlyTheEchoGetTheirRows() throws Exception {
        connect();
        // 3205FF03 carries FF where A0 belongs. 5609A003 claims 9 bytes but sends 5. The empty
        // frame leaves only the echo, and "/5B05" is sent alone as two bytes.
        cycle(app._btncheck.getObject(), Map.of("32050400", "3205FF03", "56050400", "5609A003", "A4050400", "",
                "5B050400", "/5B05"));
        List<String> rows = rows();
        assertEquals("Transmission (TCM): Acknowledge not Ok", rows.get(5));
        assertEquals("ABS (MK20): Error...Invalid Length Byte", rows.get(8));
        assertEquals("Airbag (MRS): No Response", rows.get(11));
        assertEquals("AC/Heating (IHKA): Error...Invalid Length Byte", rows.get(14)); // only a part of the echo
    }

    @Test
    public void confirmClosedWithoutYesStartsNoCycle() throws Exception {
        connect();
        // Button 0 dismisses the confirm dialog without pressing Yes.
        answer(0);
        app._btncheck.getObject().performClick();
        idle(800);
        assertFalse(app._resultlist._asview().getVisible());
        assertTrue(app._btncheck.getObject().isEnabled());
        // Nothing was written, so no request went out.
        assertEquals(0, written(shadowOf(connection())).length);
    }

    private void back() {
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStopsTheCycleThenHidesTheListThenAsksForTheLogAndFinishes() throws Exception {
        connect();
        ShadowUsbDeviceConnection adapter = shadowOf(connection());
        answer(DialogInterface.BUTTON_POSITIVE);
        app._btncheck.getObject().performClick();
        idle(400);
        // Drains the first request so that the later check sees only writes made after back.
        written(adapter);
        back();
        idle(800);
        assertFalse(app._progressdialog._isshow);
        assertTrue(app._btncheck.getObject().isEnabled());
        // The first back stops the cycle: no further request is written, but the list stays shown.
        assertEquals(0, written(adapter).length);
        assertTrue(app._resultlist._asview().getVisible());
        ((ViewGroup) ((ViewGroup) app._resultlist._asview().getObject()).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(app._resultlist._asview().getVisible()); // main names the list's event with a hidden string

        // The second back hides the list and leaves the activity running.
        back();
        idle(0);
        assertFalse(app._resultlist._asview().getVisible());
        assertFalse(app.isFinishing());

        back();
        answer(DialogInterface.BUTTON_POSITIVE);
        idle(0);
        // Dialog 0 came from connect() and dialog 1 was the confirm, so the log prompt is dialog
        // 2.
        assertTrue(dialogs.get(2).startsWith("Please send the saved debug log"));
        assertTrue(app.isFinishing());
    }
}
