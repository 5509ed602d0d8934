/*
 * Drives main's USB adapter handling through AppTest's helpers: start() launches main, attach() or
 * connect() add a fake adapter, and answer() posts a press on the next modal dialog and records
 * its message in dialogs. Each answer is posted before the click that shows its dialog, so the
 * press is already queued on the main looper when the dialog appears. The tests check the buttons
 * and main's AsyncStreams after each stage: opening, two-way traffic, closing and failure.
 */
package zaltavia.bmcom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;

import org.junit.Test;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import anywheresoftware.b4a.BA;

public class AdapterTest extends AppTest {
    /**
     * The closed state: of the three adapter buttons only Open is enabled, and main's AsyncStreams
     * is not initialized.
     */
    private void assertClosed() {
        assertTrue(app._btnopen.getObject().isEnabled());
        assertFalse(app._btnclose.getObject().isEnabled());
        assertFalse(app._btncheck.getObject().isEnabled());
        assertFalse(main._asyncstreams.IsInitialized());
    }

    @Test
    public void openWithoutAnyDeviceSaysSo() throws Exception {
        start();
        answer(DialogInterface.BUTTON_POSITIVE);
        app._btnopen.getObject().performClick();
        // The whole list is compared, so exactly one dialog appeared, and it held this message.
        assertEquals("[No USB device or accessory detected!]", dialogs.toString());
    }

    @Test
    public void openWithoutPermissionRequestsItAndStaysClosed() throws Exception {
        start();
        // The device is registered without permission, so opening has to ask for it.
        attach(false);
        app._btnopen.getObject().performClick();
        idle(0);
        assertTrue(dialogs.isEmpty());
        Intent request = new Intent("zaltavia.bmcom.USB_PERMISSION").setPackage("zaltavia.bmcom");
        // FLAG_NO_CREATE returns only an existing PendingIntent with this action, package and
        // request code 0, so a non-null result proves main sent the permission request.
        assertNotNull(PendingIntent.getBroadcast(BA.applicationContext, 0, request,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        assertClosed();
    }

    @Test
    public void openConnectsAndCarriesBytesBothWays() throws Exception {
        connect();
        // 1027 is the vendor id 0x0403 set by attach(), shown in decimal in the first dialog.
        assertTrue(dialogs.get(0).contains("Vendor ID: 1027"));
        assertFalse(app._btnopen.getObject().isEnabled());
        assertTrue(app._btnclose.getObject().isEnabled() && app._btncheck.getObject().isEnabled()
                && app._btnclear.getObject().isEnabled() && app._btnecu.getObject().isEnabled());
        assertTrue(app._logbuilder.getObject().toString().startsWith("Connected Successfully\n"));
        // The shadow is the adapter's side of the link: written() reads what main sent, and
        // writeIncomingData feeds main.
        ShadowUsbDeviceConnection adapter = shadowOf(connection());
        main._sendhexstring("12A0");
        // The hex text "12A0" goes out as the two bytes 0x12 and 0xA0.
        assertArrayEquals(new byte[] {0x12, (byte) 0xA0}, written(adapter));
        adapter.writeIncomingData(new byte[] {0x05, (byte) 0xFF});
        // The reader thread posts received bytes to the main looper, so each try waits for a post
        // and runs it, at most 100 times, until "05FF" (four digits for two bytes) has arrived.
        for (int i = 0; i < 100 && main._receivedhex.length() < 4; i++) {
            awaitPost();
            idle(0);
        }
        assertEquals("05FF", main._receivedhex);
    }

    @Test
    public void closeClosesTheStreamsAndRestoresTheButtons() throws Exception {
        connect();
        ShadowUsbDeviceConnection adapter = shadowOf(connection());
        app._btnclose.getObject().performClick();
        assertClosed();
        // The closed connection rejects incoming data, which shows Close reached the USB
        // connection and not only the buttons.
        assertThrows(IllegalStateException.class, () -> adapter.writeIncomingData(new byte[] {1}));
    }

    @Test
    public void anAdapterThatFailsOrEndsIsClosedWithAnError() throws Exception {
        connect();
        connection().releaseInterface(null); // the adapter is gone: writes to it fail
        main._sendhexstring("12");
        answer(DialogInterface.BUTTON_POSITIVE);
        idle(0);
        // Dialog 0 was the device's details from connect(), so the write error is dialog 1.
        assertEquals("USB write failed", dialogs.get(1));
        assertClosed();

        answer(DialogInterface.BUTTON_POSITIVE);
        app._btnopen.getObject().performClick();
        UsbDeviceConnection reopened = connection();
        // Closing the request from requestWait ends the adapter's input, the second way a link can
        // end.
        reopened.requestWait().close();
        answer(DialogInterface.BUTTON_POSITIVE);
        idle(0);
        // Dialog 2 holds the second open's device details, so the end of the link is reported in
        // dialog 3.
        assertEquals("Connection terminated", dialogs.get(3));
        assertClosed();
    }
}
