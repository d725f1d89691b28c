/*
 * Connects game-side calls in the ski game activity to Android services. Several internal methods
 * post a message code to MyHandler, which does the UI work on the looper the activity was built
 * on: opening the store page, asking the Platform handler to show or hide a feature view at a
 * fixed rectangle, starting the more-games screen, or showing an interstitial or a toast. The
 * ad-showing methods return early when doodlePref reports ads-free. onCreate calls
 * initSizeParameter, which fills the scale and density fields that getRect reads to size a bottom
 * banner area on an 800 by 480 virtual screen. SetNotification and internalSetNotification
 * schedule AlarmManager broadcasts to MyReceiver keyed by id, and internalCancelNotification
 * removes them.
 */
package com.qualevel.skimaster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.platformmini.DGlobalPrefences;
import com.doodlemobile.platformmini.MoreGamesActivity;
import com.doodlemobile.platformmini.Platform;
import com.unity3d.player.UnityPlayer;

public class SkiMasterActivity extends DoodleActivity {
	/**
	 * Virtual landscape canvas that getRect and the feature-view rectangles use as coordinates.
	 */
	public static final float fullScreenWidth=800.0f;
	public static final float fullScreenHeight=480.0f;
	/**
	 * Static, so every reader shares the values last written by initSizeParameter; they stay 1.0
	 * until it runs.
	 */
	public static float screen_scaleX=1.0f;
    public static float screen_scaleY=1.0f;
	public final int maxWidth=550;
	public final int maxHeight=80;
	/**
	 * Recomputed on every getRect call from the dp minimums, density and scales, in virtual units.
	 */
	public int minWidth=0;
	public int minHeight=0;
	public final int minWidth_dp=350;
	public final int minHeight_dp=50;
	public float density=1.0f;
  	public int real_DeviceWidth=(int)fullScreenWidth;
    public int real_DeviceHeight=(int)fullScreenHeight;
	
    /**
     * MyHandler switches on these message codes, so each one must stay distinct.
     */
    private final int HANDLER_RATING=0;
    private final int HANDLER_FEATURE_VIEW_SHOW_BOTTOM_LEFT=1;
	private final int HANDLER_FEATURE_VIEW_SHOW_BOTTOM_CENTER=10;
    private final int HANDLER_FEATURE_VIEW_HIDE=2;
    private final int HANDLER_FAKE_LOADING_HIDE=3;
    private final int HANDLER_MOREGAMES=4;
    private final int HANDLER_FULL_SCREEN_SMALL_SHOW=5;
    private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW=6;
    private final int HANDLER_FULL_SCREEN_SMALL_HIDE=7;
    private final int HANDLER_SHOW_TOAST_LONG=8;
    private final int HANDLER_SHOW_TOAST_SHORT=9;
    
