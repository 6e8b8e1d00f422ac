// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import java.util.List;

/** A request to create a method. */
public interface CreateMethodRequest extends CreateExecutableRequest {
  String getMethodName();

  default List<ExpectedType> getReturnType() {
    return List.of();
  }
}
