/*
 * Runs a single-screen tool that opens a USB serial link at 9600 baud, sends a list of hex-encoded
 * commands one per timer tick, and shows each reply as a row in a result list. The lifecycle code
 * creates the process-wide BA once and waits until the layout has a real size. It then raises the
 * script events globals, activity_create and activity_resume, in that order, and those events run
 * the underscore methods further down. Buttons tagged 0, 1 and 2 choose which spinner supplies the
 * commands. Each 400 ms tick first judges the reply gathered for the previous command and only
 * then sends the next one. Received bytes build up as hex in _receivedhex and in the log builder,
 * and the log is saved to external storage when the user closes the activity.
 */
package zaltavia.bmcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;

/**
 * Activity that the B4A runtime drives through B4AActivity. Script state is kept either in static
 * fields, which outlive one instance, or in fields read through mostCurrent. mostCurrent is the
 * instance between onCreate or onResume and onPause.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The script methods dereference it
	 * without a check, so they expect a live, non-paused instance.
	 */
	public static main mostCurrent;
	/**
	 * Reset by every onCreate, so each new instance waits for its own first layout pass before any
	 * script code runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It decides whether
	 * processBA is built and is passed to the create handler as its firstRun argument.
	 */
	static boolean isFirst = true;
    /**
     * Keeps _process_globals and ds2._process_globals to one run per process, however many
     * activity instances are created.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it. Being weak, it does not keep that instance alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of subExists. null means it has not been looked up yet, so the lookup happens
     * on the first key press only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (isFirst) {
			// Built once per process from the application context rather than the activity, so it
			// stays valid when activity instances are replaced.
			processBA = new BA(this.getApplicationContext(), null, null, "zaltavia.bmcom", "zaltavia.bmcom.main");
			processBA.loadHtSubs(this.getClass());
			// The screen density is stored globally for the later dip-to-pixel conversions.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps a resumed instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Drops the old weak activity BA until afterFirstLayout creates the new one, so nothing
        // reaches the previous instance's BA in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Starts polling every 5 ms, because the view size is not known yet while onCreate is
        // running.
        BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
			// A width of 0 means the layout pass has not happened yet, so the runnable posts
			// itself again and tries 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params, fixing the root layout at the size
			// of its first pass.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper, then runs process globals, instance globals,
	 * activity_create and activity_resume in that order. activity_create reads _requesttimer from
	 * process globals and the view fields from instance globals, so the order cannot be changed.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the layout poll was waiting, and then
        // this stale instance must not initialise.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zaltavia.bmcom", "zaltavia.bmcom.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so that ids start again for each new activity instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // These SHELL and CREATE events are raised only when the runtime reports shell mode.
        // Otherwise this block is skipped.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "zaltavia.bmcom.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared right after the create event, so any later creation in this process passes
		// firstRun = false.
		isFirst = false;
		// Checked again because the create handler may have caused another instance to become
		// current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the call still compiles and runs on API levels below 11. It
        // rebuilds the options menu from items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates the list on first use. Menu items are only collected here; onCreateOptionsMenu turns
	 * them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false when no items were added means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Passes 1, the value of MenuItem.SHOW_AS_ACTION_IF_ROOM, through
				        // reflection. This applies only to items flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, and a click raises "<name>_click" with the
			// item title as the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
@Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, so focus changes cost nothing without
       // one.
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Runs the activity_keypress handler either straight away or later through a post. keyCode
     * must be set before a posted run.
     */
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			// A null result, meaning no usable return value, or true both count as handled.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
		}
    	
    }
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above, back is consumed at once and the handler runs in a later
            // message. All other keys run synchronously and fall through to super unless the
            // handler consumes them.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.keyCode = keyCode;
                BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
		 public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        // Same rule as key down: a null or true result consumes the key, and false lets super
        // handle it.
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when pause comes before afterFirstLayout ran. In that case no pause
        // event is raised and the state is left as it is.
        if (_activity == null)
            return;
		// Dismisses any open message box before the pause handler runs.
		Msgbox.dismiss(true);
	    BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The isFinishing flag becomes the userClosed argument of _activity_pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a paused instance that is not finishing is remembered, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
		    previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will skip if resume is called by the create immediately after pause
    	    // Resume is posted rather than raised directly, so the event runs after onResume
    	    // returns. The existing comment explains why it is skipped when activityBA is null.
    	    ResumeMessage rm = new ResumeMessage(mostCurrent);
    	    BA.handler.post(rm);
		}
    }
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Discards the message if the activity was paused or replaced after the post.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // Forwards activity results to processBA without calling super.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

	private static void initializeGlobals() {
		// Raising "globals" runs _globals, which builds fresh view wrappers for the current
		// instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The static fields (USB port, stream, timer, command state) last for the process. The instance
 * fields, mostly view wrappers, are rebuilt for each instance by _globals.
 */
public static anywheresoftware.b4a.objects.UsbSerial _usbserial = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _asyncstreams = null;
public static java.lang.String _logdirectory = "";
public static anywheresoftware.b4a.objects.Timer _requesttimer = null;
/**
 * Index of the next command to send from the chosen spinner. It is also used to tell the first
 * tick of a run apart from later ones.
 */
public static int _itemindex = 0;
public static java.lang.String _activitytitle = "";
/**
 * 0, 1 or 2, copied from the tag of the pressed button. It selects the spinner for a whole run.
 */
public static int _requesttype = 0;
/**
 * Upper-case hex of every byte received since the last send. _sendnextrequest clears it just
 * before each new command.
 */
public static java.lang.String _receivedhex = "";
/**
 * The last command sent, with the checksum from ds2._computechecksum appended. The next tick uses
 * it to judge the reply.
 */
public static java.lang.String _currentcommand = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btnopen = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlog = null;
public anywheresoftware.b4a.agraham.threading.Threading _threading = null;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _logbuilder = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncheck = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclear = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnecu = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnemail = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spncheck = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnclear = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnecu = null;
public njdude.customprogressbar.customprogressdialog _progressdialog = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _bannerad = null;
public mobi.mindware.admob.interstitial.AdmobInterstitialsAds _interstitialad = null;
public cargauge.customlistview.customlistview _resultlist = null;
public anywheresoftware.b4a.phone.Phone.Email _emailsender = null;
public zaltavia.bmcom.ds2 _ecuparser = null;
 /**
  * True exactly when an instance is current, meaning created or resumed and not yet paused.
  */
 public static boolean isAnyActivityVisible() {
     boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}

/**
 * Runs only on the first call in the process. Checked exceptions from either globals method are
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
			try {
                _process_globals();
                ds2._process_globals();
            } catch (Exception e) {
		throw new RuntimeException(e);
	}
        }
    }
/**
 * Loads layout "1", which fills the view fields. The positions and spinner contents set afterwards
 * work on those loaded views.
 */
public static String  _activity_create(boolean _firstrun) throws Exception{
int _top = 0;
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
mostCurrent._activity.setTitle(_activitytitle);
_setuplayout();
_loadspinneritems();
mostCurrent._logbuilder.Initialize();
// The timer raises tmrRequest ticks every 400 ms but stays disabled until a command button starts
// a run.
_requesttimer.Initialize(processBA,"tmrRequest",400);
mostCurrent._bannerad.Initialize(mostCurrent.activityBA,"","");
// banner sits 50dip high, 20dip above the bottom edge
_top = mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent(50)-anywheresoftware.b4a.keywords.Common.DipToCurrent(20);
// Places a 320x50 dip banner at the left edge. For example, with an 800 px tall activity at
// density 1, top = 800 - 50 - 20 = 730.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bannerad.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),_top,anywheresoftware.b4a.keywords.Common.DipToCurrent(320),anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
mostCurrent._bannerad.LoadAd();
// The interstitial raises events with the prefix "mwadi", which the _mwadi_* methods handle. It
// starts loading at once so _activity_resume can show it once its Status reads 2.
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"mwadi","");
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
return "";
}
/**
 * Handles back in priority order: a visible progress dialog stops the run, then a visible result
 * list is hidden, and otherwise a notice is shown. Returning true consumes the key.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._progressdialog.IsInitialized() && mostCurrent._progressdialog._isshow) {
// Stopping the timer ends the run after the command already sent. The command buttons are
// re-enabled so a new run can start.
_requesttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._progressdialog._hide();
return anywheresoftware.b4a.keywords.Common.True;
 }else if(mostCurrent._resultlist._asview().getVisible()) { 
mostCurrent._resultlist._asview().setVisible(anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.True;
 }else {
// Stops the timer before the notice. The false returned below then makes runDirectly finish the
// activity.
_requesttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Msgbox("Please send the saved debug log from your directory to the email for future development."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"","Attention",mostCurrent.activityBA);
 };
 }
;
// false lets the system handle the key as well
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Only when the user closed the activity does it save the log, close the port and end the process.
 * An ordinary pause only pauses the banner.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _logfile = null;
mostCurrent._bannerad.Pause();
if (_userclosed) { 
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.True) { 
// Creates the log directory under the external root the first time it is missing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdirectory)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdirectory);
 };
// An empty log writes no file. The file name is _logdirectory followed directly by the current
// millisecond timestamp and "Debug.txt", for example "<dir>12345Debug.txt".
if (mostCurrent._logbuilder.getLength()>0) { 
_logfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_logfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdirectory+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"Debug.txt",anywheresoftware.b4a.keywords.Common.False);
// Writes the whole log builder object in one call and closes the file at once.
_logfile.WriteEncryptedObject(mostCurrent._logbuilder.getObject(),"",_logfile.CurrentPosition);
_logfile.Close();
 };
 };
// Closes the port before ExitApplication ends the process, which also resets every static field.
_btnclose_click();
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Resumes the banner. The interstitial is shown only when its Status reads 2, so an unloaded ad is
// skipped.
mostCurrent._bannerad.Resume();
if (mostCurrent._interstitialad.Status==2) { 
mostCurrent._interstitialad.Show(mostCurrent.activityBA);
 };
return "";
}
public static String  _ad_adscreendismissed() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("screen dismissed");
return "";
}
public static String  _ad_failedtoreceivead(String _errorreason) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("failed: "+_errorreason);
return "";
}
public static String  _ad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("received");
return "";
}
/**
 * On a stream error the port is closed and the buttons reset first, and then the exception message
 * is shown.
 */
