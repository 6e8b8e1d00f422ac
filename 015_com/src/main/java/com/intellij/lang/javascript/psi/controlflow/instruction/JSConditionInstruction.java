package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The point where a condition has been found true (or false): what holds on that branch. */
public class JSConditionInstruction extends DetachedInstructionImpl implements JSInstructionWithReachability {
  /** What is known of a condition's value without running it. */
  public enum ConditionState {
    CONDITION_ALWAYS_TRUE,
    CONDITION_ALWAYS_FALSE,
    UNKNOWN;

    public static @NotNull ConditionState toCondition(boolean value) {
      return value ? CONDITION_ALWAYS_TRUE : CONDITION_ALWAYS_FALSE;
    }
  }

  private final boolean myValue;
  private final @NotNull ConditionState myState;

  public JSConditionInstruction(PsiElement element, boolean value, @NotNull ConditionState state) {
    super(element);
    myValue = value;
    myState = state;
  }

  /** The value the condition has on this branch. */
  public boolean getValue() {
    return myValue;
  }

  public @NotNull ConditionState getState() {
    return myState;
  }

  @Override
  public boolean isReachable() {
    return !(myValue && myState == ConditionState.CONDITION_ALWAYS_FALSE) && !(!myValue && myState == ConditionState.CONDITION_ALWAYS_TRUE);
  }
}
