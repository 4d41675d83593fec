/*
 * Starts the login or appointment screens and performs logout, all through a single shared
 * instance. getInstance creates that instance once under a class lock and keeps the first Context
 * passed. The appointment path checks for a saved access token and opens the login screen instead
 * when there is none. Logout clears saved credentials and tells the application through
 * onBindAndAppoinmentSuccess with codes 5 and 7. It also cancels two notifications and stops chat.
 */
package com.sohu.focus.fxb.widget;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.ui.build.LoginActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;

public class AppointmentFilter{


	private Context mContext;
	private static AppointmentFilter mFilter;
	
	/**
	 * Only the first caller's Context is stored; later calls get the same instance whatever
	 * Context they pass.
	 */
	public static AppointmentFilter getInstance(Context mContext){
		synchronized (AppointmentFilter.class) {
			if(null == mFilter){
				mFilter = new AppointmentFilter(mContext);
			}
		}
		return mFilter;
	}
	

	private AppointmentFilter(Context mContext) {
		this.mContext = mContext;
	}
	
	public void login(){
		Bundle bundle  = new Bundle();
		Intent mIntent = new Intent(mContext,LoginActivity.class);
		mIntent.putExtra("intentData", bundle);
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if(!(mContext instanceof Activity)){
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(mIntent);
	}
	
	public void appoinmentByGroup(long groupid,String buildName,String phone,String type){
			Bundle bundle = new Bundle();
			Intent mIntent;
			bundle.putLong("group_groupId", groupid);
			bundle.putString("intent_group_name", buildName);
			bundle.putString("intent_phone", phone);
			// The mode value and the appointment type travel in the same bundle, whichever screen
			// ends up opening.
			bundle.putInt("appoinment_mode", 4);
			bundle.putString("appointment_type", type);
			if(isBindle()){
				mIntent = new Intent(mContext,AddAppointmentActivity.class);
			}else{
				mIntent = new Intent(mContext,LoginActivity.class);
			}
			mIntent.putExtra("intentData", bundle);
			if(!(mContext instanceof Activity)){
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			}
			mContext.startActivity(mIntent);
	}
	
	public interface OnAppointmentListener{
		/**
		 * 预约成功
		 */
		public void appointmentSuccess();
		/**
		 * 预约失败
		 */
		public void appointmentFailure();
	}
	
	/**
	 * 退出(注销)
	 */
	public void logout() {
        PreferenceManager.getInstance(mContext).saveData("access_token", "");
        // The user id is stored as a long -1 and the token as an empty string, which isBindle then
        // reads as logged out.
        PreferenceManager.getInstance(mContext).saveData("user_id", -1l);
        MyApplication.getInstance().setJpushAlias();
		/**重置所有UI*/
        MyApplication.getInstance().onBindAndAppoinmentSuccess(new BindReslut(), 5);
		MyApplication.getInstance().onBindAndAppoinmentSuccess(new BindReslut(), 7);
		NotificationManager notiManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications 1003 and 1004 are cancelled by id.
		notiManager.cancel(1003);
        PreferenceManager.getInstance(mContext).saveData("local_recommod_play_phone", "");
		notiManager.cancel(1004);
		ChatUtils.clear();
		MyApplication.getInstance().killMotionProcess();
		ChatAgent.stopAdvisior(mContext);
	}
	
	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	private boolean isBindle() {
		String access_token = PreferenceManager.getInstance(mContext)
				.getStringData("access_token", "");
		// A token that CommonUtil.isEmpty reports empty counts as not logged in; any other value
		// counts as logged in.
		if (CommonUtil.isEmpty(access_token)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 绑定并预约成功
	 */
	public void refreshBind() {
		MyApplication.getInstance().onBindAndAppoinmentSuccess(new BindReslut(),6);
	}
	
	/*
	 * 刷新底部TipsImage
	 */
	public void refreshMessgeTips(){
    		// The application instance is null-checked here, unlike in the other methods.
    		if(MyApplication.getInstance()!=null)
				MyApplication.getInstance().onBindAndAppoinmentSuccess(new BindReslut(),7);
	}

	public void doInvalidAceessToken(){
		Toast.makeText(mContext, "登录失效，请重新登陆", Toast.LENGTH_LONG).show();
		// The token is cleared here before logout, which clears it again along with everything
		// else.
		PreferenceManager.getInstance(mContext).saveData("access_token", "");
		logout();
	}
}