public static String  _astreams_error() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
_btnclose_click();
anywheresoftware.b4a.keywords.Common.Msgbox(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),"Error",mostCurrent.activityBA);
return "";
}
/**
 * Turns each received byte into two upper-case hex digits and appends them to the log and to
 * _receivedhex. Replies that arrive in several chunks build up until the next tick reads them.
 */
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
int _i = 0;
String _hex = "";
{
final int step3 = 1;
final int limit3 = _buffer.length-1;
for (_i = 0 ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = _i + step3 ) {
// For example, byte -1 becomes "-1", then 255, then "ff", then "FF". Byte 10 becomes "a", is
// padded to "0a", then becomes "0A". An empty buffer adds nothing.
_hex = BA.NumberToString(_buffer[_i]);
// signed byte to 0..255, then to two upper-case hex digits
if (Double.parseDouble(_hex)<0) { 
_hex = BA.NumberToString(Double.parseDouble(_hex)+256);};
_hex = anywheresoftware.b4a.keywords.Common.Bit.ToHexString((int)(Double.parseDouble(_hex)));
if (_hex.length()==1) { 
_hex = "0"+_hex;};
_hex = _hex.toUpperCase();
mostCurrent._logbuilder.Append(_hex);
_receivedhex = _receivedhex+_hex;
 }
};
return "";
}
/**
 * A terminated stream leaves the UI disconnected, the same way a stream error does.
 */
