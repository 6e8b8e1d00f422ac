// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

/** A value of the debugged program. */
public interface Value {
  default ValueType getType() {
    return null;
  }

  default String getValueString() {
    return null;
  }
}
