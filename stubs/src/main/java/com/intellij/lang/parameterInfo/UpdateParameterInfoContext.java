// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  default void setCurrentParameter(int index) {
  }

  /** The element whose parameters the shown hint is about; null while none is shown. */
  default Object getParameterOwner() {
    return null;
  }

  default void removeHint() {
  }
}
