// Plain stand-in for Weex's com.taobao.weex.annotation.JSMethod (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
}
