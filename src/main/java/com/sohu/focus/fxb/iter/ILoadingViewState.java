/*
 * Contract for a loading view's failed and empty states and their two views, with a nested
 * callback the failed state can use to request a reload.
 */
package com.sohu.focus.fxb.iter;

import android.view.View;

public interface ILoadingViewState {

    void onFailed(onReloadListener listener);

    void onLoadEmpty(int icon, int msg, int action);

    View getRefreshViewSingle();

    View getFailedViewSingle();

    interface onReloadListener {
        void onReload();
    }
}
