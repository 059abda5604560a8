/* Stand-in for FlexibleLayout's field binding annotation: the field takes the map value at the key. */
package com.huawei.flexiblelayout.json.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonPacked {
    String value();
}
