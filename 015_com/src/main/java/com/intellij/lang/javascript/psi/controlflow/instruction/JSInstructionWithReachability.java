package com.intellij.lang.javascript.psi.controlflow.instruction;

/** An instruction that may be known never to run: the branch of a condition that is always true or always false. */
public interface JSInstructionWithReachability {
  boolean isReachable();
}
