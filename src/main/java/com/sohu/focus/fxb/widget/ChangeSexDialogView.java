/*
 * Offers male and female rows in a dialog. Tapping one marks its icon as chosen and the other as
 * not, and stores both a text label and a numeric gender. On submit, once a choice has been made,
 * the label goes to the registered IDialogViewCallBack with type 1 and the numeric gender is
 * posted to CHANGESEX.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;

public class ChangeSexDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks {

  private Context context;
  private LinearLayout mLinear;
  private RelativeLayout mMaleLayout, mFemaleLayout;
  private IDialogViewCallBack mIProfileCallBack;
  /**
   * This stays "" until a row is tapped; submitting with no choice does not call the callback.
   */
  private String sex="";
  /**
   * 1 means male and 2 means female; with no choice it stays 0, and nothing is posted.
   */
  private int gender;
  private ImageView mMaleImage,mFemaleImage;
  /**
   * These labels are what the callback receives, not the numeric code that is posted.
   */
  private final String male ="男";
  private final String female = "女";

  public ChangeSexDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.changesex_layout, this);
   initView();
   setListener();
  }
  
  private void setListener() {
    try{
      mMaleLayout.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          showMaleImage(true);
          // showMaleImage sets gender just before sex is set, so every tap changes both together.
          sex = male;
        }
      });
      
      mFemaleLayout.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          showMaleImage(false);
          sex = female;
        }
      });
    }catch(Exception e) {
      e.printStackTrace();
    }
    
  }

  private void initView() {
    try{
      mMaleLayout = (RelativeLayout) mLinear.findViewById(R.id.malelayout);
      mFemaleLayout = (RelativeLayout) mLinear.findViewById(R.id.femalelayout);

      mMaleImage = (ImageView) mLinear.findViewById(R.id.male_selected);
      mFemaleImage = (ImageView) mLinear.findViewById(R.id.female_selected);
    }catch(Exception e) {
      e.printStackTrace();
    }
    
  }

  /**
   * w true selects male. It sets gender and swaps the two check images but leaves sex to the
   * caller.
   */
  private void showMaleImage(boolean w) {
    try{
      if(w) {
        gender = 1;
        mMaleImage.setImageResource(R.drawable.clicked);
        mFemaleImage.setImageResource(R.drawable.unclick);
      }else {
        gender = 2;
        mMaleImage.setImageResource(R.drawable.unclick);
        mFemaleImage.setImageResource(R.drawable.clicked);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    
  }

  @Override
  public void dialogCallBack(String data) {
    // 在提交回调接口中调取联网接口
    if (gender == 0) {
      return;
    }
    // The callback runs before the request is sent, so the receiver shows the new label even if
    // the server later rejects it; a rejection is reported only by toast.
    doCallBack(sex, 1);
    updateSex();
  }

  /*
   * 获取回调接口的内容
   */
  public IDialogViewCallBack getIProfileCallBack() {
    return mIProfileCallBack;
  }

  /*
   * 设置回调接口内容
   */
  public void setIProfileCallBack(IDialogViewCallBack mIProfileCallBack) {
    this.mIProfileCallBack = mIProfileCallBack;
  }

  /*
   * 回调方法
   */
  private void doCallBack(String data, int type) {
    if (mIProfileCallBack != null) {
      // type tells the receiver which field changed; dialogCallBack here always passes 1.
      mIProfileCallBack.profileCallBack(data, type);
    }
  }

  private void updateSex() {
    // gender is read when the request is built, so a tap after submit does not change what is
    // sent.
    new Request<>(context).clazz(BaseModel.class).url(UrlManage.CHANGESEX)
            .postContent(ParamManage.changeSex(context, gender)).listener(new ResponseListener<BaseModel>() {
      @Override
      public void loadFromCache(BaseModel cacheResponse, long dataTime) {

      }

      @Override
      public void loadFinish(BaseModel response, long dataTime) {
        // errorCode 0 means the server accepted the change; any other code gets the failure toast.
        if (response.getErrorCode() == 0) {
          Toast.makeText(context, "性别修改成功！", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, "性别修改失败！", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void loadError(FocusResponseError.CODE errorCode) {

      }
    }).exec();
  }

}
