// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public interface PropertyNameProcessor {

  default boolean process(java.lang.String p0, boolean p1) {
    return false;
  }
}
