/*
 * IllegalStateException that keeps its cause in its own field, with a static int state that class
 * loading sets to 90 when it is still zero.
 */
package com.jetbrains.stringcrypt.support;

public class CryptoStateException extends IllegalStateException {
    private Throwable cause;
    private static int state;

    static {
        if (getState() == 0)
            setState(90);
    }

    CryptoStateException(String s, Throwable localThrowable) {
        super(s);
        cause = localThrowable;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public static void setState(int state) {
        CryptoStateException.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 115 only when state is zero and 0 otherwise; after class loading state is 90, so the
     * result stays 0 until setState(0) is called.
     */
    public static int checkState() {
        int res = getState();
        try {
            if (res == 0)
                return 115;
            return 0;
        } catch (CryptoStateException ex) {
            throw unwrap(ex);
        }
    }

    private static CryptoStateException unwrap(CryptoStateException ex) {
        return ex;
    }
}
