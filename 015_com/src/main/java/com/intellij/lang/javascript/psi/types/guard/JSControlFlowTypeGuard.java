package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSConstStatusOwner;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSQualifiedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.controlflow.JSControlFlowService;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCallInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSCaseBlockInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSConditionInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSEntryPointInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSInstructionWithReachability;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSLoopJunctionInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSModificationInstruction;
import com.intellij.lang.javascript.psi.controlflow.instruction.JSReadWriteInstruction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNotNullExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.guard.operations.JSCompositeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSDeclaredTypeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSDecoratorsOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSEmptyOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSMergeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByArrayMutationOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByEqualityOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByInstanceOfOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeBySwitchDiscriminantOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeBySwitchOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByTruthinessOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByTypeofOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSNarrowTypeByTypeofSwitchOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSTypeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSUnionOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByAssignmentOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByConstructorOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByDiscriminantEqualityOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByDiscriminantTruthinessOperation;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses must implement createNarrowTypeByInKeywordOperation and
 * createNarrowByCallExpressionOperation; the other protected create/narrow methods are overridable
 * hooks whose defaults build the standard operation objects.
 */
public abstract class JSControlFlowTypeGuard {

  /**
   * Used only to report an element that has no instruction in its control flow.
   */
  private static final Logger LOGGER = Logger.getInstance(JSControlFlowTypeGuard.class);
  /**
   * Upper bound on nested getPrevFlowType calls; past it the walk stops and returns the declared
   * type instead of going deeper.
   */
  private static final int CF_DEPTH_LIMIT = 100;

  /**
   * When true, every call instruction met on the backward walk wraps the type gathered so far in a
   * decorators operation with an empty set; it is set in the constructor and is false unless the
   * element is a reference expression.
   */
  private final boolean myResetDecoratorsOnAnyCall;
  /**
   * Counts the getPrevFlowType frames currently active; the increment and the decrement in its
   * finally block keep it balanced even when an exception escapes.
   */
  private final AtomicInteger myDepth = new AtomicInteger();
  /**
   * Loop junction instructions whose type is being computed; meeting one of them again through a
   * back edge ends the recursion in getTypeAtLoop.
   */
  private final ArrayDeque<Instruction> myLoopStack = new ArrayDeque<>();
  /**
   * Nearest enclosing execution scope or embedded block of the element, or the class constructor
   * for a field; null when the nearest candidate is a class or nothing matches, in which case no
   * flow is analysed.
   */
  @Nullable private final JSElement myStartControlFlowScope;

  /**
   * To optimize repetitive calculations we want to resolve reference expressions only once
   */
  @Nullable private final PsiElement myResolvedElement;
  /**
   * Every local resolve result for myReferencingElement; myResolvedElement is its last entry. For
   * a non-reference element it holds just that element, and it is empty when the leftmost
   * reference has no name or `this` cannot be resolved.
   */
  @NotNull
  private final List<PsiElement> myAllResolvedElements;

  /**
   * The element whose narrowed type is requested; protected so subclasses can compare other
   * expressions against it.
   */
  @NotNull protected final PsiElement myElement;
  /**
   * For a reference expression this is its leftmost qualifier (see getTopLeftExpression),
   * otherwise the element itself; isMatchingReference uses identity with it to reuse the cached
   * resolve results.
   */
  @NotNull private final PsiElement myReferencingElement;
  private final boolean myIsTypeScript;
  /**
   * True only for an unqualified reference in TypeScript whose resolved element reports at least
   * one auto-type state; it enables array-mutation narrowing and stops the early exits that treat
   * a plain declared type as final.
   */
  private final boolean myPossibleAutoType;

  /**
   * Memo of the operation computed per instruction; getTypeAtLoop also stores partial results here
   * before its back edges are evaluated.
   */
  private final Map<Instruction, JSTypeOperation> myCalculatedTypes = new HashMap<>();

  protected JSControlFlowTypeGuard(@NotNull final PsiElement element) {
    // Precondition: callers must pass an element accepted by
    // JSTypeGuardUtil.isAcceptableForTypeGuard, otherwise construction fails with
    // IllegalArgumentException.
    if (!JSTypeGuardUtil.isAcceptableForTypeGuard(element)) {
      throw new IllegalArgumentException("Element is not acceptable for CFG type guard");
    }

    myElement = element;
    myIsTypeScript = DialectDetector.isTypeScript(element);
    // Computed before the resolve-related fields because shouldResetDecoratorsOnAssignments below
    // compares it with the variable's own scope.
    myStartControlFlowScope = getStartControlFlowScope(element);
    myReferencingElement =
      element instanceof JSReferenceExpression
      ? getTopLeftExpression((JSReferenceExpression)element)
      : element;
    // Only the leftmost qualifier is resolved, so for `a.b.c` the stored results are those of `a`,
    // not of the property `c`.
    myAllResolvedElements = element instanceof JSReferenceExpression
                            ? resolveReferenceExpressionLocallyMerged(myReferencingElement)
                            : ContainerUtil.newArrayList(element);
    // Null when nothing resolved locally; isMatchingReference then falls back to comparing
    // containing files.
    myResolvedElement = ContainerUtil.getLastItem(myAllResolvedElements);
    // Passes the name of the first plain qualifier, so for `x.y` the nested-scope check looks for
    // declarations or assignments of `x`.
    myResetDecoratorsOnAnyCall =
      element instanceof JSReferenceExpression &&
      shouldResetDecoratorsOnAssignments(
        myResolvedElement, myStartControlFlowScope, (JSReferenceExpression)element, getFirstQualifierName(((JSReferenceExpression)element)));
    // The identity check limits auto-typing to references with no qualifier, because for `a.b` the
    // referencing element is `a`, not the element.
    myPossibleAutoType = myReferencingElement == myElement && myIsTypeScript && possibleAutoType(myResolvedElement);
  }

  /**
   * Null-safe check that either flag of the auto-type state pair is set; a null pair counts as no
   * auto type.
   */
  private static boolean possibleAutoType(@Nullable PsiElement element) {
    if (element == null) return false;
    Pair<Boolean, Boolean> states = JSTypeGuardUtil.getAutoTypeStates(element);
    return states != null && (states.first || states.second);
  }

  /**
   * For a `this.name` reference the lookup starts from whatever `this` resolves to in context
   * rather than from the expression itself; the name search then runs with JSStubBasedPsiTreeUtil
   * and keeps all merged results.
   */
  private static List<PsiElement> resolveReferenceExpressionLocallyMerged(@Nullable PsiElement expression) {
    if (!(expression instanceof JSReferenceExpression)) return Collections.emptyList();
    String name = ((JSReferenceExpression)expression).getReferenceName();
    if (StringUtil.isEmpty(name)) return Collections.emptyList();
    JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
    if (qualifier instanceof JSThisExpression) {
      expression = JSContextResolver.resolveThisReference(qualifier);
    }
    // Reached when `this` could not be resolved; an empty list makes myResolvedElement null.
    if (expression == null) return Collections.emptyList();
    return JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(name, expression, false);
  }

  @Nullable
  private static PsiElement resolveReferenceExpressionLocally(@Nullable PsiElement expression) {
    // Picks the last merged result, matching how myResolvedElement is chosen in the constructor,
    // so identity comparisons between the two stay consistent.
    return ContainerUtil.getLastItem(resolveReferenceExpressionLocallyMerged(expression));
  }

  /**
   * Descends while the qualifier is itself a qualified expression: for `a.b.c` it moves to `a.b`,
   * then to `a`, whose qualifier is null, and returns `a`; a qualifier of another kind stops the
   * descent at the expression that owns it.
   */
  @NotNull
  private static JSExpression getTopLeftExpression(@NotNull JSReferenceExpression expression) {
    JSQualifiedExpression result = expression;
    while (result.getQualifier() instanceof JSQualifiedExpression) {
      result = (JSQualifiedExpression)result.getQualifier();
    }
    return result;
  }

