/*
 * Records one body's flow graph as a flat list of instructions: each gen method builds an
 * instruction and passes it to add, which fixes every label waiting for it. Labels queued by
 * bindLabelToNext, enterBlock and exitBlock wait for the next instruction, while bindLabel waits
 * for the first instruction carrying a given element. Values are numbered per builder and
 * remembered per element and per variable. Subroutine graphs are registered by owner and looked up
 * through the chain of parent builders.
 */
package com.intellij.sql.dataFlow;

import com.intellij.psi.PsiElement;
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction;
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph;
import com.intellij.sql.dataFlow.instructions.SqlInstruction;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Appends instructions to one graph. Values are bound to the elements that compute them; a variable's value is the one
 * last assigned along the text (a read before any assignment makes a fresh value). Labels bind to the next instruction
 * or to an element's first instruction, also one made later.
 */
public class SqlFlowGraphBuilderImpl implements SqlFlowGraphBuilder {
  private final @Nullable SqlFlowGraphBuilder myParent;
  private final @NotNull SqlFlowGraph myGraph;
  /**
   * Filled by the gen methods that produce a value and by bindValueToElement; a later binding for
   * the same element replaces the earlier one.
   */
  private final Map<SqlElement, SqlPseudoValue> myElementValues = new HashMap<>();
  /**
   * The current value of each variable, set by every assignment and by the first read that finds
   * none.
   */
  private final Map<SqlVariableDefinition, SqlPseudoValue> myVariableValues = new HashMap<>();
  private final Map<PsiElement, BlockInfo> myBlocks = new HashMap<>();
  private final Map<SqlControlFlowHolder, SqlFlowGraph> mySubroutines = new HashMap<>();
  /**
   * Labels waiting for the next instruction; add sets them all to its offset and then empties the
   * list.
   */
  private final List<SqlLabel> myLabelsToNext = new ArrayList<>();
  /**
   * Labels waiting for the first instruction whose element is exactly this element; nothing here
   * sets them otherwise.
   */
  private final Map<PsiElement, List<SqlLabel>> myLabelsToElements = new HashMap<>();
  /**
   * The offset of the first instruction carrying each element; later instructions with the same
   * element do not move it.
   */
  private final Map<PsiElement, Integer> myElementOffsets = new HashMap<>();
  /**
   * Ids run 0, 1, 2 within one graph, and a nested body's builder starts again at 0.
   */
  private int myValueCount;

  public SqlFlowGraphBuilderImpl(@NotNull SqlControlFlowHolder owner, @Nullable SqlFlowGraphBuilder parent) {
    myParent = parent;
    myGraph = new SqlFlowGraph(owner);
  }

  @Override
  public @Nullable SqlFlowGraphBuilder getParentBuilder() {
    return myParent;
  }

  @Override
  public @NotNull SqlFlowGraph getGraph() {
    return myGraph;
  }

  @Override
  public @Nullable SqlPseudoValue getElementValue(@NotNull SqlElement element) {
    return myElementValues.get(element);
  }

  @Override
  public void bindValueToElement(@NotNull SqlPseudoValue value, @NotNull SqlElement element) {
    myElementValues.put(element, value);
  }

  @Override
  public @NotNull SqlLabel newLabel(@NotNull String name) {
    return new SqlLabel(name);
  }

  @Override
  public void bindLabelToNext(@NotNull SqlLabel label) {
    myLabelsToNext.add(label);
  }

  /**
   * An element already emitted gives its offset at once; otherwise the label is queued until add
   * meets the element, so binding to a statement before mark(statement) still resolves.
   */
  @Override
  public void bindLabel(@NotNull SqlLabel label, @NotNull PsiElement element) {
    Integer offset = myElementOffsets.get(element);
    if (offset != null) {
      label.setOffset(offset);
    }
    else {
      myLabelsToElements.computeIfAbsent(element, e -> new ArrayList<>()).add(label);
    }
  }

