// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

public class CallbackWrapper<T> {
  public void onSuccess(T result) {
  }

  public void onError(String message) {
  }
}
