/*
 * Watchdog service that keeps the chat service alive. Each start reads an action name from
 * resources. Every 10 seconds on mHandler, it resolves the first service for that action and asks
 * the application to start the chat service when that service is not running. An intent carrying
 * SELF_KILL_INTENT_KEY true stops the service and kills its process instead. START_STICKY lets the
 * system restart it with a null intent, which skips the kill check.
 */
package com.sohu.focus.fxb.ui.chat;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

public class KeepChatServiceImplService extends Service {
    /**
     * Polling interval in milliseconds: 10 * 1000 = 10 seconds.
     */
    public static final long DEAFULT_INTERVAL = 10*1000;
    public static final String SELF_KILL_INTENT_KEY = "self_kill_intent_key";
    private long interval = DEAFULT_INTERVAL;

    private Handler mHandler = new Handler();

    private String actionName;

    @Override
    public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        if(intent != null){
            boolean isKillSelf = intent.getBooleanExtra(SELF_KILL_INTENT_KEY,false);
            Log.i("chat_aidl3","-------------------------------------守护进程自杀了！！！！！！【"+isKillSelf+"】");
            if(isKillSelf){
                stopSelf(startId);
                //杀死该Service所运行的进程。
                android.os.Process.killProcess(android.os.Process.myPid());
                return START_NOT_STICKY;
            }
        }
        actionName = getString(R.string.focus_chat_service_fxb);
        Log.i("chat_aidl1","KeepChatServiceImplService-------------------------------------onStartCommand!actionName="+actionName);
        if(!TextUtils.isEmpty(actionName)) {
        	// Each start command that reaches this point begins another polling chain on mHandler.
        	keepServiceInner(interval,actionName);
        }

        return START_STICKY ;
    }

    private  void keepServiceInner(final long interval, final String actionName){
        Log.i("chat_aidl1", "监听的服务为" + actionName + "每隔" + interval / 1000 + "秒检测一次!");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> services =pm.queryIntentServices(new Intent(actionName), PackageManager.GET_ACTIVITIES);
        // When no service matches the action, the check is skipped but the next poll is still
        // scheduled.
        if (services != null && services.size() > 0) {
            String compentName = services.get(0).serviceInfo.name;
            Log.i("chat_aidl", "___________________[" + compentName);
            boolean isRunning = CommonUtil.isServiceRunning(this, compentName);
            Log.i("chat_aidl1", "是否运行________________________________【" + isRunning + "】");
            if(!isRunning) {
                MyApplication.getInstance().startChatService();
            }
        }

        // Rescheduling at the end keeps the check repeating every interval for as long as the
        // process lives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keepServiceInner(interval, actionName);
            }
        },interval);
    }
}
