// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.changeSignature;

/** A parameter of a changed signature: its name and its index in the old one (NEW_PARAMETER for an added one). */
public interface ParameterInfo {
  int NEW_PARAMETER = -1;

  default String getName() {
    return null;
  }

  default int getOldIndex() {
    return NEW_PARAMETER;
  }

  default boolean isNew() {
    return getOldIndex() == NEW_PARAMETER;
  }
}
