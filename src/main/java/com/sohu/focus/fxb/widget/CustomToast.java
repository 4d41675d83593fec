/*
 * Shows a toast whose text and optional left icon come from a freshly inflated view on every call.
 * One static Toast, created from the first context passed in, is reused for every later call, and
 * each call swaps in the new view before showing it.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.fxb.R;

public class CustomToast
{
    
    /**
     * Created lazily on the first call and kept for the life of the process; later contexts are
     * used only to inflate views and load drawables.
     */
    private static Toast mSuccessToast = null;
    
    private static TextView mIVFace;
    
    private static Toast getToast(Context context)
    {
        if (mSuccessToast == null)
        {
            mSuccessToast = new Toast(context);
        }
        
        return mSuccessToast;
    }
    
    public static void showToast(Context context, String content, int imageId)
    {
        // The local name shadows the static field, but getToast returns that same shared instance.
        Toast mSuccessToast = getToast(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        
        View toastView = inflate.inflate(R.layout.toast_public, null);
        mIVFace = (TextView)toastView.findViewById(R.id.toat_tips);
        mIVFace.setText(content);
        
        // An imageId of 0 means no icon; setCompoundDrawables draws nothing unless bounds are set,
        // so the drawable's minimum width and height are used.
        if (imageId != 0)
        {
            Drawable drawable = context.getResources().getDrawable(imageId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mIVFace.setCompoundDrawables(drawable, null, null, null);
        }
        
        // Alpha 90 out of 255 makes the text view's background mostly transparent.
        mIVFace.getBackground().setAlpha(90);
        
        mSuccessToast.setView(toastView);
        mSuccessToast.setDuration(2000);
        mSuccessToast.show();
    }
}
