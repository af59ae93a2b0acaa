/*
 * Receives Firebase Cloud Messaging callbacks and only logs them. New registration tokens and
 * deleted-message notices go to the error log, while incoming data payloads and notification
 * bodies are logged when present. Nothing is stored, forwarded or displayed.
 */
package mobi.zendanix.integrate.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import smwl.log.Logger;

/**
 * Notification Service
 */
public class FcmService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is only logged here, so nothing else in this service records it.
        Logger.error("FCM onNewToken: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Both checks below are independent, so a message carrying data and a notification logs
        // both.
        super.onMessageReceived(remoteMessage);
        Logger.log("【 Callback 】", getClass().getName() + ".onMessageReceived() ");

        // 消息数据的处理
        if (remoteMessage.getData().size() > 0) {
            Logger.log(" ", "FCM message data payload: " +remoteMessage.getData());

        }

        // 通知的处理
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            Logger.log(" ", "FCM notification body: " + notification.getBody());

        }
    }

    /**
     * Firebase calls this when the server discarded pending messages for this device; here it is
     * only logged.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.error("FCM onDeletedMessages() !!!");
    }
}
