/*
 * Hosts a one-line name editor inside a dialog whose submit action calls dialogCallBack. A
 * TextWatcher copies text into temp and shows a right-hand clear icon while text is present. A
 * touch listener empties the field when a release lands on that icon. On submit the name must be
 * non-blank and 2 to 10 characters long before updateName posts it; updateName's success branch
 * forwards the name to the registered IDialogViewCallBack with type 0.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;

/**
 * Dialog body for changing the user name. When the host dialog submits, it validates the text,
 * posts it to the CHANGENAME endpoint, and on success passes the name to the registered callback
 * with type 0.
 */
public class ChangeNameDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks {

  private Context context;
  private LinearLayout mLinearLayout;
  private IDialogViewCallBack mIProfileCallBack;
  private Drawable imgCloseButton;
  private String name;
  /**
   * Holds the CharSequence passed to beforeTextChanged. It is null until the first edit, and
   * dialogCallBack measures it for the 2 to 10 length rule.
   */
  private CharSequence temp;
  private EditText mEditText;
  InputMethodManager ipm;

  public ChangeNameDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
    setListener();
  }

  private void init() {
    try {
      mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.profile_changename,
          this);
      mEditText = (EditText) mLinearLayout.findViewById(R.id.profile_changename);
      mEditText.setFocusable(true);
      mEditText.setFocusableInTouchMode(true);
      mEditText.requestFocus();

      ipm = (InputMethodManager) getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);

      // setCompoundDrawables draws a drawable at its own bounds, so the icon needs explicit
      // bounds; without setBounds it would have zero size.
      imgCloseButton = getResources().getDrawable(R.drawable.group_search_chancle);
      imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(),
          imgCloseButton.getIntrinsicHeight());

      setImgCloseButtonVisiable(false);
      // toggleSoftInput flips the keyboard's current visibility rather than forcing it open, so
      // the result depends on whether the keyboard was already showing.
      ipm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }

  }

  /***
   * 设置事件监听器
   */
  private void setListener() {
    try {// 添加输入监听
      mEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Icon visibility follows temp, the sequence captured in beforeTextChanged, not the
          // afterTextChanged argument s.
          if (temp != null && !"".equals(temp.toString())) {
            setImgCloseButtonVisiable(true);
          } else {
            setImgCloseButtonVisiable(false);
          }
        }
      });

      // 添加删除按钮点击监听，删除输入框内文字
      mEditText.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

          // Index 2 of getCompoundDrawables is the right-hand drawable, which is non-null only
          // while setImgCloseButtonVisiable(true) is in effect.
          if (mEditText.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
              // The hit area runs from the icon's left edge to the view's right edge. Example:
              // with width 300, right padding 10 and icon width 40, a release at x greater than
              // 250 clears the text.
              if (event.getX() > mEditText.getWidth() - mEditText.getPaddingRight()
                  - imgCloseButton.getIntrinsicWidth()) {
                mEditText.setText("");
                setImgCloseButtonVisiable(false);
              }
            }
          }
          // Returning false lets the EditText still handle the touch, so cursor placement and
          // focus work as usual, including on the icon.
          return false;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void dialogCallBack(String data) {
    try {
      // The text is trimmed for the emptiness check, so a field holding only spaces gets the
      // empty-name toast.
      if (mEditText.getText().toString() != null && !"".equals(mEditText.getText().toString().trim())) {
        // The bounds are inclusive and count temp's characters, spaces included. Example: "ab" (2)
        // and "abcdefghij" (10) pass, while "a" (1) and an 11-character name get the invalid-name
        // toast.
        if (temp != null && temp.length() >= 2 && temp.length() <= 10) {
          name = mEditText.getText().toString();
          // The callback fires only after the server confirms the update.
          updateName(name);
        } else {
          Toast.makeText(context, "请正确输入用户名！", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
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
  private void doCallBack(String data) {
    if (mIProfileCallBack != null) {
      // Type 0 marks a name change for the receiver; ChangeSexDialogView sends type 1 to the same
      // callback.
      mIProfileCallBack.profileCallBack(data, 0);
    }
  }

  /**
   * 控制删除按钮的显示或隐藏
   * @param visiable
   */
  private void setImgCloseButtonVisiable(boolean visiable) {
    Drawable right = visiable ? imgCloseButton : null;
    // Re-reads the current compound drawables so the left, top and bottom ones are kept and only
    // the right slot changes.
    mEditText.setCompoundDrawables(mEditText.getCompoundDrawables()[0],
        mEditText.getCompoundDrawables()[1], right, mEditText.getCompoundDrawables()[3]);
  }

  /**
   * On a response, errorCode 0 means success and passes the name to the callback; anything else,
   * including a load error, shows a failure toast. Cached results are ignored.
   */
  private void updateName(final String name) {
    try {
      // The outcome arrives only through the listener below. name is captured as final, so the
      // success branch forwards exactly the value that was submitted.
      new Request<>(context).clazz(BaseModel.class).url(UrlManage.CHANGENAME)
              .postContent(ParamManage.changeName(context, name)).listener(new ResponseListener<BaseModel>() {
        @Override
        public void loadFromCache(BaseModel cacheResponse, long dataTime) {

        }

        @Override
        public void loadFinish(BaseModel response, long dataTime) {
          if (response.getErrorCode() == 0) {
            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
            doCallBack(name);
          } else {
            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void loadError(FocusResponseError.CODE errorCode) {
          Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
        }
      }).exec();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
