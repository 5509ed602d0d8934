/*
 * Stand-in for the B4A runtime's modal message box (outside code). The dialog is modal as its
 * callers expect: show runs the main looper's messages until the dialog closes, then returns the
 * button that closed it.
 */
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog visible;

    /** An empty button text shows no button; closed without a button, the answer is BUTTON_NEUTRAL. */
    public static int show(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon) {
        int[] answer = {DialogInterface.BUTTON_NEUTRAL};
        DialogInterface.OnClickListener listener = (dialog, which) -> answer[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, listener);
        if (icon != null)
            builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        AlertDialog outer = visible;
        visible = builder.create();
        visible.show();
        try {
            waitFor(visible);
        } finally {
            visible = outer;
        }
        return answer[0];
    }

    private static void waitFor(AlertDialog dialog) {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (dialog.isShowing()) {
                Message message = (Message) next.invoke(queue);
                if (message == null)
                    return;
                message.getTarget().dispatchMessage(message);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes the open dialog, if any. */
    public static void dismiss(boolean dismissing) {
        isDismissing = dismissing;
        if (visible != null)
            visible.dismiss();
    }
}
