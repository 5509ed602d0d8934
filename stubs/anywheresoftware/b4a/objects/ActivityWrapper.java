/*
 * Stand-in for the B4A runtime's activity wrapper (outside code). LoadLayout reads a layout from
 * the assets in this stand-in's own plain format, "<name>.layout": one view a line, as
 * type,name,event name,text,shown|hidden. Each view is bound to the activity's field "_" + name in
 * lower case, and a click raises "<event name>_click".
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void LoadLayout(String layout, BA ba) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ba.context.getAssets().open(layout + ".layout"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split(",", -1);
                View view;
                switch (f[0]) {
                    case "Button": view = new Button(ba.context); break;
                    case "EditText": view = new EditText(ba.context); break;
                    case "Label": view = new TextView(ba.context); break;
                    case "Spinner":
                        Spinner spinner = new Spinner(ba.context);
                        spinner.setAdapter(new ArrayAdapter<>(ba.context,
                                android.R.layout.simple_spinner_item, new ArrayList<String>()));
                        view = spinner;
                        break;
                    default: throw new IllegalArgumentException("Unknown view type: " + f[0]);
                }
                view.setId(++lastId);
                view.setVisibility(f[4].equals("shown") ? View.VISIBLE : View.GONE);
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setText(f[3]);
                    String event = f[2].toLowerCase(BA.cul) + "_click";
                    text.setOnClickListener(v -> ba.raiseEvent(v, event));
                }
                Field field = ba.activity.getClass().getField("_" + f[1].toLowerCase(BA.cul));
                AbsObjectWrapper wrapper = (AbsObjectWrapper) field.get(ba.activity);
                if (wrapper == null) {
                    wrapper = (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance();
                    field.set(ba.activity, wrapper);
                }
                wrapper.setObject(view);
                // B4A's own LoadLayout reads a .bal file from its designer, which gives each view
                // its position and size. Here every view is added at left 0 and top 0 with zero
                // width and height, so it takes no room on screen until code sets its bounds
                // through ViewWrapper.
                getObject().addView(view, new BALayout.LayoutParams(0, 0, 0, 0));
            }
        }
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public int getWidth() {
        return getObject().getWidth();
    }

    public int getHeight() {
        return getObject().getHeight();
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }
}
