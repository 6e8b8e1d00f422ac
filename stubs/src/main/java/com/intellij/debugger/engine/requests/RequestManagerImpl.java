// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.requests;

import com.intellij.debugger.requests.Requestor;
import com.sun.jdi.request.MethodEntryRequest;

public class RequestManagerImpl implements com.intellij.debugger.requests.RequestManager {
  /** A request to be told when classes of the pattern are prepared; the stand-in host runs no program, so it makes none. */
  @Override
  public com.sun.jdi.request.ClassPrepareRequest createClassPrepareRequest(com.intellij.debugger.requests.ClassPrepareRequestor requestor,
                                                                           String pattern) {
    return null;
  }

  private final java.util.Map<Requestor, java.util.List<com.sun.jdi.request.EventRequest>> myRequests = new java.util.LinkedHashMap<>();

  /** Keeps the request as the requestor's, to be told of its events. */
  public void registerRequestInternal(Requestor requestor, com.sun.jdi.request.EventRequest request) {
    myRequests.computeIfAbsent(requestor, r -> new java.util.ArrayList<>()).add(request);
  }

  public void enableRequest(com.sun.jdi.request.EventRequest request) {
    request.enable();
  }

  /** Drops the requestor's requests from the machine. */
  public void deleteRequest(Requestor requestor) {
    for (com.sun.jdi.request.EventRequest request : myRequests.getOrDefault(requestor, java.util.List.of())) {
      request.virtualMachine().eventRequestManager().deleteEventRequest(request);
    }
    myRequests.remove(requestor);
  }

  /** A request to stop on entry to a method; the stand-in host runs no program to ask it of, so it makes none. */
  public MethodEntryRequest createMethodEntryRequest(Requestor requestor) {
    return null;
  }
}
