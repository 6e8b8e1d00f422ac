// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public class PatternCondition<T> {
  private final String myDebugMethodName;

  public PatternCondition(String debugMethodName) {
    myDebugMethodName = debugMethodName;
  }

  public boolean accepts(T t, ProcessingContext context) {
    return false;
  }

  @Override
  public String toString() {
    return myDebugMethodName;
  }
}
