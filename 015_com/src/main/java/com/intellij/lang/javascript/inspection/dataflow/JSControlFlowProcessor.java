/*
 * Runs a forward dataflow analysis over the control-flow instructions of a JavaScript execution
 * scope, tracking for each variable which expressions were written to it and which of those writes
 * were later read. processControlFlow fetches the instructions and hands them to
 * processInstructions, which drives a DFAEngine. The engine's join combines branch states through
 * mergeBranches, and its transfer step sends each instruction through processInstruction to
 * valueRead, valueWritten, processConditionalTrueInstruction or functionEncountered. Results land
 * in collections the caller passes to the constructor; some are filled during the analysis, others
 * only after it finishes. States are mutated in place, so a state is cloned whenever it may be
 * shared with another successor.
 */
package com.intellij.lang.javascript.inspection.dataflow;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.dataflow.DFAEngine;
import com.intellij.codeInsight.dataflow.DFALimitExceededException;
import com.intellij.codeInsight.dataflow.DfaInstance;
import com.intellij.codeInsight.dataflow.Semilattice;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionOwner;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.controlflow.JSControlFlowService;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSConditionInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSReadWriteInstruction;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSControlFlowProcessor {
  /**
   * Dataflow state at one instruction: a per-variable info map plus an optional set of variables
   * proven present by a true condition. equals and hashCode cover both fields, and the
   * semilattice's eq relies on them to detect that the fixpoint is reached.
   */
  private static final class DefinedValuesInfo {
    /**
     * Entries are mutated in place by valueRead (addReads) and valueWritten (addWrite,
     * addOverwritten, or replacement), so a state reachable from two places must be cloned before
     * it is changed.
     */
    @NotNull final Map<JSVariable, JSVariableInfo> myVariableInfo;
    //Contains local variables of which values have read inside condition -> actual value could be read as well
    @Nullable Set<JSVariable> conditionalVariables;

    /**
     * Stores the given map as is, without copying; the callers here always pass a newly built map.
     */
    @Contract(pure = true)
    private DefinedValuesInfo(@NotNull Map<JSVariable, JSVariableInfo> variableInfo) {
      myVariableInfo = variableInfo;
    }

    DefinedValuesInfo() {
      this(new THashMap<>());
    }

    /**
     * Deep copy: each JSVariableInfo is cloned through its own cloneState and the conditional set
     * is copied, so later edits to the copy never reach this state.
     */
    DefinedValuesInfo cloneState() {
      final Map<JSVariable, JSVariableInfo> variableInfo = new THashMap<>(myVariableInfo.size() + 1);
      myVariableInfo.forEach((variable, varInfo) -> variableInfo.put(variable, varInfo.cloneState()));
      final DefinedValuesInfo newInfo = new DefinedValuesInfo(variableInfo);
      // A null set stays null in the copy, so a fresh clone compares equal to its source.
      if (conditionalVariables != null) {
        newInfo.conditionalVariables = new THashSet<>(conditionalVariables);
      }
      return newInfo;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof DefinedValuesInfo)) {
        return false;
      }
      final DefinedValuesInfo info = (DefinedValuesInfo)o;

      if (!myVariableInfo.equals(info.myVariableInfo)) {
        return false;
      }
      // Objects.equals treats null and an empty set as different, so a state with no conditional
      // set never equals one holding an empty set.
      if (!Objects.equals(conditionalVariables, info.conditionalVariables)) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Combines the same two fields as equals, so equal states hash equally; a null set
      // contributes 0.
      int result = myVariableInfo.hashCode();
      result = 31 * result + (conditionalVariables != null ? conditionalVariables.hashCode() : 0);
      return result;
    }
  }

  /**
   * Shared entry state: initial() returns it and join returns it when there are no predecessors.
   * The transfer function clones it before processing, so its map is never filled.
   */
  public static final DefinedValuesInfo INITIAL = new DefinedValuesInfo();

  /**
   * Caller-owned output maps, filled only after performDFA completes without hitting its limit.
   */
  @NotNull private final Map<JSVariable, Set<JSExpression>> myResultVariablesWritten;
  private final Map<JSVariable, Set<JSExpression>> myResultVariablesOverwritten;
  /**
   * Filled during the analysis by valueRead, keyed by the reference expression; a reference
   * visited again during iteration reuses the same key.
   */
  private final Map<JSExpression, JSVariable> myVariablesReadWithoutInitialization;
  private final Set<? super JSVariable> myReadAtLeastOnce;
  /**
   * Collects names from every nested function that functionEncountered sees.
   */
  private final Set<String> myVariablesReferencedInInners;

  /**
   * Builds the semilattice and transfer function, runs the engine, then turns the final state into
   * the written-but-unread and overwritten results.
   */
  public void processInstructions(Instruction @NotNull [] instructions) {
    final Semilattice<DefinedValuesInfo> semilattice = new Semilattice<DefinedValuesInfo>() {
      @Override
      public DefinedValuesInfo join(ArrayList<DefinedValuesInfo> predInstructions) {
        // A single predecessor's state is returned without copying, which is why the transfer
        // function below may still need to clone it.
        if (predInstructions.isEmpty()) return INITIAL;
        else if (predInstructions.size() == 1) return predInstructions.get(0);
        final DefinedValuesInfo info = new DefinedValuesInfo();
        mergeBranches(predInstructions, info);
        return info;
      }

      @Override
      public boolean eq(@NotNull DefinedValuesInfo e1, @NotNull DefinedValuesInfo e2) {
        return e1.equals(e2);
      }
    };

    final DfaInstance<DefinedValuesInfo> instance = new DfaInstance<DefinedValuesInfo>() {
      @Override
      public DefinedValuesInfo fun(DefinedValuesInfo info, Instruction instruction) {
        // Cloning rules: INITIAL is always cloned. With exactly one predecessor that also has
        // other successors, the incoming state is shared with a sibling branch, so editing it in
        // place would corrupt that branch. With several predecessors, join has already built a
        // fresh state.
        final Collection<Instruction> allPred = instruction.allPred();
        if (info == INITIAL) {
          info = info.cloneState(); //do not affect initial state
        }
        else if (allPred.size() == 1) {
          final Instruction singlePrev = allPred.iterator().next();
          if (singlePrev.allSucc().size() != 1) {
            info = info.cloneState();
          }
        }
        return JSControlFlowProcessor.processInstruction(instruction, JSControlFlowProcessor.this, info);
      }

      @NotNull
      @Override
      public DefinedValuesInfo initial() {
        return INITIAL;
      }
    };


    DFAEngine<DefinedValuesInfo> engine = new DFAEngine<>(instructions, instance, semilattice);

    try {
      // Only the last state in the returned list is used, as the state the analysis ends with.
      final List<DefinedValuesInfo> infos = engine.performDFA();

      if (infos.isEmpty()) return;
      final Map<JSVariable, JSVariableInfo> infoMap = infos.get(infos.size() - 1).myVariableInfo;

      // For each variable, written expressions missing from its read set become the result. For
      // example, written {a, b} with read {a} stores {b}. The overwritten set is stored as
      // returned, with no copy made here.
      for (Map.Entry<JSVariable, JSVariableInfo> entry : infoMap.entrySet()) {
        final Set<JSExpression> variablesWrittenResult = new THashSet<>();
        final JSVariableInfo variableInfo = entry.getValue();
        final Set<JSExpression> writtenSet = variableInfo.getVariablesWritten();
        final Set<JSExpression> readSet = variableInfo.getVariablesRead();

        for (JSExpression written : writtenSet) {
          if (!readSet.contains(written)) {
            variablesWrittenResult.add(written);
          }
        }

        myResultVariablesWritten.put(entry.getKey(), variablesWrittenResult);
        myResultVariablesOverwritten.put(entry.getKey(), variableInfo.getVariablesOverwritten());
      }
    }
    catch (DFALimitExceededException ex) {
      //do nothing
    }
  }

  /**
   * An empty instruction array returns early, so the engine never runs on zero instructions.
   */
  public static void processControlFlow(@NotNull final JSExecutionScope element,
                                         @NotNull final JSControlFlowProcessor controlFlowProcessor) {

    final JSControlFlowService.JSControlFlow flow = JSControlFlowService.getService(element.getProject()).getControlFlow(element);
    final Instruction[] instructions = flow.getInstructions();

    Instruction firstInstruction = ArrayUtil.getFirstElement(instructions);
    if (firstInstruction == null) return;

    controlFlowProcessor.processInstructions(instructions);
  }

  /**
   * Dispatch order matters. A Read of any JSExpression goes to valueRead first, so
   * processJSReferenceExpression only ever receives a reference with an access other than Read, or
   * one in a for-in loop. A for-in statement is tested before the reference, assignment and
   * definition branches. Outside read/write instructions, functions are recorded and condition
   * instructions may mark a variable as present. Every other instruction leaves the state
   * unchanged.
   */
  @NotNull
  public static DefinedValuesInfo processInstruction(@NotNull Instruction currentInstruction, @NotNull JSControlFlowProcessor controlFlowProcessor, 
                                                  @NotNull DefinedValuesInfo info) {
    final PsiElement element = currentInstruction.getElement();

    if (currentInstruction instanceof JSReadWriteInstruction) {
      ReadWriteAccessDetector.Access access = ((JSReadWriteInstruction)currentInstruction).getAccess();
      
      if (access == ReadWriteAccessDetector.Access.Read && 
          element instanceof JSExpression    // any expression that was Read should be processed by valueRead
         ) {
        return controlFlowProcessor.valueRead((JSExpression)element, info);
      }
      else if (element instanceof JSForInStatement) {
        return processForInStatement(controlFlowProcessor, (JSForInStatement)element, access, info);
      }
      else if (element instanceof JSReferenceExpression) {
        return processJSReferenceExpression(controlFlowProcessor, (JSReferenceExpression)element, access, info);
      }
      else if (element instanceof JSAssignmentExpression) {
        return processJSAssignmentExpression(controlFlowProcessor, (JSAssignmentExpression)element, access, info);
      }
      else if (element instanceof JSDefinitionExpression) {
        return processJSDefinitionExpression(controlFlowProcessor, (JSDefinitionExpression)element, info);
      }
      else if (access == ReadWriteAccessDetector.Access.Write && element instanceof JSVariable) {
        return processJSVariable(controlFlowProcessor, (JSVariable)element, info);
      }
    } else if (element instanceof JSFunction) {
      controlFlowProcessor.functionEncountered((JSFunction)element);
      return info;
    } else if (currentInstruction instanceof JSConditionInstruction) {
      // On the true branch the condition itself is examined. On the false branch only a negation
      // counts: for `if (!a) … else …`, the else path has value false and processes `a`. Any other
      // false-branch condition yields null and leaves the state as is.
      boolean value = ((JSConditionInstruction)currentInstruction).getValue();
      PsiElement elementForTrueValue = value
                                       ? element
                                       : element instanceof JSPrefixExpression &&
                                         ((JSPrefixExpression)element).getOperationSign() == JSTokenTypes.EXCL
                                       ? ((JSPrefixExpression)element).getExpression()
                                       : null;
      if (elementForTrueValue != null) {
        return controlFlowProcessor.processConditionalTrueInstruction(elementForTrueValue, info);
      }
    }

    return info;
  }

  /**
   * Only a Write whose loop variable is a plain reference, as in `for (x in obj)`, is delegated;
   * every other form returns the state unchanged.
   */
  @NotNull
  private static DefinedValuesInfo processForInStatement(@NotNull JSControlFlowProcessor processor,
                                                         @NotNull JSForInStatement element,
                                                         @NotNull ReadWriteAccessDetector.Access access,
                                                         @NotNull DefinedValuesInfo info) {
    if (access == ReadWriteAccessDetector.Access.Write) {
      final JSExpression expression = element.getVariableExpression();
      if (expression instanceof JSReferenceExpression) {
        return processJSReferenceExpression(processor, (JSReferenceExpression)expression, access, info);
      }
    }

    return info;
  }

  /**
   * Only a definition whose parent is a for-in loop with a collection records a write, using the
   * collection as the value; any other definition leaves the state unchanged.
   */
  @NotNull
  private static DefinedValuesInfo processJSDefinitionExpression(@NotNull JSControlFlowProcessor controlFlowProcessor,
                                                                 @NotNull JSDefinitionExpression element,
                                                                 @NotNull DefinedValuesInfo info) {
    DefinedValuesInfo newInfo;
    final JSExpression expression = element.getExpression();

    if (expression == null) return info;

    final PsiElement parent = element.getParent();
    if (parent instanceof JSForInStatement) {
      final JSExpression collectionExpression = ((JSForInStatement)parent).getCollectionExpression();
      if (collectionExpression != null) {
        newInfo = controlFlowProcessor.valueWritten(expression, collectionExpression, info);
        return newInfo;
      }
    }

    return info;
  }

  /**
   * A for-in loop variable is written with the collection regardless of access, and a null
   * collection makes valueWritten reset the variable. On Write, a destructuring source is
   * preferred; otherwise the result of getReference, cast to JSExpression, is recorded as the
   * value. On ReadWrite, the read comes first: valueRead marks the reaching writes as read, so the
   * following valueWritten does not count them as overwritten.
   */
  private static DefinedValuesInfo processJSReferenceExpression(@NotNull JSControlFlowProcessor controlFlowProcessor, @NotNull JSReferenceExpression node,
                                                             @NotNull ReadWriteAccessDetector.Access access,
                                                             @NotNull DefinedValuesInfo info) {
    DefinedValuesInfo newInfo;
    final PsiElement parent = node.getParent();
    if (parent instanceof JSForInStatement && ((JSForInStatement)parent).getVariableExpression() == node) {
      final JSForInStatement forInStatement = (JSForInStatement)parent;

      newInfo = controlFlowProcessor.valueWritten(node, forInStatement.getCollectionExpression(), info);
      return newInfo;
    }
    else if (access == ReadWriteAccessDetector.Access.Write) {
      final JSExpression initializer = JSDestructuringUtil.getDestructuringAssignmentSource(node);
      return controlFlowProcessor.valueWritten(node, initializer != null ? initializer : (JSExpression)node.getReference(), info);
    }
    else if (access == ReadWriteAccessDetector.Access.ReadWrite) {
      newInfo = controlFlowProcessor.valueRead(node, info);
      newInfo = controlFlowProcessor.valueWritten(node, (JSExpression)node.getReference(), newInfo);
      return newInfo;
    }

    return info;
  }

  /**
   * The value recorded is chosen in order: the variable's own initializer, but only if it has a
   * name identifier; otherwise the nearest destructuring initializer; otherwise the collection of
   * an enclosing for-in declaration. If none applies, null is passed, which resets the variable's
   * info. So `let x;` clears earlier writes, and a later read of x finds none.
   */
  @NotNull
  private static DefinedValuesInfo processJSVariable(@NotNull JSControlFlowProcessor controlFlowProcessor, @NotNull JSVariable element,
                                                    @NotNull DefinedValuesInfo info) {
    final PsiElement identifier = element.getNameIdentifier();

    JSExpression initializer = element.getInitializer();
    if (initializer != null) {
      if (identifier != null) {
        return controlFlowProcessor.valueWritten(element, initializer, info);
      }
    } else {
      initializer = JSDestructuringUtil.getNearestDestructuringInitializer(element);
      if (initializer != null) {
        return controlFlowProcessor.valueWritten(element, initializer, info);
      }

      final PsiElement varStatement = JSDestructuringUtil.getParentSkippingDestructuring(element);
      final PsiElement parent = varStatement != null ? varStatement.getParent() : null;
      if (parent instanceof JSForInStatement && ((JSForInStatement)parent).getVarDeclaration() == varStatement) {
        final JSExpression collectionExpression = ((JSForInStatement)parent).getCollectionExpression();
        if (collectionExpression != null) {
          return controlFlowProcessor.valueWritten(element, collectionExpression, info);
        }
      }
    }

    return controlFlowProcessor.valueWritten(element, null, info);
  }

  /**
   * The written value comes from JSTypeGuardUtil.getInitializerExpression. ReadWrite access reads
   * before writing for the same reason as in processJSReferenceExpression; any other access leaves
   * the state unchanged.
   */
  @NotNull
  private static DefinedValuesInfo processJSAssignmentExpression(@NotNull JSControlFlowProcessor controlFlowProcessor,
                                                                 @NotNull JSAssignmentExpression element,
                                                                 @NotNull ReadWriteAccessDetector.Access access,
                                                                 @NotNull DefinedValuesInfo info) {
    DefinedValuesInfo newInfo;
    final JSDefinitionExpression definitionExpression = element.getDefinitionExpression();
    if (definitionExpression == null) return info;

    final JSExpression rOperand = JSTypeGuardUtil.getInitializerExpression(element);
    final JSExpression expression = definitionExpression.getExpression();

    if (expression == null) return info;

    if (access == ReadWriteAccessDetector.Access.Write) {
      return controlFlowProcessor.valueWritten(expression, rOperand, info);
    } else if (access == ReadWriteAccessDetector.Access.ReadWrite) {
      newInfo = controlFlowProcessor.valueRead(expression, info);
      newInfo = controlFlowProcessor.valueWritten(expression, rOperand, newInfo);
      return newInfo;
    }

    return info;
  }

  /**
   * Keeps references to the caller's collections, which the caller reads once processing is done.
   */
  public JSControlFlowProcessor(@NotNull Map<JSVariable, Set<JSExpression>> variablesWritten,
                                @NotNull Map<JSExpression, JSVariable> variablesReadWithoutInitialization,
                                @NotNull Set<? super JSVariable> readAtLeastOnce,
                                @NotNull Set<String> variablesReferencedInInners,
                                @NotNull Map<JSVariable, Set<JSExpression>> valuesOverwritten) {
    myResultVariablesWritten = variablesWritten;
    myVariablesReadWithoutInitialization = variablesReadWithoutInitialization;
    myReadAtLeastOnce = readAtLeastOnce;
    myVariablesReferencedInInners = variablesReferencedInInners;
    myResultVariablesOverwritten = valuesOverwritten;
  }

  /**
   * Only an unqualified reference, or a JSX literal with a top-level reference, is resolved and
   * handled; `a.b` and all other expressions return the state unchanged.
   */
  @NotNull
  public DefinedValuesInfo valueRead(@Nullable JSExpression expression, @NotNull DefinedValuesInfo info) {
    if (expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() == null) {
      return valueRead(expression, ((JSReferenceExpression)expression).resolve(), info);
    }
    if (expression instanceof JSXXmlLiteralExpressionImpl) {
      final PsiPolyVariantReference reference = JSXResolveUtil.getTopLevelReference((JSXmlLiteralExpression)expression);
      if (reference != null) {
        return valueRead(expression, reference.resolve(), info);
      }
    }

    return info;
  }

  /**
   * The condition qualifies directly if it is a reference. It also qualifies if it is a comparison
   * using one of EQUALITY_OPERATIONS where one side is a typeof prefix over a (possibly
   * parenthesized) reference; the left operand is checked first. A prefix other than typeof keeps
   * the binary expression itself, which then fails the reference check.
   */
  @NotNull
  public DefinedValuesInfo processConditionalTrueInstruction(@Nullable final PsiElement expression, @NotNull final DefinedValuesInfo info) {
    PsiElement elementToProcess = expression;

    if (expression instanceof JSBinaryExpression) {
      JSExpression possibleTypeOf = ((JSBinaryExpression)expression).getLOperand();
      final IElementType binaryOperation = ((JSBinaryExpression)expression).getOperationSign();

      if (!JSTokenTypes.EQUALITY_OPERATIONS.contains(binaryOperation)) {
        return info;
      }

      if (!(possibleTypeOf instanceof JSPrefixExpression)) {
        possibleTypeOf = ((JSBinaryExpression)expression).getROperand();
        if (!(possibleTypeOf instanceof JSPrefixExpression)) {
          return info;
        }
      }

      final IElementType sign = ((JSPrefixExpression)possibleTypeOf).getOperationSign();
      if (sign == JSTokenTypes.TYPEOF_KEYWORD) {
        final JSExpression typeOfExpression = JSUtils.unparenthesize(((JSPrefixExpression)possibleTypeOf).getExpression());
        if (typeOfExpression instanceof JSReferenceExpression) {
          elementToProcess = typeOfExpression;
        }
      }
    }

    if (!(elementToProcess instanceof JSReferenceExpression)) {
      return info;
    }
    PsiElement resolved = ((JSReferenceExpression)elementToProcess).resolve();
    if (!(resolved instanceof JSVariable)) return info;

    // The state is cloned before the set is changed. cloneState also copies the set, so the
    // addition stays on this path. mergeBranches never carries conditional variables over, so a
    // state joined from several branches starts without them.
    final DefinedValuesInfo newInfo = info.cloneState();
    if (newInfo.conditionalVariables == null) {
      newInfo.conditionalVariables = new THashSet<>(1);
    }
    newInfo.conditionalVariables.add((JSVariable)resolved);

    return newInfo;
  }

  /**
   * Treats a value as present when the variable is a parameter or an ambient declaration, when
   * some write reaches the read, when a true condition on this path named the variable, or when
   * the reference sits in a guarding position. Otherwise the reference is recorded as read without
   * initialization. Every resolved non-implicit variable is added to myReadAtLeastOnce.
   */
  @NotNull
  public DefinedValuesInfo valueRead(@NotNull JSExpression reference, @Nullable PsiElement resolve, @NotNull DefinedValuesInfo info) {
    if (resolve instanceof JSVariable && !(resolve instanceof ImplicitJSVariableImpl)) {
      JSVariable var = (JSVariable)resolve;
      boolean readSomething = resolve instanceof JSParameter || TypeScriptPsiUtil.isAmbientDeclaration(var);

      JSVariableInfo variableInfo = info.myVariableInfo.get(var);

      if (variableInfo != null) {
        final Set<JSExpression> written = variableInfo.getVariablesWritten();
        // Marks every reaching write as read, so processInstructions won't report it and a later
        // valueWritten won't count it as overwritten.
        variableInfo.addReads(written);

        if (!written.isEmpty()) {
          readSomething = true;
        }
      }


      if (info.conditionalVariables != null && info.conditionalVariables.contains(var)) {
        readSomething = true;
      }

      if (!readSomething) {
        if (isReadInConditional(reference)) {
          readSomething = true;
        }
      }

      if (!readSomething && info.conditionalVariables != null && info.conditionalVariables.contains(var)) {
        readSomething = true;
      }

      if (!readSomething) myVariablesReadWithoutInitialization.put(reference, var);
      myReadAtLeastOnce.add(var);

      return info;
    }

    return info;
  }

  /**
   * The cast means every JSFunction reaching here must be a JSFunctionBaseImpl.
   */
  public void functionEncountered(final JSFunction function) {
    ((JSFunctionBaseImpl)function).addReferencedExternalNames(myVariablesReferencedInInners);
  }


  /**
   * Builds the joined state into branch. States are visited from last to first: the first one seen
   * to hold a variable is cloned as the base, and later ones add their reads and writes and
   * combine overwritten sets through intersectOverwrittenWith. A variable present in only one
   * branch keeps that branch's info unchanged. join guarantees the asserted size of at least two.
   */
  public void mergeBranches(@NotNull List<DefinedValuesInfo> merge, @NotNull DefinedValuesInfo branch) {
    assert merge.size() > 1;

    final Map<JSVariable, JSVariableInfo> result = branch.myVariableInfo;

    for(int i = merge.size() - 1; i >= 0; --i) {
      DefinedValuesInfo info = merge.get(i);

      for(Map.Entry<JSVariable, JSVariableInfo> entry: info.myVariableInfo.entrySet()) {
        final JSVariable variable = entry.getKey();
        final JSVariableInfo value = entry.getValue();
        final JSVariableInfo varInfo = result.get(variable);

        if (varInfo == null) {
          result.put(variable, value.cloneState());
        } else {
          varInfo.addReads(value.getVariablesRead());
          varInfo.addWrites(value.getVariablesWritten());
          varInfo.intersectOverwrittenWith(value.getVariablesOverwritten());
        }
      }
    }
  }

  /**
   * Only an unqualified reference resolving to a variable, or a variable itself, is tracked;
   * anything else returns the state unchanged.
   */
  @NotNull
  public DefinedValuesInfo valueWritten(@NotNull final JSElement element, @Nullable final JSExpression rOperand, @NotNull DefinedValuesInfo info) {
    JSVariable var = null;

    if (element instanceof JSReferenceExpression && ((JSReferenceExpression)element).getQualifier() == null) {
      final PsiElement resolve = ((JSReferenceExpression)element).resolve();
      if (resolve instanceof JSVariable) var = ((JSVariable)resolve);
    } else if (element instanceof JSVariable) {
      var = (JSVariable)element;
    }


    if (var == null)
      return info;

    // A null value replaces the variable's info with an empty one, discarding all earlier reads
    // and writes.
    if (rOperand == null) {
      info.myVariableInfo.put(var, new JSVariableInfo());
      return info;
    }

    final Map<JSVariable, JSVariableInfo> infoMap = info.myVariableInfo;

    JSVariableInfo variableInfo = infoMap.get(var);
    if (variableInfo == null) {
      infoMap.put(var, new JSVariableInfo());
      variableInfo = infoMap.get(var);
    }

    final Set<JSExpression> valueWritten = variableInfo.getVariablesWritten();
    // A value already written, as when a loop revisits the same assignment, returns early, so it
    // never marks itself as overwritten.
    if (valueWritten.contains(rOperand)) {
      return info;
    }

    // Each earlier write not yet read is marked overwritten before the new value is added. For
    // example, in `x = a; x = b;` with no read in between, `a` is marked overwritten at the second
    // assignment.
    final Set<JSExpression> valueRead = variableInfo.getVariablesRead();
    for (JSExpression expression : valueWritten) {
      if (!valueRead.contains(expression)) {
        variableInfo.addOverwritten(expression);
      }
    }
    variableInfo.addWrite(rOperand);

    return info;
  }

  /**
   * A reference counts as guarded when its parent, ignoring parentheses, is `!` or typeof, when it
   * is the condition of a condition owner, or when it is an operand of && or ||. It also counts
   * when it is compared with an equality operator to an undefined expression on the other side, or
   * when the parent is an elvis. Such reads are never reported as reads without initialization.
   */
  private static boolean isReadInConditional(@NotNull final JSExpression reference) {
    final PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(reference);

    if (parent instanceof JSPrefixExpression) {
      final IElementType sign = ((JSPrefixExpression)parent).getOperationSign();

      if (sign == JSTokenTypes.EXCL || sign == JSTokenTypes.TYPEOF_KEYWORD) {
        return true;
      }
    }

    if (isConditionOfBlock(reference, parent)) return true;

    if (parent instanceof JSBinaryExpression) {
      JSBinaryExpression binaryExpression = (JSBinaryExpression)parent;
      final IElementType sign = binaryExpression.getOperationSign();

      if (sign == JSTokenTypes.ANDAND || sign == JSTokenTypes.OROR) {
        return true;
      }

      if (JSTokenTypes.EQUALITY_OPERATIONS.contains(sign) &&
          ((reference == binaryExpression.getROperand() && JSSymbolUtil.isUndefinedExpression(binaryExpression.getLOperand())) ||
           (reference == binaryExpression.getLOperand() && JSSymbolUtil.isUndefinedExpression(binaryExpression.getROperand())))) {
        return true;
      }
    }

    if (parent instanceof JSElvisOwner && ((JSElvisOwner)parent).isElvis()) {
      return true;
    }

    return false;
  }

  /**
   * Compares by identity with the owner's condition; a null parent fails the instanceof test,
   * which the contract states.
   */
  @Contract("_, null -> false")
  private static boolean isConditionOfBlock(JSExpression key, PsiElement parent) {
    return parent instanceof JSConditionOwner && (key == ((JSConditionOwner)parent).getCondition());
  }
}