public static String  _astreams_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Terminated");
_btnclose_click();
anywheresoftware.b4a.keywords.Common.Msgbox("Connection terminated","Error",mostCurrent.activityBA);
return "";
}
/**
 * Resets the UI to the disconnected state: only Open is enabled, the timer stops and the progress
 * dialog is hidden. The IsInitialized check lets it run even when the stream was never opened.
 */
public static String  _btnclose_click() throws Exception{
if (_asyncstreams.IsInitialized()) { 
_asyncstreams.Close();
 };
mostCurrent._btnopen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnclose.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_requesttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._progressdialog.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._progressdialog._hide();};
return "";
}
/**
 * Shared click handler for the three command buttons, with the button tag choosing the
 * confirmation text. Any result other than CANCEL starts a run, and the dialog offers only "Yes".
 */
public static String  _btncommand_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
int _msg = 0;
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_msg = 0;
// A tag other than 0, 1 or 2 matches no case, so _msg stays 0.
switch (BA.switchObjectToInt(_button.getTag(),0,1,2)) {
case 0: {
_msg = anywheresoftware.b4a.keywords.Common.Msgbox2("This will cycle through multiple ECU and attempt to gather faults.  Light indicator may come on during the process.  Do you want to continue?","Attention","Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 break; }
case 1: {
_msg = anywheresoftware.b4a.keywords.Common.Msgbox2("This will cycle through multiple ECU and attempt to clear faults.  Light indicator may come on during the process.  Do you want to continue?","Attention","Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 break; }
case 2: {
_msg = anywheresoftware.b4a.keywords.Common.Msgbox2("This will cycle through multiple ECU and attempt to gather information such as Part Number, Serial, Vin and etc.  Light indicator may come on during the process.  Do you want to continue?","Attention","Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 break; }
}
;
if (_msg!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
mostCurrent._logbuilder.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"-----------------------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append("--------"+_button.getText()+"---------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append("-----------------------------");
// Resets the run state so that the first tick has an empty reply and _itemindex 0. That makes
// _handleecuresponse add nothing before the first command is sent.
_requesttype = (int) (BA.ObjectToNumber(_button.getTag()));
_itemindex = 0;
_receivedhex = "";
_currentcommand = "";
_requesttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The command buttons are disabled until _sendnextrequest finishes the list or the back key stops
// the run.
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._resultlist._clear();
mostCurrent._resultlist._asview().setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._resultlist._asview().BringToFront();
// Adds a "Close" row first, whose value "Close" is what _lstview_itemclick checks to hide the
// list.
mostCurrent._resultlist._addtextitem("Close","","Close",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_showprogress("Requesting Please Wait...",0);
 };
return "";
}
/**
 * Attaches every file in the log directory to an email intent. Any exception is caught and its
 * message shown in a dialog.
 */
public static String  _btnemail_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _allfiles = null;
int _i = 0;
try {
_allfiles = new anywheresoftware.b4a.objects.collections.List();
_allfiles.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("External Drive not readable","",mostCurrent.activityBA);
 }else if(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdirectory)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("No Files in directory","",mostCurrent.activityBA);
 }else {
_allfiles.AddAll(anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+_logdirectory));
if (_allfiles.getSize()!=0) { 
mostCurrent._emailsender.To.Add("");
{
final int step25 = 1;
final int limit25 = _allfiles.getSize()-1;
_i = 0 ;
for (;_i <= limit25 ;_i = _i + step25 ) {
// Each attachment path is the external root combined with _logdirectory followed directly by the
// listed file name.
mostCurrent._emailsender.Attachments.Add(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdirectory+BA.ObjectToString(_allfiles.Get(_i))));
 }
};
mostCurrent._emailsender.Subject = "BMCom Debug Log";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,mostCurrent._emailsender.GetIntent());
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("No Files in directory","",mostCurrent.activityBA);
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox2(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),"Preference Profile Load Error","","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Exclamation.png").getObject()),mostCurrent.activityBA);
 };
