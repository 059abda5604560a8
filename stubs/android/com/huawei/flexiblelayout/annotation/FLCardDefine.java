/* Stand-in for FlexibleLayout's card type annotation (see FLEngine). */
package com.huawei.flexiblelayout.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FLCardDefine {
    String type();
}
