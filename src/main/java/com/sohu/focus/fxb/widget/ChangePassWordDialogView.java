/*
 * Collects the old password and the new password typed twice. On the host dialog's submit it
 * checks, in order, for an empty old password, an empty new field and a mismatch, each with its
 * own toast. Only when all checks pass, and a phone was read, does it post phone, old, new and
 * repeated password to the CHANGE endpoint.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.utils.PreferenceManager;

public class ChangePassWordDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks {

  private Context context;
  private LinearLayout mLinear;
  private String pw, pw2, phone, oldPW;
  private EditText old_pw,new_pw,again_pw;

  public ChangePassWordDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.changepw_dialog_layout,
        this);

    old_pw = (EditText) mLinear.findViewById(R.id.old_pw);
    new_pw = (EditText) mLinear.findViewById(R.id.new_pw);
    again_pw = (EditText) mLinear.findViewById(R.id.again_pw);
    // The phone is read from preferences under "phone" once, when the view is built, so this
    // instance does not see a later change to that preference.
    phone = PreferenceManager.getInstance(context).getStringData("phone", "");

  }

  @Override
  public void dialogCallBack(String data) {
    oldPW =old_pw.getText().toString() ;
    pw = new_pw.getText().toString();
    pw2 = again_pw.getText().toString();

   if(oldPW != null && !"".equals(oldPW)){
     if(pw != null && !"".equals(pw) && pw2!= null && !"".equals(pw2)){
         // The comparison is exact and case-sensitive: "abc" and "ABC" count as different and get
         // the mismatch toast.
         if(!pw.equals(pw2)){
             Toast.makeText(context, "两次密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
         }else{
           // When phone is null nothing is sent and no toast appears, so the submit has no visible
           // effect.
           if(phone !=  null)
             changePassWord(phone, oldPW,pw,pw2);
       }
    }else{
        Toast.makeText(context, "新密码不能为空！", Toast.LENGTH_SHORT).show();
    }
   }else{
           Toast.makeText(context, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
   }
  }

  private void changePassWord(String phone, String oldpw, String pw, String pw2) {
    // Both new-password strings go to ParamManage.changePassWord, although they are already known
    // to be equal here.
    new Request<>(context).clazz(BaseModel.class).url(UrlManage.CHANGE)
            .postContent(ParamManage.changePassWord(context, phone, oldpw, pw, pw2))
            .listener(new ResponseListener<BaseModel>() {
              @Override
              public void loadFromCache(BaseModel cacheResponse, long dataTime) {

              }

              @Override
              public void loadFinish(BaseModel response, long dataTime) {

              }

              @Override
              public void loadError(FocusResponseError.CODE errorCode) {

              }
            }).exec();
  }
}
