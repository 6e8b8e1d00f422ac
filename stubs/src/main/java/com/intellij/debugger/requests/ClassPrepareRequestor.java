// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.requests;

public interface ClassPrepareRequestor extends Requestor {
  void processClassPrepare(com.intellij.debugger.engine.DebugProcess debuggerProcess, com.sun.jdi.ReferenceType referenceType);
}
