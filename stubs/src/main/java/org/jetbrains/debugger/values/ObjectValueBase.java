// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariablesHost;

import java.util.List;

/** An object value whose properties its children host loads. */
public abstract class ObjectValueBase<VALUE_LOADER extends ValueManager> implements ObjectValue {
  private final ValueType myType;

  protected ObjectValueBase(ValueType type) {
    myType = type;
  }

  @Override
  public ValueType getType() {
    return myType;
  }

  protected VariablesHost<VALUE_LOADER> getChildrenManager() {
    return null;
  }

  /** The object's properties, as its children host loads them. */
  public Promise<List<Variable>> getProperties() {
    return getChildrenManager().get();
  }
}
