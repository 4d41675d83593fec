/*
 * Interface whose only member is a nested helper class that posts a customer-detail change to the
 * server and reports the result as a short toast. Implementing the interface lets a class name
 * CustomerDetail without qualification, as CustomerDetailAreaDialogView does. update builds the
 * body with ParamManage.customerDetailChange from the given fields plus fixed zeros and an empty
 * string, then sends it with exec().
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;

public interface CustomerDetailChangeImpl
{
    class CustomerDetail
    {
        /**
         * The same context is kept by the listener below and used later for the result toasts.
         */
        public void update(final Context context, long cid, int cityId, int priceId,
                int districtId, int layoutId, String identityId)
        {
            new Request<BaseModel>(context).clazz(BaseModel.class).url(UrlManage.CHANGE_CUSTOMER_DETAIL)
                    .postContent(ParamManage.customerDetailChange(context, cid, cityId, priceId, districtId, layoutId, identityId, 0, 0, 0, 0, 0, ""))
                    .listener(new ResponseListener<BaseModel>()
                    {
                        @Override
                        public void loadFromCache(BaseModel cacheResponse, long dataTime)
                        {
                        }

                        @Override
                        public void loadFinish(BaseModel response, long dataTime)
                        {
                            // A null response shows nothing; error code 0 shows the success toast
                            // and any other code the failure toast.
                            if (response != null)
                            {

                                if (response.getErrorCode() == 0)
                                {
                                    Toast.makeText(context, "修改成功", 0).show();
                                }
                                else
                                {
                                    Toast.makeText(context, "修改失败", 0).show(); 
                                }
                            }
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode)
                        {

                        }
                    }).exec();
        }
    }
}
