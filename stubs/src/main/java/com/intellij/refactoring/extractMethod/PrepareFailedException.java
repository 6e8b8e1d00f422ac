// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.extractMethod;

public class PrepareFailedException extends Exception {
  public PrepareFailedException(String message) {
    super(message);
  }
}
