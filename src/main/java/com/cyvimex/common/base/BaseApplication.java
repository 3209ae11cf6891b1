/*
 * Application subclass that exposes itself through a static accessor, tracks live activities and
 * holds the edition number read from resources. onCreate installs the CrashHandler and configures
 * Logger before parsing the edition and tuning the VM heap. onTerminate finishes every registered
 * activity and ends the process; ExitConfirmListener calls it directly rather than waiting for the
 * system.
 */
package com.cyvimex.common.base;

import android.app.Activity;
import android.app.Application;

import com.cyvimex.R;
import com.cyvimex.common.crash.CrashHandler;
import com.cyvimex.common.net.Logger;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application {
	
	private static BaseApplication instance;
	/**
	 * Untyped list filled by BaseActivity.onCreate and emptied by onDestroy. add and remove are
	 * synchronized, but the iteration in onTerminate is not.
	 */
	private List activities;
	
	/**
	 * Zero until onCreate parses R.string.edition; a non-numeric string throws
	 * NumberFormatException and stops startup.
	 */
	public static int edition;//普通版 1, fortune 2, deco edition 3, Ladylife 5


	public BaseApplication(){
		
		super();
		activities = new ArrayList();
	}
	
	
	/**
	 * The running application once onCreate has run; before that, lazily creates one shared instance.
	 */
	public static BaseApplication getInstance() { 
		
	       if (instance == null) { 
	           instance = new BaseApplication(); 
	       }

	       return instance; 
	}
	 
	public synchronized void addActivity(Activity a){
		
		// Duplicates are allowed; remove drops only the first matching entry.
		activities.add(a);
	}
	
	public synchronized void removeActivity(Activity a){
		
		activities.remove(a);
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		// getInstance hands out the running application, so exit finishes the activities it registered.
		instance = this;
		
		Logger.debug("jorin", "BaseApplication onCreate()");
		
		 // init must come first: it stores the context that sendCrashReports uses and installs the
		 // handler before later startup steps can throw.
		 CrashHandler crashHandler = CrashHandler.getInstance();
	     crashHandler.init(getApplicationContext());
		 crashHandler.sendCrashReports();
		 Logger.setDebugMode(getString(R.string.debug));
		 
		 String version = getString(R.string.edition);
		 edition = Integer.parseInt(version);
		 // 8 * 1024 * 1024 bytes is an 8 MB minimum heap; target utilization is 0.75.
		 VMRuntime.getRuntime().setMinimumHeapSize(8*1024*1024);
		 VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
	}
	
	
	
	@Override
	public void onLowMemory() {
		
		Logger.error("jorin", "BaseApplication onLowMemory()------ >>>>>>>>>>>>");
        System.gc();
        
		super.onLowMemory();
	}



	/**
	 * Here System.exit(0)
	 * 
	 */
	@Override
	public void onTerminate() {
		
		super.onTerminate();
		
		Logger.debug("jorin", "BaseApplication onTerminate() ");
		
		// Each finish only queues the activity's shutdown; the list is not changed during this
		// loop.
		Iterator mIte = activities.iterator();
		
		while(mIte.hasNext()){
			
			 ((Activity)mIte.next()).finish();
		}
	    // Ends the process right away, so queued onDestroy callbacks may never run.
	    System.exit(0); 
	}
}
