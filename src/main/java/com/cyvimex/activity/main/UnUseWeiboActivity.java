/*
 * Screen with two follow buttons that share one WeiboClickListener. initSkin and clearCache each
 * open a fixed web page, one per service, in whatever app handles ACTION_VIEW for that address;
 * onCreate only inflates the layout and attaches the listener.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

public class UnUseWeiboActivity extends BaseActivity {

	private ImageView tencentButton;
	private ImageView sinaButton;
	
	private View.OnClickListener weiboClickListener = new WeiboClickListener(this);

	final void initSkin() {
		// The page opens in an external viewer, and this activity stays underneath it.
		Uri uri = Uri.parse("http://t.qq.com/" );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
	}

	final void clearCache() {
		Uri uri = Uri.parse("http://e.weibo.com/sampleapp/" );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weibo);

		tencentButton = (ImageView) this.findViewById(R.id.weibo_attent_tecent);
		sinaButton = (ImageView) this.findViewById(R.id.weibo_attent_sina);

		tencentButton.setOnClickListener(weiboClickListener);
		sinaButton.setOnClickListener(weiboClickListener);
	}
}
