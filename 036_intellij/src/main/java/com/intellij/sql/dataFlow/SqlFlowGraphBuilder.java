package com.intellij.sql.dataFlow;

import com.intellij.psi.PsiElement;
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction;
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph;
import com.intellij.sql.dataFlow.instructions.SqlLabel;
import com.intellij.sql.dataFlow.instructions.SqlPseudoValue;
import com.intellij.sql.dataFlow.instructions.SqlSpecialBinaryOpInstruction;
import com.intellij.sql.psi.SqlControlFlowHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Builds the flow graph of one routine or handler body, instruction by instruction; a nested body gets a builder of its own. */
public interface SqlFlowGraphBuilder {
  /** The labels of a block or loop: its start (where CONTINUE goes) and its end (where EXIT goes). */
  final class BlockInfo {
    public final @NotNull SqlLabel startLabel;
    public final @NotNull SqlLabel endLabel;

    public BlockInfo(@NotNull SqlLabel startLabel, @NotNull SqlLabel endLabel) {
      this.startLabel = startLabel;
      this.endLabel = endLabel;
    }
  }

  /** The builder of the enclosing body, if any. */
  @Nullable SqlFlowGraphBuilder getParentBuilder();

  @NotNull SqlFlowGraph getGraph();

  @Nullable SqlPseudoValue getElementValue(@NotNull SqlElement element);

  void bindValueToElement(@NotNull SqlPseudoValue value, @NotNull SqlElement element);

  @NotNull SqlLabel newLabel(@NotNull String name);

  default @NotNull SqlLabel newLabel() {
    return newLabel("");
  }

  /** Binds the label to the instruction made next. */
  void bindLabelToNext(@NotNull SqlLabel label);

  /** Binds the label to the first instruction of the element (made before or after). */
  void bindLabel(@NotNull SqlLabel label, @NotNull PsiElement element);

  @NotNull BlockInfo enterBlock(@NotNull PsiElement block);

  void exitBlock(@NotNull PsiElement block);

  @Nullable BlockInfo getBlockInfo(@NotNull PsiElement block);

  /** The graph of a handler or routine defined in this body or an enclosing one. */
  @Nullable SqlFlowGraph getSubroutineGraph(@NotNull SqlControlFlowHolder holder);

  void mark(@NotNull PsiElement element);

  void genExpression(@NotNull SqlExpression expression);

  void genVariableRead(@NotNull SqlReferenceExpression reference, @NotNull SqlVariableDefinition variable);

  void genAssignment(@NotNull PsiElement element, @NotNull SqlVariableDefinition variable, @Nullable SqlPseudoValue value);

  void genCall(@NotNull SqlFunctionCallExpression call, @NotNull List<SqlPseudoValue> argumentValues);

  void genMerge(@NotNull SqlExpression element, @NotNull List<SqlPseudoValue> values);

  @NotNull SqlSpecialBinaryOpInstruction genSpecialBinaryOp(@NotNull SqlSpecialBinaryOpInstruction.Kind kind,
                                                            @Nullable SqlPseudoValue left, @Nullable SqlPseudoValue right);

  void genCursorOp(@NotNull PsiElement statement, @Nullable SqlReferenceExpression cursor,
                   @NotNull SqlCursorInstruction.CursorOperation operation);

  void genJump(@NotNull SqlLabel target);

  void genConditionalJump(@Nullable SqlPseudoValue condition, @NotNull SqlLabel whenTrue, @NotNull SqlLabel whenFalse);

  /** A jump to any of the labels; the list is kept, not copied (its caller may add to it afterwards). */
  void genNondeterministicJump(@NotNull List<SqlLabel> targets);

  void genReturn(@NotNull PsiElement statement, @Nullable SqlPseudoValue value);

  void genThrow(@NotNull PsiElement statement);

  void genSubroutineDefinition(@NotNull SqlFlowGraph graph);

  void genEnterSubroutine(@NotNull SqlFlowGraph graph);

  void genLeaveSubroutine();
}
