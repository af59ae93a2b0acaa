/*
 * Sends online-time heartbeats: startHeartbeat uploads once right away, then every interval
 * seconds on a shared static Timer, and stopHeartbeat cancels that Timer. Each upload is an HTTP
 * GET whose query joins the UserSession login account, several Conf fields, the current epoch
 * millis, the toBeijingTime value and the interval. Results are only logged, never retried or
 * returned.
 */
package app.shell;

import android.content.Context;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import mobi.zendanix.integrate.game.Conf;
import smwl.net.HttpClient;
import smwl.log.Logger;
import smwl.callback.HttpCallback;
import user.session.UserSession;

/**
 * 在线时长上报 — 心跳机制.
 */
public abstract class OnlineTimeReporter {

    /**
     * One Timer at a time serves the whole process, and its single background thread runs every
     * scheduled heartbeat. stopHeartbeat cancels it and puts a fresh one in its place.
     */
    private static Timer heartbeatTimer = new Timer();

    /**
     * 开始心跳
     * 
     * @param interval 上传间隔（秒）
     */
    public static void startHeartbeat(final Context context, final int interval) {
        // Zero turns reporting off, including the immediate upload. Otherwise the interval in
        // seconds becomes milliseconds for both the first delay and the period, e.g. 30 gives
        // 30000 ms.
        if (interval == 0) {
            return;
        }

        // 立即上传一次
        uploadOnlineTime(context, 0);

        // The immediate upload above runs on the calling thread and sends heart_interval=0. The
        // scheduled uploads run on the Timer thread and send the interval. Each call adds another
        // task, so calling twice doubles the reports.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadOnlineTime(context, interval);

            }
        }, interval * 1000L, interval * 1000L);
    }

    /**
     * 上传在线时长
     */
    private static void uploadOnlineTime(Context context, int heartInterval) {
        String loginAccount = UserSession.getInstance().getLoginAccount(context);
        long now = System.currentTimeMillis();
        try {
            // 拼接参数
            String param1 = "&login_account=" + URLEncoder.encode(loginAccount, "UTF-8");
            String param2 = "&game_server_id=" + Conf.gameServerId;
            String param3 = "&game_version=" + Conf.gameVersion;
            String param4 = "&role_id=" + Conf.roleId;
            String param5 = "&login_time=" + Conf.loginTime;
            String param6 = "&time=" + now;
            long beijingTime = toBeijingTime(now);
            String param7 = "&time_bj=" + beijingTime;
            String param8 = "&heart_interval=" + heartInterval;

            String url = "https://heart.example/index.html?os=1"
                    + param1 + param2 + param3 + param4 + param5 + param6 + param7 + param8;
            HttpClient.getInstance().get(context, url, new HttpCallback() {

                @Override
                public void onFinish(String response) {
                    if (response != null) {
                        Logger.log(" ", "在线时长上报成功！");
                    }
                }

                @Override
                public void onError(String message) {
                    Logger.log(" ", "onError() at upload(): " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", "在线时长上报失败: ", e);
        }
    }

    /**
     * 停止心跳
     */
    public static void stopHeartbeat() {
        heartbeatTimer.cancel();
        heartbeatTimer = new Timer();
    }

    /**
     * 转北京时间
     */
    private static long toBeijingTime(long timeInMillis) {
        // Formatting and parsing use the same formatter and the fixed GMT+08 zone at millisecond
        // precision, so the parsed Date holds the epoch value that was formatted. A ParseException
        // or a null parse result falls back to the input.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
        Date date = new Date(timeInMillis);
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String txt = df.format(date);
        Date txtDate;
        try {
            txtDate = df.parse(txt);
            if (txtDate != null) {
                return txtDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;

    }

}
