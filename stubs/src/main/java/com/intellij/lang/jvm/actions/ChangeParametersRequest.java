// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import java.util.List;

/** A request to change a method's parameters. */
public interface ChangeParametersRequest extends ActionRequest {
  default List<ExpectedParameter> getExpectedParameters() {
    return List.of();
  }
}
