// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface ThrowableConvertor<U, V, E extends Throwable> {
  V convert(U u) throws E;
}
