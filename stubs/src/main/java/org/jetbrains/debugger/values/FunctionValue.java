// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

import com.intellij.util.ThreeState;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.Scope;

public interface FunctionValue extends ObjectValue {
  /**
   * These are fixed stub values; the platform's interface declares them abstract.
   */
  default int getOpenParenLine() {
    return -1;
  }

  default int getOpenParenColumn() {
    return -1;
  }

  default Scope[] getScopes() {
    return null;
  }

  default ThreeState hasScopes() {
    return ThreeState.NO;
  }

  default Promise<FunctionValue> resolve() {
    return Promises.resolvedPromise(this);
  }
}
