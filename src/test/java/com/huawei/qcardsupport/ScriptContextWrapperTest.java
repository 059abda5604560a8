/*
 * Checks that ScriptContextWrapper sends code, variables and function calls to its
 * ScriptUserObject, and sends isClosed and release to its delegate. Delegate throws AssertionError
 * from every evaluating and variable method, so any such call routed to it fails the test.
 */
package com.huawei.qcardsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.flexiblelayout.script.vm.ScriptUserObject;
import com.huawei.jslite.type.CoerceJavaScriptToJava;

import org.junit.Test;

import java.util.function.Function;

public class ScriptContextWrapperTest {
    /** A delegate that only tracks its closed state. */
    private static final class Delegate implements IScriptContext {
        boolean closed;

        @Override
        public Object evaluate(String code) {
            throw new AssertionError("the delegate evaluates nothing");
        }

        @Override
        public <T> T evaluate(String code, Class<T> cls) {
            throw new AssertionError("the delegate evaluates nothing");
        }

        @Override
        public Object callFunction(String name, Object... args) {
            throw new AssertionError("the delegate calls nothing");
        }

        @Override
        public Object get(String key) {
            throw new AssertionError("the delegate holds no variables");
        }

        @Override
        public void set(String key, Object value) {
            throw new AssertionError("the delegate holds no variables");
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        @Override
        public void release() {
            closed = true;
        }

        /**
         * Ignores the coercion it is given.
         */
        @Override
        public void setCoerceJavaScriptToJava(CoerceJavaScriptToJava coerce) {
        }
    }

    @Test
    public void codeAndVariablesGoToTheUserObjectAndTheLifecycleToTheDelegate() {
        Delegate delegate = new Delegate();
        ScriptUserObject userObject = new ScriptUserObject();
        ScriptContextWrapper wrapper = new ScriptContextWrapper(delegate, userObject);

        wrapper.set("count", 3);
        // The function receives the call's arguments as an Object[] and doubles the first:
        // callFunction("twice", 4) gives 2 * 4 = 8.
        wrapper.set("twice", (Function<Object[], Object>) args -> 2 * (Integer) args[0]);
        assertEquals(3, userObject.getVariant("count"));
        // The code is just a variable name, so evaluating it gives the stored 3.
        assertEquals(3, wrapper.evaluate("count"));
        assertEquals(Integer.valueOf(3), wrapper.evaluate("count", Integer.class));
        assertEquals(8, wrapper.callFunction("twice", 4));

        assertFalse(wrapper.isClosed());
        wrapper.release();
        assertTrue(wrapper.isClosed());
        // Release reached the delegate, not the user object: the variables are still readable.
        assertEquals(3, wrapper.get("count"));
        wrapper.resetScript();
        // resetScript clears the user object's variables, so the same key now gives null.
        assertEquals(null, wrapper.get("count"));
    }
}
