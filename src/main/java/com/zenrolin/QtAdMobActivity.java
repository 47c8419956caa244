/*
 * Connects the Qt activity that hosts the app's native code with Android features the native side
 * cannot reach directly: permissions, window styling, sharing files, receiving shared files or
 * links, autostart settings, and ads. Intents that open the app are held in static fields until
 * native code calls checkPendingIntents with a working directory. After that, intents are handled
 * at once, and file contents are copied into that directory before the path is passed back through
 * a native method. A broadcast receiver is registered in onResume and unregistered in onPause, so
 * background-service commands only reach native code while the activity is in the foreground. Ad
 * calls are passed on to one QtAdvertHelperYandex instance, which is created in onCreate and then
 * sized in every onResume.
 */
package com.zenrolin;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.messaging.MessageForwardingService;
import com.zenrolin.Utils.IOUtils;
import com.zenrolin.Utils.QSharePathResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.qtproject.qt.android.QtNative;
import org.qtproject.qt.android.bindings.QtActivity;

/**
 * Most public instance methods are entry points for native code, and the native static methods are
 * the calls going back to it; each side depends on the other having the matching signatures.
 */
public class QtAdMobActivity extends QtActivity 
{
  // flags & permission
  public static  final int MAIN_PERMISSIONS_CODE = 1002;
  private static final String TAG = "QtAdMobActivity";
  
  /**
   * The application context and the activity are set in onCreate and read through the static
   * getters. Until then they are null, so isBatteryOptimization and the other callers of
   * getAppContext need onCreate to have run first.
   */
  private static Context  context;
  private static Activity activity;
  /**
   * Created in onCreate and used by onResume, onPause, onDestroy, getScreenSize and every ad
   * method, so none of those may run before onCreate.
   */
  private QtAdvertHelperYandex advertYandex = null;
  private QtYandexCallback     yandexCallback = null;

  /**
   * Starts true and is only ever set to false in this class, when a notification request is
   * denied. Once cleared, checkPermission returns false for the rest of the process.
   */
  private static boolean all_permission = true;
  private static boolean permission_write_external_storage = false;
  private static boolean permission_read_external_storage = false;
  private static boolean permission_write_internal_storage = false;
  private static boolean permission_read_internal_storage = false;
  private static boolean permission_notification = false;
  
  /**
   * Holds the screen most recently requested by a broadcast or an intent. getPageName reads it
   * once and then resets it to empty.
   */
  private static String screenName = "";
  
  /**
   * The intent action the service_event receiver listens for; a background service has to
   * broadcast with exactly this action to reach it.
   */
  public static final String notification_filter = "com.zenrolin.QtAdMobActivity.service_command";

  /**
   * The latest intent that could not be handled yet because native code had not called
   * checkPendingIntents. It is replaced whenever another one arrives before that call.
   */
  private static Intent intentPending       = null;  
  /**
   * Set once by checkPendingIntents. Before that, onNewIntent queues intents instead of handling
   * them.
   */
  public  static boolean isInitialized      = false;
  
  public static boolean isIntentPending     = false;  
  /**
   * Directory passed in by native code. setFileIntent copies received files to backup.bin inside
   * it, so until it is set the target path resolves to "/backup.bin".
   */
  private static String workingDirPath      = "";
  
  /**
   * FileProvider.getUriForFile throws IllegalArgumentException unless this string matches the
   * authority of a provider declared for the app, and shareFile treats that exception as failure.
   */
  private static String AUTHORITY = "com.zenrolin.fileprovider";
  
  //-----------------------------------------------------------------------
    //functions
  //-----------------------------------------------------------------------
    
    
    //--------------------------------------------------------------
    //  commands sent by the background service
    BroadcastReceiver service_event = new BroadcastReceiver() 
    {
        // Every extra is checked independently, so a single broadcast can both run an update and
        // switch the screen. For example, command "update" together with screen "search" calls
        // updateHistory and then setScreen("search"). Values that are not recognised are ignored.
        @Override
        public void onReceive(Context context, Intent intent) 
        {
           Log.i(TAG, "Received service_event");
            if(intent.hasExtra("command")){
                if("update".equals(intent.getStringExtra("command"))){
                    Log.i(TAG, "Received service_event command task updateHistory");
                    updateHistory();
                  }
             }
            if(intent.hasExtra("command")){
                if("update_favorites".equals(intent.getStringExtra("command"))){
                    Log.i(TAG, "Received service_event command task updateFavorites");
                    updateFavorites();
                  }
             }
            // When a screen is named, it is saved in screenName as well as sent to native code, so
            // getPageName can hand it over again later if native code reads it after the event.
            if(intent.hasExtra("screen")){
                if("history".equals(intent.getStringExtra("screen"))){
                    Log.i(TAG, "Received service_event command task");
                    Log.i(TAG, "screen history");
                    screenName = "history";
                    setScreen(screenName);
                  }
             }  	
            if(intent.hasExtra("screen")){
                if("search".equals(intent.getStringExtra("screen"))){
                    Log.i(TAG, "Received service_event command task");
                    Log.i(TAG, "screen search");
                    screenName = "search";
                    setScreen(screenName);
                  }
             }  
            if(intent.hasExtra("screen")){
                if("favorites".equals(intent.getStringExtra("screen"))){
                    Log.i(TAG, "Received service_event command task");
                    Log.i(TAG, "screen favorites");
                    screenName = "favorites";
                    setScreen(screenName);
                  }
             }  	
        }
    };	
	
