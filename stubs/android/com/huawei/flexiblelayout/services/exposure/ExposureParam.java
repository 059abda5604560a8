/* Stand-in for FlexibleLayout's exposure parameters. */
package com.huawei.flexiblelayout.services.exposure;

public class ExposureParam {
}
