package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;

/** A call, after which an assertion function ({@code asserts x is T}) narrows what it checked. */
public class JSCallInstruction extends InstructionImpl {
  public JSCallInstruction(ControlFlowBuilder builder, PsiElement call) {
    super(builder, call);
  }
}
