/*
 * Screen for writing and publishing a post. onCreate reads any "weiboContent" extra, then
 * clearCache wires the views, listeners and initial text, and schedules the keyboard to show after
 * one second. Next, initData prepares the base URL and HttpHelper that WeiboPublishClickListener
 * uses when the user taps save or publish. handlePublishResult inspects the server response on the
 * UI thread and, unless the code is "9999", forwards the body as message 9 to WeiboPublishHandler.
 */
package com.cyvimex.activity.club;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;

import java.util.Timer;

public class WeiboPublishActivity extends BaseActivity {

    private ImageView saveButton;
    /**
     * Package-private so the listener, text watcher and keyboard task can read and change it.
     */
    EditText editText;
    TextView countText;
    private TextView publishButton;
    private String content;

    /**
     * The handler is created during field initialisation, so it is bound to the thread that builds
     * the activity.
     */
    private Handler handler = new WeiboPublishHandler(this);
    private TextWatcher textWatcher = new WeiboTextWatcher(this);
    private View.OnClickListener clickListener = new WeiboPublishClickListener(this);

    private void clearCache() {
        saveButton = (ImageView) findViewById(R.id.weibo_title_save_btn);
        editText = (EditText) findViewById(R.id.weibo_edit);
        countText = (TextView) findViewById(R.id.weibo_change_text);
        publishButton = (TextView) findViewById(R.id.weibo_publish_btn);
        saveButton.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);
        // The watcher is attached before setText, so the prefilled content also updates the
        // remaining-character count.
        editText.addTextChangedListener(textWatcher);
        editText.setText(content);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // show the soft keyboard after a short delay
        Timer timer = new Timer();
        // 1000 ms delay. The task runs on this Timer's own thread, not on the UI thread.
        timer.schedule(new ShowKeyboardTask(this), 1000);
    }

    /**
     * Static, so it is shared across all instances and set again by each initData call.
     */
    static String baseUrl;

    HttpHelper weiboService;

    private void initData() {
        baseUrl = getString(R.string.club);
        weiboService = new HttpHelper();
    }

    public boolean handlePublishResult(HttpResponse2 response) {
        Logger.log("返回结果:", response.getResult() + ";" + response.getCode() + "==" + response.getBody());

        // Only the exact code "9999" yields false, and a null code yields true.
        if (response.getCode() != null && "9999".equals(response.getCode())) {
            return false;
        }

        // Message what 9 carries the body under "text"; WeiboPublishHandler only logs incoming
        // messages.
        Message msg = handler.obtainMessage(9);
        Bundle data = msg.getData();
        data.putString("text", response.getBody());
        msg.setData(data);
        handler.sendMessage(msg);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_weibo);
        content = getIntent().getStringExtra("weiboContent");
        clearCache();
        // Runs after clearCache, which is fine because baseUrl and weiboService are only used once
        // a button is tapped.
        initData();
    }

}
