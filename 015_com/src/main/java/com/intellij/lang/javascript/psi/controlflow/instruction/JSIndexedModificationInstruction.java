/*
 * Marks in the control flow an assignment through an index, keeping the qualifier as the
 * expression whose value changes.
 */
package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** An assignment to an element, {@code a[i] = x}. */
public class JSIndexedModificationInstruction extends JSModificationInstruction {
  /**
   * The qualifier is stored as the base class's expression and returned by getExpression; the
   * element is the node's own PSI element.
   */
  public JSIndexedModificationInstruction(ControlFlowBuilder builder, PsiElement element, @NotNull JSExpression qualifier) {
    super(builder, element, qualifier);
  }
}
