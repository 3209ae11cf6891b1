/*
 * Singleton that init installs as the process-wide default uncaught-exception handler. init keeps
 * the previous handler and loads the username, server base URL and platform. On a crash,
 * saveException starts a ReportThread, fills deviceInfo with package and Build fields, and deletes
 * crash files in the app's files directory. It then posts the exception message as XML through
 * HttpHelper. A true result leads to a 3-second wait and a process kill; a false result passes the
 * crash to the previous handler.
 */
package com.cyvimex.common.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Uncaught exception handler that reports the crash to the server and then kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set by init; saveException and sendCrashReports use it, so init must run first.
     */
    Context context ;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;
   
    private Properties deviceInfo = new Properties();
    
    private static String serverUrl = null;
    
    private static String platform  = null;

    private String username ;
    
    /**
     * Reused across calls; the single "exceptionMsg" key is overwritten each time.
     */
    private Map exceptionMap = new HashMap();
    
    private HttpHelper httpClient = new HttpHelper();
    
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    
  // hook for a single crash file before it is deleted; does nothing
    private void deleteFile(File file) {
    }

  //transport exception to server    
    private boolean saveException(Throwable ex) {
        // Stays true when ex is null or has no message, so uncaughtException still kills the
        // process without posting anything.
        boolean result = true;
        if (ex != null) {
        	
        	ex.printStackTrace();
        	
        	String photoFullPath = ex.getLocalizedMessage();
            new ReportThread(this, photoFullPath).start();

        	
            collectDeviceInfo(context);
            deleteCrashFiles(context);
            
           try {
				if (ex.getMessage() != null) {
					Map msg = new HashMap();
					
					msg.put("remark", username);
					msg.put("platForm",platform);
					msg.put("exception",ex.getMessage());
					msg.put("message",ex.getCause());
					
					Logger.debug("异常消息的设置%%%%%%%%%%%%%%%%%%%%%%%5", ex.getCause()+"");
					
					// The cause is put into the map as an object; the XML string is posted as the
					// only form value.
					String jsonarr =  JsonUtils.toXml(msg, "exceptionMsg");
					System.out.println("打印错误日志中的 信息"+jsonarr);
					String url = context.getString(R.string.as);
					exceptionMap.put("exceptionMsg", jsonarr);
					
					// Any failure in building or posting makes the result false, which sends the
					// crash to the previous handler.
					httpClient.post(serverUrl+"/api/app!saveExeception.do", exceptionMap);
				}
			} catch (Exception e1) {
				
				e1.printStackTrace();
				result = false;
			}
        }
        return result;
    }

    private void deleteCrashFiles(Context context) {
        String[] crFiles = listCrashFiles(context);
        if (crFiles != null && crFiles.length > 0) {
            // A TreeSet removes duplicates and visits the names in sorted order.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));
            for (String fileName : sortedFiles) {
                File cr = new File(context.getFilesDir(), fileName);
                deleteFile(cr);
                cr.delete();
            }
        }
    }

    private String[] listCrashFiles(Context context) {
        File dir = context.getFilesDir();
        // File.list returns null if the directory cannot be read; deleteCrashFiles checks for
        // that.
        return dir.list(new CrashFileFilter(this));
    }
    
    public void init(Context context) {
    	
        // Replaces the default handler for every thread in the process; the earlier handler is
        // kept as the fallback.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        
		SharedPreferences share = context.getSharedPreferences("userInfo",android.content.Context.MODE_PRIVATE);
		// Null when no username is stored; it is then sent as a null "remark".
		username = share.getString("username", null);
		
		serverUrl = context.getString(R.string.as);
		platform  = context.getString(R.string.platform) ;
    }
    
    
    
  // delete crashed information
    public void sendCrashReports() {
        // Only deletes any existing crash files from the files directory.
        deleteCrashFiles(context);
    }
    
    
    //collect local device information
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put("versionName",
                        pi.versionName == null ? "not set" : pi.versionName);
                deviceInfo.put("versionCode", pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "Error while collect package info", e);
        }
        // collect local device information with reflection
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
                Logger.debug("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "Error while collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when saving failed and a previous handler exists;
        // otherwise the process is killed.
        if (!saveException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else
        {
            try {
                // Gives the background ReportThread up to 3 seconds before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
