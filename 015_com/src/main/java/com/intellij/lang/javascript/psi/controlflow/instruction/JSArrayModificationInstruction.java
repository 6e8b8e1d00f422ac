/*
 * Marks in the control flow a call that changes an array in place, keeping the expression that
 * names the array.
 */
package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A call that adds to an array, {@code a.push(x)}. */
public class JSArrayModificationInstruction extends JSModificationInstruction {
  /**
   * The expression goes to the base class, which returns it from getExpression; the element is the
   * node's own PSI element.
   */
  public JSArrayModificationInstruction(ControlFlowBuilder builder, PsiElement element, @NotNull JSExpression expression) {
    super(builder, element, expression);
  }
}
