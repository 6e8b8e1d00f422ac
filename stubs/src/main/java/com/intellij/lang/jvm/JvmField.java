// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

public interface JvmField {
  default String getName() {
    return null;
  }

  default JvmClass getContainingClass() {
    return null;
  }
}
