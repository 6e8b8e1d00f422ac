// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.dataflow;

import com.intellij.codeInsight.controlflow.Instruction;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** A forward data flow analysis over a flow's nodes, repeated until no node's state changes. */
public class DFAEngine<E> {
  private static final int LIMIT = 1_000_000;
  private final Instruction[] myFlow;
  private final DfaInstance<E> myDfa;
  private final Semilattice<E> mySemilattice;

  public DFAEngine(Instruction[] flow, DfaInstance<E> dfa, Semilattice<E> semilattice) {
    myFlow = flow;
    myDfa = dfa;
    mySemilattice = semilattice;
  }

  /** The state after each node, by its index; nodes never reached keep the initial state. */
  public List<E> performDFA() throws DFALimitExceededException {
    List<E> info = new ArrayList<>(myFlow.length);
    for (int i = 0; i < myFlow.length; i++) info.add(myDfa.initial());
    boolean[] visited = new boolean[myFlow.length];
    TreeSet<Integer> work = new TreeSet<>();
    if (myFlow.length > 0) work.add(0);
    int steps = 0;
    while (!work.isEmpty()) {
      if (++steps > LIMIT) throw new DFALimitExceededException("Too many steps: " + steps);
      Instruction instruction = myFlow[work.pollFirst()];
      ArrayList<E> ins = new ArrayList<>();
      for (Instruction pred : instruction.allPred()) {
        if (visited[pred.num()]) ins.add(info.get(pred.num()));
      }
      int i = instruction.num();
      E out = myDfa.fun(mySemilattice.join(ins), instruction);
      if (visited[i] && mySemilattice.eq(out, info.get(i))) continue;
      visited[i] = true;
      info.set(i, out);
      for (Instruction succ : instruction.allSucc()) work.add(succ.num());
    }
    return info;
  }
}
