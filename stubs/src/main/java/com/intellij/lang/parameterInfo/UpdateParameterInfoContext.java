// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  default void setCurrentParameter(int index) {
  }
}
