// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

/**
 * Keeps a variable's name, value and modifier exactly as constructed.
 */
public class VariableImpl implements Variable {
  private final String myName;
  private final Value myValue;
  private final ValueModifier myValueModifier;

  public VariableImpl(String name, Value value, ValueModifier valueModifier) {
    myName = name;
    myValue = value;
    myValueModifier = valueModifier;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public Value getValue() {
    return myValue;
  }

  public ValueModifier getValueModifier() {
    return myValueModifier;
  }
}
