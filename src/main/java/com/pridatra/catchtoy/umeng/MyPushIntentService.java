/*
 * Handles push messages delivered by the Umeng service: it parses the JSON in the "body" extra
 * into a UMessage, logs its fields, reports a click to Umeng's tracker and then shows it through
 * NotificationHelper on the main thread. Any exception during parsing, tracking or posting is
 * caught and only logged.
 */
package com.pridatra.catchtoy.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.util.Logger;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String LOG_TAG = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            final String msgStr = intent.getStringExtra("body");
            final UMessage message = new UMessage(new JSONObject(msgStr));
            Logger.debug(LOG_TAG, "message=" + msgStr);
            Logger.debug(LOG_TAG, "custom=" + message.custom);
            Logger.debug(LOG_TAG, "title=" + message.title);
            Logger.debug(LOG_TAG, "text=" + message.text);
            Logger.debug(LOG_TAG, "img="+message.img);
            // The click is reported as soon as the message arrives, before any notification is
            // displayed.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
            // Posting to a Handler on the main looper makes showNotification run on the main
            // thread, whichever thread delivered onMessage.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.getInstance(AppContext.getInstance()).showNotification(0, message);
                }
            });
        }   catch (Exception e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
    }
}
