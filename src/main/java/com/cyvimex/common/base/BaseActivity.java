/*
 * Base screen for the app. onCreate hides the title bar, records the screen density and registers
 * the activity with BaseApplication's list, and onDestroy takes it off that list and detaches its
 * view tree. The overridden setContentView(int) is where each screen gets its back-button listener
 * and its SkinManager background, so subclasses must set their layout through it. The current
 * edition picks the welcome layout and the home screen. On the four main screens the back key
 * opens an exit dialog, whose confirm button runs ExitConfirmListener. The class also holds shared
 * helpers for toasts, connectivity checks and values read through AppCache.
 */
package com.cyvimex.common.base;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CacheManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvimex.DrawableIds;
import com.cyvimex.R;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.main.DecoMainActivity;
import com.cyvimex.activity.main.LadyMainActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.main.SMainActivity;
import com.cyvimex.activity.other.PasswordVerifyActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.SkinManager;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.User;
import com.cyvimex.widget.DialogBuilder;

import java.io.File;
import java.lang.reflect.Field;

public class BaseActivity extends Activity {
    
    /**
     * Assigned to this in onCreate; showToast, showNotification and clearCache read it, so calling
     * them before onCreate passes null.
     */
    public Context context;
    
    /**
     * Display density captured in onCreate and used only by dpToPx.
     */
    private float density;
    public SkinManager skinManager;
    /**
     * Reset to false in onCreate and again after use in onResume; while true, resuming sends the
     * user to PasswordVerifyActivity instead.
     */
    private boolean passwordVerified;
    
    /**
     * Private, so a subclass's own private initSkin does not replace it; both run when the
     * subclass calls setContentView.
     */
    private void initSkin(){
    	
    	skinManager = new SkinManager(this);
    	skinManager.applyBackground();
    	
    }
    
    /**
     * Looks up a static int field of {@link DrawableIds} by reflection.
     * 
     * @param name
     *            the name of the field to read
     * @param defValue
     *            the default value to return if failed.
     * @return the field's value, or defValue if the name is empty or the
     *         lookup failed.
     */
    public static int getResourceIdByName(String name, int defValue) {
        // Returned unchanged when the name is blank or the reflective lookup throws.
        int resourceId = defValue;
        if (name == null || name.trim().equals("")) {
            return resourceId;
        }
        
        Class clazzResourceId = DrawableIds.class;
        try {
            // An unknown name throws NoSuchFieldException, which the empty catch absorbs, so the
            // default comes back.
            Field field = clazzResourceId.getDeclaredField(name);
            // For a static field Field.getInt ignores its object argument, so passing the name
            // string has no effect on the value read.
            resourceId = field.getInt(name);
        } catch (Exception e) {
        	
        }
        return resourceId;
    }
    
    /**
     * Deletes only the top-level entries of the WebView cache directory and then the directory
     * itself, then the two WebView databases; ExitConfirmListener calls it right before the
     * process exits.
     */
    void  clearCache()
    {
		
		// Clear cache files.
		File cacheDir = CacheManager.getCacheFileBaseDir();
		if (cacheDir != null && cacheDir.exists()
				&& cacheDir.isDirectory()) {
			for (File item : cacheDir.listFiles()) {
				item.delete();
			}
			cacheDir.delete();
		}
		
		// Context.deleteDatabase returns false rather than throwing when the database does not
		// exist.
		context.deleteDatabase("webview.db");
	    context.deleteDatabase("webviewCache.db");
    	
    }
    
    
    /**
     * Walks the tree depth-first, clearing each background drawable's callback so the drawable
     * stops pointing at its view. It then empties each ViewGroup. AdapterView is skipped because
     * its removeAllViews throws UnsupportedOperationException.
     */
    private void recycleViews(View view) {
    	
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup)
            if (!(view instanceof AdapterView))
            {
                // Children are visited before removeAllViews runs, so the child count stays fixed
                // for the whole loop.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleViews(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
    }
    
