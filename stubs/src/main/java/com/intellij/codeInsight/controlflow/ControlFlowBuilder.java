// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow;

import com.intellij.codeInsight.controlflow.impl.ControlFlowImpl;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.codeInsight.controlflow.impl.TransparentInstructionImpl;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a control flow graph while a visitor walks the code: each node follows the one before unless the flow was
 * broken; a pending edge waits for the first node outside its scope (with no scope, for the exit node).
 */
public class ControlFlowBuilder {
  public final List<Instruction> instructions = new ArrayList<>();
  public final List<Pair<PsiElement, Instruction>> pending = new ArrayList<>();
  public Instruction prevInstruction;

  /** Walks the element's children with the visitor, between an entry and an exit node. */
  public ControlFlow build(PsiElementVisitor visitor, PsiElement element) {
    visitFor(visitor, element);
    return getCompleteControlFlow();
  }

  public void visitFor(PsiElementVisitor visitor, PsiElement element) {
    instructions.clear();
    pending.clear();
    prevInstruction = null;
    addEntryPointNode(element);
    element.acceptChildren(visitor);
    InstructionImpl exit = new InstructionImpl(this, null);
    addNode(exit);
    for (Pair<PsiElement, Instruction> edge : pending) addEdge(edge.getSecond(), exit);
    pending.clear();
  }

  protected void addEntryPointNode(PsiElement startElement) {
    startNode(null);
  }

  /** The graph, each node numbered by its place. */
  public ControlFlow getCompleteControlFlow() {
    for (int i = 0; i < instructions.size(); i++) {
      if (instructions.get(i) instanceof InstructionImpl) ((InstructionImpl)instructions.get(i)).setNum(i);
    }
    return new ControlFlowImpl(instructions.toArray(Instruction.EMPTY_ARRAY));
  }

  public Instruction startNode(PsiElement element) {
    Instruction instruction = new InstructionImpl(this, element);
    addNodeAndCheckPending(instruction);
    return instruction;
  }

  public TransparentInstruction startTransparentNode(PsiElement element, String markerName) {
    TransparentInstructionImpl instruction = new TransparentInstructionImpl(this, element, markerName);
    addNodeAndCheckPending(instruction);
    return instruction;
  }

  public void addNode(Instruction instruction) {
    instructions.add(instruction);
    if (prevInstruction != null) addEdge(prevInstruction, instruction);
    prevInstruction = instruction;
  }

  public void addNodeAndCheckPending(Instruction instruction) {
    addNode(instruction);
    checkPending(instruction);
  }

  /** Joins to the instruction the pending edges whose scope does not hold its element. */
  public void checkPending(Instruction instruction) {
    PsiElement element = instruction.getElement();
    List<Pair<PsiElement, Instruction>> kept = new ArrayList<>();
    for (Pair<PsiElement, Instruction> edge : pending) {
      PsiElement scope = edge.getFirst();
      if (scope != null && (element == null || !PsiTreeUtil.isAncestor(scope, element, false))) addEdge(edge.getSecond(), instruction);
      else kept.add(edge);
    }
    pending.clear();
    pending.addAll(kept);
  }

  public void addPendingEdge(PsiElement scope, Instruction instruction) {
    if (instruction != null) pending.add(Pair.create(scope, instruction));
  }

  /** Hands each pending edge to the processor, which may add it again. */
  public void processPending(PendingProcessor processor) {
    List<Pair<PsiElement, Instruction>> edges = new ArrayList<>(pending);
    pending.clear();
    for (Pair<PsiElement, Instruction> edge : edges) processor.process(edge.getFirst(), edge.getSecond());
  }

  /** Gives the pending edges from inside the element the new scope. */
  public void updatePendingElementScope(PsiElement element, PsiElement newParentScope) {
    for (int i = 0; i < pending.size(); i++) {
      Pair<PsiElement, Instruction> edge = pending.get(i);
      PsiElement scope = edge.getFirst();
      if (scope != null && PsiTreeUtil.isAncestor(element, scope, false)) pending.set(i, Pair.create(newParentScope, edge.getSecond()));
    }
  }

  public void addEdge(Instruction from, Instruction to) {
    if (from == null || to == null) return;
    if (!from.allSucc().contains(to)) from.allSucc().add(to);
    if (!to.allPred().contains(from)) to.allPred().add(from);
  }

  /** The flow stops here (a return, a throw, a break): the next node has no edge from this one. */
  public void flowAbrupted() {
    prevInstruction = null;
  }

  public interface PendingProcessor {
    void process(PsiElement pendingScope, Instruction instruction);
  }
}
