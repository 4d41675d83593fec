/*
 * Single callback taking an untyped result object and an int target code.
 */
package com.sohu.focus.fxb.iter;

public interface IPopCallBack {
    public void onPopRes(Object ob, int target);
}
