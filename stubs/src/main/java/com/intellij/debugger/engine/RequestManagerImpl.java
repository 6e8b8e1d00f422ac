// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.requests.Requestor;

public class RequestManagerImpl {
  public void deleteRequest(Requestor requestor) {
  }
}
