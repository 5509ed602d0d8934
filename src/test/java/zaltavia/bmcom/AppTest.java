package zaltavia.bmcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    protected static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /** Presses the button (DialogInterface.BUTTON_*; 0 closes it with none) of the next dialog shown. */
    protected void answer(int button) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing())
                return;
            dialogs.add(String.valueOf(shadowOf(dialog).getMessage()));
            if (button == 0)
                dialog.dismiss();
            else
                dialog.getButton(button).performClick();
        });
    }
}