return "";
}
/**
 * Opens the first USB serial device. Without permission it only requests permission, and the user
 * has to tap Open again once it is granted.
 */
public static String  _btnopen_click() throws Exception{
try {
if (_usbserial.UsbPresent()==0) { 
anywheresoftware.b4a.keywords.Common.Log("");
anywheresoftware.b4a.keywords.Common.Msgbox("No USB device or accessory detected!","Error",mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.Log("Checking permission");
if (_usbserial.HasPermission()) { 
anywheresoftware.b4a.keywords.Common.Msgbox(_usbserial.DeviceInfo(),"Device Information",mostCurrent.activityBA);
// A nonzero result from Open means the port opened. Only then are the buttons switched and the
// stream created.
if (_usbserial.Open(processBA,9600)!=0) { 
anywheresoftware.b4a.keywords.Common.Log("Connected successfully!");
mostCurrent._logbuilder.Append("Connected Successfully"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append(_activitytitle+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._btnopen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnclose.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The stream uses the prefix "astreams", so data, error and termination events reach the
// _astreams_* methods.
_asyncstreams.Initialize(processBA,_usbserial.GetInputStream(),_usbserial.GetOutputStream(),"astreams");
// 9600 baud, 8 data bits, 1 stop bit, parity mode 2
_usbserial.SetParameters(9600,8,1,2);
_usbserial.setUsbTimeout(500);
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error opening USB port");
 };
 }else {
_usbserial.RequestPermission();
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),"Error",mostCurrent.activityBA);
 };
return "";
}
/**
 * Runs for each new instance through initializeGlobals. It also resets _activitytitle,
 * _requesttype, _receivedhex and _currentcommand, so a recreated activity loses the state of a run
 * that was in progress.
 */
public static String  _globals() throws Exception{
_activitytitle = "";
_activitytitle = "";
mostCurrent._btnopen = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txtlog = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._threading = new anywheresoftware.b4a.agraham.threading.Threading();
mostCurrent._logbuilder = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btncheck = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclear = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnecu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnemail = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._spncheck = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spnclear = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spnecu = new anywheresoftware.b4a.objects.SpinnerWrapper();
_requesttype = 0;
mostCurrent._progressdialog = new njdude.customprogressbar.customprogressdialog();
mostCurrent._bannerad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._interstitialad = new mobi.mindware.admob.interstitial.AdmobInterstitialsAds();
_receivedhex = "";
_currentcommand = "";
mostCurrent._resultlist = new cargauge.customlistview.customlistview();
mostCurrent._emailsender = new anywheresoftware.b4a.phone.Phone.Email();
return "";
}
/**
 * The spinners hold the command strings from ds2, and their sizes set how many requests a run
 * sends.
 */
public static String  _loadspinneritems() throws Exception{
mostCurrent._spncheck.AddAll(ds2._getcheckcodes(mostCurrent.activityBA));
mostCurrent._spnclear.AddAll(ds2._getclearcodes(mostCurrent.activityBA));
mostCurrent._spnecu.AddAll(ds2._getecuinfocodes(mostCurrent.activityBA));
return "";
}
public static String  _lstview_itemclick(int _position,String _value) throws Exception{
// Only the "Close" row reacts. Result rows carry an empty value and are ignored.
if (_value.equals("Close")) { 
mostCurrent._resultlist._asview().setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _mwadi_adclosed() throws Exception{
// Loads the next interstitial once one is closed, so a later resume can show it.
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
return "";
}
public static String  _mwadi_adfailedtoload(String _errorreason) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Failed to load ad: "+_errorreason);
return "";
}
public static String  _mwadi_adloaded() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("ad loaded");
return "";
}
/**
 * Runs once per process through initializeProcessGlobals. _logdirectory is set here and read as a
 * path relative to the external root.
 */
public static String  _process_globals() throws Exception{
_usbserial = new anywheresoftware.b4a.objects.UsbSerial();
_asyncstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_logdirectory = "";
_logdirectory = BA.__b(new byte[]{}, 214224);
_requesttimer = new anywheresoftware.b4a.objects.Timer();
_itemindex = 0;
return "";
}
/**
 * Creates the dialog only on its first use, at 60% of the width in landscape or 80% in portrait.
 * The orientation at that first call therefore fixes the width for the rest of the instance's
 * life.
 */
public static String  _showprogress(String _message,int _perc) throws Exception{
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
if (mostCurrent._progressdialog.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._progressdialog._initialize(mostCurrent.activityBA,mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent(60,mostCurrent.activityBA),-1,-1,"",anywheresoftware.b4a.keywords.Common.Colors.DarkGray,0,"Progress");
 };
 }else {
if (mostCurrent._progressdialog.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._progressdialog._initialize(mostCurrent.activityBA,mostCurrent._activity,anywheresoftware.b4a.keywords.Common.PerXToCurrent(80,mostCurrent.activityBA),-1,-1,"",anywheresoftware.b4a.keywords.Common.Colors.DarkGray,0,"Progress");
 };
 };
mostCurrent._progressdialog._showprogress(_message,anywheresoftware.b4a.keywords.Common.Colors.White,_perc);
return "";
}
/**
 * Sends one command per call. When _itemindex reaches the spinner size the run ends: the timer
 * stops, the buttons come back and the dialog hides.
 */
public static String  _sendnextrequest() throws Exception{
int _totalrequests = 0;
int _progress = 0;
_totalrequests = 0;
switch (_requesttype) {
case 0: {
_totalrequests = mostCurrent._spncheck.getSize();
 break; }
case 1: {
_totalrequests = mostCurrent._spnclear.getSize();
 break; }
case 2: {
_totalrequests = mostCurrent._spnecu.getSize();
 break; }
}
;
if (_itemindex>=_totalrequests) { 
_requesttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._progressdialog.IsInitialized()) { 
mostCurrent._progressdialog._hide();
 };
 }else {
mostCurrent._txtlog.setText(BA.ObjectToCharSequence(mostCurrent._txtlog.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))));
// Cleared before the send, so only bytes that arrive after this command count as its reply.
_receivedhex = "";
switch (_requesttype) {
case 0: {
_currentcommand = mostCurrent._spncheck.GetItem(_itemindex);
 break; }
case 1: {
_currentcommand = mostCurrent._spnclear.GetItem(_itemindex);
 break; }
case 2: {
_currentcommand = mostCurrent._spnecu.GetItem(_itemindex);
 break; }
}
;
// The checksum is appended to the hex text, and the whole string is sent and later compared
// against the reply.
_currentcommand = _currentcommand+ds2._computechecksum(mostCurrent.activityBA,_currentcommand);
mostCurrent._logbuilder.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append("---------------------------------------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append("MODULE: "+_currentcommand+" ("+ds2._getmodulename(mostCurrent.activityBA,_currentcommand)+")"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
mostCurrent._logbuilder.Append("---------------------------------------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10)));
_sendhexstring(_currentcommand);
// For example, with 5 commands, index 0 shows 0%, index 1 shows 25% and index 4 shows 100%.
_progress = (int) ((_itemindex/(double)(_totalrequests-1))*100);
_showprogress("Requesting Please Wait..."+BA.NumberToString(_progress)+"%",_progress);
// Incremented after the send, so the next tick's nonzero _itemindex shows a command was sent.
_itemindex = _itemindex+1;
 };
return "";
}
/**
 * Needs an even-length hex string. Each pair such as "FF" is parsed in base 16 to 255 and then
 * stored as byte -1. Nothing is sent when the stream is not initialized.
 */
public static String  _sendhexstring(String _str) throws Exception{
int _i = 0;
String _pair = "";
byte[] _bytes = null;
int _idx = 0;
byte[] _onebyte = null;
if (_asyncstreams.IsInitialized()) { 
_i = 0;
_pair = "";
_bytes = new byte[_str.length()/2];
_idx = 0;
// every two hex characters become one byte
{
final int step163 = 2;
final int limit163 = _str.length()-1;
_i = 0 ;
for (;_i <= limit163 ;_i = _i + step163 ) {
_pair = _str.substring(_i,_i+2);
_bytes[_idx] = (byte) (anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_pair,16));
_idx = _idx+1;
 }
};
_onebyte = new byte[1];
// send the bytes one at a time, 5 ms apart
{
final int step169 = 1;
final int limit169 = _bytes.length-1;
_i = 0 ;
for (;_i <= limit169 ;_i = _i + step169 ) {
_onebyte[0] = _bytes[_i];
// Checked again for each byte because the stream may close partway through a command.
if (_asyncstreams.IsInitialized()) { 
_asyncstreams.Write(_onebyte);
 };
mostCurrent._threading.Sleep(5);
 }
};
 };
return "";
}
/**
 * Lays the buttons out as two columns, each 50% wide, in rows 20% high at 0, 20 and 40% of the
 * height. Open, Check and Clear are on the left, and Close, ECU and Email on the right.
 */
