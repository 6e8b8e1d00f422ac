// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.chains;

public class DiffRequestProducerException extends Exception {
  public DiffRequestProducerException(String message) {
    super(message);
  }

  public DiffRequestProducerException(Throwable cause) {
    super(cause);
  }
}
