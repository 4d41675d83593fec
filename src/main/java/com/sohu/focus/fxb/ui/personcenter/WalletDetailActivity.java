/*
 * Hosts WalletDetailFragment in the walletDetailContainer layout, passing the launching intent's
 * "intentData" bundle to the fragment's factory.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

public class WalletDetailActivity extends BaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walletdetailcontainer);
        addFragment(R.id.walletDetailContainer, WalletDetailFragment.newInstance(getIntent().getBundleExtra("intentData")), false);
        
    }
}
