package com.intellij.sql.dataFlow.instructions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * One step of a flow graph: what it does (its kind), the element it comes from, the values it reads and makes, the labels
 * it may go to (none: the next instruction) and the graph it enters or defines, if any.
 */
public class SqlInstruction implements SqlInstructionWithSource {
  public enum Kind {
    MARK, EXPRESSION, READ, ASSIGN, CALL, MERGE, SPECIAL_BINARY_OP, CURSOR, JUMP, CONDITIONAL_JUMP, NONDETERMINISTIC_JUMP,
    RETURN, THROW, ENTER_SUBROUTINE, LEAVE_SUBROUTINE, SUBROUTINE_DEFINITION
  }

  public final @NotNull Kind kind;
  public final @Nullable PsiElement element;
  public final @NotNull List<SqlPseudoValue> inputValues;
  public final @Nullable SqlPseudoValue outputValue;
  /** Kept as given: a nondeterministic jump's list may be filled after the jump is made. */
  public final @NotNull List<SqlLabel> targets;
  public final @Nullable SqlFlowGraph graph;

  public SqlInstruction(@NotNull Kind kind, @Nullable PsiElement element, @NotNull List<SqlPseudoValue> inputValues,
                        @Nullable SqlPseudoValue outputValue, @NotNull List<SqlLabel> targets, @Nullable SqlFlowGraph graph) {
    this.kind = kind;
    this.element = element;
    this.inputValues = inputValues;
    this.outputValue = outputValue;
    this.targets = targets;
    this.graph = graph;
  }

  public SqlInstruction(@NotNull Kind kind, @Nullable PsiElement element) {
    this(kind, element, Collections.emptyList(), null, Collections.emptyList(), null);
  }

  /** The element it was made for, if any. */
  @Override
  public @Nullable PsiElement getSource() {
    return element;
  }

  public @Nullable SqlPseudoValue getOutputValue() {
    return outputValue;
  }

  @Override
  public String toString() {
    return kind + (inputValues.isEmpty() ? "" : " " + inputValues) + (outputValue == null ? "" : " -> " + outputValue) +
           (targets.isEmpty() ? "" : " " + targets);
  }
}
