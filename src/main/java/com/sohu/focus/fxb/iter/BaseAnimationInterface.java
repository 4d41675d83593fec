/*
 * Four hooks, each given a View, around one item leaving the screen and the next one appearing.
 */
package com.sohu.focus.fxb.iter;

import android.view.View;

public interface BaseAnimationInterface {
    void onPrepareNextItemShowInScreen(View view);

    void onCurrentItemDisappear(View view);

    void onNextItemAppear(View view);

    void onPrepareCurrentItemLeaveScreen(View bindingFragment);
}