  @Override
  public @NotNull BlockInfo enterBlock(@NotNull PsiElement block) {
    // The start label binds to the next instruction, making the block's first instruction the
    // CONTINUE target; the end label waits for exitBlock. Entering the same block again replaces
    // its labels.
    BlockInfo info = new BlockInfo(newLabel("BLOCK START"), newLabel("BLOCK END"));
    bindLabelToNext(info.startLabel);
    myBlocks.put(block, info);
    return info;
  }

  @Override
  public void exitBlock(@NotNull PsiElement block) {
    BlockInfo info = myBlocks.get(block);
    // An unknown block is ignored; otherwise the end label points at the instruction after the
    // block's last one, where EXIT lands.
    if (info != null) bindLabelToNext(info.endLabel);
  }

  @Override
  public @Nullable BlockInfo getBlockInfo(@NotNull PsiElement block) {
    return myBlocks.get(block);
  }

  @Override
  public @Nullable SqlFlowGraph getSubroutineGraph(@NotNull SqlControlFlowHolder holder) {
    SqlFlowGraph graph = mySubroutines.get(holder);
    // Found here or else in the nearest enclosing builder that registered it; the outermost
    // builder returns null for an unknown holder.
    if (graph != null || myParent == null) return graph;
    return myParent.getSubroutineGraph(holder);
  }

  @Override
  public void mark(@NotNull PsiElement element) {
    add(new SqlInstruction(SqlInstruction.Kind.MARK, element));
  }

  @Override
  public void genExpression(@NotNull SqlExpression expression) {
    SqlPseudoValue value = newValue(expression.getText());
    add(new SqlInstruction(SqlInstruction.Kind.EXPRESSION, expression, Collections.emptyList(), value, Collections.emptyList(), null));
    bindValueToElement(value, expression);
  }

  @Override
  public void genVariableRead(@NotNull SqlReferenceExpression reference, @NotNull SqlVariableDefinition variable) {
    SqlPseudoValue value = myVariableValues.get(variable);
    // The first read with no earlier assignment creates the variable's value and records it, so
    // later reads share that value until an assignment replaces it.
    if (value == null) {
      value = newValue(String.valueOf(variable.getName()));
      myVariableValues.put(variable, value);
    }
    add(new SqlInstruction(SqlInstruction.Kind.READ, reference, List.of(value), value, Collections.emptyList(), null));
    bindValueToElement(value, reference);
  }

  @Override
  public void genAssignment(@NotNull PsiElement element, @NotNull SqlVariableDefinition variable, @Nullable SqlPseudoValue value) {
    // With no value given, a fresh one named after the variable stands for the result.
    SqlPseudoValue assigned = value != null ? value : newValue(String.valueOf(variable.getName()));
    myVariableValues.put(variable, assigned);
    add(new SqlInstruction(SqlInstruction.Kind.ASSIGN, element, List.of(assigned), assigned, Collections.emptyList(), null));
  }

  @Override
  public void genCall(@NotNull SqlFunctionCallExpression call, @NotNull List<SqlPseudoValue> argumentValues) {
    SqlPseudoValue value = newValue(call.getText());
    // The argument list is copied, so the caller may change its own list afterwards.
    add(new SqlInstruction(SqlInstruction.Kind.CALL, call, new ArrayList<>(argumentValues), value, Collections.emptyList(), null));
    bindValueToElement(value, call);
  }

  @Override
  public void genMerge(@NotNull SqlExpression element, @NotNull List<SqlPseudoValue> values) {
    SqlPseudoValue value = newValue(element.getText());
    add(new SqlInstruction(SqlInstruction.Kind.MERGE, element, new ArrayList<>(values), value, Collections.emptyList(), null));
    bindValueToElement(value, element);
  }

