// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Reports a call of a deprecated method (logged). */
public final class DeprecatedMethodException extends RuntimeException {
  private DeprecatedMethodException(String message) {
    super(message);
  }

  public static void report(String message) {
    com.intellij.openapi.diagnostic.Logger.getInstance(DeprecatedMethodException.class).warn(new DeprecatedMethodException(message));
  }
}
