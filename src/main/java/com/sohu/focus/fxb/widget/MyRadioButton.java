/*
 * Wraps a RadioButton from radiobuttonlayout, which is inflated into this RelativeLayout, and
 * forwards text, id and checked state to it.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sohu.focus.fxb.R;

/**
 * 自定义radiobutton
 */
public class MyRadioButton extends RelativeLayout {
	private RelativeLayout mRelativeLayout;
	private RadioButton radio;

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a root given, inflate attaches the layout to this view and returns the root, so
		// mRelativeLayout is this view itself.
		mRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.radiobuttonlayout, this);
		radio = (RadioButton) mRelativeLayout.findViewById(R.id.radiobtn);
	}

	public RadioButton getRadio() {
		return radio;
	}

	/**
	 * Replaces only the reference: the inflated RadioButton stays in the layout, and later setters
	 * act on the given button.
	 */
	public void setRadio(RadioButton radio) {
		this.radio = radio;
	}

	public void setRadioText(String text) {
		radio.setText(text);
	}

	/**
	 * After this call, R.id.radiobtn no longer finds the button, and getRaidoId returns the new
	 * id.
	 */
	public void setRadioId(int id) {
		radio.setId(id);
	}

	public int getRaidoId() {
		return radio.getId();
	}

	public void setRadioSelected(boolean isSelected) {
		radio.setChecked(isSelected);
	}

}