  /**
   * Returns false in two cases only: a const variable that is not a field, or an unqualified
   * reference to a local variable whose own flow scope is the start scope and whose name is never
   * declared or assigned in nested scopes. Anything that is not a JSVariable, any qualified
   * non-const reference and any other local case give true.
   */
  private static boolean shouldResetDecoratorsOnAssignments(@Nullable PsiElement resolveResult,
                                                            @Nullable PsiElement startControlFlowScope,
                                                            @NotNull JSReferenceExpression reference, @NotNull String topName) {
    if (!(resolveResult instanceof JSVariable)) {
      return true;
    }

    if (((JSVariable)resolveResult).isConst() && !(resolveResult instanceof JSField)) {
      return false;
    }

    // The nested-scope check applies only to unqualified references; `obj.x` skips it and ends at
    // the final true.
    if (reference.getQualifier() == null && isLocalSymbol(((JSVariable)resolveResult))) {
      final ASTNode node = startControlFlowScope == null ? null : startControlFlowScope.getNode();
      // Without a composite AST node for the start scope the nested scopes cannot be scanned, so
      // the conservative answer true is returned.
      if (!(node instanceof CompositeElement)) return true;

      // A variable declared in an outer function but read here belongs to a different flow scope,
      // so calls in between are treated as able to change it.
      JSElement variableDefaultScope = getStartControlFlowScope(resolveResult);
      if (variableDefaultScope != startControlFlowScope) {
        return true;
      }

      // Example: `let n` declared and used in one function with no inner function assigning `n`
      // gives false, so calls on the path do not reset its narrowing.
      if (!JSTreeUtil.hasDeclarationOrAssignmentInNestedScopes((CompositeElement)node, topName)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A variable counts as local when its declaration scope is anything other than a file, or when
   * the file is an ES6 or CommonJS module; a top-level declaration in a plain script file, or in a
   * file that is not a JSFile, is not local.
   */
  private static boolean isLocalSymbol(@NotNull final JSVariable resolveResult) {
    final PsiElement declarationScope = resolveResult.getDeclarationScope();
    if (!(declarationScope instanceof PsiFile)) {
      return true;
    }
    final PsiFile containingFile = (PsiFile)declarationScope;
    if (containingFile instanceof JSFile) {
      JSFile.ModuleStatus moduleStatus = ((JSFile)containingFile).getModuleStatus();
      if (moduleStatus == JSFile.ModuleStatus.ES6 || moduleStatus == JSFile.ModuleStatus.COMMONJS) {
        return true;
      }
    }
    return false;
  }

  /**
   * True for `arr[i] = v` (the element's parent is an indexed access under a definition) and for
   * `arr.push`, `arr.unshift` or `arr.length` when that member access is not qualified again;
   * `arr.push.x` gives false because the parent's parent is another reference.
   */
  public static boolean isEvolvingArrayOperationTarget(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof JSIndexedPropertyAccessExpression && parent.getParent() instanceof JSDefinitionExpression) {
      return true;
    }
    if (element instanceof JSReferenceExpression && parent instanceof JSReferenceExpression) {
      JSReferenceExpression parentExpression = (JSReferenceExpression)parent;
      if (parentExpression.getParent() instanceof JSReferenceExpression) return false;
      String name = parentExpression.getName();
      return isPushOrUnshiftName(name) || "length".equals(name);
    }

    return false;
  }

  public static boolean isPushOrUnshiftName(@Nullable String name) {
    return "push".equals(name) || "unshift".equals(name);
  }

  /**
   * Auto types from the config are used only when a config exists, it enables noImplicitAny, and
   * the element and its resolve result sit in the same file.
   */
  public static boolean checkUseAutoTypeFromConfig(@NotNull PsiElement element,
                                                   @NotNull PsiElement resolveResult,
                                                   @Nullable TypeScriptConfig config) {
    return config != null && config.noImplicitAny() && element.getContainingFile().equals(resolveResult.getContainingFile());
  }

  /**
   * Entry point; it needs read access to the PSI and falls back to the declared type when no flow
   * exists for the start scope or the element has no instruction in it.
   */
  @NotNull
  public final JSTypeOperation getNarrowedTypeOperations() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    final JSControlFlowService.JSControlFlow flow = getStartControlFlow();
    if (flow == null) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }

    final Instruction currentInstruction = getControlFlowInstruction(flow, myElement);
    if (currentInstruction == null) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }

