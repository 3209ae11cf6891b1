/*
 * Shows the first-run guide with quick-register, login and demo buttons, all wired to one
 * UserGuideClickListener.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

public class UserGuideActivity extends BaseActivity {
	/** 快速注册 **/
	private TextView fastRegButton;
	/** 登录 **/
	private TextView loginButton;
	/** 演示程序 **/
	private TextView demoButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so the title bar is removed before
        // either layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Edition 3 gets its own layout; both layouts must contain the three button ids, because
		// initSkin looks them up unconditionally.
		if (this.getEdition() == 3) {
			this.setContentView(R.layout.d_user_guide);
		} else {
			this.setContentView(R.layout.user_guide);
		}
		this.initSkin();
	}

	private void initSkin() {
		fastRegButton = (TextView) this.findViewById(R.id.guide_fast_reg_btn);
		loginButton = (TextView) this.findViewById(R.id.guide_login_btn);
		demoButton = (TextView) this.findViewById(R.id.guide_demo_btn);
		fastRegButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		demoButton.setOnClickListener(clickListener);
	}

	/**---------------------------------------------------------------------**/
	private View.OnClickListener clickListener = new UserGuideClickListener(
			this);
	/**---------------------------------------------------------------------**/

}
