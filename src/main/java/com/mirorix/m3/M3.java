/*
 * Main Cocos2d-x activity that makes the window full screen and landscape, and passes lifecycle
 * callbacks to the juHeSdk and umengSDK helpers. It also offers public static methods for the
 * device id, storage path, asset listing, battery level and keyboard height. Android events
 * (layout changes, battery and connectivity broadcasts, call state) become strings that are posted
 * with runOnGLThread, so Lua functions run on the GL thread. Keyboard heights go to one retained
 * Lua handle; other events go to the global Lua functions DISPATCH_GLOBAL_EVENT or app_phone_call.
 * The start* methods store their receiver on the activity so onDestroy can unregister it and reset
 * the static filters.
 */
package com.mirorix.m3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anysdk.framework.PluginWrapper;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class M3 extends Cocos2dxActivity{

	/**
	 * Lua function handle that receives keyboard heights; 0 means no listener, and only positive
	 * values are retained, released or called.
	 */
	public static int getKeyboardHeightLuaListener = 0;
	/**
	 * Kept so onDestroy can pass the same instance back with LISTEN_NONE to stop call-state
	 * callbacks.
	 */
	private OnePhoneStateListener phoneStateListener;
	/**
	 * Set by startFilterBatteryAction on the current activity; non-null means onDestroy must
	 * unregister it.
	 */
	private BroadcastReceiver batReceiver;
	/**
	 * Set by startFilterConnectivityAction; onDestroy unregisters it when non-null.
	 */
	private BroadcastReceiver netReceiver;
	
	@Override
    public void onCreate(Bundle savedInstanceState){
    	//隐藏状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题  
        // requestWindowFeature must be called before the window content is created, so these flags
        // are set before super.onCreate.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        
        //隐藏导航
        if (android.os.Build.VERSION.SDK_INT>11 && android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and up, IMMERSIVE_STICKY lets a swipe show the bars briefly without
            // clearing the hidden state.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // mFrameLayout is read only after this call, because the base activity sets it up here.
        super.onCreate(savedInstanceState);
        
      //juhe  init
        juHeSdk.onCreate(this);

        //umeng  init
        umengSDK.onCreate(this);
        
		PSNative.init(this);
		PSNetwork.init(this);
		//AnySDK Android Plugin Framework
		PluginWrapper.init(this);

        /// 监测虚拟键盘高度
        final FrameLayout mylayout = mFrameLayout;
        // Runs on every layout pass, so Lua may get the same height many times and gets the new
        // height each time the keyboard opens or closes.
        mylayout.getViewTreeObserver().addOnGlobalLayoutListener(
        		new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						mylayout.getWindowVisibleDisplayFrame(r);
						int screenHeight = mylayout.getRootView().getHeight();
						// Root height minus the visible frame height, e.g. root 1080, visible top
						// 0 and bottom 700 gives 380; with nothing covering the window it is 0.
						int heightDifference = screenHeight - (r.bottom - r.top);
						tellKeyboardHeight(heightDifference);
					}
        		}
        		);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        
        // Sensor landscape lets the game flip between the two landscape directions but never go
        // portrait.
        if(android.os.Build.VERSION.SDK_INT >= 9){
        	//横屏，可随传感器翻转
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); 
        }
        
        //phone state
        TelephonyManager tmPhone=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new OnePhoneStateListener();
        // Call-state changes arrive in OnePhoneStateListener from now until onDestroy switches to
        // LISTEN_NONE.
        tmPhone.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
	    	// Reapplied each time the window regains focus, so bars shown by a dialog or by the
	    	// user are hidden again.
	    	getWindow().getDecorView().setSystemUiVisibility(   
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE 						// 布局稳定
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 			// 隐藏底部  虚拟按键
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN                 // 布局全屏
	                | View.SYSTEM_UI_FLAG_FULLSCREEN 						// 隐藏状态栏
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION             		// 隐藏底部  虚拟按键
	    	        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );          		// 交互全屏状态
	    }
	}
	
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
          juHeSdk.onDestroy(this);
          ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
          if (batReceiver != null) {
        	  unregisterReceiver(batReceiver);
        	  // Clearing the static filter lets a later activity instance register a new receiver
        	  // through startFilterBatteryAction.
        	  M3.sBatFilter = null;
          }
          if (netReceiver != null) {
        	  unregisterReceiver(netReceiver);
        	  // As with the battery filter, a reset lets startFilterConnectivityAction register
        	  // again.
        	  M3.sNetFilter = null;
          }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        juHeSdk.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        juHeSdk.onResume(this);
        umengSDK.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        juHeSdk.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        juHeSdk.onPause(this);
        umengSDK.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        juHeSdk.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        juHeSdk.onStop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        juHeSdk.onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        juHeSdk.onActivityResult(requestCode, resultCode, data);
        // Both SDK layers get every result; each decides from requestCode whether it is theirs.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }
    
    // 由 Build 各字段长度拼出的设备标识
    public String getDeviceId_() {
    	// "35" plus the last digit of each of 13 field lengths, always 15 characters; e.g. BRAND
    	// "google" (length 6) adds the digit 6, and a length of 12 adds 2.
    	return "35" +
    	Build.BOARD.length()%10 + Build.BRAND.length()%10 +
    	Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
    	Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
    	Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
    	Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
    	Build.TAGS.length()%10 + Build.TYPE.length()%10 +
    	Build.USER.length()%10;
    }
    public static String getDeviceId_2(){
        // Assumes the Cocos2dx context is this activity; the cast fails for any other type.
        return ((M3)getContext()).getDeviceId_();
    }

    public static String getSDPath(){
         File sdDir = null;
         boolean sdCardExist = Environment.getExternalStorageState()
                             .equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
          if(sdCardExist) {
               sdDir = Environment.getExternalStorageDirectory();//获取跟目录
           }
          if(sdDir != null) {
              return sdDir.toString();
          }
          // An empty string means no mounted external storage.
          return "";
    }
    
	public static void getKeyboardHeight(int luaListener) {
		// The old handle is released before the new one is retained, so at most one Lua function
		// is held at a time.
		if (0 < M3.getKeyboardHeightLuaListener) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(M3.getKeyboardHeightLuaListener);
		}
		Cocos2dxLuaJavaBridge.retainLuaFunction(luaListener);
		M3.getKeyboardHeightLuaListener = luaListener;
	}
	
	/**
	 * Releases the handle and stops delivery, since tellKeyboardHeight only calls a positive handle.
	 */
	public static void cancelGetKeyboardHeight() {
		if (0 < M3.getKeyboardHeightLuaListener) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(M3.getKeyboardHeightLuaListener);
		}
		M3.getKeyboardHeightLuaListener = 0;
	}
	
    public static void tellKeyboardHeight(final int height) {
    	Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		// Posted from the UI thread to the GL thread; the handle is checked when the task runs, so
		// a cancel in between stops delivery.
		activity.runOnGLThread(new Runnable()  {
			@Override
			public void run() {
				if (0 < M3.getKeyboardHeightLuaListener) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(M3.getKeyboardHeightLuaListener, String.valueOf(height));
				}
			}
		});
    }
    
    public static int curBattery = 0;
    public static IntentFilter sBatFilter = null;
    public static IntentFilter sNetFilter = null;
    
    public static int getBattery() {
    	return M3.curBattery;
    }
    
    /**
     * The null filter doubles as a started flag, so repeated calls register only one receiver. The
     * activity that registered it unregisters it and clears the flag when it is destroyed.
     */
    public static void startFilterBatteryAction() {
    	if (M3.sBatFilter == null) {
	    	M3.sBatFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    	BroadcastReceiver batReceiver = new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
	    			if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
	    				final int level = intent.getIntExtra("level", 0);
	    				final int scale = intent.getIntExtra("scale", 100);
	    				// Integer percent: level 37 and scale 50 give 74; a missing level reads as
	    				// 0.
	    				M3.curBattery = level*100/scale;
	    		        M3 activity = (M3) M3.getContext();
	    				activity.runOnGLThread(new Runnable() {
	    					@Override
							public void run() {
		    					JSONObject obj = new JSONObject();
		    	    			JSONObject data = new JSONObject();
		    	    			try {   	    				
		    	    				data.put("level", level);
		    	    				data.put("scale", scale);
		    	    				data.put("curBattery", M3.curBattery);
		    	    				obj.put("evt", "BATTERY_CHANGED");
		    	    				obj.put("ex", data.toString());
		    	    			} catch (JSONException e) {
		    	    				e.printStackTrace();
		    	    			}
		    	    			// Payload is {"evt":"BATTERY_CHANGED","ex":"..."} where ex is the
		    	    			// data object as a string, so Lua decodes it twice.
		    	    			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", obj.toString());
	    					}
	    				});
	    			}
    			}
	    	};
	    	((M3) M3.getContext()).batReceiver = batReceiver;
	    	M3.getContext().registerReceiver(batReceiver, M3.sBatFilter);
    	}
    }
    
    public static void startFilterConnectivityAction() {
    	// Same started-flag rule as the battery filter: a second call does nothing until onDestroy
    	// clears sNetFilter.
    	if (M3.sNetFilter == null) {
	    	M3.sNetFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	    	BroadcastReceiver netReceiver = new BroadcastReceiver() {
    			@Override
	    		public void onReceive(Context context, Intent intent) {
	    			Cocos2dxActivity activity = (Cocos2dxActivity) M3.getContext();
					activity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							// The event carries no details of the new network state, only its
							// name.
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", "{\"evt\":\"CONNECTIVITY_ACTION\"}");
						}
					});
	    		}
	    	};
	    	((M3) M3.getContext()).netReceiver = netReceiver;
	    	M3.getContext().registerReceiver(netReceiver, M3.sNetFilter);
    	}
    }
    
    public static String getFileList(String path){
		AssetManager assetManager = M3.getContext().getAssets();
		// Starts empty so a failed listing still returns "{}".
		String [] files = new String[0];
		try {
			files = assetManager.list(path);
		} catch (IOException e1) {
			Log.e("tag", e1.getMessage());
		}
		JSONObject obj1 = new JSONObject();
		for(int i=0;i<files.length;i++){
			try {
				// Each asset name becomes a key with value true, e.g. ["a.png","b"] gives
				// {"a.png":true,"b":true}, so Lua can test membership by key.
				obj1.put(files[i], true);
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
		}
		return obj1.toString();
	}
    /**
     * Inner class, so each listener belongs to the M3 instance that created it.
     */
    class OnePhoneStateListener extends PhoneStateListener{
		@Override  
		public void onCallStateChanged(int state,final String incomingNumber) {  
			// The platform may give no number at all (null) as well as an empty one.
			if(incomingNumber == null || incomingNumber.equals("")) return;
			final JSONObject obj1 = new JSONObject();
			try {
				// state is the TelephonyManager CALL_STATE_* value passed through as an int.
				obj1.put("state", state);
				obj1.put("number", incomingNumber);
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
			
			Cocos2dxActivity activity = (Cocos2dxActivity) M3.getContext();  
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// The JSON object is built before posting, so the GL thread only reads a
					// finished object.
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("app_phone_call", obj1.toString());
				}
			});
		    super.onCallStateChanged(state,incomingNumber);  
		}
    }
}
