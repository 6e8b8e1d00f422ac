// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.actions;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.MethodFilter;

import java.util.Collections;
import java.util.List;

/** Offers the calls of a line to step into. */
public abstract class JvmSmartStepIntoHandler {
  public boolean isAvailable(SourcePosition position) {
    return false;
  }

  public List<SmartStepTarget> findSmartStepTargets(SourcePosition position) {
    return Collections.emptyList();
  }

  protected MethodFilter createMethodFilter(SmartStepTarget stepTarget) {
    return null;
  }
}
