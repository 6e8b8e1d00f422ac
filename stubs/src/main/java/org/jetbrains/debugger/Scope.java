// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

public interface Scope {
  default ScopeType getType() {
    return null;
  }

  default String getDescription() {
    return null;
  }
}
