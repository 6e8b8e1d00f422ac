// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.requests.Requestor;
import com.sun.jdi.request.MethodEntryRequest;

public class RequestManagerImpl implements com.intellij.debugger.requests.RequestManager {
  /** A request to be told when classes of the pattern are prepared; the stand-in host runs no program, so it makes none. */
  @Override
  public com.sun.jdi.request.ClassPrepareRequest createClassPrepareRequest(com.intellij.debugger.requests.ClassPrepareRequestor requestor,
                                                                           String pattern) {
    return null;
  }

  public void deleteRequest(Requestor requestor) {
  }

  /** A request to stop on entry to a method; the stand-in host runs no program to ask it of, so it makes none. */
  public MethodEntryRequest createMethodEntryRequest(Requestor requestor) {
    return null;
  }
}
