/*
 * Tracks whether the most recently accepted token had one given element type and exposes that flag
 * as a 0/1 state that can be saved and restored; two conditions are equal when their types are.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.psi.tree.IElementType;

public class TokenTypeCondition implements TokenCondition {
  private final IElementType myActivateType;

  private boolean myTrigger = false;

  public TokenTypeCondition(IElementType activateType) {
    myActivateType = activateType;
  }

  public boolean isConditionFulfilled() {
    return myTrigger;
  }

  public int getState() {
    return myTrigger ? 1 : 0;
  }

  public void setState(int state) {
    if (state > 0) {
      myTrigger = true;
    }
    else {
      myTrigger = false;
    }
  }

  public boolean accept(IElementType elementType, CharSequence buffer) {
    // Stores whether this token has the type and returns whether the flag flipped; for example, an
    // old flag of true and a different type give true.
    return myTrigger ^ (myTrigger = elementType == myActivateType);
  }

  public int hashCode() {
    return myActivateType.hashCode();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TokenTypeCondition)) return false;
    TokenTypeCondition tokenTypeCondition = (TokenTypeCondition)obj;

    return tokenTypeCondition.myActivateType.equals(myActivateType);
  }
}