public static String  _setuplayout() throws Exception{
// These tags become _requesttype and pick the spinner in _sendnextrequest.
mostCurrent._btncheck.setTag((Object)(0));
mostCurrent._btnclear.setTag((Object)(1));
mostCurrent._btnecu.setTag((Object)(2));
// Only Open starts enabled, matching the disconnected state that _btnclose_click also sets.
mostCurrent._btnclose.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btncheck.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnclear.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The result list covers the whole activity and starts hidden until a run shows it.
mostCurrent._resultlist._initialize(mostCurrent.activityBA,zaltavia.bmcom.main.getObject(),"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._resultlist._asview().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._resultlist._asview().setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._resultlist._settextfontsize(26);
mostCurrent._resultlist._settext2fontsize(22);
mostCurrent._btnopen.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnclose.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btncheck.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnclear.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnecu.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnemail.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnopen.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnclose.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btncheck.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnclear.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnecu.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnemail.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnopen.setTop((int) (0));
mostCurrent._btncheck.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnclear.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._btnopen.setLeft((int) (0));
mostCurrent._btncheck.setLeft((int) (0));
mostCurrent._btnclear.setLeft((int) (0));
mostCurrent._btnclose.setTop((int) (0));
mostCurrent._btnecu.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnemail.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._btnclose.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnecu.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._btnemail.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._label1.setLeft((int) (0));
mostCurrent._label1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
// The label fills the lower 40% of the screen, from 60% of the height down to the bottom.
mostCurrent._label1.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
mostCurrent._txtlog.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._txtlog.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._txtlog.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._txtlog.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
return "";
}
public static String  _tmrrequest_tick() throws Exception{
// Order matters: the reply to the previous command is judged before _sendnextrequest clears
// _receivedhex and replaces _currentcommand. Each command therefore gets one 400 ms tick to
// answer.
_handleecuresponse(_receivedhex,_currentcommand);
_sendnextrequest();
return "";
}
/**
 * Adds one result row per reply. A non-empty reply is stripped of occurrences of the command and
 * then checked for valid length and the marker. An empty reply on the first tick adds nothing, and
 * later it adds "No Response (Check Connection)".
 */
public static String  _handleecuresponse(String _hexdata,String _originalcommand) throws Exception{
String _detail = "";
String _prefix = "";
if ((_hexdata).equals("") == false) { 
_hexdata = ds2._removealloccurrences(mostCurrent.activityBA,_hexdata,_originalcommand);
if (ds2._islengthvalid(mostCurrent.activityBA,_hexdata)==anywheresoftware.b4a.keywords.Common.True) { 
if (ds2._hasa0marker(mostCurrent.activityBA,_hexdata)==anywheresoftware.b4a.keywords.Common.True) { 
_detail = "";
// Detail text depends on the command's kind, and each later matching check overwrites what an
// earlier one wrote.
if (ds2._isknown0400code(mostCurrent.activityBA,_originalcommand) || ds2._isknown0401code(mostCurrent.activityBA,_originalcommand)) { 
_detail = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"Total Codes: "+ds2._parsecodecount(mostCurrent.activityBA,_hexdata);
 };
if (ds2._isknown0405code(mostCurrent.activityBA,_originalcommand)) { 
_detail = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"Cleared Successfully";
 };
if (ds2._isknownshortcode(mostCurrent.activityBA,_originalcommand)) { 
// Drops the last two characters of the command before matching it.
_prefix = _originalcommand.substring(0,_originalcommand.length()-2);
switch (BA.switchObjectToInt(_prefix,(Object)(""),(Object)(""))) {
case 0: 
case 1: {
_detail = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"Part Number: "+ds2._decodefieldsbymode(mostCurrent.activityBA,_hexdata,1);
 break; }
default: {
_detail = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"Part Number: "+ds2._decodefieldsbymode(mostCurrent.activityBA,_hexdata,2);
 break; }
}
;
 };
// Acknowledged and rejected rows take the module name from the reply, while the rows below take it
// from the command.
mostCurrent._resultlist._addtextitem(ds2._getmodulename(mostCurrent.activityBA,_hexdata),"Acknowledge Ok"+_detail,"",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
 }else {
mostCurrent._resultlist._addtextitem(ds2._getmodulename(mostCurrent.activityBA,_hexdata),"Acknowledge not Ok","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
 };
 }else {
// Empty after stripping means the reply held only the command itself, which is listed as "No
// Response". Any other invalid reply is listed as a length error.
if ((_hexdata).equals("")) { 
mostCurrent._resultlist._addtextitem(ds2._getmodulename(mostCurrent.activityBA,_originalcommand),"No Response","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
 }else {
mostCurrent._resultlist._addtextitem(ds2._getmodulename(mostCurrent.activityBA,_originalcommand),"Error...Invalid Length Byte","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
 };
 }
;
 }else {
// _itemindex is 0 only on the first tick of a run, before anything has been sent, so silence then
// is not reported.
if (_itemindex!=0) { 
mostCurrent._resultlist._addtextitem(ds2._getmodulename(mostCurrent.activityBA,_originalcommand),"No Response (Check Connection)","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
 };
 };
return "";
}
}
