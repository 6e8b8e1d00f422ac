// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

public interface LookupEx {
  default boolean isCompletion() {
    return false;
  }
}
