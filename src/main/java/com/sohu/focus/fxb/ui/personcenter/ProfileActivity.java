/*
 * Hosts one screen of the personal center in profile_container, picked by the "goto" value in the
 * launching intent's "intentData" bundle. The profile and change-code fragments are built up front
 * and swap through the change and back callbacks. The activity registers with the application for
 * bind results in onCreate and unregisters in onDestroy. A result with mode 5 triggers a login and
 * closes the activity.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.ProfileModel;
import com.sohu.focus.fxb.ui.dynamic.DynamictFragment;
import com.sohu.focus.fxb.widget.AppointmentFilter;

public class ProfileActivity extends BaseActivity implements
		ProfileFragment.ChangeCodeFragmentListener, ChangeCodeFragment.ChangeCodeBackListener,OnBindAndAppoinmentListener {

	private ProfileFragment mProfileFragment;
	private ChangeCodeFragment mChangeCodeFragment;
	private int from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		setContentView(R.layout.profile);
		// Precondition: the intent must carry extras holding a bundle under "intentData", or this
		// line throws; its "profile" parcelable feeds ProfileFragment.
		Bundle bundle = getIntent().getExtras().getBundle("intentData");
		from = bundle.getInt("goto");
		mProfileFragment = ProfileFragment.newInstance((ProfileModel)bundle.getParcelable("profile"));
		mChangeCodeFragment = new ChangeCodeFragment();
		mProfileFragment.setmChangeCodeFragmentListener(this);
		mChangeCodeFragment.setmChangeCodeBackListener(this);
		// After a restore the fragment manager re-adds the earlier fragments, so adding here again
		// would stack a second copy.
		if (savedInstanceState == null) {
			showFragment(from);
		}
	}

	/** Fragments restored with saved state get their listeners here, as onCreate gives the new ones. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ProfileFragment) {
			((ProfileFragment) fragment).setmChangeCodeFragmentListener(this);
		}
		if (fragment instanceof ChangeCodeFragment) {
			((ChangeCodeFragment) fragment).setmChangeCodeBackListener(this);
		}
	}

	@Override
	public void change() {
		// Swaps between the prebuilt instances, so coming back from change code shows the same
		// ProfileFragment object.
		replaceFragment(R.id.profile_container, mChangeCodeFragment, false);
	}

	@Override
	public void back() {
		replaceFragment(R.id.profile_container, mProfileFragment, false);
	}

	/**
	 * Values 0 to 6 each pick one screen, with 5 opening the wallet; any other value adds nothing
	 * and leaves the container empty.
	 */
	private void showFragment(int from) {
		switch (from) {
		case 0:
			addFragment(R.id.profile_container, mProfileFragment, false);
			break;
		case 1:
			addFragment(R.id.profile_container, new MyMessageFragment(), false);
			break;
		case 2:
			addFragment(R.id.profile_container, new AdviceFragment(), false);
			break;
		case 3:
			addFragment(R.id.profile_container, new AboutusFragment(), false);
			break;
		case 4:
			addFragment(R.id.profile_container, new DynamictFragment(), false);
			break;
		case 5:
			addFragment(R.id.profile_container, new MyWalletFragment(), false);
			break;
		case 6:
			addFragment(R.id.profile_container, RankListFragment.newInstance(), false);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the application stops calling this activity
        // once it is destroyed.
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

	@Override
	public void onBindResult(BindReslut reslut,int mode) {
		// Bind results with any other mode are ignored here.
		if (mode==5) {
			AppointmentFilter.getInstance(mContext).login();
			finish();
		}
	}
}
