/*
 * Runtime-visible method annotation carrying a subscriber's tag, thread mode and priority;
 * defaults are "default_tag", MAIN and 0.
 */
package com.sohu.focus.eventbus.subscribe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default "default_tag";

    ThreadMode mode() default ThreadMode.MAIN;

    int proirity() default 0;


}
