package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The start of the statements of a switch's clause (index -1: no clause matched and there is no default). */
public class JSCaseBlockInstruction extends DetachedInstructionImpl {
  private final int myIndex;

  public JSCaseBlockInstruction(PsiElement clauseOrSwitch, int index) {
    super(clauseOrSwitch);
    myIndex = index;
  }

  public int getIndex() {
    return myIndex;
  }

  /** The block whose clauses, up to this one, led here. */
  public @NotNull JSCaseBlockInstruction getStartBlock() {
    return this;
  }

  public @Nullable JSSwitchStatement getSwitchStatement() {
    PsiElement element = getElement();
    if (element instanceof JSSwitchStatement) return (JSSwitchStatement)element;
    return element instanceof JSCaseClause ? ((JSCaseClause)element).getSwitchStatement() : null;
  }
}
