// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.values.ValueManager;

import java.util.Collections;
import java.util.List;

/** Loads a value's child variables once, and again after the value manager's cache stamp has moved on. */
public abstract class VariablesHost<VALUE_MANAGER extends ValueManager> {
  public final VALUE_MANAGER valueManager;
  private volatile int myCacheStamp = -1;
  private Promise<List<Variable>> myResult;

  public VariablesHost(VALUE_MANAGER valueManager) {
    this.valueManager = valueManager;
  }

  protected Promise<List<Variable>> load() {
    return Promises.resolvedPromise(Collections.emptyList());
  }

  public void updateCacheStamp() {
    myCacheStamp = valueManager.getCacheStamp();
  }

  public synchronized Promise<List<Variable>> get() {
    if (myResult == null || (myResult.isSucceeded() && myCacheStamp != valueManager.getCacheStamp())) {
      myResult = load();
    }
    return myResult;
  }
}
