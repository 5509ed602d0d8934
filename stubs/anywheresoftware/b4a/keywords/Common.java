/*
 * Stand-in for the B4A runtime's keywords (outside code): the ones that main and ds2 call.
 */
package anywheresoftware.b4a.keywords;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /** The screen's scale, set by BALayout.setDeviceScale. */
    public static float Density = 1;

    public static class KeyCodes {
        public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
    }

    public static class DialogResponse {
        public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
    }

    public static class Colors {
        public static final int DarkGray = android.graphics.Color.DKGRAY;
        public static final int White = android.graphics.Color.WHITE;
    }

    public static class Gravity {
        public static final int LEFT = android.view.Gravity.LEFT;
    }

    public static class Bit {
        public static int ParseInt(String value, int radix) {
            return Integer.parseInt(value, radix);
        }

        public static String ToHexString(int value) {
            return Integer.toHexString(value);
        }

        public static int Xor(int a, int b) {
            return a ^ b;
        }
    }

    public static class DateTime {
        public static long getNow() {
            return System.currentTimeMillis();
        }
    }

    public static class File {
        public static String getDirAssets() {
            return "AssetsDir";
        }

        public static String getDirRootExternal() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public static boolean getExternalWritable() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        public static boolean getExternalReadable() {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }

        public static boolean Exists(String dir, String name) {
            return new java.io.File(dir, name).exists();
        }

        public static void MakeDir(String parent, String dir) {
            new java.io.File(parent, dir).mkdirs();
        }

        public static String Combine(String dir, String name) {
            return new java.io.File(dir, name).toString();
        }

        /** The names of the folder's files. */
        public static List ListFiles(String dir) throws IOException {
            String[] names = new java.io.File(dir).list();
            // A folder that does not exist or cannot be read throws FileNotFoundException in this
            // stub, unlike B4A, whose File.ListFiles returns an uninitialized list.
            if (names == null)
                throw new FileNotFoundException(dir);
            List list = new List();
            list.Initialize();
            for (String name : names)
                list.Add(name);
            return list;
        }
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    /** A percentage of the activity's width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    /** A percentage of the activity's height. */
    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        anywheresoftware.b4a.Msgbox.show(ba, message, title, "OK", "", "", null);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        return anywheresoftware.b4a.Msgbox.show(ba, message, title, positive, cancel, negative, icon);
    }

    public static Exception LastException(BA ba) {
        return ba.sharedProcessBA.lastException;
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    public static void StartActivity(BA ba, Object intent) {
        ba.context.startActivity((Intent) intent);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String name) throws IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(name)
                : new FileInputStream(new java.io.File(dir, name))) {
            bitmap.setObject(BitmapFactory.decodeStream(in));
        }
        return bitmap;
    }

    /** Ends the app's process. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
