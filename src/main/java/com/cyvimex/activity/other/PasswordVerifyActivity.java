/*
 * Asks for the lock password before letting the user in. The digit TextViews inside passwordLayout
 * are gathered in order into digitViews, keypad buttons get a PasswordKeyListener, and
 * verifyPassword compares their joined text with the stored lock password. On a match it opens the
 * targetClass from the launching intent, or LoginActivity when none was given, and closes; on a
 * mismatch it blanks the digits and resets inputIndex. run only calls verifyPassword, so passing
 * this activity as a Runnable triggers the check.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.SettingDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 锁定状态下启动验证
 */
public class PasswordVerifyActivity extends BaseActivity implements Runnable{

	private LinearLayout incomeLayout;
	private LinearLayout expenseLayout;
	private LinearLayout transferLayout;
	private LinearLayout keypadLayout;
	private LinearLayout passwordLayout;
	 
	/**
	 * Screen to open after a correct password; when null, LoginActivity is started in a new task
	 * instead.
	 */
	private Class targetClass;
	private boolean loaded = false;
	List digitViews;
	/**
	 * Position of the next digit to fill; reset to 0 after a wrong password.
	 */
	int inputIndex;
	private String password;
	private SettingDao dbHelper;
	private View.OnClickListener clickListener = new TallyTypeClickListener(PasswordVerifyActivity.this);
	
	private void initSkin(){
		incomeLayout = (LinearLayout)findViewById(R.id.password_verify_income_layout);
		expenseLayout = (LinearLayout)findViewById(R.id.password_verify_expense_layout);
		transferLayout = (LinearLayout)findViewById(R.id.password_verify_transfer_layout);
		
		incomeLayout.setOnClickListener(clickListener);
		expenseLayout.setOnClickListener(clickListener);
		transferLayout.setOnClickListener(clickListener);
		
		passwordLayout = (LinearLayout)findViewById(R.id.password_edit_layout);
		keypadLayout = (LinearLayout)findViewById(R.id.password_verify_keypad_layout);
		
		
		digitViews = new ArrayList(); 
        // Every child of passwordLayout is cast to TextView, so that layout must hold only digit
        // fields, and their order is the order the digits are read.
        int count = passwordLayout.getChildCount(); 
        for (int i = 0; i < count; i++) { 
        	TextView digit = (TextView)passwordLayout.getChildAt(i); 
        	digitViews.add(digit); 
		} 
		
		bindKeypad();

	}
	
	private void clearCache(){
		// getEdition decides which entry buttons show: 2 and 5 remove transfer, and 3 hides income
		// and transfer and relabels the expense text.
		if (getEdition() == 2) {
			transferLayout.setVisibility(View.GONE);
		}	else if (getEdition() == 3){
			incomeLayout.setVisibility(View.INVISIBLE);
			transferLayout.setVisibility(View.INVISIBLE);
			TextView expenseText = (TextView)findViewById(R.id.password_verify_expense);
			expenseText.setText("装修支出");
		} else if (getEdition() == 5){
			transferLayout.setVisibility(View.GONE);
		}		
	}
	
	private void bindKeypad() {
	    // Bind key listeners
	    final PasswordKeyListener keyListener = new PasswordKeyListener(this);
	    // Only TextViews nested one level inside LinearLayout rows get the key listener; other
	    // children are skipped.
	    for (int i=0; i<keypadLayout.getChildCount(); i++) {
	      View child = keypadLayout.getChildAt(i);
	      if (child instanceof LinearLayout) {
	        final LinearLayout group = (LinearLayout)child;
	        int m = group.getChildCount();
	        for (int j=0; j<m; j++) {
	          final View button = group.getChildAt(j);
	          if (button instanceof TextView) {
	            button.setOnClickListener(keyListener);
	          }
	        }
	      }
	    }
	}
	
	private void verifyPassword(){
		// The stored lock password is loaded on the first check and kept in this field afterwards.
		if(password==null){
			password = PreferenceStore.getInstance(context).getLockPassword();
		}	
		
		String input = "";
		StringBuilder builder = new StringBuilder(); 
		// Example: digits 1, 2, blank, blank join to 12, so a partly filled entry is compared as a
		// shorter string.
		for (int i = 0; i < digitViews.size(); i++) { 
			TextView digitView = (TextView)digitViews.get(i); 
			builder.append(digitView.getText().toString().trim());
		}
		input = builder.toString();	
		
		Log.d("heron", "verifyInput length="+input.length());
		
		boolean verified = false;		
		if (password.equals(input)){
			verified = true;		
		}
		
		if (verified){
			Intent intent = null;
			// With a target, CLEAR_TOP brings an existing copy of that screen forward and drops
			// the activities above it.
			if(targetClass==null){
				intent = new Intent(context, LoginActivity.class); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}else{
				intent = new Intent(context, targetClass); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}	
			startIntent(intent);		
			overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_out);
			finish(); 
		}else{
			for (int i = 0; i < digitViews.size(); i++) { 
				TextView digitView = (TextView)digitViews.get(i); 
				digitView.setText(""); 
				inputIndex=0;
				showShortToast("密码错误!");
			} 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();  
		if(extras !=null){  					
			// targetClass is read whenever the intent carries any extras at all.
			targetClass = (Class) getIntent().getSerializableExtra("targetClass"); 
			Logger.log("heron",  "PasswordVerifyActivity TagetClass="+targetClass.getName());			
		} 
		
		setContentView(R.layout.password_verify);
		initSkin();
		
		inputIndex = 0; 
		dbHelper = new SettingDao(context);
		clearCache();
	}
	 
	 
	@Override
	public void run() {
		verifyPassword();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	  

}
