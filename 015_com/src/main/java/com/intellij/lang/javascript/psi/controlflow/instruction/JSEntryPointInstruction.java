package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The entry of a flow: the start of the function, class or file it is the flow of. */
public class JSEntryPointInstruction extends InstructionImpl {
  private final @NotNull JSElement myScope;

  public JSEntryPointInstruction(ControlFlowBuilder builder, PsiElement element, @NotNull JSElement scope) {
    super(builder, element);
    myScope = scope;
  }

  public @NotNull JSElement getScope() {
    return myScope;
  }
}
