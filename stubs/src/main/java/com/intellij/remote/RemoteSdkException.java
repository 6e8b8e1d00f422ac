// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** A failure of a remote interpreter or its connection. */
public class RemoteSdkException extends com.intellij.execution.ExecutionException {
  public RemoteSdkException(String message) {
    super(message);
  }

  public RemoteSdkException(String message, Throwable cause) {
    super(message, cause);
  }
}
