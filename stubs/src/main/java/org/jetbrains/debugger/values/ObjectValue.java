// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

import com.intellij.util.ThreeState;

public interface ObjectValue extends Value {
  default String getClassName() {
    return null;
  }

  default ThreeState hasProperties() {
    return ThreeState.UNSURE;
  }
}