	private static final Rect FEATURE_VIEW_RECT_BOTTOM=new Rect(0, 705, 480, 800);
	/**
	 * Strip 450 wide and 64 tall at the bottom left of the 800x480 space.
	 */
	private static final Rect FEATURE_VIEW_BOTTOM_LEFT=new Rect(0, 416, 450, 480);
	/**
	 * Same size as the bottom-left strip but centered: (800 - 450) / 2 = 175, so it spans 175 to
	 * 625.
	 */
	private static final Rect FEATURE_VIEW_BOTTOM_CENTER=new Rect(175, 416, 625, 480);
    public static String ActivityName="com.qualevel.skimaster.SkiMasterActivity";
    /**
     * Created during construction, so it binds to that thread's looper, and messages posted from
     * any thread are handled there.
     */
    private MyHandler myHandler=new MyHandler();
    private boolean isFirst=true;
 	@Override
     protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);

     	// Must run before getRect, which reads the density and scale fields set here.
     	initSizeParameter();
     }
 
     /**
      * Returns the same Rect instance on every call and overwrites it in place, so an earlier
      * result changes too.
      */
     public Rect getRect(){
    		if(rect==null)
    			rect=new Rect();
    		
    	    // Converts the dp minimum to pixels, then back to virtual units, and adds 2. Example:
    	    // density 2.0 on a 1600x960 device gives both scales 2.0, so minWidth = 350*2/2 + 2 =
    	    // 352 and minHeight = 52.
    	    minWidth=((int)(minWidth_dp*density/screen_scaleX))+2;
    	    minHeight=((int)(minHeight_dp*density/screen_scaleY))+2;

    	    // horizontally centered, anchored to the bottom edge
    	    int width=minWidth;
    	    // The cast applies to (800 - width) before the halving; a width of 352 gives 448 / 2 =
    	    // 224, so right is 576.
    	    int left=(int)(fullScreenWidth-width)/2;
    	    int right=left+width;
    	    
    	    int height=minHeight;
    	    if(height>maxHeight)
    	    	height=maxHeight;    	
			// Anchored to the bottom edge: a height of 52 gives top 428 and bottom 480.
			int top=(int)(fullScreenHeight-height);
			int bottom=(int)fullScreenHeight;

    	    rect.set(left, top, right, bottom); 
    		LogUtils.out("rect minWidth="+minWidth+" minHeight="+minHeight+" top="+top+" height="+height);
    	    return rect;
     }
     Rect rect;
     
     /**
      * Orders the default display's size so width is the longer side, which keeps the scales
      * landscape-relative in either orientation.
      */
     public void initSizeParameter(){
 		DisplayMetrics metric = new DisplayMetrics(); 
  		getWindowManager().getDefaultDisplay().getMetrics(metric); 
  		real_DeviceWidth = metric.widthPixels;  
  		real_DeviceHeight = metric.heightPixels;  
  		// Example: a portrait 1080x1920 report is swapped to 1920x1080, giving screen_scaleX 2.4
  		// and screen_scaleY 2.25.
  		if(real_DeviceWidth<real_DeviceHeight){
  			int tempWidth=real_DeviceWidth;
  			real_DeviceWidth=real_DeviceHeight;
  			real_DeviceHeight=tempWidth;
  		}
  		
  		screen_scaleX=real_DeviceWidth/fullScreenWidth;
  		screen_scaleY=real_DeviceHeight/fullScreenHeight;
  		
  		density=metric.density;
  	
     }
     
  /**
   * False whenever ads-free is set; otherwise it returns what DoodleAds reports about a ready
   * interstitial.
   */
  public boolean internalIsFulScreenSmallReady(){
    	if(doodlePref.isAdsFree())
    		return false;
    	return DoodleAds.hasInterstitialAdsReady();
    }
  
  public boolean internalIsAdsFree(){
		return doodlePref.isAdsFree();
  }
  
  public void internalShowFullScreenSmall(){
  	if(doodlePref.isAdsFree()){
  		return;
  	}
	// The interstitial is shown from MyHandler, which drops the first such request.
	myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
}  
  
  public void internalShowFullScreenExitSmall(){
  	if(doodlePref.isAdsFree()){
  		return;
  	}
  }
  
  
  
  public void internalHideFullScreenSmall(){
  	
  }
	  
	  public boolean internalIsFullScreenSmallShowing(){
		  return  false;
	  }
  
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		// internalIsFullScreenSmallShowing returns false, so a back press falls through to
    		// super.
    		if(internalIsFullScreenSmallShowing()){
    			internalHideFullScreenSmall(); 
    			 UnityPlayer.UnitySendMessage("Platform", "HideFullScreenSmallFromAndroid","");
    			return true;
    		}
    	}
		return super.onKeyDown(keyCode, event);
    }
    
  /**
   * Schedules a broadcast to MyReceiver carrying the texts, id, unityClass and type. The id is
   * also the PendingIntent request code, so each id owns one alarm.
   */
  public void SetNotification(int  id, int day,  String unityClass,long duration, String title
    	, String message,String type){

		Activity activity = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity,MyReceiver.class).setAction(MyReceiver.class.getName());  
		intent.putExtra( "title", title);
    	intent.putExtra("message", message);
    	intent.putExtra("id", id);
     	intent.putExtra("unityClass",unityClass);
     	intent.putExtra("Type",type);
 		// FLAG_UPDATE_CURRENT lets a repeat call with the same id reuse the pending intent and
 		// replace its extras.
 		PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
 		
		if(id==1){
			Time t = new Time();
			t.setToNow();
			int hour = t.hour;
			int minute = t.minute;
			int second = t.second;
			// wait means 8:00 has already passed today, or day is 1; the target then moves to 32
			// hours after midnight, which is 8:00 tomorrow.
			boolean wait=hour>=8;
			if(day==1)
				wait=true;
			// Target seconds minus seconds since midnight, in milliseconds. Example: at 14:30:00
			// wait is true, so (115200 - 52200) * 1000 = 63,000,000 ms, which is 17.5 hours and
			// lands on 8:00 tomorrow; the largest value, 115,200,000, fits in an int.
			long triggerTime= ((wait?32:8) * 60 * 60 -(hour * 60 * 60 + minute * 60 + second)) * 1000;
			am.setRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+triggerTime, AlarmManager.INTERVAL_DAY, pi);
		}
		else if(id==2){
			 // Id 2 fires first three days from now and then every three days.
			 am.setRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3*AlarmManager.INTERVAL_DAY, 3*AlarmManager.INTERVAL_DAY, pi);
		}
		else{
		 // Any other id gets a single alarm duration seconds from now.
		 long triggerTime= System.currentTimeMillis() + duration * 1000;
		 am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
		}
		Log.i("Notification","SetNotification");
    }  
    
  public String getModel(){
	  return android.os.Build.MODEL;
  }
  
  public void internalRating(){
	  Log.i("tag"," rating game");
      	myHandler.sendEmptyMessage(HANDLER_RATING); 
  }
  public void internalShowFeatureViewBottomLeft(){
  	Log.i("tag"," show FeatureView adsFree="+doodlePref.isAdsFree());
  	if(doodlePref.isAdsFree())
  		return;
  		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW_BOTTOM_LEFT); 
  } 
  
  public void internalShowFeatureViewBottomCenter(){
  	Log.i("tag"," show FeatureView adsFree="+doodlePref.isAdsFree());
  	if(doodlePref.isAdsFree())
  		return;
  		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW_BOTTOM_CENTER); 
  } 
  public void internalHideFeatureView(){
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE); 
}
  

