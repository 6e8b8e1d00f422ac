// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

import org.jetbrains.debugger.Variable;

import java.util.List;

/** Takes an array's elements as they load. */
public abstract class IndexedVariablesConsumer {
  public boolean isObsolete() {
    return false;
  }

  public void consumeVariables(List<? extends Variable> variables) {
  }
}