    //send update to js
    private static native void updateHistory();
    //send update to js
    private static native void updateFavorites();
    
    //send screen name to js
    private static native void setScreen(String name);
    //--------------------------------------------------------------
    //  screen size and insets for banner position
    //--------------------------------------------------------------
    public void getScreenSize(Context context) {
    	// Works out the usable screen area and its origin for banner placement, writes them into
    	// static fields of QtAdvertHelperYandex, and then calls refreshSize so the helper can use
    	// the new values.
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Defaults to 1 when no display metrics are available, which means pixel values are
            // then treated as density-independent.
            float density = 1;
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics dm = resources.getDisplayMetrics();
                if (dm != null) {
                    density = dm.density;
                }
            }
            // From Android R onward, the window metrics API gives the window bounds and insets.
            // Older versions fall back to Display.getSize and the status bar dimension resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            	final WindowMetrics metrics = wm.getCurrentWindowMetrics();
            	if(metrics != null){
            		WindowInsets insets = metrics.getWindowInsets();
            		if(insets != null){
            		// Combines system bars, navigation bars and the display cutout, and ignores
            		// visibility, so the result stays the same whether the bars are currently
            		// shown or hidden.
            		Insets in = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            		if(in != null){
        			  Log.i(TAG, "top "+String.valueOf(in.top)+" bottom "+String.valueOf(in.bottom)+" left "+String.valueOf(in.left)+" right "+String.valueOf(in.right));
            		  // Example: bounds of 1080x2400 with top 80, bottom 48, left 0 and right 0
            		  // give an origin of (0, 80) and a usable area of 1080x2272.
            		  int offsetWidth = in.left + in.right;
                      int offsetHeight = in.top + in.bottom;
                      QtAdvertHelperYandex.xScreen = in.left;
                      QtAdvertHelperYandex.yScreen = in.top;
                      
                      Rect rect = metrics.getBounds();
                      if(rect != null){
                      QtAdvertHelperYandex.widthScreen = rect.width() - offsetWidth;
                      QtAdvertHelperYandex.heightScreen = rect.height() - offsetHeight;
                      }
                      Log.i(TAG, "width "+String.valueOf(rect.width())+" height "+String.valueOf(rect.height()));
                      QtAdvertHelperYandex.shiftBanner = 0;
            		}
            		}
            	}
            } else {

                // The older path does not subtract navigation or cutout insets. It only moves the
                // origin down by the status bar height and leaves xScreen unchanged.
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                QtAdvertHelperYandex.widthScreen = size.x;
                QtAdvertHelperYandex.heightScreen = size.y;
                QtAdvertHelperYandex.shiftBanner = 0;
                if (resources != null) {
                    // Looks up the platform dimension by name in the "android" package. An
                    // identifier of 0 means it was not found, and yScreen is then left as it was.
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        // get status bar height
                    	QtAdvertHelperYandex.yScreen = resources.getDimensionPixelSize(resourceId);
                    	
                    }
                }
            }

            QtAdvertHelperYandex.density = density;
            // Has to come after all the static fields are written, because the helper reads them
            // when it refreshes.
            advertYandex.refreshSize();
        }
    }
    
    //--------------------------------------------------------------
    //  check permission
    //--------------------------------------------------------------
    public boolean checkPermission() {
        // Checks only run on Android S or later. Below S the method returns true at once, and the
        // permission flags stay false.
        boolean access = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // POST_NOTIFICATIONS only exists from TIRAMISU onward. On S and S_V2 the else branch runs,
        // so notifications count as granted without any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) 
        {           
            Log.i(TAG, "request NOTIFICATION");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, MAIN_PERMISSIONS_CODE);
            access = false;
        } else {
        	Log.i(TAG, "-NOTIFICATION true");
            permission_notification = true;
        }
        
        // Each permission that is denied gets its own request with the shared code, so the user
        // can be asked several times during one call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) 
        {           
            Log.i(TAG, "request READ_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MAIN_PERMISSIONS_CODE);
            access = false;
        } else {
        	Log.i(TAG, "-READ_EXTERNAL_STORAGE true");
            permission_read_external_storage = true;
        }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) 
        {           
            Log.i(TAG, "request WRITE_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MAIN_PERMISSIONS_CODE);
            access = false;
        } else {
        	Log.i(TAG, "-WRITE_EXTERNAL_STORAGE true");
            permission_write_external_storage = true;
        }

         // A notification denial recorded earlier through onRequestPermissionsResult makes the
         // result false even when every check above passes.
         if (!all_permission)access = false;
          }
        // False means at least one request was sent, or an earlier denial was recorded. The
        // results arrive later, asynchronously, in onRequestPermissionsResult.
        return access;
    }
    //--------------------------------------------------------------
    //  request permission result
    //--------------------------------------------------------------
     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
     {
        // Only POST_NOTIFICATIONS results change state here. Results for the storage permissions
        // are ignored, so their flags are updated only by a later checkPermission call.
        if (requestCode == MAIN_PERMISSIONS_CODE) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];

                
                // The grant check is the only statement inside this if, because there are no
                // braces. A grant sets permission_notification, and a denial clears
                // all_permission.
                if (permission.equals(Manifest.permission.POST_NOTIFICATIONS))
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        Log.i(TAG, "NOTIFICATION true");
                        permission_notification = true;
                     } else 
                     {
                        Log.i(TAG, "NOTIFICATION false");
                        all_permission = false;
                      }
            }
        }
    }
    /**
     * "notification" is the only name recognised; any other name returns false. A null name throws
     * inside the try and also returns false.
     */
    public boolean isPermissionGranted(String name){
        boolean granted = false;
        try {
            if (name.equals("notification"))
                granted = permission_notification;
        }
        catch(Exception e){
        		Log.i(TAG, "exception isPermissionGranted");
        }

        return granted;
    }
	public Activity getActivity(){
		return activity;
	}
    /**
     * Static, so other classes can get the context without holding the activity. It returns null
     * if onCreate has not run.
     */
    public static Context getAppContext() {
        return context;
    }
    
    public static Activity getAppActivity() {
        return activity;
    }
    //--------------------------------------------------------------
    //  functions with JS connections
    //--------------------------------------------------------------
    //NAVIGATION COLOR
    public void setStyleApp() {
    	Log.i(TAG, "setStyleApp");
    	// Window flags and colours are posted to the UI thread, because the window has to be
    	// changed on the thread that owns its views, and this method can be called from elsewhere.
    	runOnUiThread(new Runnable() {
            public void run() {    
             	try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setNavigationBarColor(getResources().getColor(R.color.status_bar));
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
             	} catch (Exception e) {
             		Log.i(TAG, "exception setStyleApp");
             	}
            }
        });
    	        
    }
    
    /**
     * on=true keeps the display awake while this window is visible; on=false removes the flag
     * again.
     */
    public void keepScreen(final boolean on) {
    	runOnUiThread(new Runnable() {
            public void run() {       
              	try{
            	if(on)
            		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
              	}catch (Exception e) {
              		Log.i(TAG, "exception keepScreen");
              	}
            }
        });
    	
    }
    
    //RATING
    public void openMarket() {
    	 // Opens the store listing through the market: scheme. If nothing can handle it,
    	 // startActivity throws, and the exception is only logged.
    	 try {
    		 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenrolin"));
    		 startActivity(i);
         }
         catch (Exception e) {
             Log.i(TAG, "exception openMarket ");
         }
    }
    
    //OPEN LINK
    public boolean openUrlApp(final String url) {
    	// Returns true only if startActivity did not throw, so false means the URL could not be
    	// parsed or no app would open it.
    	boolean result = false;
    	try {
         Intent i = new Intent(Intent.ACTION_VIEW);
         i.setData(Uri.parse(url));
         startActivity(i);
         result = true;
        } catch (Exception e) {
            Log.i(TAG, "exception openUrlApp ");
        }
    	return result;
    }
    
    //GET STORAGE PATH
    public String getPath(String url) {
    	// Starts empty, so a null url, a null directory or any other exception makes the method
    	// return "".
    	String path = "";
    	try {
    		File file = null;
    		// Only "Documents", "Downloads" and "Pictures" map to shared public folders. Any other
    		// value, for example "Music", falls back to the app-specific external Documents
    		// folder.
    		if (url.equals("Documents"))
    			file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                else  if(url.equals("Downloads"))
                	file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                else  if(url.equals("Pictures"))
                	file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                else 
                	file = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    		path = file.toString();
    		Log.i(TAG, "Url "+ url +" Path "+path);
            } catch (Exception e) {
                Log.i(TAG, "exception getPath ");
            }
    	return path;
    }
 
    
    //return the pending screen name to js and reset it
    public String getPageName() {
      // A one-time read: if the receiver set "search", the first call returns "search" and the
      // next one returns "" until another screen is requested.
      String name = screenName;
      screenName = "";
      return name;
    }
    
    //KILL APP
    public void quitApp() {
    	// finishAffinity closes every activity in this task, and System.exit then ends the
    	// process, so nothing after this call runs.
    	try {
    		finishAffinity();
    		System.exit(0);
    } catch (Exception e) {
        Log.i(TAG, "exception quitApp ");
    }
    }
    
    //AUTO START
    public boolean isAutoStartupStatus() {
        // Always returns false; nothing in this class checks the real autostart status.
        return false;
    }
    
    //IS IGNORE BATTERY
    public boolean isBatteryOptimization() {
    	// True when the package is exempt from battery optimisation. Any exception, such as a null
    	// context before onCreate, gives false.
    	boolean status = false;
        try {
            String packageName = getAppContext().getPackageName();
            PowerManager pm = (PowerManager) getAppContext().getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
            	status  = true;
            }
        } catch (Exception e) {
        }
        return status;
    }
    
    //IS ENABLED AUTOSTART
    public boolean isPhoneDisableAutoStartup() {
     	// Returns true when Build.MANUFACTURER matches one of five hard-coded strings, ignoring
     	// case. Every other manufacturer returns false.
     	boolean disablesAutoStartup = false;
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            	disablesAutoStartup = true;
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            	disablesAutoStartup = true;
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            	disablesAutoStartup = true;
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
            	disablesAutoStartup = true;
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
            	disablesAutoStartup = true;
            }
        } catch (Exception e) {
        }
       return disablesAutoStartup;
    }
    
    //ADD AUTOSTART
    public boolean addAutoStartup() {
    	// Targets a vendor settings activity by its explicit component name, chosen by
    	// manufacturer with the same five strings as isPhoneDisableAutoStartup.
    	boolean add = false;
        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            Log.i(TAG, "manufacturer = " + manufacturer);
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            // Resolving first means startActivity is only called when the target component exists
            // on the device, so a missing vendor screen gives false instead of an exception.
            List<ResolveInfo> list = getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Log.i(TAG, "list.size() = " + String.valueOf(list.size()));
            if (list.size() > 0) {
            	startActivity(intent);
                add = true;
            }
        } catch (Exception e) {
            Log.i(TAG, "exception addAutoStartup ");
        }
        return add;
    }
    
    //-----------------------------------------------------------------------
    //end functions
    //-----------------------------------------------------------------------    
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
      // The order here matters: ad helper setup and the static context have to exist before
      // onResume runs getScreenSize and advertYandex.onResume.
      super.onCreate( savedInstanceState );
      // The returned value is ignored here. Any permission requests it sends are answered later in
      // onRequestPermissionsResult.
      checkPermission();
      context  = getApplicationContext();
      activity = this;
      advertYandex = new QtAdvertHelperYandex();
      advertYandex.setParent(this);
      advertYandex.onCreate();
      Log.i(TAG, "onCreate");
      // Only intents that have an action are queued. A launch without an action leaves the pending
      // state unchanged.
      Intent theIntent = getIntent();
      if (theIntent != null) {
          String intentAction = theIntent.getAction();
          if (intentAction != null ) { 
              Log.i(TAG, "onCreate "+intentAction);
              intentPending    = theIntent;
              isIntentPending  = true;
          }
      }
      // The callback is created after the helper and attached last, so the helper has no callback
      // during its own onCreate.
      yandexCallback = new QtYandexCallback();
      yandexCallback.setParent(this);
      yandexCallback.onCreate();
      advertYandex.setCallback(yandexCallback);
    }
    @Override
    public void onResume() {
        super.onResume();
      //register receiver for service commands
        Log.i(TAG, "onResume");
        // From TIRAMISU onward, the receiver is registered as not exported, so only broadcasts
        // from inside the app are delivered. Older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	registerReceiver(service_event, new IntentFilter(notification_filter), Context.RECEIVER_NOT_EXPORTED);           
  	    } else {
  	       registerReceiver(service_event, new IntentFilter(notification_filter));
  	    }        
        // Measured on every resume, so the banner layout follows rotation and window changes that
        // happened while paused.
        getScreenSize(this);
        advertYandex.onResume();
        // The activity's current intent is queued again on each resume. After clearIntent its
        // action is "" rather than null, so it is queued again but then matches no branch in
        // checkIntent.
        Intent theIntent = getIntent();
        if (theIntent != null) {
            String intentAction = theIntent.getAction();
            if (intentAction != null ) {   // app was opened from an external intent
                Log.i(TAG, "onResume "+intentAction);
                intentPending = theIntent;
                isIntentPending = true;
              }	
        }                     
    }
    
    @Override
    public void onNewIntent(Intent theIntent) {
    	Log.i(TAG, "onNewIntent");

        Log.d(TAG, "A message was sent to this app while it was in the background.");
        // A copy of the incoming intent is forwarded to Firebase Messaging as a RECEIVE action
        // with the same extras and data, so the payload of a tapped notification also reaches the
        // messaging library.
        Intent intent = new Intent(this, MessageForwardingService.class);
        intent.setAction("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtras(theIntent);
        intent.setData(theIntent.getData());
        MessageForwardingService.enqueueWork(this, intent);            
        // Once native code has called checkPendingIntents the intent is handled at once. Before
        // that, it replaces any intent already pending.
        if(isInitialized)checkIntent(theIntent);
        else{
            	intentPending = theIntent;
                isIntentPending = true;
        }
    }
  
    //open file
    public boolean shareFile( String filename, final String buf, final String type ) {
        // Decodes buf from Base64 and writes it to cacheDir/filename.type; for example, "report"
        // with type "pdf" becomes report.pdf. It then shares that file through a FileProvider URI.
        // Each failure step returns false.
        Log.i(TAG, "share file "+filename);
        // Every later step uses QtNative.activity() for the cache directory, content resolver and
        // package manager, so without it nothing can be done.
        if(QtNative.activity() == null) 
        {
            Log.i(TAG, "QtNative.activity() == null");
            return false;
        }
        
        Intent theIntent = ShareCompat.IntentBuilder.from(QtNative.activity()).getIntent();
        theIntent.setAction(Intent.ACTION_SEND);
        
        // file is passed using STREAM extra of ACTION_SEND intent.
        // Cache dir is used because it does not require storage permission.
        // But it is still necessary to have file to pinpoint uri which will be shared.
        // FileProvider grants temporary access to the file.
        byte[] stream = Base64.decode( buf, Base64.DEFAULT );
        Log.i(TAG, "size 64"+String.valueOf(buf.length()));
        Log.i(TAG, "size "+String.valueOf(stream.length));
        // Prepare file
        File file = new File( QtNative.activity().getCacheDir(), filename+"."+type);
        
        // Write stream data to file
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An existing file with the same name is overwritten. If the write fails, the method
            // returns before any URI is created.
            out.write(stream);
        } catch( Exception e ) {
            Log.i(TAG, "FileOutputStream Exception shareFile");
            return false;
        }
        Log.i(TAG, file.getAbsolutePath());
        Uri uri;
        try {
            // Turns the cache file into a content URI that receiving apps can open with the grant
            // flags added below.
            uri = FileProvider.getUriForFile(QtNative.activity(), AUTHORITY, file);
        } catch( IllegalArgumentException e ) {
            Log.i(TAG, "IllegalArgumentException");
            return false;
        }
        Log.i(TAG, uri.toString());
        theIntent.putExtra(Intent.EXTRA_STREAM, uri);
        ContentResolver cR = QtNative.activity().getContentResolver();
        // The MIME type comes from the provider for this URI, not from the type argument, so the
        // extension written above determines it.
        String mime = cR.getType(uri);
        Log.i(TAG, mime);
        theIntent.setType(mime);
        // Read and write grants go with the intent, so the receiving app gets temporary access to
        // the URI without any storage permission.
        theIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        theIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Check for a handler for our intent.
        if( theIntent.resolveActivity( QtNative.activity().getPackageManager()) != null ) 
        {
            // Only reached when resolveActivity finds a handler, so starting the share cannot fail
            // because no app accepts it.
            QtNative.activity().startActivity( theIntent );
        } else 
        {
            Log.i(TAG, "Intent not resolved");
            return false;
        }

        return true;
    }
    
    // qt calls this function
    
    public void checkPendingIntents(final String workingDir) {
    	// Called by native code once it can receive callbacks. It marks the bridge as ready,
    	// records the directory used for received files, and handles the single intent queued
    	// before that point.
    	Log.i(TAG, "checkPendingIntents");
        isInitialized = true;
    	// This has to be set before checkIntent runs, because setFileIntent builds the backup.bin
    	// target from it.
    	workingDirPath = workingDir;
    	Log.i(TAG, workingDir);
        if(isIntentPending) {
            isIntentPending = false;
            Log.i(TAG, "checkPendingIntents: true");
                checkIntent(intentPending);
        } else  Log.i(TAG, "nothingPending");
    }

    //set file data intent
    public native static void setFileUrlReceived(String url);
    
    // auxiliary function when the intent carries file data
    private void setFileIntent(Intent theIntent) {
        	// Copies a shared or opened file into workingDirPath/backup.bin and tells native code
        	// the absolute path, or "error" on failure. Every received file goes to the same name,
        	// so each one replaces the one before.
        	Log.i(TAG, "setFileIntent send data");
        	String error = "error";
        	Bundle extras = theIntent.getExtras();
        	// EXTRA_STREAM is used by send intents. When it is missing, the else branch falls back
        	// to the data URI of a view intent.
        	Uri uri = extras != null ? (Uri)extras.get(Intent.EXTRA_STREAM) : null;
        	if(uri != null) {
        		 String scheme = uri.getScheme();
        		 if (scheme != null) {
        			 Log.i(TAG, scheme);
        			 // Only "file" and "content" schemes are handled. Any other scheme sends no
        			 // callback to native code.
        			 if(scheme.equals("file")){
                          // got path directly to file
        				    Log.i(TAG, uri.toString());
        				    // A file URI with a ".." segment is rejected with "error" before
        				    // anything is copied.
        				    if(hasParentSegment(uri.toString())) {
        				        Log.i(TAG, "file uri has parent segment");
        				        setFileUrlReceived(error);
        				        return;
        				    }
        				    File newFile = new File(workingDirPath+"/backup.bin");

	                        // The second copy method is tried only if the first fails. For file
	                        // URIs it gets the plain path taken from the URI.
	                        if(!IOUtils.copyFromUri(this, uri, newFile)
	                                && !IOUtils.copyFromPath(this, uri.getPath(), newFile)) {
	                           setFileUrlReceived(error);
	                           return;
	                        }
                            setFileUrlReceived(newFile.getAbsolutePath());
                        }else
        			 if(scheme.equals("content")){
                         // get path from content           
        				 String filePath = QSharePathResolver.getRealPathFromURI(this, uri);
        				 // When the content URI resolves to a real path, three sources are tried
        				 // in turn: a file URI built from that path, then the original content
        				 // URI, then the raw path. The first one that succeeds is used.
        				 if(filePath != null) {
        					Log.i(TAG, filePath);
        					File newFile = new File(workingDirPath+"/backup.bin");

	                        boolean access = IOUtils.copyFromUri(this, Uri.fromFile(new File(filePath)), newFile);

	                        if(!access) {
	                          access = IOUtils.copyFromUri(this, uri ,newFile);
	                        }

	                        if(!access) {
	                          access = IOUtils.copyFromPath(this, filePath , newFile);
	                        }

		                    Log.i(TAG, "copyFromUri "+String.valueOf(access));
		                    String path = newFile.getAbsolutePath();
		                    Log.i(TAG, "total path "+path);
		                    // The absolute path is only reported when a copy succeeded; otherwise
		                    // native code gets the string "error".
		                    if(!access)path = error;
		                    setFileUrlReceived(path);
                         }else {
		                    // Without a resolvable path, the content URI is the only source tried.
		                    Log.i(TAG, "filePath is NULL");
		                    File newFile = new File(workingDirPath+"/backup.bin");
		                    boolean access = IOUtils.copyFromUri(this, uri, newFile);
		                    Log.i(TAG, "copyFromUri "+String.valueOf(access));
		                    String path = newFile.getAbsolutePath();
		                    Log.i(TAG, "total path "+path);
		                    if(!access)path = error; 
		                    setFileUrlReceived(path);
                              }
        			   }
                 }
        	}else {
  			  // Only ACTION_VIEW intents that have a MIME type are handled here. Other intents
  			  // without EXTRA_STREAM get no callback.
  			  String theAction = theIntent.getAction();
			  String type = theIntent.getType();	
			  if(theAction.equals(Intent.ACTION_VIEW) && type!=null){
			  Uri dataUri = theIntent.getData();
			  if(dataUri != null){
            		  // Uses the same resolve-then-fallback copy order as the content branch
            		  // above, but with the intent's data URI.
            		  String filePath = QSharePathResolver.getRealPathFromURI(this, dataUri);
            		  if(filePath != null) {
                			 Log.i(TAG, filePath);
                			   File newFile = new File(workingDirPath+"/backup.bin");
			                    boolean access = IOUtils.copyFromUri(this, Uri.fromFile(new File(filePath)), newFile);

			                    if(!access) {
			                      access = IOUtils.copyFromUri(this, dataUri ,newFile);
			                    }

			                    if(!access) {
			                      access = IOUtils.copyFromPath(this, filePath , newFile);
			                    }

            			        Log.i(TAG, "copyFromUri "+String.valueOf(access));
            			        String path = newFile.getAbsolutePath();
            			        Log.i(TAG, "total path "+path);
            			        if(!access)path = error;
            			        setFileUrlReceived(path);
                  }else {
            			        Log.i(TAG, "filePath is NULL");
            			        File newFile = new File(workingDirPath+"/backup.bin");
            			        boolean access = IOUtils.copyFromUri(this, dataUri, newFile);
            			        Log.i(TAG, "copyFromUri "+String.valueOf(access));
            			        String path = newFile.getAbsolutePath();
            			        Log.i(TAG, "total path "+path);
            			        if(!access)path = error;
            			        setFileUrlReceived(path);
           } 
       }
     }
   }
    }
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if (segment.equals("..")) return true;
        }
        return false;
    }

    //set url data url intent
    private native static void setUrlData(String url);				
    
    //check intents
    private void checkIntent(Intent theIntent) {
        // Sends one incoming intent to native code: shared text as a URL, shared or viewed files
        // through setFileIntent, or a requested screen. It then clears the activity's intent.
        // Every exception is caught and logged.
        try {
             // A null argument, for example a pending intent that was never set, falls back to the
             // activity's current intent.
             if (theIntent == null)  { 
            	 theIntent = getIntent();
              } 
             // Intents relaunched from the recent apps list carry
             // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. They skip the share and view branches so old
             // content is not delivered again, but a screen extra is still honoured.
             final boolean fromHistory = theIntent != null && (theIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
             if (theIntent != null ) { 
             Log.i(TAG, "theIntent launchedFromHistory "+String.valueOf(fromHistory));
                 String theAction = theIntent.getAction();
                 String screen = theIntent.getStringExtra("screen");	
                 
             // SHARE URL
                 if(theAction!= null && (theAction.equals(Intent.ACTION_SEND)) && !fromHistory) {
                 Log.i(TAG, "screen url data");
                 // A send intent with EXTRA_TEXT is treated as a URL. One without text is handled
                 // as a file share through EXTRA_STREAM.
                 String uri = theIntent.getStringExtra(Intent.EXTRA_TEXT);
                 Log.i(TAG, "EXTRA_TEXT "+uri);
                 if(uri!= null)
                 setUrlData(uri);
                 else setFileIntent(theIntent);
                 }else
             // SHARE FILE
                 if(theAction!= null && (theAction.equals(Intent.ACTION_VIEW)) && !fromHistory) {
                 Log.i(TAG, "screen view data");
                 setFileIntent(theIntent);	
                 } else
                 if(theAction!= null && (theAction.equals(Intent.ACTION_SEND)) && !fromHistory) {
                 Log.i(TAG, "screen send data");
                 setFileIntent(theIntent);    	
                 } else
             // HISTORY
             if(screen!= null && (screen.equals("history"))) {
             Log.i(TAG, "screen history");
             screenName = "history";
             setScreen(screenName);
             } else
            // SEARCH
            if(screen!= null && (screen.equals("search"))) {
             Log.i(TAG, "screen search");
             screenName = "search";
             setScreen(screenName);	
             } else
             // FAVORITES
            if(screen!= null && (screen.equals("favorites"))) {
             Log.i(TAG, "screen favorites");
             screenName = "favorites";
             setScreen(screenName);	
             }                
                 
                // Only the extras of the intent handled here are logged, not those of getIntent,
                // which is the intent clearIntent resets.
                Bundle extras = theIntent.getExtras();
            // log all extras
            if (extras != null) 
              for (String key : extras.keySet())   Log.i(TAG, "Extras "+key+" : "+(extras.get(key) != null ? extras.get(key) : "NULL"));	
                // reset intent value so the url is not opened on every resume
                
                clearIntent();
             }
                
        } catch (Exception e) {
            Log.i(TAG, "exception checkIntent ");
            }             
    }
    
    //clear intent
    public void clearIntent() {
        // Empties the extras, action, data and flags of the activity's current intent, so a later
        // checkIntent on it finds no share, view or screen request.
        Log.i(TAG, "clearIntent");
        try {
            Intent theIntent = getIntent();
            if(theIntent != null) {
                 theIntent.replaceExtras(new Bundle());
                 theIntent.setAction("");
                 theIntent.setData(null);
                 theIntent.setFlags(0);
            }
        } catch ( Exception e ) {
            Log.i(TAG, "exception clearIntent ");
        }
    }
      
    @Override
    public void onPause() {
      // Unregistering here matches the registration in onResume, so the receiver is registered
      // exactly once while the activity is in the foreground.
      super.onPause();
      unregisterReceiver(service_event);
      advertYandex.onPause();
    }
    @Override
    public void onDestroy() {
       super.onDestroy();
       Log.i(TAG, "   onDestroy");
       // Calls Util.scheduleJobAuto with the application context and 10L before the ad helper is
       // destroyed.
       Util.scheduleJobAuto(getApplicationContext(), 10L);
       advertYandex.onDestroy();

    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
       // For the back key, native code decides: true quits the whole process through quitApp,
       // while false returns without calling super, so the default back handling in super does not
       // run.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	   if(exitByBackButton())quitApp(); else return false;
       }
       return super.onKeyDown( keyCode, event );
    }

    private static native boolean exitByBackButton();

    private static native void openUrlCallback(final String url);
    
   public void openURLAdvert(final String url) {
	       // Passes a URL from the ad layer to native code instead of opening it here.
	       openUrlCallback(url);
   }
   
  	/**
  	 * This method and the ad methods below only log and pass their arguments on to advertYandex,
  	 * so each one needs onCreate to have created the helper.
  	 */
  	public void setBannerPosition(int align, int valign, int horizontalOffset, int verticalOffset){
  		Log.i(TAG, "   setBannerPosition");
		advertYandex.setBannerPosition(align,valign,horizontalOffset,verticalOffset);
  		
  	}
    public void setBannerVisible(final boolean isVisible) {
    	Log.i(TAG, "   setBannerVisible");
    	advertYandex.setBannerVisible(isVisible);
    }
    
    public void SetBannerSize(int size) {
    	Log.i(TAG, "SetBannerSize "+String.valueOf(size));
    	advertYandex.SetBannerSize(size);
    }
    
    public void SetBannerUnitId(String id) {
     	Log.i(TAG, "SetBannerUnitId");
     	advertYandex.SetBannerUnitId(id);
     }
    
    
    public void LoadBanner() {
       	Log.i(TAG, "LoadBanner");
        advertYandex.LoadBanner();
    }
    
    public void InitializeBanner() {
       	Log.i(TAG, "InitializeBanner");
        advertYandex.InitializeBanner();
    }
    
    public void SetInterstitialUnitId(final String id) {
       	Log.i(TAG, "SetInterstitialUnitId");
        advertYandex.SetInterstitialUnitId(id);
    }
    
    public void showInterstitial(String id) {
       	Log.i(TAG, "showInterstitial");
        advertYandex.showInterstitial(id);
    }
    
    public void setVideoUnitId(String id) {
       	Log.i(TAG, "setVideoUnitId");
        advertYandex.setVideoUnitId(id);
    }
    
    public void showVideo(String id) {
       	Log.i(TAG, "showVideo");
        advertYandex.showVideo(id);
    }
    
    public void InitializeVideo() {
    	Log.i(TAG, "InitializeVideo");
    	advertYandex.InitializeVideo();
     }
 
    public void InitializeInterstitial() {
     	Log.i(TAG, "InitializeInterstitial");
     	advertYandex.InitializeInterstitial();
    }
    
    public void setOpenAppUnitId(String id) {
       	Log.i(TAG, "setOpenAppUnitId");
        advertYandex.setOpenAppUnitId(id);
    }
    
    public void showOpenApp(String id) {
       	Log.i(TAG, "showOpenApp");
        advertYandex.showOpenApp(id);
    }
    
    public void InitializeOpenApp() {
    	Log.i(TAG, "InitializeOpenApp");
    	advertYandex.InitializeOpenApp();
     }
    
    
    /**
     * Native callbacks for ad load events. setAdvertEvent is public and static, so it can be
     * called without an activity instance.
     */
    private static native void onInterstitialLoaded();
    private static native void onOpenAppLoaded();
    private static native void onVideoLoaded();
    private static native void onBannerLoaded();
    
    public static native void setAdvertEvent(String name, String id);

    
    /**
     * Uses the window token of the currently focused view. If no view has focus, nothing is
     * hidden.
     */
    public void hideKeyboard() {
    	Log.i(TAG, "hideKeyboard");
    	try {
    		 View view = getCurrentFocus();
    		    if (view != null) {
    		    	Log.i(TAG, "hide Keyboard view");
    		        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    		        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    		    }
      } catch (Exception e) {
          Log.i(TAG, "exception hideKeyboard ");
      }

    }
 
}
