/*
 * Script context that splits its work between two objects. Evaluation, function calls and variable
 * get and set go to the script user object. isClosed, release and JavaScript-to-Java coercion go
 * to the wrapped delegate context. The two objects are held separately, and neither call path
 * touches the other.
 */
package com.huawei.qcardsupport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.flexiblelayout.script.vm.ScriptUserObject;
import com.huawei.jslite.type.CoerceJavaScriptToJava;

/**
 * Script context that evaluates code and variables on a script user object
 * and delegates lifecycle calls to another script context.
 *
 */
class ScriptContextWrapper implements IScriptContext {
    @NonNull
    private final IScriptContext delegate;

    @NonNull
    private final ScriptUserObject scriptUserObject;

    ScriptContextWrapper(@NonNull IScriptContext delegate, @NonNull ScriptUserObject scriptUserObject) {
        this.delegate = delegate;
        this.scriptUserObject = scriptUserObject;
    }

    @Nullable
    @Override
    public Object evaluate(@NonNull String code) {
        return scriptUserObject.evaluateThis(code);
    }

    @Nullable
    @Override
    public <T> T evaluate(@NonNull String code, Class<T> cls) {
        return scriptUserObject.evaluateThis(code, cls);
    }

    /**
     * Not part of the interface. It is the only method here that resets the script user object,
     * since release reaches only the delegate.
     */
    public void resetScript() {
        scriptUserObject.reset();
    }

    @Override
    public Object callFunction(@NonNull String name, Object... args) {
        return scriptUserObject.callFunction(name, args);
    }

    @Nullable
    @Override
    public Object get(@NonNull String key) {
        // Reads from the script user object, the same store that set writes to, so values set here
        // are read back here and not through the delegate.
        return scriptUserObject.getVariant(key);
    }

    @Override
    public boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public void release() {
        // Releases only the delegate. The script user object keeps its state unless resetScript is
        // called.
        delegate.release();
    }

    @Override
    public void set(@NonNull String key, @Nullable Object value) {
        scriptUserObject.setVariant(key, value);
    }

    @Override
    public void setCoerceJavaScriptToJava(CoerceJavaScriptToJava cb) {
        delegate.setCoerceJavaScriptToJava(cb);
    }
}
