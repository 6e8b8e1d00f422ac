// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {

  public IncorrectOperationException() {
  }


  public IncorrectOperationException(Throwable cause) {
    super(cause);
  }

  public IncorrectOperationException(String message) {
    super(message);
  }
}
