// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.util.Range;
import com.sun.jdi.Location;

/** Which method a step into stops in. */
public interface MethodFilter {
  default boolean locationMatches(DebugProcessImpl process, Location location) throws EvaluateException {
    return false;
  }

  default Range<Integer> getCallingExpressionLines() {
    return null;
  }
}