    public static int getIconId(String color){
        // The color string is used as a DrawableIds field name; unknown or blank names give
        // subject_icon1.
        return getResourceIdByName(color, R.drawable.subject_icon1);
    }
    
    protected int dpToPx(float px) {
        // Divides by density and adds 0.5 so the int cast rounds to nearest, e.g. 31 at density
        // 2.0 gives 15.5 + 0.5 = 16.
        return (int) (px / this.density + 0.5f);
    }
    
    public void startIntent(Intent intent) {
        startActivity(intent);
    }
    
    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
    
    // ///////////////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////////////
    
    public void toggleKeyboard(View v) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when it is up, the tapped view is not a text field and some view has
        // focus. It shows the keyboard for an EditText only when the keyboard is not already
        // active.
        if (inputManager.isActive() && !(v instanceof EditText)
                && this.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 2);
        } else if (!inputManager.isActive() && (v instanceof EditText)) {
            inputManager.showSoftInput(v, 2);
        }
    }
    
    public void showMessage(Integer resId) {
        showToast(getString(resId), Toast.LENGTH_LONG);
    }
    
    public void showToast(String info, int length) {
        // Uses the context field, so it needs onCreate to have run; the toast is centred on
        // screen.
        Toast toast = Toast.makeText(context, info, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    protected void bindClick(int resId) {
        View v = findViewById(resId);
        // Views missing from the current layout are skipped, so layouts without that id do not
        // fail.
        if (v != null) {
            v.setOnClickListener(new BackClickListener(this));
        }
    }
    
    public void showShortToast(String info) {
        showToast(info, Toast.LENGTH_SHORT);
    }
    
    /**
     * Posts notification id 1, which opens FlowActivity and cancels itself when tapped. It then
     * sleeps 50 ms on the calling thread and cancels id 1, so it shows only briefly. Each call
     * replaces the previous one.
     */
    public void showNotification(String info) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.ic_launcher, info,
                System.currentTimeMillis());
        notify.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, FlowActivity.class), 0);
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.setLatestEventInfo(context, info, "", notify.contentIntent);
        nm.notify(1, notify);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        nm.cancel(1);
    }
    
    protected void initBackButton() {
        // Run from setContentView, so any layout that contains back_btn gets the listener
        // automatically.
        bindClick(R.id.back_btn);
    }
    
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        // True only when the active network exists, is available, is Wi-Fi and is connected; a
        // connected mobile network returns false.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
    
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Unlike isWifiConnected, any network type counts.
        if (ni != null && ni.isAvailable()) {
            return ni.isConnected();
        } else {
            return false;
        }
    }
    
    /**
     * The accessors below all go through getInstance(this) on each call rather than keeping a
     * reference.
     */
    public AppCache getConfig() {
        return AppCache.getInstance(this);
    }
    
    public PreferenceStore getHelper(){
        return PreferenceStore.getInstance(this);
    }
    
    public Integer getBookId3() {
        // Chains through getBook2() without a null check, so these throw NullPointerException if
        // getBook2() returns null.
        return getConfig().getBook2().getBookId();
    }
    
    public Integer getTenantId2() {
        return getConfig().getBook2().getTenantId();
    }
    
    public Book getBook() {
        return getConfig().getBook2();
    }
    
    // Not getUser(): Context.getUser() (returns UserHandle) exists in the Android API compiled against.
    public User getUser2() {
        
        return getConfig().getUser();
    }
    
    public String getServerUrl() {
        
        return getConfig().getSessionId();
    }
    
	@Override
	public void onBackPressed() {
		
		Logger.debug("jorin", getClass().getName() + " onBackPressed"); 
		
		super.onBackPressed();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before any content is set, which is why it sits in onCreate before a subclass
        // calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        density = getResources().getDisplayMetrics().density;
        context = this;
        passwordVerified = false;
        
        // Every screen is registered here so BaseApplication.onTerminate can finish it; onDestroy
        // removes it again.
        BaseApplication.getInstance().addActivity(this);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
    }
    
    @Override
    protected void onDestroy() {
    	
    	// Unregistered first, so an exit that happens while this runs does not try to finish an
    	// activity that is already being destroyed.
    	BaseApplication.getInstance().removeActivity(this);
    	Logger.debug("jorin", getClass().getSimpleName()  + " onDestroy() ") ;
    	
    	// A failure while detaching views is only logged, so super.onDestroy still runs.
    	try {
            recycleViews(getWindow().getDecorView());
        } catch (Exception ex) {
        	Logger.error("jorin", getClass().getSimpleName()  + " onDestroy() " + ex.toString());
        }
        System.gc();
    
        
        super.onDestroy();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Only the back key on the four main screens is intercepted, and only by exact class
        // match, so subclasses of them fall through to default handling. Returning true consumes
        // the key so the activity stays open while the dialog shows. Cancel dismisses the dialog
        // and confirm exits.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	if ((MainActivity.class == getClass())
        			|| (SMainActivity.class == getClass())
        			|| (DecoMainActivity.class == getClass())
        			|| (LadyMainActivity.class == getClass())
        			){
        		DialogBuilder dialog = new DialogBuilder(context);
        	    dialog.setTitle("示例记账温馨提示").setStyle(1)
        		  .setMessage("您现在确定要退出么?").setNegativeButton("取消", new DismissDialogListener(this))
        		  		.setPositiveButton("确定", new ExitConfirmListener(this));
        			dialog.create().show();
        	        return true;
        	} else {
        		return super.onKeyDown(keyCode, event);
        	}
		}else if(KeyEvent.KEYCODE_HOME == keyCode){
			
			Logger.debug("jorin", getClass().getName()+"KEYCODE_HOME"); 
			
			return super.onKeyDown(keyCode, event);
			
		}   else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();

    	if(passwordVerified){
			// Class is Serializable, so this uses the putExtra(String, Serializable) overload to
			// pass the screen to return to.
			Intent intent = new Intent(context, PasswordVerifyActivity.class);
			intent.putExtra("targetClass", context.getClass());
			startIntent(intent);
			passwordVerified = false;
			
			// Finishing here leaves the password screen in this activity's place.
			finish();
		}
    }
    
    @Override
	protected void onUserLeaveHint() {
		
		Logger.debug("jorin", getClass().getSimpleName() + " onUserLeaveHint ---");
		
		super.onUserLeaveHint();
	}
	
	public int getEdition(){
		return BaseApplication.edition;
	}
	
	protected void setWelcomeLayout(){
		
		// Editions other than 1, 2, 3 and 5 set no layout here, so initBackButton and initSkin are
		// not run either.
		if(getEdition() == 1){
			setContentView(R.layout.welcome);
		}else if(getEdition() == 2){
			setContentView(R.layout.s_welcome);
		}else if(getEdition() == 3){
			setContentView(R.layout.d_welcome);
		}else if(getEdition() == 5){//Ladylife
            setContentView(R.layout.l_welcome);
        }
			
	}
	public void goHome(){

		// The intent is assigned only for editions 1, 2, 3 and 5.
		Intent intent = null;
		if(getEdition() == 1){
			intent = new Intent(context,MainActivity.class);
		}else if(getEdition() == 2){
			intent = new Intent(context,SMainActivity.class);
		}else if(getEdition() == 3){
			intent = new Intent(context,DecoMainActivity.class);
		}else if(getEdition() == 5){//Ladylife
            intent = new Intent(context,LadyMainActivity.class);
        }
		
		// Starts the main screen with FLAG_ACTIVITY_NEW_TASK and then finishes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent(intent);
		finish();
		
	}
	
    @Override
    public void setContentView(int layoutResID) {
        // The layout goes in first so findViewById can find back_btn. The skin comes after it, and
        // subclasses add their own setup after this returns.
        super.setContentView(layoutResID);
        initBackButton();
        initSkin();
    }
}
