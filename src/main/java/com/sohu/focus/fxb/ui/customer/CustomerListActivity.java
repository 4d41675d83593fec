package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

/**
 * 客户模块容器Activity
 */
public class CustomerListActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);// 设置容器布局文件
        CustomerFragment mCustomerFragment = new CustomerFragment();
        // The "intentData" bundle becomes the fragment's arguments; it is null when absent.
        mCustomerFragment.setArguments(savedInstanceState);
        addFragment(R.id.ll_container, mCustomerFragment,false);// mCustomerFragment 代表当前的CustomerFragment，向Activity添加此Fragment；
    }

}
