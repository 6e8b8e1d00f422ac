/*
 * Declares encryptTo, taking byte array u, ints k and n, and OutputStream s.
 */
package com.jetbrains.stringcrypt.support;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamEncryptor {
    int encryptTo(byte[] u, int k, int n, OutputStream s) throws IOException;
}
