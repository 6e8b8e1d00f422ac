// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

public class RemoteCancelledException extends Exception {
  public RemoteCancelledException(String message) {
    super(message);
  }
}
