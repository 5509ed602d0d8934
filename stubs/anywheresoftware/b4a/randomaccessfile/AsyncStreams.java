/*
 * Stand-in for the B4A AsyncStreams library (outside code): a reader thread raises
 * "<event>_newdata" on the main thread with the bytes read; a read error raises "<event>_error"
 * with LastException set, and the end of the stream "<event>_terminated".
 */
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
    private BA ba;
    private String event;
    private InputStream in;
    private OutputStream out;
    /** The reader of the streams now open; null while closed. */
    private Object reader;

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        this.in = in;
        this.out = out;
        Object token = new Object();
        reader = token;
        Thread thread = new Thread(() -> read(token, in), "AsyncStreams");
        thread.setDaemon(true);
        thread.start();
    }

    private void read(Object token, InputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = stream.read(buffer)) >= 0)
                raise(token, "_newdata", null, Arrays.copyOf(buffer, n));
            raise(token, "_terminated", null);
        } catch (IOException e) {
            raise(token, "_error", e);
        }
    }

    /** Raises the event on the main thread, unless these streams were closed meanwhile. */
    private void raise(Object token, String suffix, Exception exception, Object... params) {
        BA.handler.post(() -> {
            if (reader != token)
                return;
            if (exception != null)
                ba.setLastException(exception);
            ba.raiseEvent(this, event + suffix, params);
        });
    }

    public boolean IsInitialized() {
        return reader != null;
    }

    public void Write(byte[] data) {
        try {
            out.write(data);
        } catch (IOException e) {
            raise(reader, "_error", e);
        }
    }

    /** Stops the reader and closes both streams, raising no event. */
    public void Close() throws IOException {
        reader = null;
        try {
            in.close();
        } finally {
            out.close();
        }
    }
}
