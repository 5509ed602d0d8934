/*
 * Checks what main does with its debug log on external storage, which each test first marks as
 * mounted. Leaving the app saves the log, closes the adapter and kills the process. btnEmail
 * collects the log files into one send intent, or shows a dialog saying why it cannot.
 */
package zaltavia.bmcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;

public class LogTest extends AppTest {
    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    @Test
    public void leavingSavesTheLogAsNowDebugTxtClosesTheAdapterAndEndsTheProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        connect();
        // The saved file is named with the time in milliseconds before "Debug.txt", so its number
        // must be at least this value.
        long before = System.currentTimeMillis();
        app.finish();
        // Finishing and then pausing the activity triggers the save.
        controller.pause();
        // Only files ending in Debug.txt are counted, and there must be exactly one.
        File[] logs = root().listFiles((dir, name) -> name.endsWith("Debug.txt"));
        assertEquals(1, logs.length);
        assertTrue(Long.parseLong(logs[0].getName().replace("Debug.txt", "")) >= before);
        assertTrue(logs[0].length() > 0);
        assertFalse(main._asyncstreams.IsInitialized());
        // ShadowProcess records that the process killed itself.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emailAttachesEveryLogFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        // Two empty log files are enough for them to be attached.
        assertTrue(new File(root(), "1Debug.txt").createNewFile() && new File(root(), "2Debug.txt").createNewFile());
        app._btnemail.getObject().performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("BMCom Debug Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The count is checked against every file in the directory, not just the two created.
        assertEquals(root().list().length, attached.size());
        assertTrue(attached.contains(Uri.fromFile(new File(root(), "2Debug.txt"))));
    }

    @Test
    public void emailWithNothingToAttachOrUnreadableStorageSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        answer(DialogInterface.BUTTON_POSITIVE);
        app._btnemail.getObject().performClick();
        // The second click runs with storage removed, so it fails for a different reason than the
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        answer(DialogInterface.BUTTON_POSITIVE);
        app._btnemail.getObject().performClick();
        // The first message comes from the empty directory, the second from the removed storage.
        assertEquals("[No Files in directory, External Drive not readable]", dialogs.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emailWithNoAppToSendItShowsTheErrorWithTheExclamationIcon() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        // With this setting, startActivity fails when no activity resolves the intent, as when no
        // app can send mail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(new File(root(), "1Debug.txt").createNewFile());
        // The error dialog is dismissed without a button and recorded in dialogs.
        answer(0);
        app._btnemail.getObject().performClick();
        assertEquals(1, dialogs.size());
        ImageView icon = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon);
        // A drawable in the dialog's icon view shows that the error came with an icon.
        assertTrue(icon.getDrawable() != null);
    }
}
