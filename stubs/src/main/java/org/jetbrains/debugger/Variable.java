// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

public interface Variable {
  default String getName() {
    return null;
  }

  default Value getValue() {
    return null;
  }
}
