// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.ValueManager;

public abstract class EvaluateContextBase<VALUE_MANAGER extends ValueManager> implements EvaluateContext {
  private final VALUE_MANAGER myValueManager;

  protected EvaluateContextBase(VALUE_MANAGER valueManager) {
    myValueManager = valueManager;
  }

  public VALUE_MANAGER getValueManager() {
    return myValueManager;
  }
}
