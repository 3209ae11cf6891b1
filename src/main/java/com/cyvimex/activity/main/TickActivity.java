/*
 * Collects feedback text and posts it to the server's saveFeedback endpoint. submitFeedback checks
 * the text, builds the form parameters and sends them on a background thread. handleSubmitResult
 * then judges the reply on the UI thread, picks the toast, and forwards any failure message to
 * TickHandler as message 9. onCreate must run initSkin and clearCache first, because
 * submitFeedback uses the edit field, server url and HTTP helper that they set.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.HashMap;
import java.util.Map;

public class TickActivity extends BaseActivity {
	private TextView commitButton;
	private EditText contentEdit;
	private String zxTitle;
	private String serverUrl;
	private HttpHelper httpClient;
	private Handler handler = new TickHandler(this);
	
	private void initSkin() {
		commitButton = (TextView) findViewById(R.id.setting_tick_commit_btn);
		contentEdit = (EditText) findViewById(R.id.setting_tick_edit);
		commitButton.setOnClickListener(commitClickListener);
	}
	
	private void clearCache() {
		zxTitle = getString(R.string.zx);
		serverUrl = getString(R.string.as);
		httpClient = new HttpHelper();
	}
	
	/**
	 * 提交反馈信息，发送至服务器
	 */
	final void submitFeedback() {
		String content = contentEdit.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
		if (content == null || "".equals(content)) {
			showShortToast("反馈信息不能为空!");
			return;
		}
		Map params = new HashMap();
		// Demo mode sends fixed tenant and user ids of "4" instead of the signed-in user's;
		// content and platform are sent in both cases.
		if (getConfig().isDemo()) {
			params.put("tenantId", "4");
			params.put("userId", "4");
			params.put("content", content);
			params.put("platform", getString(R.string.platform));
		} else {
			params.put("tenantId", getTenantId2() + "");
			params.put("userId", getUser2().getUserId() + "");
			params.put("content", content);
			params.put("platform", getString(R.string.platform));
		}
		
		// The post runs on its own thread, as Android refuses network use on the main thread; the
		// result is shown back on the main thread.
		new Thread() {
			@Override
			public void run() {
				final HttpResponse2 hResponse2 = httpClient.post(serverUrl + "/api/app!saveFeedback.do", params);
				Logger.log("devlog","TickActivity submit() " + hResponse2.getDoc() + ";" + hResponse2.getCode());
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (handleSubmitResult(hResponse2)) {
							showShortToast("网络连接异常,请稍后再试!!!");
						} else {
							contentEdit.setText("");
							showShortToast("感谢您的反馈信息!!!");			
						}
					}
				});
			}
		}.start();
	}

	public boolean handleSubmitResult(HttpResponse2 hResponse2) {
		
		Logger.log("返回结果:", hResponse2.getDoc() + ";" + hResponse2.getCode() + "==" + hResponse2.getMessage());
		// Returns true for failure: only a code of exactly "9999" counts as success and yields
		// false. On failure, including a null code, message 9 carries the server's message text to
		// the handler.
		boolean handleMessage = true;
		if (hResponse2.getCode() != null
				&& "9999".equals(hResponse2.getCode())) {
			handleMessage = false;
		} else {
			Message newMsg = handler.obtainMessage(9);
			Bundle data = newMsg.getData();
			data.putString("text", hResponse2.getMessage());
			newMsg.setData(data);
			handler.sendMessage(newMsg);
		}
		return handleMessage;
	}
	
	private View.OnClickListener commitClickListener = new TickClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_tick);
		initSkin();
		clearCache();
	}

}
