// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface Computable<T> extends ThrowableComputable<T, RuntimeException> {
  @Override
  T compute();
}
