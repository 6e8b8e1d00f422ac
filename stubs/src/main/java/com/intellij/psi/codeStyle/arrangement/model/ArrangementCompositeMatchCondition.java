// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.model;

import java.util.LinkedHashSet;
import java.util.Set;

/** Conditions that must all hold. */
public class ArrangementCompositeMatchCondition implements ArrangementMatchCondition {
  private final Set<ArrangementMatchCondition> myOperands = new LinkedHashSet<>();

  public ArrangementCompositeMatchCondition addOperand(ArrangementMatchCondition condition) {
    myOperands.add(condition);
    return this;
  }

  public Set<ArrangementMatchCondition> getOperands() { return myOperands; }

  @Override public String toString() { return myOperands.toString(); }
}
