/*
 * Stand-in for the B4A USB serial library (outside code): a small driver for a CDC serial adapter
 * on android.hardware.usb. It uses the first device that UsbManager lists.
 */
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class UsbSerial {
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;
    private int timeout;

    private static UsbManager manager() {
        return (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    private static UsbDevice device() {
        return manager().getDeviceList().values().iterator().next();
    }

    /** 0 when no device and no accessory is attached, 1 for a device, 2 for an accessory. */
    public int UsbPresent() {
        if (!manager().getDeviceList().isEmpty())
            return 1;
        UsbAccessory[] accessories = manager().getAccessoryList();
        return accessories != null && accessories.length > 0 ? 2 : 0;
    }

    public boolean HasPermission() {
        return manager().hasPermission(device());
    }

    public void RequestPermission() {
        Intent intent = new Intent("zaltavia.bmcom.USB_PERMISSION").setPackage(BA.applicationContext.getPackageName());
        manager().requestPermission(device(),
                PendingIntent.getBroadcast(BA.applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public String DeviceInfo() {
        UsbDevice d = device();
        StringBuilder info = new StringBuilder("Device: ").append(d.getDeviceName())
                .append("\nVendor ID: ").append(d.getVendorId())
                .append("\nProduct ID: ").append(d.getProductId());
        if (d.getManufacturerName() != null)
            info.append("\nManufacturer: ").append(d.getManufacturerName());
        if (d.getProductName() != null)
            info.append("\nProduct: ").append(d.getProductName());
        return info.toString();
    }

    /** Opens the device and claims its interface with a bulk IN and a bulk OUT endpoint; 0 when it cannot. */
    public int Open(BA ba, int baudRate) {
        if (connection != null)
            release(connection);
        UsbDevice d = device();
        for (int i = 0; i < d.getInterfaceCount(); i++) {
            UsbInterface candidate = d.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    bulkIn = endpoint;
                else
                    bulkOut = endpoint;
            }
            if (bulkIn == null || bulkOut == null)
                continue;
            UsbDeviceConnection opened = manager().openDevice(d);
            if (opened == null)
                return 0;
            if (!opened.claimInterface(candidate, true)) {
                opened.close();
                return 0;
            }
            connection = opened;
            usbInterface = candidate;
            in = bulkIn;
            out = bulkOut;
            SetParameters(baudRate, 8, 1, 0);
            return 1;
        }
        return 0;
    }

    /** Sends the line settings as CDC SET_LINE_CODING; parity 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    public void SetParameters(int baudRate, int dataBits, int stopBits, int parity) {
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
        // Only the CDC SET_LINE_CODING request is sent, whatever the adapter's vendor; the B4A
        // library has separate drivers for chip families such as FTDI, which this stub does not.
        connection.controlTransfer(0x21, 0x20, 0, usbInterface.getId(), coding, coding.length, timeout);
    }

    public void setUsbTimeout(int milliseconds) {
        timeout = milliseconds;
    }

    /** Reads a byte a request: a request waits until every byte it asks for has come. */
    public InputStream GetInputStream() {
        UsbDeviceConnection c = connection;
        UsbRequest request = new UsbRequest();
        request.initialize(c, in);
        ByteBuffer buffer = ByteBuffer.allocate(1);
        return new InputStream() {
            @Override
            public int read() throws IOException {
                buffer.clear();
                if (!request.queue(buffer))
                    return -1; // the device is gone
                if (c.requestWait() != request)
                    throw new IOException("USB read failed");
                return buffer.get(0) & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int value = read();
                if (value < 0)
                    return -1;
                b[off] = (byte) value;
                return 1;
            }

            @Override
            public void close() {
                request.close();
                release(c);
            }
        };
    }

    public OutputStream GetOutputStream() {
        UsbDeviceConnection c = connection;
        UsbEndpoint endpoint = out;
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (c.bulkTransfer(endpoint, b, off, len, timeout) < 0)
                    throw new IOException("USB write failed");
            }

            @Override
            public void close() {
                release(c);
            }
        };
    }

    private void release(UsbDeviceConnection c) {
        if (c != connection)
            return;
        connection = null;
        c.releaseInterface(usbInterface);
        c.close();
    }
}
