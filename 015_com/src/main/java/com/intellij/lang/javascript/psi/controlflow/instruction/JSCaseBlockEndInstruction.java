package com.intellij.lang.javascript.psi.controlflow.instruction;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import org.jetbrains.annotations.NotNull;

/** The end of a clause's statements, from where the flow falls through into the next clause. */
public class JSCaseBlockEndInstruction extends InstructionImpl {
  private final @NotNull JSCaseBlockInstruction myStartBlock;

  public JSCaseBlockEndInstruction(ControlFlowBuilder builder, @NotNull JSCaseBlockInstruction startBlock) {
    super(builder, startBlock.getElement());
    myStartBlock = startBlock;
  }

  public @NotNull JSCaseBlockInstruction getStartBlock() {
    return myStartBlock;
  }
}
