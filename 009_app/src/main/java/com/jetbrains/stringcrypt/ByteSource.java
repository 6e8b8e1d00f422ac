/*
 * Declares readBytes, returning a byte array for a long p and a short length; it may throw
 * IOException.
 */
package com.jetbrains.stringcrypt;

import java.io.IOException;

public interface ByteSource {
    byte[] readBytes(long p, short length) throws IOException;
}
