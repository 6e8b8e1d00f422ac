// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.requests;

import com.sun.jdi.request.ClassPrepareRequest;

/** Makes the debugger's requests of the debugged program. */
public interface RequestManager {
  ClassPrepareRequest createClassPrepareRequest(ClassPrepareRequestor requestor, String pattern);
}
