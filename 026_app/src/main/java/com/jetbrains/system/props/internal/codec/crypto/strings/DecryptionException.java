/*
 * Unchecked exception with a message and a separately held cause, plus a static int state. Class
 * loading sets state to 120 if it is still 0. checkState maps state 0 to 5 and any other value to
 * 0, so after loading it returns 0 unless setState(0) is called.
 */
package com.jetbrains.system.props.internal.codec.crypto.strings;

public class DecryptionException extends IllegalStateException {
    private Throwable cause;

    static {
        if (getState() == 0) {
            setState(120);
        }
    }

    DecryptionException(String s, Throwable t) {
        super(s);
        // Held here so the getCause override can return it; the superclass only receives the
        // message.
        cause = t;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    private static int state;

    public static void setState(int s) {
        state = s;
    }

    public static int getState() {
        return state;
    }

    public static int checkState() {
        int s = getState();
        try {
            if (s == 0) {
                return 0x5;
            } else {
                return 0;
            }
        } catch (DecryptionException ex) {
            throw wrap(ex);
        }
    }

    private static DecryptionException wrap(DecryptionException ex){
        return ex;
    }
}
