/*
 * Stand-in for a B4A progress dialog library (outside code): a panel over the activity with a
 * title, the message and a horizontal progress bar, centred where left and top are -1.
 */
package njdude.customprogressbar;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

public class customprogressdialog {
    public boolean _isshow;
    private LinearLayout panel;
    private TextView title;
    private TextView message;
    private ProgressBar bar;

    public boolean IsInitialized() {
        return panel != null;
    }

    public String _initialize(BA ba, ActivityWrapper activity, int width, double left, double top, String text,
            int backgroundColor, int cornerRadius, String titleText) {
        panel = new LinearLayout(ba.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        panel.setBackground(background);
        title = new TextView(ba.context);
        title.setText(titleText);
        message = new TextView(ba.context);
        message.setText(text);
        bar = new ProgressBar(ba.context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        panel.addView(title);
        panel.addView(message);
        panel.addView(bar);
        int height = Common.DipToCurrent(100);
        int x = left == -1 ? (activity.getWidth() - width) / 2 : (int) left;
        int y = top == -1 ? (activity.getHeight() - height) / 2 : (int) top;
        activity.AddView(panel, x, y, width, height);
        panel.setVisibility(View.GONE);
        return "";
    }

    public String _showprogress(String text, int textColor, int percent) {
        title.setTextColor(textColor);
        message.setTextColor(textColor);
        message.setText(text);
        bar.setProgress(percent);
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
        _isshow = true;
        return "";
    }

    public String _hide() {
        panel.setVisibility(View.GONE);
        _isshow = false;
        return "";
    }
}
