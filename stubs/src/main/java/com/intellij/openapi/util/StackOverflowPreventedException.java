// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class StackOverflowPreventedException extends RuntimeException {
  public StackOverflowPreventedException(String message) {
    super(message);
  }
}
