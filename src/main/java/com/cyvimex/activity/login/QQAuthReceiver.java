/*
 * Handles the broadcast that carries QQ authorization results. It reads raw, access_token and
 * expires_in from the extras and logs only whether the first two are present. When an access token
 * exists, it starts a tauth call with a QQAuthListener built from that token and the receiving
 * context; otherwise nothing happens.
 */
package com.cyvimex.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cyvimex.common.net.Logger;

public class QQAuthReceiver extends BroadcastReceiver{
    private Context context;
    Handler handler ;
    public QQAuthReceiver(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        Bundle vars =intent.getExtras();

        String raw                  = vars.getString("raw");
        String accessToken          = vars.getString("access_token");
        String expiresIn            = vars.getString("expires_in");

        // 令牌不写入日志
        Logger.log("AuthReceiver", String.format("raw: %s, access_token:%s, expires_in:%s",
                raw != null ? "***" : null, accessToken != null ? "***" : null,
                expiresIn));

        if( null!=accessToken)
        {
            com.tencent.tauth.a_2.a(accessToken,
                            new QQAuthListener(this,accessToken,ctx));

        }

    }


}
