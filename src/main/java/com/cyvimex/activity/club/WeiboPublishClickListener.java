/*
 * Click handler shared by the save and publish buttons. It rejects blank text, then posts the
 * content and related parameters to the club "addweibo" endpoint on a new thread. It hands the
 * response back to the UI thread, where handlePublishResult decides between showing a
 * network-error toast and clearing the text and closing the screen.
 */
package com.cyvimex.activity.club;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.HashMap;
import java.util.Map;

class WeiboPublishClickListener implements View.OnClickListener {
	
	final WeiboPublishActivity activity;
	
	WeiboPublishClickListener(WeiboPublishActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        String weiboContent = activity.editText.getText().toString().trim();
        // The check uses the trimmed text, but the untrimmed text is what gets sent.
        if (null == weiboContent || "".equals(weiboContent)) {
        	activity.showShortToast("请输入微博内容！");
            return;
        }
        
        Logger.log("weibopub", "publish weibo start!");
        
		Map<String, String> params= new HashMap<String, String>();
		// The "appAuth" parameter is filled from activity.getServerUrl().
		params.put("appAuth", activity.getServerUrl());
		params.put("platform", activity.getResources().getString(R.string.platform));
		params.put("content", activity.editText.getText().toString());

        
		// The request runs on its own thread, as Android refuses network use on the main thread;
		// the result is shown back on the main thread.
		new Thread() {
			@Override
			public void run() {
				// Blocks this background thread until HttpHelper returns a response, which is
				// logged straight away.
				final HttpResponse2 response = activity.weiboService.post(activity.baseUrl + "?app=w3g&mod=Rest&act=addweibo", params);

				Logger.log("weibopub", "publish weibo end "+ response.getCode() + ";" + response.getBody());

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A true result, meaning any code other than "9999" including null, shows
						// the network-error toast and keeps the screen open. Only "9999" clears
						// the text, shows the success toast and finishes.
						if (activity.handlePublishResult(response)) {
							activity.showShortToast("连接网络异常,请检查网络!");
							return;
						}
						activity.editText.setText("");
						activity.showShortToast("发表微博成功！");
						activity.finish();
					}
				});
			}
		}.start();
        
    }
}
