/*
 * Inflates the about page, fills the version line by formatting R.string.about_version with the
 * version_name string, and sets up the title bar so its left text closes the page through onClick.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

/**
 * 关于我们: the app's icon, name and version. Opened through ProfileActivity (goto 3).
 */
public class AboutusFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_us, container, false);
		initTitle(view);
		TextView version = (TextView) view.findViewById(R.id.about_version);
		// The same version_name resource that BaseParamUtils.getVersion returns.
		version.setText(getString(R.string.about_version, getString(R.string.version_name)));
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setLeftText(getString(R.string.about_us));
		// INVISIBLE rather than GONE, so the right area still takes its space in the title bar.
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_left) {
			finishCurrent();
		}
	}
}
