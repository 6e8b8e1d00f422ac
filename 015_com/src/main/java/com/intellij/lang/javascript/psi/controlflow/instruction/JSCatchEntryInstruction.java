package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;

/** The start of a {@code catch} block, reachable from anywhere in the try. */
public class JSCatchEntryInstruction extends DetachedInstructionImpl {
  public JSCatchEntryInstruction(PsiElement catchBlock) {
    super(catchBlock);
  }
}
