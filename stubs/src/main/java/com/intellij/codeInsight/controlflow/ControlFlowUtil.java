// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;
import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Deque;
import java.util.function.Function;

public final class ControlFlowUtil {
  private ControlFlowUtil() {
  }

  public enum Operation {
    /** Go on to the instruction's successors. */
    NEXT,
    /** Do not go past this instruction. */
    CONTINUE,
    /** Stop the walk. */
    BREAK
  }

  /** As {@link #iterate(int, Instruction[], Function)}, walking back through the predecessors where reversed. */
  public static void iterate(int startInstruction, Instruction[] instructions, Function<? super Instruction, Operation> closure,
                             boolean reversed) {
    if (!reversed) {
      iterate(startInstruction, instructions, closure);
      return;
    }
    if (startInstruction < 0 || startInstruction >= instructions.length) return;
    BitSet visited = new BitSet(instructions.length);
    Deque<Instruction> stack = new ArrayDeque<>();
    stack.push(instructions[startInstruction]);
    while (!stack.isEmpty()) {
      Instruction instruction = stack.pop();
      int num = instruction.num();
      if (num >= 0) {
        if (visited.get(num)) continue;
        visited.set(num);
      }
      Operation operation = closure.apply(instruction);
      if (operation == Operation.BREAK) return;
      if (operation == Operation.CONTINUE) continue;
      for (Instruction previous : instruction.allPred()) stack.push(previous);
    }
  }

  /** Walks the instructions reachable from the start, each once, while the closure lets it. */
  public static void iterate(int startInstruction, Instruction[] instructions, Function<? super Instruction, Operation> closure) {
    if (startInstruction < 0 || startInstruction >= instructions.length) return;
    BitSet visited = new BitSet(instructions.length);
    Deque<Instruction> stack = new ArrayDeque<>();
    stack.push(instructions[startInstruction]);
    while (!stack.isEmpty()) {
      Instruction instruction = stack.pop();
      int num = instruction.num();
      if (num >= 0) {
        if (visited.get(num)) continue;
        visited.set(num);
      }
      Operation operation = closure.apply(instruction);
      if (operation == Operation.BREAK) return;
      if (operation == Operation.CONTINUE) continue;
      for (Instruction next : instruction.allSucc()) stack.push(next);
    }
  }

  /** The number of the first instruction of the element, -1 where none is. */
  public static int findInstructionNumberByElement(Instruction[] instructions, PsiElement element) {
    for (Instruction instruction : instructions) {
      if (element != null && element.equals(instruction.getElement())) return instruction.num();
    }
    return -1;
  }
}