    return getTypeAtFlowNode(flow, currentInstruction);
  }

  /**
   * For a field the flow is that of the class constructor, so the last instruction stands for the
   * state at the end of the constructor; other contexts are located by their own instruction.
   */
  @Nullable
  public Instruction getControlFlowInstruction(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull PsiElement context) {
    final Instruction[] instructions = flow.getInstructions();
    int indexOfElement;
    if (context instanceof JSField) {
      indexOfElement = instructions.length - 1;
    }
    else {
      indexOfElement = ControlFlowUtil.findInstructionNumberByElement(instructions, context);
    }

    // A missing instruction is logged with the line number, or -1 when the file has no document,
    // and reported as null so the caller falls back to the declared type.
    if (indexOfElement == -1) {
      Document document = PsiDocumentManager.getInstance(context.getProject()).getDocument(context.getContainingFile());
      int number = document == null ? -1 : document.getLineNumber(context.getNode().getStartOffset());

      LOGGER.debug("Control flow must contain all semantic elements for correct type inference, line " + number + ", class " + context.getClass());

      return null;
    }

    return instructions[indexOfElement];
  }

  @Nullable
  private JSControlFlowService.JSControlFlow getStartControlFlow() {
    return getControlFlowScope(myStartControlFlowScope);
  }

  /**
   * Looks for the nearest context that is a class, an embedded block recognised by ES6PsiUtil, or
   * an execution scope; an embedded content that is not such a block fails the test and the search
   * moves on.
   */
  @Nullable
  private static JSElement getStartControlFlowScope(@NotNull PsiElement context) {
    PsiElement result = PsiTreeUtil.findFirstContext(context, true, element -> {
      if (element instanceof JSClass) {
        return true;
      }
      if (element instanceof JSEmbeddedContent) {
        return ES6PsiUtil.isEmbeddedBlock(element);
      }
      return element instanceof JSExecutionScope;
    });

    // A field is analysed in the flow of its class constructor; getConstructor may give null, and
    // then no flow is found.
    if (context instanceof JSField && result instanceof JSClass) {
      return ((JSClass)result).getConstructor();
    }

    // A class result, or one that is not a JSElement, yields null, so elements directly in a class
    // body other than fields get no flow.
    return !(result instanceof JSClass) && (result instanceof JSElement) ? (JSElement)result : null;
  }

  /**
   * Null for a null scope and for a class; otherwise the flow is obtained from the project's
   * JSControlFlowService.
   */
  @Nullable
  public JSControlFlowService.JSControlFlow getControlFlowScope(@Nullable JSElement executionScope) {
    if (executionScope != null && !(executionScope instanceof JSClass)) {
      return JSControlFlowService.getService(myElement.getProject()).getControlFlow(executionScope);
    }
    return null;
  }

  /**
   * Loop junctions bypass the memo check here because getTypeAtLoop does its own caching together
   * with the loop-stack cycle handling; other instructions are computed once and then served from
   * myCalculatedTypes.
   */
  @NotNull
  private JSTypeOperation getTypeAtFlowNode(final @NotNull JSControlFlowService.JSControlFlow flow,
                                            final @NotNull Instruction currentInstruction) {
    ProgressManager.checkCanceled();

    if (currentInstruction instanceof JSLoopJunctionInstruction) {
      return getTypeAtLoop(flow, ((JSLoopJunctionInstruction)currentInstruction));
    }
    JSTypeOperation type = myCalculatedTypes.get(currentInstruction);
    if (type != null) {
      return type;
    }

    type = getTypeAtFlowNodeImpl(flow, currentInstruction);
    myCalculatedTypes.put(currentInstruction, type);
    return type;
  }

  /**
   * Walks backwards along chains of single-predecessor instructions iteratively and returns as
   * soon as an instruction produces an operation for the element; instructions that say nothing
   * about it are skipped. The visited set ends a cycle in such a chain with the declared type.
   */
  @NotNull
  private JSTypeOperation getTypeAtFlowNodeImpl(@NotNull JSControlFlowService.JSControlFlow flow,
                                                @NotNull Instruction currentInstruction) {
    Set<Instruction> visitedInstructions = new HashSet<>();
    while (currentInstruction != null) {
      if (!visitedInstructions.add(currentInstruction)) {
        return JSDeclaredTypeOperation.DECLARED_TYPE;
      }

      // The entry of a nested scope: unless the scope is final, an unqualified reference, or any
      // element that is neither a reference nor `this`, continues with the type at the place the
      // scope sits in its parent flow, wrapped in a decorators operation with an empty set.
      // Qualified references and `this` stop here with the declared type.
      if (currentInstruction instanceof JSEntryPointInstruction) {
        PsiElement scope = ((JSEntryPointInstruction)currentInstruction).getScope();
        if (!isFinalScope(scope) &&
            (myElement instanceof JSReferenceExpression && ((JSReferenceExpression)myElement).getQualifier() == null ||
             !(myElement instanceof JSReferenceExpression) && !(myElement instanceof JSThisExpression))) {
          return JSDecoratorsOperation.create(getTypeAtParentScope(scope), Collections.emptySet());
        }
        break;
      }

      // Read/write handlers return null when the instruction does not concern the element, and the
      // walk then moves on to its predecessor.
      if (currentInstruction instanceof JSReadWriteInstruction) {
        final JSTypeOperation assignmentType = getTypeAtFlowReadWrite(flow, ((JSReadWriteInstruction)currentInstruction));
        if (assignmentType != null) {
          return assignmentType;
        }
      }

      if (currentInstruction instanceof JSModificationInstruction) {
        final JSTypeOperation arrayMutationNode = getTypeAtFlowArrayMutation(flow, (JSModificationInstruction)currentInstruction);
        if (arrayMutationNode != null) return arrayMutationNode;
      }

      // Case blocks, conditions, loops and assertion calls return directly because each handler
      // computes its own predecessor type through getPrevFlowType.
      if (currentInstruction instanceof JSCaseBlockInstruction) {
        return getTypeAtCaseBlock(flow, ((JSCaseBlockInstruction)currentInstruction));
      }

      if (currentInstruction instanceof JSConditionInstruction) {
        return getTypeAtFlowCondition(flow, ((JSConditionInstruction)currentInstruction));
      }

      if (currentInstruction instanceof JSLoopJunctionInstruction) {
        return getTypeAtLoop(flow, (JSLoopJunctionInstruction)currentInstruction);
      }

      if (currentInstruction instanceof JSCallInstruction) {
        PsiElement element = currentInstruction.getElement();
        // A call used as a whole statement through a plain reference chain may act as an
        // assertion; its narrowing is still wrapped when calls reset decorators.
        if (element instanceof JSCallExpression && isSuitableCallForAssertion((JSCallExpression)element)) {
          JSTypeOperation assertion = getTypeAtCallAssertion(flow, ((JSCallInstruction)currentInstruction), (JSCallExpression)element);
          return myResetDecoratorsOnAnyCall ? JSDecoratorsOperation.create(assertion, Collections.emptySet()) : assertion;
        }
        else if (myResetDecoratorsOnAnyCall) {
          return JSDecoratorsOperation.create(getPrevFlowType(flow, currentInstruction), Collections.emptySet());
        }
      }

      // No predecessors means the start of the flow was reached and the declared type is used;
      // several predecessors form a join and are merged by getPrevFlowType; exactly one lets the
      // loop continue without recursion.
      Collection<Instruction> prevInstructions = currentInstruction.allPred();
      int size = prevInstructions.size();
      if (size == 0) {
        break;
      }
      else if (size > 1) {
        return getPrevFlowType(flow, currentInstruction);
      }

      currentInstruction = ContainerUtil.getFirstItem(prevInstructions);
    }

    return JSDeclaredTypeOperation.DECLARED_TYPE;
  }

  /**
   * A final scope is one the backward walk does not leave: a file, a TypeScript module, an
   * embedded module, or a function accepted by isFinalFunctionScope.
   */
  private boolean isFinalScope(@NotNull PsiElement scope) {
    return scope instanceof JSFile ||
           scope instanceof TypeScriptModule ||
           ES6PsiUtil.isEmbeddedModule(scope) ||
           (scope instanceof JSFunction && isFinalFunctionScope((JSFunction)scope));
  }

  /**
   * Functions other than function expressions and ES6 function properties are final. For those two
   * kinds the walk continues into the enclosing flow when the function is an immediately invoked
   * expression, when the resolved element is const, or when it is a parameter never assigned in
   * its declaring function; otherwise the function is final.
   */
  private boolean isFinalFunctionScope(@NotNull JSFunction scope) {
    if (!(scope instanceof JSFunctionExpression) && !isObjectLiteralOrClassExpressionMethod(scope)) {
      return true;
    }
    if (JSPsiImplUtils.isIIFE(scope)) {
      return false;
    }
    if (myResolvedElement instanceof JSConstStatusOwner && ((JSConstStatusOwner)myResolvedElement).isConst()) {
      return false;
    }
    if (myResolvedElement instanceof JSParameter) {
      String name = ((JSParameter)myResolvedElement).getName();
      JSFunction function = ((JSParameter)myResolvedElement).getDeclaringFunction();
      final ASTNode node = function != null ? function.getNode() : null;
      // Without a composite node or a parameter name the assignments cannot be counted, so the
      // parameter case falls through to the final true.
      if (node instanceof CompositeElement && name != null) {
        JSTreeUtil.JSScopeDeclarationsAndAssignments assignmentsInScope =
          JSTreeUtil.getDeclarationsAndAssignmentsInScope(name, (CompositeElement)node);
        if (!assignmentsInScope.hasAssignments()) {
          return false;
        }
      }
    }
    return true;
  }

  @Contract(pure = true)
  private static boolean isObjectLiteralOrClassExpressionMethod(@NotNull JSFunction scope) {
    return scope instanceof ES6FunctionProperty;
  }

  /**
   * Computes a loop junction in two steps: first the types from the regular (entry) predecessors,
   * then the union with the jump (back-edge) predecessors. The entry result is cached before the
   * back edges are evaluated, so when a back edge leads to this junction again the recursion stops
   * at the cached value; if the junction is on the stack with nothing cached, NO_OPERATION is
   * returned.
   */
  @NotNull
  private JSTypeOperation getTypeAtLoop(@NotNull JSControlFlowService.JSControlFlow flow,
                                        @NotNull JSLoopJunctionInstruction instruction) {
    JSTypeOperation currentValue = myCalculatedTypes.get(instruction);
    // Example: for `while (c) { x = f(x); }` the back edge returns to this junction, finds the
    // entry type T0 in the cache and stops, giving union(T0, assignment over T0).
    if (myLoopStack.contains(instruction) || currentValue != null) {
      return currentValue == null ? JSEmptyOperation.NO_OPERATION : currentValue;
    }

    myLoopStack.push(instruction);

    JSTypeOperation resultType = getRegularPredTypes(flow, instruction.getRegularPred());

    // When the entry type is the plain declared type and no auto type is possible, the back edges
    // are not evaluated and the declared type becomes the junction's result.
    if (!isDeclareOperationNoAutoType(resultType)) {
      myCalculatedTypes.put(instruction, resultType);

      Collection<Instruction> jumps = instruction.getJumpPred();

      if (!jumps.isEmpty()) {
        resultType = JSUnionOperation.create(resultType, getPrevFlowTypeForInstructions(flow, jumps), true);
      }
    }

    // The pop must match the push above; the final store replaces the temporary entry-only value
    // with the full result.
    myLoopStack.pop();

    myCalculatedTypes.put(instruction, resultType);

    return resultType;
  }

  @NotNull
  private JSTypeOperation getRegularPredTypes(@NotNull JSControlFlowService.JSControlFlow flow,
                                              @NotNull Collection<Instruction> regularPreds) {
    // A junction without regular predecessors contributes the declared type.
    return regularPreds.size() > 0 ? getPrevFlowTypeForInstructions(flow, regularPreds) : JSDeclaredTypeOperation.DECLARED_TYPE;
  }

  /**
   * Reads and writes are handled separately; both Write and ReadWrite access go to the assignment
   * handler.
   */
  @Nullable
  private JSTypeOperation getTypeAtFlowReadWrite(@NotNull JSControlFlowService.JSControlFlow flow,
                                                 @NotNull JSReadWriteInstruction currentInstruction) {
    final ReadWriteAccessDetector.Access access = currentInstruction.getAccess();
    if (access == ReadWriteAccessDetector.Access.Read) {
      return getTypeAtFlowRead(flow, currentInstruction);
    }
    else {
      return getTypeAtFlowAssignment(flow, currentInstruction, access);
    }
  }

  /**
   * A read of the same reference as the qualifier of a member access, as in `x.foo` found before
   * the element `x`, narrows the element to not-null and not-undefined, because the access would
   * otherwise have failed; an optional access `x?.foo` does not narrow. Anything else returns null
   * so the walk continues.
   */
  @Nullable
  private JSTypeOperation getTypeAtFlowRead(@NotNull JSControlFlowService.JSControlFlow flow,
                                            @NotNull JSReadWriteInstruction currentInstruction) {
    PsiElement element = currentInstruction.getElement();
    if (element != myElement && element instanceof JSReferenceExpression) {
      PsiElement parent = element.getParent();
      // A non-null assertion parent is unwrapped before checking whether the read is used as a
      // qualifier.
      if (parent instanceof TypeScriptNotNullExpression) {
        parent = ((TypeScriptNotNullExpression)parent).getExpression();
      }

      if (!(parent instanceof JSReferenceExpression) ||
          ((JSReferenceExpression)parent).getQualifier() != element) {
        return null;
      }

      if (isMatchingReference(myElement, element) && !((JSReferenceExpression)parent).isElvis()) {
        final JSTypeOperation prev = getPrevFlowType(flow, currentInstruction);
        return JSDecoratorsOperation.create(prev, JSTypeGuardChecker.NOTNULL_NOTUNDEFINED);
      }
    }

    return null;
  }

  /**
   * No narrowing when the compared expression contains the element itself; the last flag is true
   * when exactly one of 'sign is negative' and 'branch assumed true' holds, so a negative sign on
   * the false branch gives false and on the true branch gives true.
   */
  @NotNull
  protected JSTypeOperation narrowTypeByEquality(@NotNull JSTypeOperation prev,
                                                 @NotNull IElementType sign,
                                                 @NotNull JSExpression expression,
                                                 boolean assumeTrue) {
    return PsiTreeUtil.isAncestor(expression, myElement, false)
           ? prev
           : new JSNarrowTypeByEqualityOperation(prev, sign, expression, JSTypeGuardChecker.isNegativeSign(sign) != assumeTrue);
  }

  /**
   * On the true branch `a && b` applies both operands in sequence. On the false branch the result
   * is the union of 'a is false' and 'a is true, b is false'; if the first alternative is already
   * the plain declared type without auto typing, it is returned alone.
   */
  @NotNull
  private JSTypeOperation narrowTypeByAnd(@NotNull JSTypeOperation prevOperation, @NotNull JSBinaryExpression expr, boolean assumeTrue) {
    if (assumeTrue) {
      return narrowTypeOperation(narrowTypeOperation(prevOperation, expr.getLOperand(), true), expr.getROperand(), true);
    }
    else {
      final JSTypeOperation type1 = narrowTypeOperation(prevOperation, expr.getLOperand(), false);
      if (isDeclareOperationNoAutoType(type1)) return type1;

      final JSTypeOperation type2 = narrowTypeOperation(narrowTypeOperation(prevOperation, expr.getLOperand(), true), expr.getROperand(), false);
      return JSUnionOperation.create(type1, type2, false);
    }
  }

  /**
   * Mirror of narrowTypeByAnd: on the true branch `a || b` unites 'a is true' with 'a is false, b
   * is true'; on the false branch both operands are false in sequence.
   */
  @NotNull
  private JSTypeOperation narrowTypeByOr(@NotNull JSTypeOperation prevOperation, @NotNull JSBinaryExpression expr, boolean assumeTrue) {
    if (assumeTrue) {
      final JSTypeOperation left = narrowTypeOperation(prevOperation, expr.getLOperand(), true);
      if (isDeclareOperationNoAutoType(left)) return left;
      final JSTypeOperation right = narrowTypeOperation(narrowTypeOperation(prevOperation, expr.getLOperand(), false), expr.getROperand(), true);
      return JSUnionOperation.create(left, right, false);
    }
    else {
      return narrowTypeOperation(narrowTypeOperation(prevOperation, expr.getLOperand(), false), expr.getROperand(), false);
    }
  }

  /**
   * Identity comparison with the shared DECLARED_TYPE constant; with a possible auto type the
   * declared type is not final and narrowing goes on.
   */
  private boolean isDeclareOperationNoAutoType(JSTypeOperation left) {
    return left == JSDeclaredTypeOperation.DECLARED_TYPE && !myPossibleAutoType;
  }

  /**
   * Hook for subclasses; the default ignores assumeTrue and sign and applies the general
   * discriminant test.
   */
  protected boolean isMatchingReferenceDiscriminantByEqualityCandidate(@Nullable PsiElement expression,
                                                                       boolean assumeTrue,
                                                                       @NotNull IElementType sign) {
    return isMatchingReferenceDiscriminantCandidate(expression);
  }

  /**
   * Narrows `x instanceof C` when the left side matches the element. If the element is a property
   * of the left side, such as `a.b` with `a instanceof C`, the chain restarts from the declared
   * type; in both non-matching cases an optional-chain narrowing may still be added.
   */
  @NotNull
  private JSTypeOperation narrowTypeByInstanceof(@NotNull JSTypeOperation prevOperation, @NotNull JSBinaryExpression expr, boolean assumeTrue) {
    final JSExpression left = JSTypeGuardUtil.getReferenceCandidate(expr.getLOperand());
    if (left == null) {
      return prevOperation;
    }
    final JSExpression rOperand = expr.getROperand();
    if (rOperand == null) {
      return prevOperation;
    }
    // containsMatchingReference walks the element's qualifiers: for element `a.b.c` and left `a.b`
    // it reports a match.
    if (!isMatchingReference(myElement, left)) {
      final boolean isQualifier = containsMatchingReference(myElement, left);
      return createElvisNarrowingIfNeeded(isQualifier ? JSDeclaredTypeOperation.DECLARED_TYPE : prevOperation,
                                          JSTokenTypes.INSTANCEOF_KEYWORD,
                                          rOperand, assumeTrue, left);
    }

    return new JSNarrowTypeByInstanceOfOperation(prevOperation, rOperand, assumeTrue);
  }

  @NotNull
  protected abstract JSTypeOperation createNarrowTypeByInKeywordOperation(@NotNull JSTypeOperation prevOperation,
                                                                          @NotNull PsiElement element,
                                                                          @NotNull String value,
                                                                          boolean assumeTrue);

  /**
   * Narrows for the clauses from start to end of a switch: a switch on the element itself, on a
   * discriminant property of it (`switch (x.kind)`), or on `typeof x`. Without clauses, or when
   * end exceeds the clause count, the previous operation is returned unchanged.
   */
  @NotNull
  protected final JSTypeOperation getTypeAtSwitchClause(@NotNull JSTypeOperation prevOperation,
                                                        @NotNull JSSwitchStatement statement, int start, int end) {
    final JSCaseClause[] clauses = statement.getCaseClauses();
    if (clauses.length == 0 || clauses.length < end) {
      return prevOperation;
    }

    final JSExpression expression = statement.getSwitchExpression();
    if (isMatchingReference(myElement, expression)) {
      return new JSNarrowTypeBySwitchDiscriminantOperation(prevOperation, statement, start, end);
    }
    else if (expression instanceof JSReferenceExpression && isMatchingReferenceDiscriminantCandidate(expression)) {
      return new JSNarrowTypeBySwitchOperation(prevOperation, statement, (JSReferenceExpression)expression, start, end);
    }
    else if (expression instanceof JSPrefixExpression) {
      final JSPrefixExpression prefix = (JSPrefixExpression)expression;
      final JSExpression prefixExpression = prefix.getExpression();
      if (prefix.getOperationSign() == JSTokenTypes.TYPEOF_KEYWORD && isMatchingReference(myElement, prefixExpression)) {
        return JSNarrowTypeByTypeofSwitchOperation.create(prevOperation, statement, start, end);
      }
    }
    return prevOperation;
  }

  /**
   * Hook that by default forwards to the abstract factory; isAssertion is true when called from
   * getTypeAtCallAssertion.
   */
  @NotNull
  protected JSTypeOperation narrowByCallExpression(@NotNull JSTypeOperation prev,
                                                   @NotNull JSCallExpression expr,
                                                   boolean assumeTrue,
                                                   boolean isAssertion) {
    return createNarrowByCallExpressionOperation(prev, expr, assumeTrue, isAssertion);
  }

  /**
   * Dispatches a condition expression to the matching narrowing by its syntax; a NO_OPERATION
   * input is handed back unchanged, and unsupported expression kinds leave the operation as it
   * was.
   */
  @NotNull
  protected final JSTypeOperation narrowTypeOperation(@NotNull JSTypeOperation prevOperation, @Nullable JSExpression expression, boolean assumeTrue) {
    ProgressManager.checkCanceled();
    if (prevOperation == JSEmptyOperation.NO_OPERATION) {
      return prevOperation;
    }
    if (expression instanceof JSSuperExpression ||
        expression instanceof JSThisExpression ||
        expression instanceof JSReferenceExpression) {
      return narrowTypeByTruthiness(prevOperation, expression, assumeTrue);
    }
    else if (expression instanceof JSCallExpression) {
      return narrowByCallExpression(prevOperation, (JSCallExpression)expression, assumeTrue, false);
    }
    else if (expression instanceof JSParenthesizedExpression) {
      return narrowTypeOperation(prevOperation, ((JSParenthesizedExpression)expression).getInnerExpression(), assumeTrue);
    }
    else if (expression instanceof JSBinaryExpression) {
      return narrowTypeByBinaryExpression(prevOperation, (JSBinaryExpression)expression, assumeTrue);
    }
    else if (expression instanceof JSPrefixExpression && ((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.EXCL) {
      return narrowTypeOperation(prevOperation, ((JSPrefixExpression)expression).getExpression(), !assumeTrue);
    }
    else {
      return prevOperation;
    }
  }

  protected JSTypeOperation createNarrowTypeByTruthinessOperation(@NotNull JSTypeOperation prev, boolean assumeTrue) {
    return new JSNarrowTypeByTruthinessOperation(prev, assumeTrue);
  }

  /**
   * A reference without a name cannot serve as a discriminant; the last argument records whether
   * the reference is optional or sits in an optional chain.
   */
  @NotNull
  protected JSTypeOperation createNarrowTypeByDiscriminantTruthinessOperation(@NotNull JSTypeOperation prev,
                                                                              @NotNull JSReferenceExpression expression,
                                                                              boolean assumeTrue) {
    final String name = expression.getReferenceName();
    if (name == null) return prev;
    return new TypeScriptNarrowTypeByDiscriminantTruthinessOperation(prev, name, assumeTrue, JSPsiImplUtils.isElvisOrInOptChain(expression));
  }

  @NotNull
  protected abstract JSTypeOperation createNarrowByCallExpressionOperation(@NotNull JSTypeOperation prev,
                                                                           @NotNull JSCallExpression expr,
                                                                           boolean assumeTrue,
                                                                           boolean isAssertion);

  /**
   * Truthiness narrows the element itself when the expression matches it, or a discriminant
   * property such as `x.flag` of the element; anything else keeps prev.
   */
  @NotNull
  private JSTypeOperation narrowTypeByTruthiness(@NotNull JSTypeOperation prev, @Nullable JSExpression expression, boolean assumeTrue) {
    if (expression == null) {
      return prev;
    }

    if (isMatchingReference(myElement, expression)) {
      return createNarrowTypeByTruthinessOperation(prev, assumeTrue);
    }
    else if (expression instanceof JSReferenceExpression && isMatchingReferenceDiscriminantByTruthinessCandidate(expression)) {
      return createNarrowTypeByDiscriminantTruthinessOperation(prev, (JSReferenceExpression)expression, assumeTrue);
    }

    return prev;
  }

  protected boolean isMatchingReferenceDiscriminantByTruthinessCandidate(@Nullable PsiElement expression) {
    return isMatchingReferenceDiscriminantCandidate(expression);
  }

  /**
   * An expression is a discriminant candidate when it is an elvis owner (and, if a reference, has
   * a name) whose qualifier matches the element, as `x.kind` for `x`. Otherwise the qualifier
   * chain is scanned: a match must be found, and an optional link must be seen, with the scan
   * stopping one qualifier after that link.
   */
  protected boolean isMatchingReferenceDiscriminantCandidate(@Nullable PsiElement expression) {
    if (!(expression instanceof JSElvisOwner)) return false;
    if (expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getReferenceName() == null) {
      return false;
    }

    JSExpression qualifier = getElvisQualifierForNarrowing(expression);
    if (qualifier == null) return false;
    if (isMatchingReference(myElement, qualifier)) return true;

    boolean hasMatching = false;
    boolean hasElvis = false;
    // Trace for `x?.a.b` with element `x`, assuming `x?.a` reports isElvis: the qualifier `x?.a`
    // does not match but sets hasElvis, its qualifier `x` matches, the loop breaks, and the result
    // is true.
    while (qualifier != null) {
      if (isMatchingReference(myElement, qualifier)) {
        hasMatching = true;
      }
      if (hasElvis) {
        break;
      }
      if (qualifier instanceof JSElvisOwner && ((JSElvisOwner)qualifier).isElvis()) {
        hasElvis = true;
      }
      qualifier = getElvisQualifierForNarrowing(qualifier);
    }
    return hasMatching && hasElvis;
  }

  /**
   * For a qualified expression this is its qualifier; for a call it is the qualifier of the
   * callee, so `a.f()` gives `a`, while an unqualified callee as in `f()` gives `f` itself. Other
   * expressions give null.
   */
  @Nullable
  private static JSExpression getElvisQualifierForNarrowing(@NotNull PsiElement expression) {
    JSExpression qualifier = null;
    if (expression instanceof JSQualifiedExpression) {
      qualifier = ((JSQualifiedExpression)expression).getQualifier();
    }
    else if (expression instanceof JSCallExpression) {
      qualifier = ((JSCallExpression)expression).getMethodExpression();
      if (qualifier instanceof JSQualifiedExpression) {
        qualifier = ((JSQualifiedExpression)qualifier).getQualifier();
      }
    }
    return qualifier;
  }

  /**
   * Checks only the strict qualifiers of source, never source itself: for source `a.b.c` it tests
   * `a.b`, then `a`. A null target gives false.
   */
  @Contract("_,null -> false")
  protected final boolean containsMatchingReference(@Nullable PsiElement source, @Nullable PsiElement target) {
    while (isPropertyAccessExpression(source)) {
      source = ((JSReferenceExpression)source).getQualifier();
      if (isMatchingReference(source, target)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Decides whether two expressions denote the same storage. Assignments and definitions on the
   * target side are unwrapped to their left-hand expression; references are compared by name and
   * then by qualifiers or local resolution; `this`, `super` and non-null assertions are compared
   * structurally.
   */
  protected final boolean isMatchingReference(@Nullable PsiElement source, @Nullable PsiElement target) {
    if (target == null || source == null) {
      return false;
    }
    if (target == source) {
      return true;
    }
    if (target instanceof JSAssignmentExpression) {
      target = ((JSAssignmentExpression)target).getDefinitionExpression();
    }
    if (target instanceof JSDefinitionExpression) {
      target = ((JSDefinitionExpression)target).getExpression();
    }
    if (source instanceof JSReferenceExpression && target instanceof JSReferenceExpression) {
      final String targetName = ((JSReferenceExpression)target).getReferenceName();
      final String sourceName = ((JSReferenceExpression)source).getReferenceName();
      // Names must be equal and present on both sides; two nameless references never match.
      if (!StringUtil.equals(targetName, sourceName) || targetName == null || sourceName == null) {
        return false;
      }
      final JSExpression targetQualifier = ((JSReferenceExpression)target).getQualifier();
      final JSExpression sourceQualifier = ((JSReferenceExpression)source).getQualifier();
      // If the target has no qualifier the source must have none either. If the target has one,
      // the qualifiers are compared recursively, which gives false when the source has none.
      if (targetQualifier == null) {
        if (sourceQualifier != null) {
         return false;
        }

        // The cached resolve result is reused when a side is the referencing element, saving a
        // repeated local resolve.
        PsiElement sourceElement = myReferencingElement == source
                                   ? myResolvedElement
                                   : resolveReferenceExpressionLocally(source);
        PsiElement targetElement = myReferencingElement == target
                                   ? myResolvedElement
                                   : resolveReferenceExpressionLocally(target);
        if (sourceElement != targetElement) {
          return false;
        }
        // Both sides unresolved count as the same reference only when they are in the same file.
        if (sourceElement == null) {
          return Objects.equals(source.getContainingFile(), target.getContainingFile());
        }
        return true;
      }
      else {
        // Example: `a.b` against `a.b` matches the names `b`, then recurses on the two `a`
        // references, which are compared by resolution.
        return isMatchingReference(targetQualifier, sourceQualifier);
      }
    }
    else if (source instanceof JSVariable && target instanceof JSReferenceExpression) {
      // A variable declaration and a reference to it are matched through
      // isMatchingReferenceForVariable, in either argument order.
      return isMatchingReferenceForVariable((JSFieldVariable)source, (JSReferenceExpression)target);
    }
    else if (source instanceof JSReferenceExpression && target instanceof JSVariable) {
      return isMatchingReferenceForVariable((JSFieldVariable)target, (JSReferenceExpression)source);
    }
    else if (source instanceof JSThisExpression && target instanceof JSThisExpression) {
      // Any two `this` expressions match, as do any two `super` expressions; no check is made of
      // which function or class they belong to.
      return true;
    }
    else if (source instanceof JSSuperExpression && target instanceof JSSuperExpression) {
      return true;
    }
    else if (source instanceof TypeScriptNotNullExpression && target instanceof TypeScriptNotNullExpression) {
      return isMatchingReference(((TypeScriptNotNullExpression)source).getExpression(), ((TypeScriptNotNullExpression)target).getExpression());
    }
    return false;
  }

  /**
   * The reference must be unqualified or qualified by `this` and carry the variable's name. For
   * the referencing element membership in all merged results is enough; any other reference must
   * resolve locally to the variable itself.
   */
  private boolean isMatchingReferenceForVariable(@NotNull JSFieldVariable variable, @NotNull JSReferenceExpression expression) {
    JSExpression qualifier = expression.getQualifier();
    if (qualifier != null && !(qualifier instanceof JSThisExpression)) return false;
    String name = expression.getReferenceName();
    String varName = variable.getName();

    if (!StringUtil.equals(name, varName)) return false;
    if (expression == myReferencingElement) return myAllResolvedElements.contains(variable);

    return variable.equals(resolveReferenceExpressionLocally(expression));
  }

  private static boolean isPropertyAccessExpression(@Nullable PsiElement element) {
    return element instanceof JSReferenceExpression &&
           ((JSReferenceExpression)element).getQualifier() != null;
  }

  /**
   * Dispatches a binary condition by its operator. The equality branch tries, in order, typeof
   * comparisons, the element on either side, a discriminant on either side, and a
   * `['constructor']` indexer; unhandled operators leave prevOperation unchanged.
   */
  @NotNull
  protected final JSTypeOperation narrowTypeByBinaryExpression(@NotNull JSTypeOperation prevOperation, @NotNull JSBinaryExpression expression, boolean assumeTrue) {
    final IElementType sign = expression.getOperationSign();

    if (sign == null) {
      return prevOperation;
    }
    else if (sign == JSTokenTypes.ANDAND) {
      return narrowTypeByAnd(prevOperation, expression, assumeTrue);
    }
    else if (sign == JSTokenTypes.OROR) {
      return narrowTypeByOr(prevOperation, expression, assumeTrue);
    }
    else if (sign == JSTokenTypes.EQ) {
      // For the EQ token the left operand is narrowed by truthiness, as in `if (x = f())`.
      return narrowTypeByTruthiness(prevOperation, expression.getLOperand(), assumeTrue);
    }
    else if (sign == JSTokenTypes.INSTANCEOF_KEYWORD) {
      return narrowTypeByInstanceof(prevOperation, expression, assumeTrue);
    }
    else if (sign == JSTokenTypes.COMMA) {
      // A comma expression yields its right operand's value, so only that operand narrows.
      return narrowTypeOperation(prevOperation, expression.getROperand(), assumeTrue);
    }
    else if (sign == JSTokenTypes.IN_KEYWORD) {
      final JSExpression lOperand = expression.getLOperand();
      final JSExpression operand = JSTypeGuardUtil.getReferenceCandidate(expression.getROperand());
      if (lOperand instanceof JSLiteralExpression && ((JSLiteralExpression)lOperand).isStringLiteral() &&
          isMatchingReference(myElement, operand)) {
        String value = ((JSLiteralExpression)lOperand).getStringValue();
        if (!StringUtil.isEmptyOrSpaces(value)) {
          return createNarrowTypeByInKeywordOperation(prevOperation, lOperand, value, assumeTrue);
        }
        else {
          return prevOperation;
        }
      }
      return prevOperation;
    }
    else if (sign == JSTokenTypes.EQEQ ||
             sign == JSTokenTypes.NE ||
             sign == JSTokenTypes.NEQEQ ||
             sign == JSTokenTypes.EQEQEQ) {
      JSExpression left = JSTypeGuardUtil.getReferenceCandidate(expression.getLOperand());
      JSExpression right = JSTypeGuardUtil.getReferenceCandidate(expression.getROperand());

      // getReferenceCandidate may give null for either side; without both sides no equality
      // narrowing is attempted.
      if (left == null || right == null) {
        return prevOperation;
      }

      // The typeof form is tested on both sides so that `typeof x === "string"` and `"string" ===
      // typeof x` narrow the same way.
      JSPrefixExpression leftTypeOf = JSTypeGuardChecker.getTypeOfPrefixExpression(left);
      if (leftTypeOf != null && JSTypeGuardChecker.isStringLiteralExpression(right)) {
        return narrowTypeByTypeof(prevOperation, leftTypeOf, sign, (JSLiteralExpression)right, assumeTrue);
      }

      JSPrefixExpression rightTypeOf = JSTypeGuardChecker.getTypeOfPrefixExpression(right);
      if (rightTypeOf != null && JSTypeGuardChecker.isStringLiteralExpression(left)) {
        return narrowTypeByTypeof(prevOperation, rightTypeOf, sign, (JSLiteralExpression)left, assumeTrue);
      }

      if (isMatchingReference(myElement, left)) {
        return narrowTypeByEquality(prevOperation, sign, right, assumeTrue);
      }
      else if (isMatchingReference(myElement, right)) {
        return narrowTypeByEquality(prevOperation, sign, left, assumeTrue);
      }
      else if (isMatchingReferenceDiscriminantByEqualityCandidate(left, assumeTrue, sign)) {
        return narrowTypeByDiscriminantEquality(prevOperation, assumeTrue, sign, right, left);
      }
      else if (isMatchingReferenceDiscriminantByEqualityCandidate(right, assumeTrue, sign)) {
        return narrowTypeByDiscriminantEquality(prevOperation, assumeTrue, sign, left, right);
      }
      else if (shouldNarrowIndexerByConstructor(left)) {
        return narrowTypeByConstructor(prevOperation, assumeTrue, sign, right, left);
      }
      else if (shouldNarrowIndexerByConstructor(right)) {
        return narrowTypeByConstructor(prevOperation, assumeTrue, sign, left, right);
      }
    }

    return prevOperation;
  }

  /**
   * Narrows `x.kind === value`-style comparisons. A constructor comparison is tried first and wins
   * if it returned a different operation; otherwise the discriminant name is the reference name,
   * or a fixed marker string for non-reference elvis owners, and an empty name leaves prev.
   */
  @NotNull
  protected JSTypeOperation narrowTypeByDiscriminantEquality(@NotNull JSTypeOperation prev,
                                                             boolean assumeTrue,
                                                             IElementType sign,
                                                             JSExpression toCheck,
                                                             JSExpression expression) {
    JSTypeOperation byConstructor = narrowTypeByConstructor(prev, assumeTrue, sign, toCheck, expression);
    if (byConstructor != prev) return byConstructor;

    if (toCheck == null) return prev;

    final String propertyName =
      (expression instanceof JSReferenceExpression)
      ? ((JSReferenceExpression)expression).getReferenceName()
      : expression instanceof JSElvisOwner ? "_$_$ELVIS$_$_" : null;
    if (StringUtil.isEmpty(propertyName)) {
      return prev;
    }
    return new TypeScriptNarrowTypeByDiscriminantEqualityOperation(prev, sign, toCheck, propertyName,
                                                                   JSTypeGuardChecker.isNegativeSign(sign) != assumeTrue,
                                                                   JSPsiImplUtils.isElvisOrInOptChain(((JSElvisOwner)expression)));
  }

  /**
   * Produces constructor narrowing only on the true branch of a non-negative comparison, for
   * `x['constructor'] === C` or `x.constructor === C`; every other case returns prev unchanged,
   * which narrowTypeByDiscriminantEquality detects by identity.
   */
  @NotNull
  protected JSTypeOperation narrowTypeByConstructor(@NotNull JSTypeOperation prev,
                                                    boolean assumeTrue,
                                                    IElementType sign,
                                                    JSExpression toCheck,
                                                    JSExpression expression) {
    if (toCheck == null) return prev;
    boolean isNegativeSign = JSTypeGuardChecker.isNegativeSign(sign);

    // For the indexer form the string test is done by shouldNarrowIndexerByConstructor; the
    // property form needs a named reference.
    if (!isNegativeSign) {
      if (assumeTrue && shouldNarrowIndexerByConstructor(expression)) {
        return new TypeScriptNarrowTypeByConstructorOperation(prev, toCheck, true);
      }
    }

    if (!(expression instanceof JSReferenceExpression)) {
      return prev;
    }

    final String propertyName = ((JSReferenceExpression)expression).getReferenceName();
    if (StringUtil.isEmpty(propertyName)) {
      return prev;
    }

    if ("constructor".equals(propertyName) &&
        !isNegativeSign && assumeTrue) {
      return new TypeScriptNarrowTypeByConstructorOperation(prev, toCheck, true);
    }

    return prev;
  }

  /**
   * True only for an indexed access whose index is a quoted string literal equal to "constructor",
   * as in `x["constructor"]`.
   */
  private static boolean shouldNarrowIndexerByConstructor(JSExpression expression) {
    if (expression instanceof JSIndexedPropertyAccessExpression) {
      JSExpression indexExpression = ((JSIndexedPropertyAccessExpression)expression).getIndexExpression();
      if (indexExpression instanceof JSLiteralExpression &&
          ((JSLiteralExpression)indexExpression).isQuotedLiteral() &&
          "constructor".equals(((JSLiteralExpression)indexExpression).getStringValue())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Narrows `typeof x === "literal"` by the literal's value when the typeof operand matches the
   * element; an empty literal keeps prevOperation, and a non-matching operand may still give
   * optional-chain narrowing.
   */
  @NotNull
  protected JSTypeOperation narrowTypeByTypeof(@NotNull JSTypeOperation prevOperation,
                                               @NotNull JSPrefixExpression typeOfExpr,
                                               @NotNull IElementType sign,
                                               @NotNull JSLiteralExpression literal,
                                               boolean assumeTrue) {
    JSExpression target = JSTypeGuardUtil.getReferenceCandidate(typeOfExpr.getExpression());

    if (!isMatchingReference(myElement, target)) {
      return createElvisNarrowingIfNeeded(prevOperation, sign, literal, assumeTrue, target);
    }

    final String value = literal.getStringValue();
    if (StringUtil.isEmpty(value)) {
      return prevOperation;
    }
    return new JSNarrowTypeByTypeofOperation(prevOperation, value, JSTypeGuardChecker.isNegativeSign(sign) != assumeTrue);
  }

  /**
   * On the true branch, when the target is an optional access or part of an optional chain whose
   * immediate qualifier matches the element, adds a discriminant-equality operation under the
   * fixed marker name with both flags set; in every other case the input operation is returned.
   */
  @NotNull
  private JSTypeOperation createElvisNarrowingIfNeeded(@NotNull JSTypeOperation prevOperation,
                                                       @NotNull final IElementType sign,
                                                       @NotNull final JSExpression source,
                                                       boolean assumeTrue, @Nullable JSExpression target) {
    JSTypeOperation result = prevOperation;
    if (assumeTrue &&
        target instanceof JSElvisOwner &&
        JSPsiImplUtils.isElvisOrInOptChain(((JSElvisOwner)target))) {
      final JSExpression qualifier = getElvisQualifierForNarrowing(target);
      if (qualifier != null && isMatchingReference(myElement, qualifier)) {
        result = new TypeScriptNarrowTypeByDiscriminantEqualityOperation(prevOperation, sign, source,
                                                                         "_$_$ELVIS$_$_", true, true);
      }
    }
    return result;
  }

  /**
   * Handles writes: a matching assignment, declaration or for-in variable becomes an
   * assignment-narrowing operation over a base type chosen by getPrevInAssignment. Writing to a
   * qualifier of the element (for `a.b`, an assignment to `a`) drops earlier narrowing by
   * returning the declared type; unrelated writes return null so the walk continues.
   */
  @Nullable
  private JSTypeOperation getTypeAtFlowAssignment(@NotNull JSControlFlowService.JSControlFlow flow,
                                                  @NotNull JSReadWriteInstruction currentInstruction, @NotNull ReadWriteAccessDetector.Access access) {
    final PsiElement element = currentInstruction.getElement();
    final JSElement referenceExpressionCandidate = getAssignTarget(element);

    if (referenceExpressionCandidate == null) {
      return null;
    }

    if (isMatchingReference(myElement, referenceExpressionCandidate)) {
      boolean isDeclarationPlace = element instanceof JSFieldVariable;
      JSExpression initializer = JSTypeGuardUtil.getInitializerExpression(element);

      // A `for (var x in o)` style declaration without an initializer is reset to the declared
      // type instead of getting assignment narrowing.
      if (initializer == null && isDeclarationPlace) {
        PsiElement parent = JSResolveUtil.findParent(element);
        if (parent instanceof JSForInStatement) {
          JSVarStatement statement = ((JSForInStatement)parent).getVarDeclaration();
          if (statement == element.getParent()) {
            return JSDeclaredTypeOperation.DECLARED_TYPE;
          }
        }
      }

      // Only non-field variables without block scope may be declared again, so a repeated
      // declaration without initializer keeps the earlier flow type.
      boolean allowsReDeclaration =
        !(element instanceof JSField) && element instanceof JSVariable && !((JSVariable)element).hasBlockScope();
      JSTypeOperation prevType = getPrevInAssignment(flow, currentInstruction, initializer, isDeclarationPlace, allowsReDeclaration);

      // NO_OPERATION is handed on without wrapping, as is the base type of a destructured variable
      // whose own initializer is the one found for the element.
      if (prevType != JSEmptyOperation.NO_OPERATION) {
        if (!(element instanceof JSVariable) ||
            !JSDestructuringUtil.isDestructuring(element.getParent()) ||
            ((JSVariable)element).getInitializer() != initializer) {
          boolean hasCircularThisPropertyAssignments =
            expressionHasCircularThisPropertyReferences(initializer, referenceExpressionCandidate);
          return createNarrowTypeByAssigmentOperation(prevType, element, access, isDeclarationPlace, hasCircularThisPropertyAssignments,
                                                      isInConstructor(element));
        }
        else {
          return prevType;
        }
      }

      return prevType;
    }
    else if (containsMatchingReference(myElement, element)) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }
    return null;
  }

  /**
   * True when target is `this.p` and the assigned expression refers to `this.p` again, as in
   * `this.p = this.p + 1`; the traversal covers the expression and all its descendants, and any
   * other target shape gives false.
   */
  private boolean expressionHasCircularThisPropertyReferences(@Nullable JSExpression expression, @NotNull PsiElement target) {
    if (expression != null && target instanceof JSQualifiedExpression && ((JSQualifiedExpression)target).getQualifier() instanceof JSThisExpression) {
      return SyntaxTraverser
        .psiTraverser(expression)
        .filter(element -> isMatchingReference(element, target))
        .traverse()
        .isNotEmpty();
    }
    return false;
  }

  /**
   * Looks only at the nearest enclosing execution scope, so code in an arrow function inside a
   * constructor does not count as in the constructor.
   */
  private static boolean isInConstructor(@NotNull PsiElement element) {
    JSExecutionScope scope = PsiTreeUtil.getParentOfType(element, JSExecutionScope.class);
    return scope instanceof JSFunction && ((JSFunction)scope).isConstructor();
  }

  /**
   * A compound write such as `x += 1` builds on the prior flow type; a declaration that cannot be
   * repeated, or any write with an initializer, starts from the declared type; a repeatable
   * declaration without initializer, like a second `var x;`, keeps the prior flow type.
   */
  @NotNull
  private JSTypeOperation getPrevInAssignment(@NotNull JSControlFlowService.JSControlFlow flow,
                                              @NotNull JSReadWriteInstruction currentInstruction,
                                              @Nullable PsiElement initializer,
                                              boolean isDeclarationPlace,
                                              boolean allowsReDeclaration) {
    if (currentInstruction.getAccess() == ReadWriteAccessDetector.Access.ReadWrite) {
      return getPrevFlowType(flow, currentInstruction);
    }
    else if ((isDeclarationPlace && !allowsReDeclaration) || initializer != null) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }
    else {
      return getPrevFlowType(flow, currentInstruction);
    }
  }

  @NotNull
  protected JSTypeOperation createNarrowTypeByAssigmentOperation(@NotNull JSTypeOperation prev,
                                                                 @NotNull PsiElement element,
                                                                 @NotNull ReadWriteAccessDetector.Access access,
                                                                 boolean isDeclarationPlace,
                                                                 boolean hasCircularThisPropertyAssignments,
                                                                 boolean isInConstructor) {
    return new TypeScriptNarrowTypeByAssignmentOperation(prev, element, access, isDeclarationPlace,
                                                         hasCircularThisPropertyAssignments,
                                                         isInConstructor);
  }

  /**
   * Finds the type in the enclosing flow at the point where a nested scope is placed. Parents are
   * collected up to the nearest control-flow scope, and the innermost collected parent that has an
   * instruction in that flow is evaluated there; a class boundary, a missing flow, or no matching
   * instruction gives the declared type.
   */
  @NotNull
  protected JSTypeOperation getTypeAtParentScope(@NotNull PsiElement scope) {
    PsiElement parent = scope.getParent();
    List<PsiElement> candidateParents = new ArrayList<>();
    JSElement cfScope = null;
    while (parent != null) {
      if (parent instanceof JSClass) {
        return JSDeclaredTypeOperation.DECLARED_TYPE;
      }
      if ((parent instanceof JSElement) && JSControlFlowService.isControlFlowScope(parent)) {
        cfScope = ((JSElement)parent);
        break;
      }
      candidateParents.add(parent);
      parent = parent.getParent();
    }
    if (cfScope == null) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }
    JSControlFlowService.JSControlFlow flowScope = getControlFlowScope(cfScope);
    if (flowScope == null) return JSDeclaredTypeOperation.DECLARED_TYPE;
    Instruction[] instructions = flowScope.getInstructions();

    // candidateParents is ordered from innermost outward, so for a callback passed as an argument
    // the argument list or call is tried before the enclosing statement.
    for (PsiElement candidateScope : candidateParents) {
      int numberByElement = ControlFlowUtil.findInstructionNumberByElement(instructions, candidateScope);
      if (numberByElement != -1) {
        return getTypeAtFlowNode(flowScope, instructions[numberByElement]);
      }
    }
    return JSDeclaredTypeOperation.DECLARED_TYPE;
  }

  /**
   * Narrows evolving arrays in TypeScript when auto typing is possible: `arr.push(v)` becomes a
   * mutation operation with the call, and `arr[i] = v` one with the index and value. A matching
   * target of another shape keeps the previous flow type; a non-matching one gives null so the
   * walk continues.
   */
  @Nullable
  private JSTypeOperation getTypeAtFlowArrayMutation(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull JSModificationInstruction instruction) {
    if (!myIsTypeScript || !myPossibleAutoType) {
      return null;
    }

    JSExpression expression = instruction.getExpression();
    JSExpression toProcess = getExpressionForArrayMutation(expression);
    if (!isMatchingReference(myElement, JSTypeGuardUtil.getReferenceCandidate(toProcess))) {
      return null;
    }

    JSTypeOperation prevType = getPrevFlowType(flow, instruction);
    PsiElement element = instruction.getElement();
    if (element == null) return prevType;

    if (element instanceof JSCallExpression) {
      return new JSNarrowTypeByArrayMutationOperation(prevType, (JSCallExpression)element, null, null);
    }
    else if (element instanceof JSAssignmentExpression) {
      JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)element).getDefinitionExpression();
      if (definitionExpression != null) {
        JSExpression elExpression = definitionExpression.getExpression();
        JSExpression initializer = definitionExpression.getInitializer();
        if (elExpression instanceof JSIndexedPropertyAccessExpression && initializer != null) {
          JSExpression indexExpression = ((JSIndexedPropertyAccessExpression)elExpression).getIndexExpression();
          if (indexExpression != null) {
            return new JSNarrowTypeByArrayMutationOperation(prevType, null, indexExpression, initializer);
          }
        }
      }
    }
    return prevType;
  }

  @Nullable
  private static JSExpression getExpressionForArrayMutation(@NotNull JSExpression expression) {
    if (expression instanceof JSReferenceExpression) {
      PsiElement parent = expression.getParent();
      if (parent instanceof JSIndexedPropertyAccessExpression) {
        return expression;
      }
      return ((JSReferenceExpression)expression).getQualifier();
    }
    return null;
  }

  /**
   * The clause range runs from the index of the block's start block to its own index; without a
   * switch statement the previous type passes through.
   */
  @NotNull
  private JSTypeOperation getTypeAtCaseBlock(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull JSCaseBlockInstruction instruction) {
    JSTypeOperation prevType = getPrevFlowType(flow, instruction);
    JSCaseBlockInstruction startBlock = instruction.getStartBlock();
    JSSwitchStatement statement = instruction.getSwitchStatement();

    if (statement == null) {
      return prevType;
    }

    return getTypeAtSwitchClause(prevType, statement, startBlock.getIndex(), instruction.getIndex());
  }

  /**
   * The instruction's value tells which branch of the condition is being followed, so the same
   * condition narrows as true or as false.
   */
  @NotNull
  private JSTypeOperation getTypeAtFlowCondition(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull JSConditionInstruction instruction) {
    JSTypeOperation prevType = getPrevFlowType(flow, instruction);
    boolean assumeTrue = instruction.getValue();
    PsiElement element = instruction.getElement();
    if (element instanceof JSExpression) {
      return narrowTypeOperation(prevType, (JSExpression)element, assumeTrue);
    }
    return prevType;
  }

  @NotNull
  private JSTypeOperation getTypeAtCallAssertion(@NotNull JSControlFlowService.JSControlFlow flow,
                                                 @NotNull JSCallInstruction instruction,
                                                 @NotNull JSCallExpression expression) {
    return narrowByCallExpression(getPrevFlowType(flow, instruction), expression, true, true);
  }

  /**
   * True only for a call that is the whole expression statement and whose callee is a chain of
   * plain references, such as `assert(x);` or `a.b.check(x);`. A callee qualified by `this`, by a
   * call like `f().g(x)`, or not a reference at all gives false, as does a call whose value is
   * used.
   */
  private static boolean isSuitableCallForAssertion(@NotNull JSCallExpression element) {
    PsiElement parent = element.getParent();
    if (parent instanceof JSExpressionStatement && ((JSExpressionStatement)parent).getExpression() == element) {
      JSReferenceExpression referenceExpression =
        ObjectUtils.tryCast(element.getMethodExpression(), JSReferenceExpression.class);
      if (referenceExpression == null) {
        return false;
      }
      while (referenceExpression != null) {
        PsiElement qualifier = referenceExpression.getQualifier();
        if (qualifier == null || qualifier instanceof JSReferenceExpression) {
          referenceExpression = (JSReferenceExpression)qualifier;
        }
        else {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Guards the recursion with the depth counter; a single predecessor is evaluated directly, while
   * zero or several predecessors are merged.
   */
  @NotNull
  private JSTypeOperation getPrevFlowType(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull Instruction instruction) {
    final int depth = myDepth.incrementAndGet();
    try {
      if (depth > CF_DEPTH_LIMIT) {
        return JSDeclaredTypeOperation.DECLARED_TYPE;
      }
      Collection<Instruction> instructions = instruction.allPred();
      final int size = instructions.size();
      if (size == 1) {
        return getTypeAtFlowNode(flow, instructions.iterator().next());
      }

      return getPrevFlowTypeForInstructions(flow, instructions);
    }
    finally {
      myDepth.decrementAndGet();
    }
  }

  /**
   * Merges the types of reachable predecessors; the LinkedHashSet removes equal operations while
   * keeping their order, and addFlat is given the merge class so nested merges can be flattened
   * into one level.
   */
  @NotNull
  private JSTypeOperation getPrevFlowTypeForInstructions(@NotNull JSControlFlowService.JSControlFlow flow,
                                                         @NotNull Collection<Instruction> instructions) {
    Collection<JSTypeOperation> result = new LinkedHashSet<>();
    boolean hasNoOperation = false;

    for (Instruction prevInstructions : instructions) {
      final boolean isUnreachable = isUnreachableInstruction(flow, prevInstructions);
      if (isUnreachable) continue;

      final JSTypeOperation currentOperation = getTypeAtFlowNode(flow, prevInstructions);
      JSCompositeOperation.addFlat(result, currentOperation, JSMergeOperation.class);
      hasNoOperation |= currentOperation == JSEmptyOperation.NO_OPERATION;
    }

    // The second argument is NO_OPERATION when any predecessor produced it, otherwise the declared
    // type.
    return JSMergeOperation.create(result, hasNoOperation ? JSEmptyOperation.NO_OPERATION : JSDeclaredTypeOperation.DECLARED_TYPE);
  }

  /**
   * A predecessor counts as unreachable when the flow marks it so, or when it carries its own
   * reachability and reports false.
   */
  private static boolean isUnreachableInstruction(@NotNull JSControlFlowService.JSControlFlow flow, @NotNull Instruction prevInstructions) {
    return flow.isCFUnreachable(prevInstructions) ||
           (prevInstructions instanceof JSInstructionWithReachability &&
            !((JSInstructionWithReachability)prevInstructions).isReachable());
  }

  /**
   * Maps a write instruction's element to the expression or variable being written: the left side
   * of an assignment or definition, a non-parameter variable, the for-in variable without
   * parentheses, or a reference inside a destructuring assignment target. Parameters and anything
   * else give null.
   */
  @Contract("null -> null")
  private static JSElement getAssignTarget(@Nullable PsiElement element) {
    if (element instanceof JSAssignmentExpression) {
      element = ((JSAssignmentExpression)element).getDefinitionExpression();
    }
    if (element instanceof JSDefinitionExpression) {
      return ((JSDefinitionExpression)element).getExpression();
    }
    if (element instanceof JSParameter) {
      return null;
    }
    if (element instanceof JSVariable) {
      return (JSVariable)element;
    }
    if (element instanceof JSForInStatement) {
      return JSUtils.unparenthesize(((JSForInStatement)element).getVariableExpression());
    }
    if (element instanceof JSReferenceExpression && JSDestructuringUtil.parentIsDestructuringAssignmentLHS(((JSReferenceExpression)element))) {
      return (JSElement)element;
    }
    return null;
  }

  /**
   * Returns the name of the first qualifier in the chain when the chain starts with a plain
   * reference: `a.b.c` gives "a" and unqualified `x` gives "x"; a chain starting with anything
   * else, such as `this.a`, gives an empty string, and a nameless first reference gives "" through
   * notNullize.
   */
  @NotNull
  static String getFirstQualifierName(@NotNull JSReferenceExpression expression) {
    PsiElement qualifier = expression.getQualifier();
    while (qualifier instanceof JSReferenceExpression) {
      expression = (JSReferenceExpression)qualifier;
      qualifier = expression.getQualifier();
    }
    if (qualifier == null) {
      return StringUtil.notNullize(expression.getReferenceName());
    }
    else {
      return "";
    }
  }
}
