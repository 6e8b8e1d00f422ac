package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The start of one branch of a statement or expression that chooses: an if's then or else, a loop's body or exit, an operand of {@code &&}. */
public class JSBranchInstruction extends DetachedInstructionImpl implements JSInstructionWithReachability {
  /** What the branch belongs to. */
  public enum BranchOwner {
    IF,
    CONDITIONAL_EXPRESSION,
    LOGICAL_EXPRESSION,
    FOR,
    WHILE
  }

  private final @NotNull BranchOwner myOwner;
  private final boolean myValue;
  private final @NotNull JSConditionInstruction.ConditionState myState;

  public JSBranchInstruction(PsiElement element, @NotNull BranchOwner owner, boolean value, @NotNull JSConditionInstruction.ConditionState state) {
    super(element);
    myOwner = owner;
    myValue = value;
    myState = state;
  }

  public @NotNull BranchOwner getOwner() {
    return myOwner;
  }

  /** The value the condition has on this branch. */
  public boolean getValue() {
    return myValue;
  }

  @Override
  public boolean isReachable() {
    return !(myValue && myState == JSConditionInstruction.ConditionState.CONDITION_ALWAYS_FALSE) &&
           !(!myValue && myState == JSConditionInstruction.ConditionState.CONDITION_ALWAYS_TRUE);
  }
}
