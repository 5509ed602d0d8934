/*
 * Stand-in for a B4A list view library (outside code): a scrolling list of two-line rows. A row
 * click raises "<event>_itemclick" with the row's position and value.
 */
package cargauge.customlistview;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class customlistview {
    private BA ba;
    private String event;
    private ScrollView view;
    private LinearLayout rows;
    private float textSize = 16;
    private float text2Size = 14;

    /**
     * The callback argument is ignored in this stub, and a row click is raised through ba under
     * the lower-cased event name, unlike the B4A class, which calls the event sub on the callback
     * module.
     */
    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_itemclick";
        view = new ScrollView(ba.context);
        view.setBackgroundColor(Color.WHITE);
        rows = new LinearLayout(ba.context);
        rows.setOrientation(LinearLayout.VERTICAL);
        view.addView(rows);
        return "";
    }

    public ViewWrapper<View> _asview() {
        ViewWrapper<View> wrapper = new ViewWrapper<>();
        wrapper.setObject(view);
        return wrapper;
    }

    public String _settextfontsize(int size) {
        textSize = size;
        return "";
    }

    public String _settext2fontsize(int size) {
        text2Size = size;
        return "";
    }

    public String _clear() {
        rows.removeAllViews();
        return "";
    }

    public String _addtextitem(String text, String text2, Object value, CanvasWrapper.BitmapWrapper bitmap,
            int gravity, int gravity2) {
        int position = rows.getChildCount();
        LinearLayout row = new LinearLayout(ba.context);
        row.setOrientation(LinearLayout.VERTICAL);
        if (bitmap.IsInitialized()) {
            ImageView image = new ImageView(ba.context);
            image.setImageBitmap(bitmap.getObject());
            row.addView(image);
        }
        row.addView(line(text, textSize, gravity));
        row.addView(line(text2, text2Size, gravity2));
        row.setOnClickListener(v -> ba.raiseEvent(v, event, position, value));
        rows.addView(row);
        return "";
    }

    private TextView line(String text, float size, int gravity) {
        TextView line = new TextView(ba.context);
        line.setText(text);
        line.setTextSize(size);
        line.setGravity(gravity);
        line.setTextColor(Color.BLACK);
        return line;
    }
}
