// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.model;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;

/** One token of a rule, with its value (the token itself, or a name pattern). */
public class ArrangementAtomMatchCondition implements ArrangementMatchCondition {
  private final ArrangementSettingsToken myType;
  private final Object myValue;

  public ArrangementAtomMatchCondition(ArrangementSettingsToken type) {
    this(type, type);
  }

  public ArrangementAtomMatchCondition(ArrangementSettingsToken type, Object value) {
    myType = type;
    myValue = value;
  }

  public ArrangementSettingsToken getType() { return myType; }
  public Object getValue() { return myValue; }

  @Override public String toString() { return String.valueOf(myValue); }
}
