/*
 * IllegalStateException that keeps its cause in its own field, which getCause returns. Class
 * loading gives the static array of w five empty slots when no array is set yet.
 */
package com.jetbrains.stringcrypt.support;

import com.intellij.ide.b.w;

public class CryptoException extends IllegalStateException {
    private static w[] handlers;
    private Throwable cause;

    static {
        if (getHandlers() == null)
            setHandlers(new w[5]);
    }

    CryptoException(String s, Throwable localThrowable) {
        super(s);
        cause = localThrowable;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public static void setHandlers(w[] handlers) {
        CryptoException.handlers = handlers;
    }

    public static w[] getHandlers() {
        return handlers;
    }
}
