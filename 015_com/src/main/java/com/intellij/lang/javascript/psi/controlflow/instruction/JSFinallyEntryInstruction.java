package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;

/** The start of a {@code finally} block, reached from the end of the try, of each catch, and from each jump out of them. */
public class JSFinallyEntryInstruction extends DetachedInstructionImpl {
  public JSFinallyEntryInstruction(PsiElement tryStatement) {
    super(tryStatement);
  }
}
