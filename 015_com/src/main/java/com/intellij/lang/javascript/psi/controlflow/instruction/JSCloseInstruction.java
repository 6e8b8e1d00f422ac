package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;

/** The end of a class's heading, after its extends and implements lists. */
public class JSCloseInstruction extends InstructionImpl {
  public JSCloseInstruction(ControlFlowBuilder builder, PsiElement element) {
    super(builder, element);
  }
}
