package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A change of a value through an expression that names it: {@code a.push(x)}, {@code a[i] = x}. */
public abstract class JSModificationInstruction extends InstructionImpl {
  private final @NotNull JSExpression myExpression;

  protected JSModificationInstruction(ControlFlowBuilder builder, PsiElement element, @NotNull JSExpression expression) {
    super(builder, element);
    myExpression = expression;
  }

  /** The expression that names what is changed. */
  public @NotNull JSExpression getExpression() {
    return myExpression;
  }
}
