// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.psi.PsiElement;

/** A node made before its place in the flow is known; it joins the instructions when added, without an edge from the node before. */
public class DetachedInstructionImpl extends InstructionImpl {
  public DetachedInstructionImpl(PsiElement element) {
    super(null, element);
  }

  public void addToInstructions(ControlFlowBuilder builder) {
    builder.instructions.add(this);
  }

  public void addNode(ControlFlowBuilder builder) {
    builder.addNode(this);
  }
}
