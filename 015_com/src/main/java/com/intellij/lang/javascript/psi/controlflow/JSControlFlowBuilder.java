/*
 * Builds a control-flow graph for one JavaScript, TypeScript or ActionScript scope by walking its
 * PSI tree with a recursive visitor and emitting instructions into an IntelliJ ControlFlowBuilder.
 * The constructor drives the whole walk. Each visit method appends instructions, wires edges, and
 * leaves exits it cannot resolve yet as pending edges on the builder. Three pieces of shared state
 * steer the wiring: a stack of true/false targets for the condition being lowered, a deque of
 * enclosing try parts that throw, return, break and continue must pass through, and a map from
 * loops, switches and labelled statements to their break and continue instructions. Every push is
 * matched by a pop, and the constructor asserts all three are empty once the walk ends.
 */
package com.intellij.lang.javascript.psi.controlflow;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.controlflow.TransparentInstruction;
import com.intellij.codeInsight.controlflow.impl.DetachedInstructionImpl;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.codeInsight.controlflow.impl.TransparentInstructionImpl;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.actionscript.psi.impl.ActionScriptVariableImpl;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSConditionOwner;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLabeledStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLocalVariable;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSThenableElement;
import com.intellij.lang.javascript.psi.JSThrowExpression;
import com.intellij.lang.javascript.psi.JSThrowStatement;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSWhileStatement;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSArrayModificationInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSBranchInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCallInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCaseBlockEndInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCaseBlockInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCatchEntryInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCloseInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSConditionInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSEntryPointInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSFinallyEndInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSFinallyEntryInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSIndexedModificationInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSLoopJunctionInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSReadWriteInstruction;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.types.guard.JSControlFlowTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.util.ExpressionUtil;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Each instance builds exactly one graph, during construction; visit methods are not meant to be
 * called from outside. Unlike the default visitor, several overrides decide themselves which
 * children to visit and in what order, because the order in which instructions are added is the
 * order of the graph's fall-through chain.
 */
public final class JSControlFlowBuilder extends JSRecursiveElementVisitor {

  /**
   * The pair of instructions a condition being lowered should reach when it evaluates true or
   * false. The top of myConditionTargets is the pair for the innermost condition, and a `!` prefix
   * pushes the same pair with the two swapped.
   */
  private static final class ConditionFlow {
    @NotNull private final Instruction myTrueInstruction;
    @NotNull private final Instruction myFalseInstruction;

    private ConditionFlow(@NotNull Instruction trueInstruction, @NotNull Instruction falseInstruction) {
      myTrueInstruction = trueInstruction;
      myFalseInstruction = falseInstruction;
    }
  }

  /**
   * Jump destinations registered for one statement: endInstruction receives break edges,
   * continueInstruction receives continue edges. continueInstruction is null for switch statements
   * and labelled non-loop statements, so a continue aimed at those adds no edge at all.
   */
  private static final class BreakContinueFlow {
    @NotNull private final Instruction endInstruction;
    @Nullable private final Instruction continueInstruction;

    /**
     * Note the argument order: the continue target comes first and the break target second.
     */
    private BreakContinueFlow(@Nullable Instruction continueInstruction, @NotNull Instruction breakInstruction) {
      this.continueInstruction = continueInstruction;
      endInstruction = breakInstruction;
    }
  }

  /**
   * One enclosing region of a try statement that abrupt exits inside the try body must be routed
   * into; subclasses cover the finally part and the catch part.
   */
  private static abstract class TryPartFlow {
    @NotNull protected final JSTryStatement myTryStatement;

    private TryPartFlow(@NotNull JSTryStatement node) {
      myTryStatement = node;
    }

    /**
     * Adds edges from the instruction that leaves abruptly (a throw or return) into this region's
     * entry instruction or instructions.
     */
    protected abstract void join(@NotNull Instruction fromInstruction, @NotNull ControlFlowBuilder builder);
  }

  /**
   * Finally part of a try: join sends flow into the finally entry, while the end instruction is
   * used by callers to decide where the finally block leads afterwards (exit point, outer finally
   * or a jump destination).
   */
  private static final class TryFinallyFlow extends TryPartFlow {
    @NotNull private final JSFinallyEntryInstruction myFinallyEntryInstruction;
    @NotNull private final JSFinallyEndInstruction myFinallyEndInstruction;

    private TryFinallyFlow(@NotNull JSTryStatement node,
                           @NotNull JSFinallyEntryInstruction finallyEntryInstruction,
                           @NotNull JSFinallyEndInstruction finallyBlockEndInstruction) {
      super(node);
      myFinallyEntryInstruction = finallyEntryInstruction;
      myFinallyEndInstruction = finallyBlockEndInstruction;
    }

    @Override
    protected void join(@NotNull Instruction fromInstruction, @NotNull ControlFlowBuilder builder) {
      builder.addEdge(fromInstruction, myFinallyEntryInstruction);
    }
  }

  /**
   * Catch part of a try: join adds one edge to every catch entry, so a thrown value may reach any
   * of the catch blocks.
   */
  private static final class TryCatchFlow extends TryPartFlow {
    @NotNull private final List<JSCatchEntryInstruction> myCatchEntries;

    private TryCatchFlow(@NotNull JSTryStatement node, @NotNull List<JSCatchEntryInstruction> entries) {
      super(node);
      myCatchEntries = entries;
    }

    @Override
    protected void join(@NotNull Instruction fromInstruction, @NotNull ControlFlowBuilder builder) {
      for (JSCatchEntryInstruction catchEntryInstruction : myCatchEntries) {
        builder.addEdge(fromInstruction, catchEntryInstruction);
      }
    }
  }

  /**
   * Builder used for the whole walk; it owns the instruction list, prevInstruction (the tail of
   * the current fall-through chain, null after an abrupt exit) and the pending-edge list. The
   * override makes the scope's entry point a JSEntryPointInstruction, and the assertion requires
   * the scope to be a JSElement that JSControlFlowService accepts as a control-flow scope.
   */
  @NotNull private final ControlFlowBuilder myBuilder = new ControlFlowBuilder() {

    protected void addEntryPointNode(PsiElement startElement) {
      assert startElement instanceof JSElement && JSControlFlowService.isControlFlowScope(startElement);
      final JSEntryPointInstruction entryPointInstruction = new JSEntryPointInstruction(this, null, (JSElement)startElement);
      addNodeAndCheckPending(entryPointInstruction);
    }
  };
  /**
   * Stack of true/false targets; only processCondition and the `!` handling push here, and peeks
   * in visitJSBinaryExpression rely on an enclosing push.
   */
  @NotNull private final Stack<ConditionFlow> myConditionTargets = new Stack<>();
  /**
   * Used as a stack: push adds to the front and iteration runs from the front, so iteration visits
   * the innermost try part first. Within one try statement the finally part is pushed before the
   * catch part, so a throw in the try body reaches the catches first.
   */
  @NotNull private final Deque<TryPartFlow> myTryTargets = new ArrayDeque<>();
  /**
   * Keyed by the loop, switch or labelled statement element itself; break and continue look up
   * their target after unwrapping a label, so a labelled loop is found under the loop, not the
   * label.
   */
  @NotNull private final Map<PsiElement, BreakContinueFlow> myJumpTargets = new HashMap<>();

