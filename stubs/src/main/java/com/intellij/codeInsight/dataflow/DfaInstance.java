// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.dataflow;

import com.intellij.codeInsight.controlflow.Instruction;

/** The transfer function of an analysis: the state after a node from the state before it. */
public interface DfaInstance<E> {
  E fun(E e, Instruction instruction);

  E initial();
}
