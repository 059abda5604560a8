/* Stand-in for FlexibleLayout's script service type; the stand-in runs no scripts. */
package com.huawei.flexiblelayout.script;

public interface IScriptService {
}
