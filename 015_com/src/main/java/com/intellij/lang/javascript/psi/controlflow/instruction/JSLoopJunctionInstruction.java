package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.psi.PsiElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** The head of a loop, where the flow from before the loop meets the flow coming back round it. */
public class JSLoopJunctionInstruction extends DetachedInstructionImpl {
  private final List<Instruction> myRegularPred = new ArrayList<>();

  public JSLoopJunctionInstruction(PsiElement loop) {
    super(loop);
  }

  /** Adds the node where the flow stands; the edges into it so far are those from before the loop. */
  public void addNodeAndMarkRegularPred(@NotNull ControlFlowBuilder builder) {
    builder.addNodeAndCheckPending(this);
    myRegularPred.clear();
    myRegularPred.addAll(allPred());
  }

  /** The edges from before the loop. */
  public @NotNull Collection<Instruction> getRegularPred() {
    return myRegularPred;
  }

  /** The edges back round the loop (its end, {@code continue}). */
  public @NotNull Collection<Instruction> getJumpPred() {
    List<Instruction> result = new ArrayList<>(allPred());
    result.removeAll(myRegularPred);
    return result;
  }
}
