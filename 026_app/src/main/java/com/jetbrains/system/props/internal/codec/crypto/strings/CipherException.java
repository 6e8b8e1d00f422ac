/*
 * Unchecked exception that keeps its message and a separately stored cause, and also holds a
 * static boolean flag. When the class loads, the static block sets the flag to true if isFresh
 * finds it false. After loading, isInitialized therefore reports true unless setInitialized
 * changes it.
 */
package com.jetbrains.system.props.internal.codec.crypto.strings;

public class CipherException extends IllegalStateException {
    private Throwable cause;

    static {
        if (isFresh()) {
            setInitialized(true);
        }
    }

    CipherException(String s, Throwable t) {
        super(s);
        // The cause is kept here rather than handed to the superclass, so the getCause override
        // below is what reports it.
        cause = t;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    private static boolean initialized;

    public static void setInitialized(boolean val) {
        initialized = val;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isFresh() {
        boolean init = isInitialized();
        try {
            if (!init) {
                return true;
            }
            return false;
        } catch (CipherException ex) {
            throw wrap(ex);
        }
    }

    private static CipherException wrap(CipherException ex){
        return ex;
    }
}