  /**
   * The entire graph is built here; the assertions check that every push of condition, try and
   * jump state was matched by a pop during the walk.
   */
  public JSControlFlowBuilder(@NotNull JSElement scope) {
    myBuilder.visitFor(this, scope);
    assert myConditionTargets.isEmpty();
    assert myTryTargets.isEmpty();
    assert myJumpTargets.isEmpty();
  }

  @NotNull
  public ControlFlow getControlFlow() {
    // Returns the finished graph from the builder; it adds no further instructions of its own.
    return myBuilder.getCompleteControlFlow();
  }

  @TestOnly
  @NotNull
  public ControlFlowBuilder getControlFlowBuilder() {
    return myBuilder;
  }

  /**
   * Called before lowering a condition so that nested logical operators and `!` can find where
   * each outcome must go.
   */
  private void pushConditionTargets(@NotNull Instruction trueTarget, @NotNull Instruction falseTarget) {
    myConditionTargets.push(new ConditionFlow(trueTarget, falseTarget));
  }

  private void popConditionTargets() {
    assert !myConditionTargets.isEmpty();
    myConditionTargets.pop();
  }

  /**
   * Registering a jump target replaces any previous entry for the same element;
   * popBreakContinueFlow removes it once the body has been walked.
   */
  private void pushBreakContinueFlow(@NotNull PsiElement breakContinueTarget,
                                     @Nullable Instruction continueInstruction,
                                     @NotNull Instruction endInstruction) {
    myJumpTargets.put(breakContinueTarget, new BreakContinueFlow(continueInstruction, endInstruction));
  }

  private void popBreakContinueFlow(@NotNull PsiElement breakContinueTarget) {
    myJumpTargets.remove(breakContinueTarget);
  }

  /**
   * Ends the current fall-through chain with an explicit edge to toInstruction, lets pending edges
   * be checked against that instruction, then marks the flow abrupted so the next added
   * instruction gets no implicit edge from the current tail. With no tail (already abrupted) only
   * the pending check happens.
   */
  private void jump(@NotNull Instruction toInstruction) {
    final Instruction prevInstruction = myBuilder.prevInstruction;
    if (prevInstruction != null) {
      myBuilder.addEdge(prevInstruction, toInstruction);
    }
    myBuilder.checkPending(toInstruction);
    myBuilder.flowAbrupted();
  }

  /**
   * The parameter list gets a node of its own before its parameters are visited, so writes
   * recorded for the parameters follow it.
   */
  @Override
  public void visitJSParameterList(JSParameterList node) {
    myBuilder.startNode(node);
    super.visitJSParameterList(node);
  }

  /**
   * Only a node is added; the function body is not visited, so a nested function expression
   * contributes no inner instructions to this graph.
   */
  @Override
  public void visitJSFunctionExpression(@NotNull JSFunctionExpression node) {
    myBuilder.startNode(node);
  }

  /**
   * A TypeScript signature is recorded exactly like a function declaration.
   */
  public void visitTypeScriptFunctionSignature(TypeScriptFunctionSignature functionSignature) {
    visitJSFunctionDeclaration(functionSignature);
  }

