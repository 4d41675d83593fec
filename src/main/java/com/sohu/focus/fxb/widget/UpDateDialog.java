/*
 * Shows a title-less version-update dialog with a confirm button and, optionally, a cancel button.
 * The content text and the isShow flag are read in onCreate, so they must be set before the dialog
 * is first shown. When isShow is true, the extra text and the cancel button appear, and confirming
 * calls the UpdateVersionListener before dismissing. When it is false, only the confirm button
 * remains, and it just dismisses.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * 版本更新提示对话框
 */
public class UpDateDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private RelativeLayout yes, no;
	private String content;
	private TextView updateversion,update_text;
	private boolean isShow;
	private UpdateVersionListener listener;

	public UpDateDialog(Context context) {
		super(context);
		this.context = context;
	}
	public UpDateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
	/**
	 * Called when the dialog is created; sets up the layout and buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.updatedialog);
		updateversion = (TextView)findViewById(R.id.updateversion);
		update_text = (TextView) findViewById(R.id.update_text);
		yes = (RelativeLayout)findViewById(R.id.update_yes);
		no = (RelativeLayout)findViewById(R.id.update_no);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		// Concatenating with "" means a null content shows the text "null" rather than failing.
		updateversion.setText("" + getContent());
		if(isShow){
			update_text.setVisibility(View.VISIBLE);
		}else{
			update_text.setVisibility(View.INVISIBLE);
			no.setVisibility(View.GONE);
		}

	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.update_yes){
			if(isShow){
				// The listener is called only in this branch, so it has to be set whenever isShow
				// is true.
				listener.onUpdateListen();
			}
			dismiss();
		}
		if(v.getId() == R.id.update_no){
			dismiss();
		}
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	public UpdateVersionListener getListener() {
		return listener;
	}
	
	public void setListener(UpdateVersionListener listener) {
		this.listener = listener;
	}
		
	public interface UpdateVersionListener {
		public void onUpdateListen();
	}

}
