/*
 * Sends an edit of a customer's details to the server and reports the outcome on the given
 * activity. update passes every field to ParamManage to build the request body and posts it to the
 * change-customer URL. On a zero error code it shows a success toast, finishes the activity when
 * isClose is set, and notifies the application with code 14; a non-zero code shows a failure
 * toast.
 */
package com.sohu.focus.fxb.widget;

import android.app.Activity;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;

/**
 * 客户详情信息修改接口
 */

public class CustomerDetailEdit {
	public void update(final Activity context,long cid,int cityId,int priceId,
			int districtId,int layoutId,String identityId,
			int direction,int property,int buyTime,int gender,int area,
			final String name,final boolean isClose){
		
	new Request<BaseModel>(context).clazz(BaseModel.class)
		.url(UrlManage.CHANGE_CUSTOMER_DETAIL)
		.postContent(ParamManage.customerDetailChange(context, cid,cityId,priceId,districtId,layoutId,identityId,direction,property,buyTime,gender,area,name))
			.listener(new ResponseListener<BaseModel>() {

				@Override
				public void loadFromCache(BaseModel cacheResponse, long dataTime) {

				}

				@Override
				public void loadFinish(BaseModel dataModel, long dataTime) {
					// A null model shows no toast at all.
					if (dataModel != null) {
						if (dataModel.getErrorCode() == 0) {							
							Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
							if(isClose)context.finish();
							MyApplication.getInstance().onBindAndAppoinmentSuccess(null, 14);
						} else {
							Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void loadError(FocusResponseError.CODE errorCode) {

				}
			}).exec();
	
		
	}
	
}