  @Override
  public @NotNull SqlSpecialBinaryOpInstruction genSpecialBinaryOp(@NotNull SqlSpecialBinaryOpInstruction.Kind kind,
                                                                   @Nullable SqlPseudoValue left, @Nullable SqlPseudoValue right) {
    // The result gets a fresh value named after the kind, and the instruction is returned so the
    // caller can reach it.
    SqlSpecialBinaryOpInstruction instruction = new SqlSpecialBinaryOpInstruction(kind, left, right, newValue(kind.name()));
    add(instruction);
    return instruction;
  }

  @Override
  public void genCursorOp(@NotNull PsiElement statement, @Nullable SqlReferenceExpression cursor,
                          @NotNull SqlCursorInstruction.CursorOperation operation) {
    add(new SqlCursorInstruction(statement, cursor, operation));
  }

  @Override
  public void genJump(@NotNull SqlLabel target) {
    // A jump carries no element, so it never records an element offset or releases labels bound by
    // bindLabel.
    add(new SqlInstruction(SqlInstruction.Kind.JUMP, null, Collections.emptyList(), null, List.of(target), null));
  }

  @Override
  public void genConditionalJump(@Nullable SqlPseudoValue condition, @NotNull SqlLabel whenTrue, @NotNull SqlLabel whenFalse) {
    List<SqlPseudoValue> inputs = condition == null ? Collections.emptyList() : List.of(condition);
    add(new SqlInstruction(SqlInstruction.Kind.CONDITIONAL_JUMP, null, inputs, null, List.of(whenTrue, whenFalse), null));
  }

  @Override
  public void genNondeterministicJump(@NotNull List<SqlLabel> targets) {
    add(new SqlInstruction(SqlInstruction.Kind.NONDETERMINISTIC_JUMP, null, Collections.emptyList(), null, targets, null));
  }

  @Override
  public void genReturn(@NotNull PsiElement statement, @Nullable SqlPseudoValue value) {
    List<SqlPseudoValue> inputs = value == null ? Collections.emptyList() : List.of(value);
    add(new SqlInstruction(SqlInstruction.Kind.RETURN, statement, inputs, null, Collections.emptyList(), null));
  }

  @Override
  public void genThrow(@NotNull PsiElement statement) {
    add(new SqlInstruction(SqlInstruction.Kind.THROW, statement));
  }

  @Override
  public void genSubroutineDefinition(@NotNull SqlFlowGraph graph) {
    // Registering by owner lets this builder and its nested ones find the graph; the owner is also
    // the instruction's element, so labels bound to it resolve here.
    mySubroutines.put(graph.owner, graph);
    add(new SqlInstruction(SqlInstruction.Kind.SUBROUTINE_DEFINITION, graph.owner, Collections.emptyList(), null,
                           Collections.emptyList(), graph));
  }

  @Override
  public void genEnterSubroutine(@NotNull SqlFlowGraph graph) {
    add(new SqlInstruction(SqlInstruction.Kind.ENTER_SUBROUTINE, null, Collections.emptyList(), null, Collections.emptyList(), graph));
  }

  @Override
  public void genLeaveSubroutine() {
    add(new SqlInstruction(SqlInstruction.Kind.LEAVE_SUBROUTINE, null));
  }

  private @NotNull SqlPseudoValue newValue(@NotNull String name) {
    return new SqlPseudoValue(myValueCount++, name);
  }

  private void add(@NotNull SqlInstruction instruction) {
    // The offset is the list size before appending, which is the new instruction's index: with
    // five instructions already present, labels A and B queued by bindLabelToNext both get offset
    // 5.
    int offset = myGraph.instructions.size();
    myGraph.instructions.add(instruction);
    for (SqlLabel label : myLabelsToNext) label.setOffset(offset);
    myLabelsToNext.clear();
    PsiElement element = instruction.element;
    // Only the first instruction for an element records its offset and releases the labels waiting
    // on it.
    if (element != null && !myElementOffsets.containsKey(element)) {
      myElementOffsets.put(element, offset);
      List<SqlLabel> labels = myLabelsToElements.remove(element);
      if (labels != null) for (SqlLabel label : labels) label.setOffset(offset);
    }
  }
}
