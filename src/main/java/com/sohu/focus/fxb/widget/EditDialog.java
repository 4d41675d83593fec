/*
 * Bottom-anchored dialog with a title, a description and a clearable text field. Its confirm
 * button hands the entered text to the listener and closes the dialog. The content view is
 * inflated in the constructor, so setEditmax and setEditStr work before the dialog is shown.
 * onCreate configures the window and then installs that view.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class EditDialog extends Dialog implements android.view.View.OnClickListener{
	private View sbumit;
	private View mContentView;
	private ClearEditText edit;
	private TextView desc;
	private String titles;
	private Context mContext;
	private String descStr;
	private String hit;
	private OnBtnClickListener mOnBtnClickListener;

	public EditDialog(Context context,String title ,String descStr,String hit) {
        super(context);
        this.mContext = context;
        this.titles = title;
        this.descStr=descStr;
        this.hit=hit;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		Window window=getWindow();
		// Window features must be requested before setContentView, or Android throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.FocusPopupAnim);
		window.setBackgroundDrawableResource(R.color.transparent);
		
        DisplayMetrics metrics = new DisplayMetrics();
        setContentView(mContentView);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the screen
		// and is only as tall as its content.
		getWindow().setLayout(-1, -2);

    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
        TextView title=(TextView) mContentView.findViewById(R.id.c_dialog_title);
        desc=(TextView) mContentView.findViewById(R.id.c_dialog_description);
        edit=(ClearEditText)mContentView.findViewById(R.id.cdetail_id_edittext);
        sbumit=mContentView.findViewById(R.id.c_dialog_done);
        
        desc.setText(descStr);
        edit.setHint(hit);
        title.setText(titles);
        sbumit.setOnClickListener(this);
      
    }

    public void setEditmax(int max)
    {
    	
    	// Replaces any input filters already on the field with a single length limit.
    	edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    	
    }
    public void setEditStr(String str)
    {
    	edit.setText(str);
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.c_dialog_done:
			// With no listener set, the button neither reports the text nor closes the dialog.
			if(mOnBtnClickListener!=null)
			{
				mOnBtnClickListener.onbtnOk(edit.getText().toString());
				dismiss();
			}
			break;
		default:
			break;
		}
		
	}
    
    
	 public interface OnBtnClickListener {
		 void onbtnOk (String text);
	 }
       /**
	   * 设置事件的确定
	   */
	  public void setOnBtnClickListener(OnBtnClickListener onClickListener) {
	      this.mOnBtnClickListener = onClickListener;
	  }
	

}
