// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** A conversion that cannot go on. */
public class CannotConvertException extends Exception {
  public CannotConvertException(String message) {
    super(message);
  }

  public CannotConvertException(String message, Throwable cause) {
    super(message, cause);
  }
}