  /**
   * The instruction is appended straight to the list and linked from the first instruction, so the
   * declaration is reachable from the start wherever it appears. It is not added through the
   * builder's node methods, so prevInstruction and the current chain are left unchanged. The body
   * is not visited.
   */
  @Override
  public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
    InstructionImpl functionDeclaration = new InstructionImpl(myBuilder, node);
    myBuilder.instructions.add(functionDeclaration);
    myBuilder.addEdge(myBuilder.instructions.get(0), functionDeclaration);
  }

  /**
   * Children are visited first; only JSX tags then add a read of the tag name, so a JSX element
   * counts as a use of the name it refers to.
   */
  @Override
  public void visitJSLiteralExpression(JSLiteralExpression node) {
    super.visitJSLiteralExpression(node);
    if (!(node instanceof JSXXmlLiteralExpressionImpl)) {
      return;
    }
    String name = ((JSXXmlLiteralExpressionImpl)node).getName();
    InstructionImpl jsxTagInstruction = new JSReadWriteInstruction(myBuilder, node, ReadWriteAccessDetector.Access.Read, name);
    myBuilder.addNodeAndCheckPending(jsxTagInstruction);
  }

  /**
   * Only the class's extends and implements lists are visited, so references there become reads,
   * while members are skipped. The close instruction marks the point after those reads.
   */
  @Override
  public void visitJSClass(@NotNull JSClass aClass) {
    myBuilder.startNode(aClass);
    final JSReferenceList extendsList = aClass.getExtendsList();
    if (extendsList != null) {
      extendsList.accept(this);
    }
    final JSReferenceList implementsList = aClass.getImplementsList();
    if (implementsList != null) {
      implementsList.accept(this);
    }
    myBuilder.addNodeAndCheckPending(new JSCloseInstruction(myBuilder, aClass));
  }

  /**
   * A TypeScript module only gets a node; its contents are not visited into this graph.
   */
  public void visitTypeScriptModule(@NotNull TypeScriptModule module) {
    myBuilder.startNode(module);
  }

  /**
   * The node for the statement comes first, so the condition's instructions follow it in the
   * chain.
   */
  @Override
  public void visitJSIfStatement(@NotNull JSIfStatement node) {
    myBuilder.startNode(node);
    processThenable(node, JSBranchInstruction.BranchOwner.IF);
  }

  @Override
  public void visitJSConditionalExpression(@NotNull JSConditionalExpression node) {
    myBuilder.startNode(node);
    processThenable(node, JSBranchInstruction.BranchOwner.CONDITIONAL_EXPRESSION);
  }

  /**
   * Adapts any thenable element (if statement or conditional expression) to processBranching by
   * pulling out its condition, then-part and else-part.
   */
  private <T extends JSElement> void processThenable(@NotNull JSThenableElement<T> node,
                                                    JSBranchInstruction.BranchOwner owner) {
    processBranching(node, node.getCondition(), node.getThen(), node.getElse(), owner);
  }

  /**
   * Both branch instructions are created detached before the condition is lowered, so
   * processCondition can wire each outcome straight into them. Each one is added to the list only
   * when its branch is walked. The end of the then-branch, and the false branch itself when there
   * is no else, become pending edges scoped to the owner; they are resolved once flow reaches an
   * instruction outside the owner. For `if (c) a;`, the then-chain ends at a and ifElse stays
   * pending, so both meet at the next statement.
   */
  private void processBranching(@NotNull PsiElement owner,
                                @Nullable JSExpression condition,
                                @Nullable PsiElement thenBranch,
                                @Nullable PsiElement elseBranch,
                                @NotNull JSBranchInstruction.BranchOwner branchOwner) {
    // Only a bare boolean literal gives a known state here; see evaluateCondition.
    final JSConditionInstruction.ConditionState state = evaluateCondition(condition);
    final DetachedInstructionImpl ifThen = new JSBranchInstruction(owner, branchOwner, true, state);
    final DetachedInstructionImpl ifElse = new JSBranchInstruction(owner, branchOwner, false, state);
    processCondition(condition, ifThen, ifElse);
    // ifThen already has its predecessors from processCondition, so it is placed in the list
    // rather than added as a fall-through node, and it becomes the tail the then-branch continues
    // from.
    myBuilder.prevInstruction = ifThen;
    ifThen.addToInstructions(myBuilder);
    if (thenBranch != null) {
      thenBranch.accept(this);
      // For `if (false) a; else b;` the state is CONDITION_ALWAYS_FALSE, so the then-branch is
      // handled as never available.
      reapplyPendingScopesAndUpdateNeverAvailable(owner, thenBranch, state == JSConditionInstruction.ConditionState.CONDITION_ALWAYS_FALSE);
    }
    // The tail of the then-branch waits for the first instruction after the owner.
    myBuilder.addPendingEdge(owner, myBuilder.prevInstruction);
    ifElse.addToInstructions(myBuilder);
    myBuilder.prevInstruction = ifElse;
    if (elseBranch != null) {
      elseBranch.accept(this);
      // For `if (true) a; else b;` the else-branch is the one marked never available.
      reapplyPendingScopesAndUpdateNeverAvailable(owner, elseBranch, state == JSConditionInstruction.ConditionState.CONDITION_ALWAYS_TRUE);
    } else {
      // Without an else, the false outcome itself falls through to whatever follows the owner.
      myBuilder.addPendingEdge(owner, ifElse);
    }
  }

  /**
   * Re-scopes pending edges recorded inside the branch: to the owner normally, or to null when the
   * branch can never run. For a dead branch the fall-through chain is also cut, so code after the
   * if does not appear reachable through it. If the branch's last instruction still lies inside
   * the branch and has no successors, it is queued with a null scope instead.
   */
  private void reapplyPendingScopesAndUpdateNeverAvailable(@NotNull PsiElement owner,
                                                           @NotNull PsiElement branch,
                                                           boolean isNeverAvailable) {
    myBuilder.updatePendingElementScope(branch, isNeverAvailable ? null : owner);
    if (isNeverAvailable) {
      final Instruction prev = myBuilder.prevInstruction;
      if (prev != null) {
        myBuilder.flowAbrupted();
        final PsiElement element = prev.getElement();
        if (element != null && prev.allSucc().isEmpty() && PsiTreeUtil.isAncestor(branch, element, false)) {
          myBuilder.addPendingEdge(null, prev);
        }
      }
    }
  }


  /**
   * Emits instructions only for unqualified references and for qualified ones the type-guard
   * checker can narrow. The name identifier of a local or ActionScript variable is skipped,
   * because visitJSVariable records that write. Inside a definition expression only a
   * for-in/for-of loop variable gets a write here; other assignment targets are handled by
   * visitJSAssignmentExpression.
   */
  @Override
  public void visitJSReferenceExpression(@NotNull JSReferenceExpression node) {
    final JSExpression qualifier = node.getQualifier();
    if (qualifier == null || JSTypeGuardChecker.isNarrowableReference(node)) {
      final PsiElement parent = JSUtils.getParentSkipParentheses(node);
      if ((parent instanceof ActionScriptVariableImpl || parent instanceof JSLocalVariable) &&
          ((JSVariable)parent).getNameIdentifier() == node) {
        return;
      }

      final String name = node.getReferenceName();
      if (!(parent instanceof JSDefinitionExpression)) {
        if (qualifier != null) {
          // For a qualified narrowable reference such as `a.b`, the qualifier is visited first, so
          // the read of `a` precedes the access recorded for `a.b`.
          super.visitJSReferenceExpression(node);
        }
        if (name != null) {
          Instruction instruction = getReferenceExpressionInstruction(node, parent, name);
          myBuilder.addNodeAndCheckPending(instruction);
        }
        return;
      }

      final PsiElement forInCandidate = parent.getParent();
      if (isForEachVariableExpression(parent, forInCandidate)) {
        final Instruction instruction = writeAccess(parent, name);
        myBuilder.addNodeAndCheckPending(instruction);
      }
    }
    // Reached for non-narrowable qualified references and for definition targets, so reads inside
    // a qualifier are still recorded.
    super.visitJSReferenceExpression(node);
  }

  /**
   * A destructuring target becomes a write of the reference itself, and a for-in/for-of variable
   * becomes a write recorded on the loop statement; any other reference is a plain read.
   */
  @NotNull
  private Instruction getReferenceExpressionInstruction(@NotNull JSReferenceExpression node, @Nullable PsiElement parent, @NotNull String name) {
    final JSExpression source = JSDestructuringUtil.getDestructuringAssignmentSource(node);
    if (source != null) {
      return writeAccess(node, name);
    }
    else {
      return isForEachVariableExpression(node, parent) ? writeAccess(parent, name) : readAccess(node, name);
    }
  }

  /**
   * True when node is the loop variable of a for-in or for-of statement, compared after removing
   * parentheses. For `for ((x) in o)` with node `x` and parent the loop, this returns true.
   */
  public static boolean isForEachVariableExpression(@NotNull PsiElement node, @Nullable PsiElement parent) {
    return parent instanceof JSForInStatement && JSUtils.unparenthesize(((JSForInStatement)parent).getVariableExpression()) == node;
  }

  /**
   * Each statement gets its own node before its children are visited, so the statement precedes
   * the instructions of its expressions.
   */
  @Override
  public void visitJSStatement(final JSStatement node) {
    addNode(node);
    super.visitJSStatement(node);
  }

  @Override
  public void visitJSPrefixExpression(final JSPrefixExpression node) {
    final IElementType sign = node.getOperationSign();
    // Inside a condition, `!` swaps the true and false targets for its operand, so in `if (!(a &&
    // b))` the `&&` lowering sends its true outcome to the if's false branch.
    if (sign == JSTokenTypes.EXCL && !myConditionTargets.isEmpty()) {
      final ConditionFlow flow = myConditionTargets.peek();
      pushConditionTargets(flow.myFalseInstruction, flow.myTrueInstruction);
      super.visitJSPrefixExpression(node);
      popConditionTargets();
    }
    else {
      super.visitJSPrefixExpression(node);
      // For `++x` or `--x`, the operand is visited first and a ReadWrite access is then added,
      // since the variable is both read and written.
      if (sign == JSTokenTypes.PLUSPLUS || sign == JSTokenTypes.MINUSMINUS) {
        final JSExpression expression = node.getExpression();
        if (expression instanceof JSReferenceExpression && JSTypeGuardChecker.isNarrowableReference(expression)) {
          myBuilder.addNodeAndCheckPending(readWriteAccess(node, ((JSReferenceExpression)expression).getReferenceName()));
        }
      }
    }
  }

  /**
   * Loops and switches register their own jump targets under their own statement element, so for
   * them the label adds nothing. Any other labelled statement gets a "labeled-out" break target
   * with no continue target, and that instruction is added after the statement so break edges land
   * after it.
   */
  @Override
  public void visitJSLabeledStatement(final JSLabeledStatement node) {
    final JSStatement statement = node.getStatement();
    if (statement == null) {
      return;
    }
    if (statement instanceof JSLoopStatement || statement instanceof JSSwitchStatement) {
      super.visitJSLabeledStatement(node);
    } else {
      final TransparentInstructionImpl loopOutInstruction =
        new TransparentInstructionImpl(myBuilder, node, "labeled-out");
      pushBreakContinueFlow(statement, null, loopOutInstruction);
      statement.accept(this);
      popBreakContinueFlow(statement);
      myBuilder.addNodeAndCheckPending(loopOutInstruction);
    }
  }

  /**
   * Same as the prefix case: the operand first, then one ReadWrite access for `x++` or `x--` on a
   * narrowable reference.
   */
  @Override
  public void visitJSPostfixExpression(JSPostfixExpression node) {
    super.visitJSPostfixExpression(node);
    final IElementType sign = node.getOperationSign();
    if (sign == JSTokenTypes.PLUSPLUS || sign == JSTokenTypes.MINUSMINUS) {
      final JSExpression expression = node.getExpression();
      if (expression instanceof JSReferenceExpression && JSTypeGuardChecker.isNarrowableReference(expression)) {
        myBuilder.addNodeAndCheckPending(readWriteAccess(node, ((JSReferenceExpression)expression).getReferenceName()));
      }
    }
  }

  @Override
  public void visitJSBinaryExpression(@NotNull JSBinaryExpression node) {
    final IElementType sign = node.getOperationSign();
    final JSExpression lOperand = node.getLOperand();
    final JSExpression rOperand = node.getROperand();
    // `??` is lowered with the same shape as `||`: the left operand can complete the expression
    // without evaluating the right one.
    boolean isOrOr = sign == JSTokenTypes.OROR || sign == JSTokenTypes.QUEST_QUEST;
    boolean isAndAnd = sign == JSTokenTypes.ANDAND;

    // A non-short-circuit operator has no node of its own; it only visits its operands left to
    // right.
    if (!isOrOr && !isAndAnd) {
      if (lOperand != null) {
        lOperand.accept(this);
      }
      if (rOperand != null) {
        rOperand.accept(this);
      }
    }
    else {
      // A logical expression that is not a statement condition and not nested in another logical
      // expression, such as `x = a && b`, gets its own join instruction. Both outcomes land there
      // and it becomes the new tail.
      if (isTopLevelBinaryExpression(node)) {
        DetachedInstructionImpl exitCondition = new DetachedInstructionImpl(node);
        processLogicalExpression(node, exitCondition, exitCondition, isAndAnd);
        exitCondition.addToInstructions(myBuilder);
        myBuilder.prevInstruction = exitCondition;
      }
      else {
        // A nested one, or a statement condition, sends its outcomes to the targets pushed by the
        // enclosing processCondition.
        final ConditionFlow elements = myConditionTargets.peek();
        final Instruction trueTarget = elements.myTrueInstruction;
        final Instruction falseTarget = elements.myFalseInstruction;
        processLogicalExpression(node, trueTarget, falseTarget, isAndAnd);
      }
    }
  }

  /**
   * For `a && b`, a true `a` reaches an intermediate LOGICAL_EXPRESSION branch, a false `a`
   * reaches falseTarget, and `b` is then lowered from that branch with the outer targets. For `a
   * || b` it is the other way round: a true `a` reaches trueTarget and a false `a` reaches the
   * branch. The branch instruction is what makes the right operand reachable only after the left
   * one.
   */
  private void processLogicalExpression(@NotNull JSBinaryExpression expression,
                                        @NotNull Instruction trueTarget,
                                        @NotNull Instruction falseTarget,
                                        boolean isAndAnd) {
    final JSExpression left = expression.getLOperand();
    final JSBranchInstruction branch;
    if (isAndAnd) {
      branch = new JSBranchInstruction(expression, JSBranchInstruction.BranchOwner.LOGICAL_EXPRESSION, true, JSConditionInstruction.ConditionState.UNKNOWN);
      processCondition(left, branch, falseTarget);
    }
    else {
      branch = new JSBranchInstruction(expression, JSBranchInstruction.BranchOwner.LOGICAL_EXPRESSION, false, JSConditionInstruction.ConditionState.UNKNOWN);
      processCondition(left, trueTarget, branch);
    }
    branch.addToInstructions(myBuilder);
    myBuilder.prevInstruction = branch;
    processCondition(expression.getROperand(), trueTarget, falseTarget);
  }

  /**
   * Drains the pending list: edges whose scope lies inside `scope` get an edge to both given
   * nodes, and all others are queued again unchanged. Pending edges with a null scope are always
   * queued again.
   */
  public void connectPendingToNodes(@NotNull PsiElement scope, @NotNull Instruction firstNode, @NotNull Instruction secondNode){
    myBuilder.processPending((pendingScope, pendingInstruction) -> {
      if (pendingScope != null && PsiTreeUtil.isAncestor(scope, pendingScope, false)) {
        myBuilder.addEdge(pendingInstruction, firstNode);
        myBuilder.addEdge(pendingInstruction, secondNode);
      }
      else {
        myBuilder.addPendingEdge(pendingScope, pendingInstruction);
      }
    });
  }

  /**
   * Pushes the targets, lowers the expression (nested logical operators consume the targets), then
   * pops. A missing condition, as in `for (;;)`, is treated as always true and only reaches
   * trueTarget. A logical expression has already wired its own outcomes, so only other expressions
   * get a pair of condition instructions here.
   */
  private void processCondition(@Nullable JSExpression expression, @NotNull Instruction trueTarget, @NotNull Instruction falseTarget) {
    pushConditionTargets(trueTarget, falseTarget);
    if (expression != null) {
      expression.accept(this);
    }
    popConditionTargets();
    if (expression == null) {
      final Instruction prevInstruction = myBuilder.prevInstruction;
      if (prevInstruction != null) {
        myBuilder.addEdge(prevInstruction, trueTarget);
      }
      myBuilder.checkPending(trueTarget);
    }
    else if (!isLogicalExpression(expression)) {
      // Constant folding is tried only for literals and binary expressions. A Boolean result fixes
      // the state, while a null result or any other type leaves it UNKNOWN.
      final Object value = expression instanceof JSLiteralExpression || expression instanceof JSBinaryExpression ? ExpressionUtil.computeConstantExpression(expression) : null;
      final JSConditionInstruction.ConditionState state;
      if (value instanceof Boolean) {
        state = ((Boolean)value) ? JSConditionInstruction.ConditionState.CONDITION_ALWAYS_TRUE : JSConditionInstruction.ConditionState.CONDITION_ALWAYS_FALSE;
      } else {
        state = JSConditionInstruction.ConditionState.UNKNOWN;
      }

      final JSConditionInstruction trueCondition = new JSConditionInstruction(expression, true, state);
      final JSConditionInstruction falseCondition = new JSConditionInstruction(expression, false, state);
      // Pending edges created inside the condition itself, for example from a nested conditional
      // expression, are joined to both outcomes.
      connectPendingToNodes(expression, trueCondition, falseCondition);

      final Instruction prevInstruction = myBuilder.prevInstruction;
      if (prevInstruction != null) {
        myBuilder.addEdge(prevInstruction, trueCondition);
        myBuilder.addEdge(prevInstruction, falseCondition);
      }
      trueCondition.addToInstructions(myBuilder);
      falseCondition.addToInstructions(myBuilder);
      myBuilder.addEdge(trueCondition, trueTarget);
      myBuilder.addEdge(falseCondition, falseTarget);
    }
  }

  /**
   * Climbs past parentheses and `!` prefixes, then checks the first other ancestor. In `if (!(a &&
   * b))` the climb stops at `!(...)`, whose parent is the if with that as its condition, so the
   * result is false.
   */
  private static boolean isTopLevelBinaryExpression(@NotNull JSExpression expression) {
    PsiElement parent = expression.getParent();
    PsiElement currentExpression = expression;
    while (parent instanceof JSParenthesizedExpression || isExclExpression(parent)) {
      currentExpression = parent;
      parent = parent.getParent();
    }
    return !isStatementCondition(parent, currentExpression) && !isLogicalExpression(parent);
  }

  /**
   * Compares by identity, so the element must be exactly the condition node, not a descendant of
   * it.
   */
  private static boolean isStatementCondition(@Nullable PsiElement parent, @Nullable PsiElement currentElement) {
    if (parent == null) return false;
    PsiElement parentCondition = null;
    if (parent instanceof JSConditionOwner) {
      parentCondition = ((JSConditionOwner)parent).getCondition();
    }
    return parentCondition == currentElement;
  }

  /**
   * Descends through parentheses and `!` until it reaches something else. `!(a || b)` and `((a ??
   * b))` give true, while `a + b` or a null inner expression give false.
   */
  private static boolean isLogicalExpression(@NotNull PsiElement expression) {
    PsiElement currentExpression = expression;
    while (currentExpression != null) {
      if (currentExpression instanceof JSParenthesizedExpression) {
        currentExpression = ((JSParenthesizedExpression)currentExpression).getInnerExpression();
      }
      else {
        final boolean exclExpression = isExclExpression(currentExpression);
        if (exclExpression) {
          currentExpression = ((JSPrefixExpression)currentExpression).getExpression();
        }
        else if (currentExpression instanceof JSBinaryExpression) {
          final JSBinaryExpression binaryExpression = (JSBinaryExpression)currentExpression;
          final IElementType sign = binaryExpression.getOperationSign();
          return sign == JSTokenTypes.OROR || sign == JSTokenTypes.QUEST_QUEST || sign == JSTokenTypes.ANDAND;
        }
        else {
          break;
        }
      }
    }
    return false;
  }

  private static boolean isExclExpression(@NotNull PsiElement expression) {
    return expression instanceof JSPrefixExpression && ((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.EXCL;
  }

  /**
   * Children, including the initializer, are visited first, so reads in `var x = y` come before
   * the write of x. A variable without a name records nothing.
   */
  @Override
  public void visitJSVariable(JSVariable node) {
    super.visitJSVariable(node);
    final String variableName = node.getName();
    if(variableName != null) {
      final Instruction instruction = writeAccess(node, variableName);
      myBuilder.addNodeAndCheckPending(instruction);
    }
  }

  /**
   * Empty on purpose: type annotations are not descended into, so names inside them produce no
   * reads.
   */
  public void visitJSTypeDeclaration(JSTypeDeclaration type) {
  }

  @Override
  public void visitJSForStatement(@NotNull JSForStatement forStatement) {
    // Order of the chain: init, loop junction, condition, body, continue point, update, back edge
    // to the junction, then the false exit and the out point. break goes to the out point and
    // continue to the continue point, so the update still runs after a continue.
    myBuilder.startNode(forStatement);

    final JSExpression initialization = forStatement.getInitialization();
    final JSElement varDeclaration = forStatement.getVarDeclaration();
    if (initialization != null) {
      initialization.accept(this);
    }
    else if (varDeclaration != null) {
      varDeclaration.accept(this);
    }
    final JSExpression condition = forStatement.getCondition();
    // Evaluated before lowering, so the branch instructions carry the state known from a boolean
    // literal.
    final JSConditionInstruction.ConditionState state = evaluateCondition(condition);
    final JSLoopJunctionInstruction loopBeginInstruction = new JSLoopJunctionInstruction(forStatement);
    final TransparentInstructionImpl loopContinueInstruction =
      new TransparentInstructionImpl(myBuilder, forStatement, "for-continue");
    final TransparentInstructionImpl loopOutInstruction =
      new TransparentInstructionImpl(myBuilder, forStatement, "for-out");
    pushBreakContinueFlow(forStatement, loopContinueInstruction, loopOutInstruction);
    // The junction is where the back edge from the update lands, so the condition is re-evaluated
    // on every iteration.
    loopBeginInstruction.addNodeAndMarkRegularPred(myBuilder);
    final DetachedInstructionImpl conditionTrue = new JSBranchInstruction(forStatement, JSBranchInstruction.BranchOwner.FOR, true, state);
    DetachedInstructionImpl conditionFalse = null;
    if (condition != null) {
      conditionFalse = new JSBranchInstruction(forStatement, JSBranchInstruction.BranchOwner.FOR, false, state);
      processCondition(condition, conditionTrue, conditionFalse);
      myBuilder.prevInstruction = conditionTrue;
      conditionTrue.addToInstructions(myBuilder);
    }
    else {
      // Without a condition, the true branch is a plain fall-through node and there is no false
      // exit; the loop can then be left only through break or other abrupt exits.
      conditionTrue.addNode(myBuilder);
    }

    final JSStatement body = forStatement.getBody();
    if (body != null) {
      body.accept(this);
    }
    // Popped before the continue point is added, since break and continue statements inside the
    // body have already been wired.
    popBreakContinueFlow(forStatement);

    myBuilder.addNodeAndCheckPending(loopContinueInstruction);

    final JSExpression update = forStatement.getUpdate();
    if (update != null) {
      update.accept(this);
    }
    jump(loopBeginInstruction);
    if (conditionFalse != null) {
      // The false exit resumes the chain after the back edge had cut it.
      myBuilder.prevInstruction = conditionFalse;
      conditionFalse.addToInstructions(myBuilder);
    }

    // The out point also resolves pending edges, such as the end of a dead branch inside the body.
    myBuilder.addNodeAndCheckPending(loopOutInstruction);
  }

  @Override
  public void visitJSForInStatement(@NotNull JSForInStatement forInStatement) {
    myBuilder.startNode(forInStatement);
    final JSLoopJunctionInstruction loopStartInstruction = new JSLoopJunctionInstruction(forInStatement);
    final TransparentInstructionImpl loopOutInstruction = new TransparentInstructionImpl(myBuilder, forInStatement, "for-of(in)-exit-point");
    pushBreakContinueFlow(forInStatement, loopStartInstruction, loopOutInstruction);

    final JSExpression expression = forInStatement.getCollectionExpression();
    if (expression != null) {
      expression.accept(this);
    }

    loopStartInstruction.addNodeAndMarkRegularPred(myBuilder);
    jump(loopOutInstruction);
    // jump cut the chain, so the junction is made the tail again before the iteration is lowered.
    myBuilder.prevInstruction = loopStartInstruction;
    final JSVarStatement statement = forInStatement.getVarDeclaration();
    if (statement != null) {
      statement.accept(this);
    }
    else {
      final JSExpression variableExpression = forInStatement.getVariableExpression();
      if (variableExpression != null) {
        variableExpression.accept(this);
      }
    }

    final JSStatement body = forInStatement.getBody();
    if (body != null) {
      body.accept(this);
    }
    jump(loopStartInstruction);
    myBuilder.addNodeAndCheckPending(loopOutInstruction);
    popBreakContinueFlow(forInStatement);
  }

  @Override
  public void visitJSWhileStatement(@NotNull JSWhileStatement whileStatement) {
    final JSLoopJunctionInstruction loopStartInstruction = new JSLoopJunctionInstruction(whileStatement);
    loopStartInstruction.addNodeAndMarkRegularPred(myBuilder);
    final TransparentInstructionImpl loopOutInstruction =
      new TransparentInstructionImpl(myBuilder, whileStatement, "while-exit-point");
    pushBreakContinueFlow(whileStatement, loopStartInstruction, loopOutInstruction);
    final JSExpression condition = whileStatement.getCondition();
    final JSConditionInstruction.ConditionState state = evaluateCondition(condition);
    final DetachedInstructionImpl conditionTrue = new JSBranchInstruction(whileStatement, JSBranchInstruction.BranchOwner.WHILE, true, state);
    final DetachedInstructionImpl conditionFalse = new JSBranchInstruction(whileStatement, JSBranchInstruction.BranchOwner.WHILE, false, state);
    processCondition(condition, conditionTrue, conditionFalse);
    conditionTrue.addToInstructions(myBuilder);
    myBuilder.prevInstruction = conditionTrue;
    final JSStatement body = whileStatement.getBody();
    if (body != null) {
      body.accept(this);
    }
    jump(loopStartInstruction);
    // The false outcome continues the chain after the back edge and leads to the exit point, which
    // also receives break edges.
    conditionFalse.addToInstructions(myBuilder);
    myBuilder.prevInstruction = conditionFalse;
    myBuilder.addNodeAndCheckPending(loopOutInstruction);
    popBreakContinueFlow(whileStatement);
  }

  @Override
  public void visitJSDoWhileStatement(final JSDoWhileStatement doWhileStatement) {
    final JSLoopJunctionInstruction conditionCheckInstruction = new JSLoopJunctionInstruction(doWhileStatement);
    final TransparentInstructionImpl loopOutInstruction =
      new TransparentInstructionImpl(myBuilder, doWhileStatement, "do-while-exit-point");
    pushBreakContinueFlow(doWhileStatement, conditionCheckInstruction, loopOutInstruction);
    final Instruction startLoopInstruction = addNode(doWhileStatement);
    final JSStatement body = doWhileStatement.getBody();
    if (body != null) {
      body.accept(this);
    }
    conditionCheckInstruction.addNodeAndMarkRegularPred(myBuilder);
    final JSExpression condition = doWhileStatement.getCondition();
    final JSConditionInstruction.ConditionState state = evaluateCondition(condition);
    final DetachedInstructionImpl conditionTrue = new JSBranchInstruction(doWhileStatement, JSBranchInstruction.BranchOwner.WHILE, true, state);
    final DetachedInstructionImpl conditionFalse = new JSBranchInstruction(doWhileStatement, JSBranchInstruction.BranchOwner.WHILE, false, state);
    processCondition(condition, conditionTrue, conditionFalse);
    // Pending edges scoped inside the do-while are joined to both branch outcomes.
    connectPendingToNodes(doWhileStatement, conditionTrue, conditionFalse);
    myBuilder.prevInstruction = conditionTrue;
    conditionTrue.addToInstructions(myBuilder);
    // The true outcome loops back to the statement node; the chain then restarts from the false
    // outcome.
    jump(startLoopInstruction);

    myBuilder.prevInstruction = conditionFalse;
    conditionFalse.addToInstructions(myBuilder);
    myBuilder.addNodeAndCheckPending(loopOutInstruction);
    popBreakContinueFlow(doWhileStatement);
  }

  @Override
  public void visitJSYieldExpression(final JSYieldExpression statement) {
    addNode(statement);
    super.visitJSYieldExpression(statement);
  }

  @Override
  public void visitJSReturnStatement(final JSReturnStatement node) {
    addNode(node);

    final JSExpression expression = node.getExpression();
    if (expression != null) {
      expression.accept(this);
    }

    TransparentInstruction returnInstruction = myBuilder.startTransparentNode(node, "return");
    final TryFinallyFlow nearestTryWithFinally = findNearestTryWithFinally();
    if (nearestTryWithFinally != null) {
      nearestTryWithFinally.join(returnInstruction, myBuilder);

      // the outermost finally block leads to the exit point
      final List<TryPartFlow> reverse = ContainerUtil.reverse(new ArrayList<>(myTryTargets));
      for (TryPartFlow flow : reverse) {
        if (flow instanceof TryFinallyFlow) {
          final JSFinallyEndInstruction topFinallyEndInstruction = ((TryFinallyFlow)flow).myFinallyEndInstruction;

          // The pending list is scanned so that several returns through the same finally queue its
          // end only once.
          boolean hasEdgeToExitPoint = false;
          for (Pair<PsiElement, Instruction> pair : myBuilder.pending) {
            if (pair.first == null && pair.second == topFinallyEndInstruction) {
              hasEdgeToExitPoint = true;
              break;
            }
          }
          if (!hasEdgeToExitPoint) {
            myBuilder.addPendingEdge(null, topFinallyEndInstruction);
          }
          break;
        }
      }
    } else {
      myBuilder.addPendingEdge(null, returnInstruction);
    }
    // Code after a return gets no fall-through edge from it.
    myBuilder.flowAbrupted();
  }

  /**
   * break to a target with no registered entry adds no jump edge, and the flow is then not marked
   * abrupted.
   */
  public void visitJSBreakStatement(@NotNull JSBreakStatement node) {
    final Instruction instruction = addNode(node);
    final JSStatement statementToBreak = unwrapLabelStatement(node.getStatementToBreak());
    if (statementToBreak != null) {
      final BreakContinueFlow breakContinueFlow = myJumpTargets.get(statementToBreak);
      if (breakContinueFlow != null) {
        jumpBreakOrContinue(statementToBreak, instruction, breakContinueFlow.endInstruction);
      }
    }
  }

  /**
   * continue is wired only when the target has a continue instruction, so a continue aimed at a
   * switch or labelled block adds nothing.
   */
  public void visitJSContinueStatement(@NotNull JSContinueStatement node) {
    final Instruction instruction = addNode(node);
    final JSStatement statement = unwrapLabelStatement(node.getStatementToContinue());
    if (statement != null) {
      final BreakContinueFlow flow = myJumpTargets.get(statement);
      if (flow != null && flow.continueInstruction != null) {
        jumpBreakOrContinue(statement, instruction, flow.continueInstruction);
      }
    }
  }

  @Nullable
  private static JSStatement unwrapLabelStatement(@Nullable JSStatement statementToBreak) {
    if (statementToBreak instanceof JSLabeledStatement) {
      statementToBreak = ((JSLabeledStatement)statementToBreak).getStatement();
    }
    return statementToBreak;
  }

  @Override
  public void visitJSThrowExpression(JSThrowExpression node) {
    if (PsiTreeUtil.getParentOfType(node, JSParameter.class, true, JSFunction.class) == null) {
      addNode(node);
      addThrowVertex(node, node.getExpression());
    } else {
      super.visitJSThrowExpression(node);
    }
  }

  public void visitJSThrowStatement(final JSThrowStatement node) {
    addNode(node);
    addThrowVertex(node, node.getExpression());
  }

  /**
   * The thrown expression is evaluated first, then a transparent node is added. With no enclosing
   * try part, the throw is queued for the exit point with a null scope; otherwise it joins only
   * the innermost part, either all of its catch entries or its finally entry.
   */
  private void addThrowVertex(@NotNull PsiElement node, @Nullable JSExpression expression) {
    if (expression != null) {
      expression.accept(this);
    }

    final TransparentInstruction throwInstruction = myBuilder.startTransparentNode(node, "return");
    if (myTryTargets.isEmpty()) {
      myBuilder.addPendingEdge(null, throwInstruction);
    } else {
      TryPartFlow target = myTryTargets.peek();
      target.join(throwInstruction, myBuilder);
    }
    myBuilder.flowAbrupted();
  }

  /**
   * When the innermost finally belongs to a try strictly inside the jump owner, the jump enters
   * that finally. The outermost finally still inside the owner then leads to the destination. For
   * `L: for(..) { try { try { break L; } finally {A} } finally {B} }`, break enters A, A's end
   * enters B through the try handling, and B's end reaches the loop exit. Otherwise the edge goes
   * straight to the destination.
   */
  private void jumpBreakOrContinue(@NotNull PsiElement owner,
                                   @NotNull Instruction currentInstruction,
                                   @NotNull Instruction endInstruction) {
    final TryFinallyFlow withFinally = findNearestTryWithFinally();
    if (withFinally != null && PsiTreeUtil.isAncestor(owner, withFinally.myTryStatement, true)) {
      final JSFinallyEntryInstruction finallyEntryInstruction = withFinally.myFinallyEntryInstruction;
      myBuilder.addEdge(currentInstruction, finallyEntryInstruction);

      // the outermost finally block inside the jump target leads to the jump destination
      final List<TryPartFlow> reversedTargets = ContainerUtil.reverse(new ArrayList<>(myTryTargets));
      for (TryPartFlow flow : reversedTargets) {
        if (flow instanceof TryFinallyFlow && PsiTreeUtil.isAncestor(owner, flow.myTryStatement, true)) {
          myBuilder.addEdge(((TryFinallyFlow)flow).myFinallyEndInstruction, endInstruction);
          break;
        }
      }
    }
    else {
      myBuilder.addEdge(currentInstruction, endInstruction);
    }
    myBuilder.flowAbrupted();
  }

  @Override
  public void visitJSSwitchStatement(@NotNull JSSwitchStatement switchStatement) {
    addNode(switchStatement);
    final TransparentInstructionImpl switchOutInstruction =
      new TransparentInstructionImpl(myBuilder, switchStatement, "switch-exit-point");
    pushBreakContinueFlow(switchStatement, null, switchOutInstruction);
    final JSExpression expression = switchStatement.getSwitchExpression();
    final JSCaseClause[] clauses = switchStatement.getCaseClauses();
    if (expression != null) {
      expression.accept(this);
    }
    // The transparent "switch-start" node is the tail from which the first clause's test
    // continues.
    myBuilder.startTransparentNode(switchStatement, "switch-start");

    Instruction prevCaseStatements = null;
    Instruction prevCaseCondition = null;

    for (int i = 0; i < clauses.length; i++) {
      JSCaseClause clause = clauses[i];
      if (prevCaseCondition != null) {
        // A later clause's test starts from the previous test, not from the end of the previous
        // block.
        myBuilder.prevInstruction = prevCaseCondition;
      }
      addNode(clause);

      final JSExpression caseExpression = clause.getCaseExpression();
      if (caseExpression != null) {
        caseExpression.accept(this);
      }

      Instruction currentCaseCondition = myBuilder.startTransparentNode(clause, "after-case-condition");
      // The block instruction carries the clause's index i, so the first clause is 0.
      JSCaseBlockInstruction startStatements = new JSCaseBlockInstruction(clause, i);
      startStatements.addToInstructions(myBuilder);
      if (prevCaseStatements != null) {
        myBuilder.addEdge(prevCaseStatements, startStatements);
      }

      myBuilder.addEdge(currentCaseCondition, startStatements);
      myBuilder.prevInstruction = startStatements;

      for (JSSourceElement statement : clause.getStatementListItems()) {
        statement.accept(this);
      }

      // A null tail means the block ended abruptly, for example with break or return, so the next
      // block gets no fall-through edge.
      if (myBuilder.prevInstruction == null) {
        prevCaseStatements = null;
      } else {
        JSCaseBlockEndInstruction caseEnd = new JSCaseBlockEndInstruction(myBuilder, startStatements);
        myBuilder.addNode(caseEnd);
        prevCaseStatements = caseEnd;
      }

      prevCaseCondition = currentCaseCondition;
    }
    // The exit point is added after the last block, so that block falls through into it.
    myBuilder.addNodeAndCheckPending(switchOutInstruction);

    // Only the final clause is checked for being default. If it is not, a block instruction with
    // index -1 represents no case matching and links the last test to the exit. A switch with no
    // clauses leaves prevCaseCondition null and gets no such block.
    if (prevCaseCondition != null && !clauses[clauses.length-1].isDefault()) {
      JSCaseBlockInstruction fakeNoMatchCase = new JSCaseBlockInstruction(switchStatement, -1);
      fakeNoMatchCase.addToInstructions(myBuilder);

      myBuilder.addEdge(prevCaseCondition, fakeNoMatchCase);
      myBuilder.addEdge(fakeNoMatchCase, switchOutInstruction);
    }

    popBreakContinueFlow(switchStatement);
  }

  @Override
  public void visitJSTryStatement(@NotNull JSTryStatement node) {
    final Instruction startTryInstruction = addNode(node);
    final JSExpression initialization = node.getResourceExpression();
    final JSElement varDeclaration = node.getVarDeclaration();
    if (initialization != null) {
      initialization.accept(this);
    }
    else if (varDeclaration != null) {
      varDeclaration.accept(this);
    }

    final JSStatement statement = node.getStatement();
    if (statement == null) {
      super.visitJSTryStatement(node);
      return;
    }

    final JSStatement finallyStatement = node.getFinallyStatement();
    final JSFinallyEntryInstruction startFinallyInstruction = finallyStatement == null ? null : new JSFinallyEntryInstruction(node);
    final JSFinallyEndInstruction endFinallyInstruction = finallyStatement == null ? null : new JSFinallyEndInstruction(finallyStatement);
    if (startFinallyInstruction != null) {
      myTryTargets.push(new TryFinallyFlow(node, startFinallyInstruction, endFinallyInstruction));
    }

    final JSCatchBlock[] blocks = node.getAllCatchBlocks();
    final List<JSCatchEntryInstruction> catchEntries = ContainerUtil.map(blocks, block -> new JSCatchEntryInstruction(block));
    if (catchEntries.size() > 0) {
      myTryTargets.push(new TryCatchFlow(node, catchEntries));
    }
    statement.accept(this);

    // "try-end" closes the normal path through the body and also resolves pending edges left
    // inside it.
    final TransparentInstructionImpl endTryInstruction =
      new TransparentInstructionImpl(myBuilder, node, "try-end");
    myBuilder.addNodeAndCheckPending(endTryInstruction);
    if (catchEntries.size() > 0) {
      myTryTargets.pop();

      final TransparentInstructionImpl endCatchInstruction =
        new TransparentInstructionImpl(myBuilder, node, "catches-end");
      for (int i = 0; i < blocks.length; i++) {
        final JSCatchBlock block = blocks[i];
        final JSCatchEntryInstruction startCatchInstruction = catchEntries.get(i);
        startCatchInstruction.addToInstructions(myBuilder);
        // Each catch entry is reached both from the try's start and from its end, so a catch block
        // may run whether the body threw early or late.
        myBuilder.addEdge(startTryInstruction, startCatchInstruction);
        myBuilder.prevInstruction = startCatchInstruction;
        block.accept(this);
        // Each catch block's tail feeds the shared "catches-end" node; checkPending lets edges
        // pending inside the block be checked against it.
        myBuilder.addEdge(myBuilder.prevInstruction, endCatchInstruction);
        myBuilder.addEdge(endTryInstruction, startCatchInstruction);
        myBuilder.checkPending(endCatchInstruction);
      }
      myBuilder.addNodeAndCheckPending(endCatchInstruction);
      // The catches-end node is queued with the first catch block as scope, so it resolves at the
      // next instruction outside that block.
      myBuilder.addPendingEdge(blocks[0], endCatchInstruction);
    }

    if (startFinallyInstruction != null) {
      myTryTargets.pop();

      // The finally entry is reached from the try start, or from each catch entry when there are
      // catches, and always from the normal end of the body.
      if (catchEntries.isEmpty()) {
        myBuilder.addEdge(startTryInstruction, startFinallyInstruction);
      } else {
        for (JSCatchEntryInstruction entry : catchEntries) {
          myBuilder.addEdge(entry, startFinallyInstruction);
        }
      }
      myBuilder.addEdge(endTryInstruction, startFinallyInstruction);

      startFinallyInstruction.addNode(myBuilder);
      finallyStatement.accept(this);
      endFinallyInstruction.addTransparentNode(myBuilder);

      // After the pop, this finds the enclosing try's finally, if any, and an outer finally always
      // runs after this one. Without catches here, an enclosing catch also receives the flow,
      // since an exception escaping this finally can be caught there. If neither exists, the
      // finally end is queued with a null scope for the exit point.
      final TryFinallyFlow parentTry = findNearestTryWithFinally();
      boolean hasParentHandler = false;
      if (parentTry != null) {
        myBuilder.addEdge(endFinallyInstruction, parentTry.myFinallyEntryInstruction);
        hasParentHandler = true;
      }

      if (catchEntries.size() == 0) {
        final TryCatchFlow catchBlock = findNearestTryWithCatch();
        if (catchBlock != null) {
          hasParentHandler = true;
          catchBlock.join(endFinallyInstruction, myBuilder);
        }
      }

      if (!hasParentHandler) {
        myBuilder.addPendingEdge(null, endFinallyInstruction);
      }
    } else {
      // Without a finally, the end of the body waits, scoped to the body, for the first
      // instruction after it.
      myBuilder.addPendingEdge(statement, endTryInstruction);
    }
  }

  @Nullable
  private TryFinallyFlow findNearestTryWithFinally() {
    for (TryPartFlow target : myTryTargets) {
      if (target instanceof TryFinallyFlow) {
        return (TryFinallyFlow)target;
      }
    }
    return null;
  }

  /**
   * Function properties are recorded exactly like function declarations, without visiting their
   * body.
   */
  public void visitJSFunctionProperty(JSFunctionProperty functionProperty) {
    visitJSFunctionDeclaration(functionProperty);
  }

  @Nullable
  private TryCatchFlow findNearestTryWithCatch() {
    for (TryPartFlow target : myTryTargets) {
      if (target instanceof TryCatchFlow && ((TryCatchFlow)target).myCatchEntries.size() > 0) {
        return (TryCatchFlow)target;
      }
    }
    return null;
  }

  @Override
  public void visitJSCallExpression(JSCallExpression node) {
    super.visitJSCallExpression(node);
    final JSExpression expression = node.getMethodExpression();
    if (expression instanceof JSReferenceExpression) {
      final String name = ((JSReferenceExpression)expression).getReferenceName();
      if (JSControlFlowTypeGuard.isPushOrUnshiftName(name) && JSTypeGuardChecker.isNarrowableReference(expression)) {
        final JSArrayModificationInstruction instruction = new JSArrayModificationInstruction(myBuilder, node, expression);
        myBuilder.addNodeAndCheckPending(instruction);
        return;
      }
    }
    final JSCallInstruction instruction = new JSCallInstruction(myBuilder, node);
    myBuilder.addNodeAndCheckPending(instruction);
  }

  @Override
  public void visitJSAssignmentExpression(JSAssignmentExpression node) {
    final JSDefinitionExpression definitionExpression = node.getDefinitionExpression();
    if (definitionExpression != null) {
      final JSExpression expression = definitionExpression.getExpression();
      if (expression instanceof JSReferenceExpression) {
        super.visitJSAssignmentExpression(node);
        final String name = definitionExpression.getQualifiedName();
        if (name != null) {
          final Instruction instruction = node.getOperationSign() == JSTokenTypes.EQ ? writeAccess(node, name) : readWriteAccess(node, name);
          myBuilder.addNodeAndCheckPending(instruction);
          final PsiElement parent = node.getParent();
          if (isReadParent(node, parent)) {
            // The preceding write already checked pending edges, so the extra read is added
            // without another check.
            myBuilder.addNode(readAccess(node, name));
          }
        }
      }
      else if (expression instanceof JSArrayLiteralExpression) {
        // For array destructuring the right side is visited before the pattern, so the source is
        // read before the destructured targets are written.
        final JSExpression rOperand = node.getROperand();
        if (rOperand != null) {
          rOperand.accept(this);
        }
        expression.accept(this);
      }
      else if (expression instanceof JSIndexedPropertyAccessExpression && node.getOperationSign() == JSTokenTypes.EQ) {
        super.visitJSAssignmentExpression(node);
        final JSExpression qualifier = ((JSIndexedPropertyAccessExpression)expression).getQualifier();
        if (JSTypeGuardChecker.isNarrowableReference(qualifier)) {
          final JSIndexedModificationInstruction indexedModificationInstruction =
            new JSIndexedModificationInstruction(myBuilder, node, qualifier);
          myBuilder.addNodeAndCheckPending(indexedModificationInstruction);
        }
      }
      else {
        super.visitJSAssignmentExpression(node);
      }
    }
    else {
      super.visitJSAssignmentExpression(node);
    }
  }

  /**
   * The assignment's value counts as used when the parent is any expression, including
   * parentheses, the condition of a condition owner, or a switch's discriminant.
   */
  private static boolean isReadParent(@NotNull JSExpression node, @Nullable PsiElement parent) {
    return (parent instanceof JSExpression)
           || (parent instanceof JSConditionOwner && ((JSConditionOwner)parent).getCondition() == node)
           || (parent instanceof JSSwitchStatement && ((JSSwitchStatement)parent).getSwitchExpression() == node);
  }

  /**
   * The three helpers differ only in the access kind given to the JSReadWriteInstruction; the name
   * may be null.
   */
  private Instruction readAccess(@NotNull PsiElement element, @Nullable String name) {
    return new JSReadWriteInstruction(myBuilder, element, ReadWriteAccessDetector.Access.Read, name);
  }

  private Instruction writeAccess(@NotNull PsiElement element, @Nullable String name) {
    return new JSReadWriteInstruction(myBuilder, element, ReadWriteAccessDetector.Access.Write, name);
  }

  private Instruction readWriteAccess(@NotNull PsiElement element, @Nullable String name) {
    return new JSReadWriteInstruction(myBuilder, element, ReadWriteAccessDetector.Access.ReadWrite, name);
  }

  /**
   * Starts a node for the element through the builder and returns it, so callers can later use it
   * as a jump or edge source.
   */
  @NotNull
  private Instruction addNode(@NotNull PsiElement node) {
    return myBuilder.startNode(node);
  }

  @NotNull
  private static JSConditionInstruction.ConditionState evaluateCondition(@Nullable JSExpression expression) {
    if (expression == null) {
      return JSConditionInstruction.ConditionState.UNKNOWN;
    }

    final JSExpression realExpression = JSUtils.unparenthesize(expression);
    if (realExpression instanceof JSLiteralExpression) {
      final JSLiteralExpression literalExpression = (JSLiteralExpression)realExpression;
      if (literalExpression.isBooleanLiteral()) {
        final Object value = literalExpression.getValue();
        JSConditionInstruction.ConditionState state;
        if (value instanceof Boolean) {
          state = JSConditionInstruction.ConditionState.toCondition(((Boolean)value).booleanValue());
        } else {
          state = JSConditionInstruction.ConditionState.UNKNOWN;
        }
        return state;
      }
    }

    return JSConditionInstruction.ConditionState.UNKNOWN;
  }
}
