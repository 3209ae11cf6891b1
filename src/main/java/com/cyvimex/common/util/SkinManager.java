/*
 * Keeps a skin index in the "skinSetting" preferences under "skin_type" and turns it into a window
 * background drawable. getSkinDrawable takes the index from skinDrawables, after swapping slot 0
 * for the edition's own main background. BaseActivity creates a manager on each setContentView and
 * calls applyBackground.
 */
package com.cyvimex.common.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseApplication;

public class SkinManager {

	public SharedPreferences prefs;
	/**
	 * Slot 0 is the default background; getSkinDrawable overwrites it for editions 2, 3 and 5, and
	 * getSkinDrawables returns this same array.
	 */
	private int[] skinDrawables = new int[]{
			R.drawable.ck_background_2,
			R.drawable.password_verify_bottom_bg,
			R.drawable.keypad_ok_n,
			R.drawable.keypad_num_p,
			R.drawable.keypad_operation_n,
			R.drawable.main_biz_griditem_n
			};
	private Activity activity;
	
	public SkinManager(Activity activity){
		this.activity = activity;
		prefs = this.activity.getSharedPreferences("skinSetting", Activity.MODE_PRIVATE);
	}
	
	public int getSkinType(){
		
		// Defaults to 0 when nothing is stored.
		return prefs.getInt("skin_type", 0);
	}
	
	public void setSkinType(int skinType){

	    SharedPreferences.Editor prefsEditor = prefs.edit();
	    prefsEditor.putInt("skin_type", skinType);
	    // commit writes synchronously; its boolean result is ignored.
	    prefsEditor.commit();
	    
	}
	
	public int[] getSkinDrawables(){
		return skinDrawables;
	}
	
	
	public int getSkinDrawable(){
		
		if(BaseApplication.edition == 2){//fortune
			skinDrawables[0] = R.drawable.s_main_bg;
		}else if(BaseApplication.edition == 3){//decoration
			skinDrawables[0] = R.drawable.deco_main_bg;
		}else if(BaseApplication.edition == 5){//Ladylife
            skinDrawables[0] = R.drawable.l_main_bg;
        }
		
		int drawableLen = skinDrawables.length;
		int skinType = getSkinType();
		// Out-of-range indexes fall back to slot 0, e.g. a stored 9 or -1 with six entries selects
		// index 0.
		if(skinType < 0 || skinType >= drawableLen){
			skinType = 0;
		}
		
		return skinDrawables[skinType];
		
	}
	
	public void applySkin(){
		
		// Writing back the value read stores 0 when no skin was saved before.
		setSkinType(getSkinType());
		
		activity.getWindow().setBackgroundDrawable(null);
		
		// A failed resource lookup is printed and ignored, leaving the window background null.
		// applyBackground has no such catch, so there the failure reaches the caller.
		try{
			activity.getWindow().setBackgroundDrawableResource(getSkinDrawable());
		}catch (Throwable e){
			
			e.printStackTrace();
		}
				
	}
	
	
	
	public void applyBackground(){
		
		activity.getWindow().setBackgroundDrawableResource(getSkinDrawable());
	}
}
