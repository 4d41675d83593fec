/*
 * Changes the bound phone number in two steps inside a dialog. Tapping the code row checks the
 * typed number with isMobile, requests an SMS code and starts a 60-second countdown. A background
 * thread ticks once a second and posts messages to a Handler, which shows the remaining seconds
 * and restores the label at the end. The phone and code fields are enabled in turn, never
 * together, and submitting the host dialog sends the current phone text and the entered code to
 * CHANGEPHONE.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePhoneDialogView extends RelativeLayout implements CustomerDialogFragment.DialogCallbacks, TextWatcher {

  /**
   * Keeps the countdown loop running. countDown sets it; it is cleared when count reaches 0, when
   * the handler handles a final message, or when the code request fails.
   */
  private boolean ThreadTag;
  private Context context;
  private RelativeLayout mRelativeLayout;
  private EditText profile_inputphone;
  private LinearLayout verificationcode_layout;
  private EditText profile_verificationcode;
  private TextView verificationcode;
  /**
   * Seconds left. The countdown thread writes it, and the handler reads it when each message is
   * handled, so the label shows the value at that moment.
   */
  private int count = 60;
  /**
   * Latest phone-field text from the TextWatcher callbacks; null until the first edit.
   */
  private CharSequence temp;
  private String phone;
  private Drawable imgCloseButton;
  private String msgCode;

  public ChangePhoneDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
        R.layout.profile_changephone, this);

    initView();
    setListener();
  }

  private void initView() {
    profile_inputphone = (EditText) mRelativeLayout.findViewById(R.id.profile_inputphone);
    verificationcode_layout = (LinearLayout) mRelativeLayout
        .findViewById(R.id.verificationcode_layout);
    profile_verificationcode = (EditText) mRelativeLayout.findViewById(R.id.profile_verificationcode);
    verificationcode = (TextView) mRelativeLayout.findViewById(R.id.verificationcode);

    imgCloseButton = getResources().getDrawable(R.drawable.group_search_chancle);
    imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(),
        imgCloseButton.getIntrinsicHeight());
    // The code field stays disabled until a countdown starts, so no code can be typed before one
    // is requested.
    profile_verificationcode.setEnabled(false);
    setImgCloseButtonVisiable(false);

  }

  private void setListener() {
    // 添加输入监听
    profile_inputphone.addTextChangedListener(this);

    // 添加删除按钮监听
    profile_inputphone.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (profile_inputphone.getCompoundDrawables()[2] != null) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > profile_inputphone.getWidth()
                - profile_inputphone.getPaddingRight() - imgCloseButton.getIntrinsicWidth()) {
              profile_inputphone.setText("");
              setImgCloseButtonVisiable(false);
            }
            // Any release while the clear icon is visible is consumed by returning true, whether
            // or not it landed on the icon, so the field's own handling of that release is
            // skipped.
            return true;
          }
        }
        return false;
      }
    });
    // 添加点击监听
    verificationcode_layout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {

        // While a countdown runs the phone field is disabled, and no new code is requested.
        if (!profile_inputphone.isEnabled()) {
          return;
        }
        if (temp != null && !"".equals(temp.toString())) {
          if (!isMobile(temp.toString())) {
            Toast.makeText(context, "请正确输入手机号！", Toast.LENGTH_SHORT).show();
          } else {
            // The countdown starts at once, without waiting for the request's answer; a failed
            // answer stops it early through ThreadTag.
            getMsgCode(temp.toString());
            countDown();
          }
        } else {
          Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /*
   * 回调
   */
  @Override
  public void dialogCallBack(String data) {
    // 在提交回调接口中调取联网接口
    if (profile_verificationcode.getText().toString() != null
        && !"".equals(profile_verificationcode.getText().toString())) {
      // temp is non-null here because the code field is only enabled after a countdown, which
      // needs non-empty phone text. The number sent is the field's text at submit time, which can
      // differ from the number the code went to if it was edited after the countdown.
      phone = temp.toString();
      msgCode = profile_verificationcode.getText().toString();
      if (phone != null && !"".equals(phone)) {
        changePhone(phone, msgCode);
      }
    } else {
      Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    temp = s;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    temp = s;
    if (temp != null && !"".equals(temp.toString())) {
      setImgCloseButtonVisiable(true);
    } else {
      setImgCloseButtonVisiable(false);
    }

  }

  /**
   * 控制删除按钮的显示或隐藏
   * @param visiable
   */
  private void setImgCloseButtonVisiable(boolean visiable) {
    Drawable right = visiable ? imgCloseButton : null;
    profile_inputphone.setCompoundDrawables(profile_inputphone.getCompoundDrawables()[0],
        profile_inputphone.getCompoundDrawables()[1], right,
        profile_inputphone.getCompoundDrawables()[3]);
  }

  private void changePhone(String phone, String msgCode) {
    new Request<>(context).url(UrlManage.CHANGEPHONE)
            .clazz(BaseModel.class).postContent(ParamManage.changePhone(context, phone, msgCode))
            .listener(new ResponseListener<BaseModel>() {
              @Override
              public void loadFromCache(BaseModel cacheResponse, long dataTime) {

              }

              @Override
              public void loadFinish(BaseModel response, long dataTime) {
                if (response.getErrorCode() == 0) {
                  Toast.makeText(context, "手机号成功！", Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(context, "手机号修改失败！", Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void loadError(FocusResponseError.CODE errorCode) {

              }
            }).exec();
  }

  private void countDown() {
    // 开始倒数时，验证码重新获取时使输入手机号不可用
    setinputPhoneEnable(false);
    count = 60;
    ThreadTag = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        while (ThreadTag) {
          Message msg = handler.obtainMessage();
          try {
            Thread.sleep(1000);
            count--;
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // what is 1 when the count has run out or the flag was cleared during the sleep, which
          // tells the handler to end the countdown; otherwise it is 0 for a tick. Example:
          // starting at 60, the ticks show 59 down to 1, and the 60th message has what 1.
          msg.what = (count == 0 || !ThreadTag) ? 1 : 0;
          if (count == 0)
            ThreadTag = false;
          handler.sendMessage(msg);
        }

      }
    }).start();
  }

  /**
   * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
   * the view. That lets it update views, which the countdown thread does not touch directly.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        verificationcode.setText(count + "");
      } else {
        verificationcode.setText("获取验证码");
        // Ends the countdown: the label returns to its default text, the loop flag is cleared, and
        // the phone field becomes editable again while the code field is disabled.
        ThreadTag = false;
        setinputPhoneEnable(true);
      }
    };
  };

  /**
   * @Description:验证手机号是否规范
   * @param str
   * @return
   */
  public static boolean isMobile(final String str) {
    Pattern p = null;
    Matcher m = null;
    // Accepts exactly 11 digits: a leading 1, a second digit of 3, 4, 5 or 8, then nine more.
    // Example: "13812345678" matches, "17012345678" fails on its second digit, and a 10-digit
    // number fails on length.
    String string = "^[1][3458][0-9]{9}$";
    p = Pattern.compile(string);
    m = p.matcher(str);
    return m.matches();
  }

  /**
   * 控制输入手机号是否可用
   * @param visiable
   */
  private void setinputPhoneEnable(boolean visiable) {
    if (visiable) {
      profile_inputphone.setEnabled(true);
      profile_verificationcode.setEnabled(false);
    } else {
      profile_inputphone.setEnabled(false);
      profile_verificationcode.setEnabled(true);
    }

  }

  private void getMsgCode(String phone) {
    new Request<>(context).clazz(BaseModel.class).url(UrlManage.REG_MSGCODE).method(1)
            .postContent(ParamManage.postValidCode(context, phone)).listener(new ResponseListener<BaseModel>() {
      @Override
      public void loadFromCache(BaseModel cacheResponse, long dataTime) {

      }

      @SuppressLint("ShowToast")
      @Override
      public void loadFinish(BaseModel response, long dataTime) {

        if (response.getErrorCode() == 0) {
          Toast.makeText(context, "验证码发送成功！", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, "验证码发送失败！", Toast.LENGTH_SHORT).show();
          // A failed code request clears the flag so the countdown ends early and the phone field
          // can be edited again.
          ThreadTag = false;
        }
      }

      @Override
      public void loadError(FocusResponseError.CODE errorCode) {

      }
    }).exec();
  }
}
