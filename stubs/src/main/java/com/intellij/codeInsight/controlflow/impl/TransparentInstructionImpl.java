// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.TransparentInstruction;
import com.intellij.psi.PsiElement;

public class TransparentInstructionImpl extends InstructionImpl implements TransparentInstruction {
  private final String myMarkerName;

  public TransparentInstructionImpl(ControlFlowBuilder builder, PsiElement element, String markerName) {
    super(builder, element);
    myMarkerName = markerName;
  }

  @Override
  public String getMarkerName() {
    return myMarkerName;
  }

  /** Adds the node where the flow stands, taking the pending edges that leave their scope here. */
  public void addNodeAndMarkRegularPred(ControlFlowBuilder builder) {
    builder.addNodeAndCheckPending(this);
  }
}
