// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow;

/** A control flow graph: its instructions, the entry first. */
public interface ControlFlow {
  Instruction[] getInstructions();
}
