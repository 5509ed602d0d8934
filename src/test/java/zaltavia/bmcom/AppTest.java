package zaltavia.bmcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.UsbSerial;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/** Starts main as Android does in a new process, and answers its modal dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<main> controller;
    protected main app;
    /** The messages of the dialogs answered so far. */
    protected final List<String> dialogs = new ArrayList<>();

    protected main start() throws Exception {
        main.isFirst = true; // main keeps process state in statics: each test is a new process
        Field globalsRun = main.class.getDeclaredField("processGlobalsRun");
        globalsRun.setAccessible(true);
        globalsRun.set(null, false);
        controller = Robolectric.buildActivity(main.class).setup();
        app = controller.get();
        for (int i = 0; i < 100 && !main.afterFirstLayout; i++)
            idle(5);
        return app;
    }

    /** Attaches a USB serial adapter: one interface with a bulk IN and a bulk OUT endpoint. */
    protected static void attach(boolean permission) {
        UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0, 50);
        configuration.setInterfaces(new Parcelable[] {serial});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI",
                "USB serial", "1.0", new UsbConfiguration[] {configuration}, null, false, false, false, false,
                false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        UsbManager manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, permission);
    }

    /** Starts the app, attaches an adapter with permission and opens it with btnOpen. */
    protected main connect() throws Exception {
        start();
        attach(true);
        answer(DialogInterface.BUTTON_POSITIVE);
        app._btnopen.getObject().performClick();
        return app;
    }

    /** The connection that main opened to the adapter. */
    protected static UsbDeviceConnection connection() throws Exception {
        Field connection = UsbSerial.class.getDeclaredField("connection");
        connection.setAccessible(true);
        return (UsbDeviceConnection) connection.get(main._usbserial);
    }

    /** What main has written to the adapter since the last call. */
    protected static byte[] written(ShadowUsbDeviceConnection adapter) throws Exception {
        byte[] bytes = new byte[adapter.getOutgoingDataStream().available()];
        adapter.readOutgoingData(bytes);
        return bytes;
    }

    /**
     * Presses a command button, answers Yes, and plays the car through the whole cycle: each request
     * is answered with its echo and the car's frame for it (less its checksum) with the checksum, or not at all;
     * a frame after "/" is sent alone, as it is.
     */
    protected void cycle(Button command, Map<String, String> car) throws Exception {
        ShadowUsbDeviceConnection adapter = shadowOf(connection());
        answer(DialogInterface.BUTTON_POSITIVE);
        command.performClick();
        do {
            idle(400);
            String request = hex(written(adapter));
            String frame = request.isEmpty() ? null : car.get(request.substring(0, request.length() - 2));
            if (frame != null)
                send(adapter, frame.startsWith("/") ? frame.substring(1)
                        : request + frame + (frame.isEmpty() ? "" : checksum(frame)));
        } while (app._progressdialog._isshow);
    }

    /** Sends hex from the adapter and waits until main has received all of it. */
    private static void send(ShadowUsbDeviceConnection adapter, String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        adapter.writeIncomingData(bytes);
        for (int i = 0; i < 100 && main._receivedhex.length() < hex.length(); i++) {
            awaitPost();
            idle(0);
        }
    }

    private static String checksum(String frame) {
        int sum = 0;
        for (int i = 0; i < frame.length(); i += 2)
            sum ^= Integer.parseInt(frame.substring(i, i + 2), 16);
        return String.format("%02X", sum);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The result list's rows, as "first line: second line". */
    protected List<String> rows() {
        LinearLayout rows = (LinearLayout) ((ScrollView) app._resultlist._asview().getObject()).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            texts.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        }
        return texts;
    }

    /** Waits for the adapter's reader thread to post to the main looper. */
    protected static void awaitPost() throws InterruptedException {
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(5);
    }

    /** The process ends with its test: its adapter's reader must not post into the next one. */
    @After
    public void closeTheAdapter() throws Exception {
        if (main._asyncstreams != null && main._asyncstreams.IsInitialized())
            main._asyncstreams.Close();
    }

    protected static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /** Presses the button (DialogInterface.BUTTON_*; 0 closes it with none) of the next dialog shown. */
    protected void answer(int button) {
        answer(button, 5000);
    }

    /** Waits on the main looper, a millisecond a try, for the dialog to show. */
    private void answer(int button, int tries) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing()) {
                if (tries > 0) {
                    LockSupport.parkNanos(1_000_000);
                    answer(button, tries - 1);
                }
                return;
            }
            dialogs.add(String.valueOf(shadowOf(dialog).getMessage()));
            if (button == 0)
                dialog.dismiss();
            else
                dialog.getButton(button).performClick();
        });
    }
}
