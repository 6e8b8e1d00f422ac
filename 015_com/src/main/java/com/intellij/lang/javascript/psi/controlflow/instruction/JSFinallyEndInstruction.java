package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.TransparentInstruction;
import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The end of a {@code finally} block, from where the flow goes on to wherever it was going when the block began. */
public class JSFinallyEndInstruction extends DetachedInstructionImpl implements TransparentInstruction {
  public JSFinallyEndInstruction(PsiElement finallyBlock) {
    super(finallyBlock);
  }

  /** Adds the node where the flow stands, taking the pending edges that leave their scope here. */
  public void addTransparentNode(@NotNull ControlFlowBuilder builder) {
    builder.addNodeAndCheckPending(this);
  }

  @Override
  public String getMarkerName() {
    return "finally-end";
  }
}