public void internalBilling(int id){
	Log.e("zqj", "bill-id: " + id);
	purchase(id);
}  

    
  public void internalMoreGames(){
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES); 
  }
 
  public boolean internalIsOnline()
  {
	  Log.w("on line:", ""+isOnline);
	  return isOnline;  
  }
  public long internalOnlineTime()
  {
	  Log.w("online time:", ""+onlineTime);
	  return onlineTime;
  }
  public long internalGetServerTime()
  {
	  Log.e("zqj", "internalGetServerTime1:" + DGlobalPrefences.serverTime);
	  Log.e("zqj", "internalGetServerTime2:-1");
	  return DGlobalPrefences.serverTime;
  }
  public void showToastLong(String message){
	  try{
		  // The text travels in msg.obj; a null message is still posted, and the handler skips it.
		  myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, message));
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  public void showToastShort(String message){
	  try{
		  myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, message));
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  
  private class MyHandler extends Handler{
    	
        public void handleMessage(Message msg) {
            switch(msg.what){
            case HANDLER_RATING://评分到Google play

                Intent intent = new Intent(Intent.ACTION_VIEW);
        		// Opens this app's store page; if no activity handles the market scheme,
        		// startActivity throws and a toast is shown instead.
        		intent.setData(Uri.parse("market://details?id="+getPackageName()));
        		try {
        			startActivity(intent);
        		} catch (Exception e) {
        			Toast.makeText(SkiMasterActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
        			}
                break;
            case HANDLER_FEATURE_VIEW_SHOW_BOTTOM_LEFT:
            try {
				if (Platform.getActivity() != null) {
				    // Code 5 with the Rect as obj asks the Platform handler to show the feature
				    // view there; nothing is sent while Platform.getActivity() is null.
				    Platform.getHandler(SkiMasterActivity.this).sendMessage(
				            Message.obtain(Platform.getHandler(SkiMasterActivity.this), 
				            		5,FEATURE_VIEW_BOTTOM_LEFT));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
            break;
            case HANDLER_FEATURE_VIEW_SHOW_BOTTOM_CENTER:
            try {
				Log.i("tag", " Platform.getActivity()"+(Platform.getActivity()!=null));
				if (Platform.getActivity() != null) {
				    Platform.getHandler(SkiMasterActivity.this).sendMessage(
				            Message.obtain(Platform.getHandler(SkiMasterActivity.this), 
				            		5,FEATURE_VIEW_BOTTOM_CENTER));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
            break;
            case HANDLER_FEATURE_VIEW_HIDE:
            	try {
    				if (Platform.getActivity() != null) {
    					// Code 6 asks the Platform handler to hide the feature view.
    					Platform.getHandler(SkiMasterActivity.this).sendEmptyMessage(6);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            break;
            case HANDLER_MOREGAMES:
            	 try {
            		 startMoreGamesActivity();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            	break;
            
            case HANDLER_FULL_SCREEN_SMALL_SHOW:
            	// Only the first show request after construction is consumed without showing
            	// anything.
            	if(isFirst){
            		isFirst=false;
            		return;
            	}
            	DoodleAds.showInterstitial();
            	break;
            case  HANDLER_FULL_SCREEN_SMALL_HIDE:
            	LogUtils.out("hide full screen small");
            	break;
            case HANDLER_SHOW_TOAST_LONG: 
            	// obj is cast to String, so callers must post String payloads.
            	if(msg.obj!=null)
            		Toast.makeText(SkiMasterActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
            	break;
            case HANDLER_SHOW_TOAST_SHORT: 
            	if(msg.obj!=null)
            		Toast.makeText(SkiMasterActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            	break;
            default:
            	break;
            }
            
        }
    }
	
	  /**
	   * Also catches OutOfMemoryError, so a failed launch is logged instead of crashing.
	   */
	  private void startMoreGamesActivity(){
	        try{
	        	Log.i("tag", "startMoreGamesActivity");
	            Intent   intent   =   new   Intent(SkiMasterActivity.this,   MoreGamesActivity.class);
				startActivity(intent);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        catch (OutOfMemoryError e){
	            e.printStackTrace();
	        }
	    }
	
	/**
	 * Rebuilds an intent with the same component, action and request code as the scheduling
	 * methods. PendingIntent matching ignores extras, so this finds and cancels the alarm for that
	 * id.
	 */
	public void internalCancelNotification(int id){
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity,MyReceiver.class).setAction(MyReceiver.class.getName());  
        PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
	    am.cancel(pi);
	}
	   /**
	    * Same scheduling as SetNotification, except that unityClass is ActivityName, Type is the
	    * literal "type", and id 1 targets 10:00.
	    */
	   public void internalSetNotification(int id, int day, long duration, String title, String message){
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        
        
        Intent intent = new Intent(activity,MyReceiver.class).setAction(MyReceiver.class.getName());  
        intent.putExtra( "title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", id);
        intent.putExtra("unityClass", ActivityName);
        intent.putExtra("Type","type");
        
        PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        
        if(id==1)//every day 10:00am reminder
        {
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            int minute = t.minute;
            int second = t.second;
    		// Example: at 9:15:00 with day 0, wait is false, so (36000 - 33300) * 1000 = 2,700,000
    		// ms, 45 minutes, reaching 10:00 today; with day 1 the target is 34 hours past
    		// midnight, which is 10:00 tomorrow.
    		boolean wait=hour>=10;
    		if(day==1)
    			wait=true;
    		// The current time is added here, so triggerTime is already an absolute time when
    		// passed to setRepeating.
    		long triggerTime = ((wait?34:10) * 60 * 60 -(hour * 60 * 60 + minute * 60 + second)) * 1000 
            +System.currentTimeMillis();

            am.setRepeating( AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pi);
        }
        else if(id==2)//every 3 days reminder
        {
                am.setRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3*AlarmManager.INTERVAL_DAY, 3*AlarmManager.INTERVAL_DAY, pi);
        }
        else{
            long triggerTime= duration *1000 + System.currentTimeMillis();
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        }
   }



    public int GetSDKVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}

	public void flurryLogEvent(String str)
	{
	}
	public void flurryLogEventMap(String event_name,String key,String value)
	{
	}
}
