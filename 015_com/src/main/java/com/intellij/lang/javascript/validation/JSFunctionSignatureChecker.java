/*
 * Checks JavaScript and TypeScript call and new expressions against the function, class
 * constructor or function-typed value they resolve to, and reports wrong argument counts, missing
 * arguments and argument type mismatches. checkFunction is the entry point. It sends class targets
 * to constructor checking and everything else through checkFunctionInternal, which either checks a
 * function item's parameters directly or reduces a type to a single call signature via
 * canBeCalledWithArguments. The private checkCallParameters then runs a length check and maps
 * arguments to parameters with tryMakeInitialMatch and obtainNextMatchedParams, falling back to
 * per-argument checks when no mapping fits. Subclasses supply registerProblem, while argument
 * mismatches and generic errors go through the shared JSTypeChecker.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptDelegatingMethodsUtil;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeGuardEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSGenericTypeEvaluationFunction;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Concrete subclasses decide how problems are shown by implementing registerProblem, and may
 * override protected hooks such as isCallableType, checkParameterLength and checkCallArgumentType.
 */
public abstract class JSFunctionSignatureChecker extends JSElementVisitor {

  /**
   * Shared checker used for per-argument assignability checks and for showing the generic error
   * collected by DefaultReporter.
   */
  protected final JSTypeChecker myTypeChecker;

  public JSFunctionSignatureChecker(@NotNull JSTypeChecker typeChecker) {
    myTypeChecker = typeChecker;
  }

  /**
   * Receives the count, missing-argument and call-mismatch problems found here; per-argument type
   * mismatches are reported through myTypeChecker instead.
   */
  protected abstract void registerProblem(JSCallExpression node, @NotNull @InspectionMessage String message, LocalQuickFix... quickFixes);

  /**
   * Convenience overload that applies no generic substitution.
   */
  public final void checkFunction(@NotNull JSCallExpression node, @NotNull PsiElement element) {
    checkFunction(node, element, JSTypeSubstitutor.EMPTY);
  }

  public final void checkFunction(@NotNull JSCallExpression node, @NotNull PsiElement element,
                                  @NotNull JSTypeSubstitutor substitutor) {
    // Class targets are checked as constructor calls and never reach the function path below.
    if (JSClassUtils.canHaveClasses(element)) {
      PsiElement targetElement = JSStubBasedPsiTreeUtil.calculateMeaningfulElement(element);
      if (targetElement instanceof JSClass) {
        checkConstructorCall(node, (JSClass)targetElement);
        return;
      }
    }

    checkFunctionInternal(node, element, substitutor, LocalQuickFix.EMPTY_ARRAY);
  }

  protected final void checkFunctionInternal(@NotNull JSCallExpression node, @NotNull PsiElement element,
                                             @NotNull JSTypeSubstitutor substitutor,
                                             LocalQuickFix @NotNull [] quickFixes) {
    // Resolves the element to a function item as seen from this call; null means the target is
    // known only by its type, which the else branch handles.
    JSFunctionItem functionItem = JSPsiImplUtils.calculatePossibleFunction(element, node, false);

    if (functionItem != null) {
      JSType returnType = functionItem.getReturnType();
      // A getter whose return type is itself callable is skipped entirely, because the call
      // invokes the returned value and the getter's own parameter list says nothing about these
      // arguments.
      if (returnType == null || !functionItem.isGetProperty() ||
          !isCallableType(node.isNewExpression(), returnType, node)) {
        // Without substitution the parameters are checked as declared; with one, the function is
        // built into a type, its generics are replaced, and the call is checked against that type
        // instead.
        if (substitutor.isEmpty()) {
          // The element overload re-resolves the function item against the method expression
          // before checking.
          checkCallParameters(node, functionItem, quickFixes);
        }
        else {
          JSType functionType = JSTypeUtils.applyGenericArguments(TypeScriptTypeParser.buildFunctionType(functionItem), substitutor);
          canBeCalledWithArguments(functionType, node, quickFixes);
        }
      }
    }
    else {
      JSType jsType = JSTypeUtils.getTypeOfElement(element);
      // For a field, the type is narrowed by the type guards that apply at the call's reference
      // expression before it is matched against the call.
      if (element instanceof JSFieldVariable) {
        final JSExpression methodExpression = node.getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          jsType = JSTypeGuardEvaluator.applyToExpressionType(jsType, (JSReferenceExpression)methodExpression, element, new JSEvaluateContext(methodExpression.getContainingFile()));
        }
      }

      // Generic arguments from the substitutor are applied before the type is checked against the
      // call.
      jsType = JSTypeUtils.applyGenericArguments(jsType, substitutor);
      canBeCalledWithArguments(jsType, node, quickFixes);
    }
  }

  protected void checkConstructorCall(@NotNull final JSCallExpression node, @NotNull final JSClass target) {
    // Only new expressions and super(...) calls count as constructor calls; a plain call of a
    // class is not checked here.
    if (!node.isNewExpression() && !(node.getMethodExpression() instanceof JSSuperExpression)) return;

    ResolveResult[] results = JSClassUtils.resolveES6Constructor(target, node.getMethodExpression());

    PsiElement resolveResultElement = JSResolveResult.resolveAny(results);
    final LocalQuickFix createConstructorFix = JSFixFactory.getInstance().createConstructorFix(node, target);
    // The create-constructor quick fix is offered only when the resolved constructor is declared
    // in a class other than the target, for example an inherited one.
    if (resolveResultElement instanceof JSFunction) {
      LocalQuickFix[] quickFixes = JSResolveUtil.getClassOfContext(resolveResultElement) != target
                                   ? new LocalQuickFix[] {createConstructorFix}
                                   : LocalQuickFix.EMPTY_ARRAY;
      checkFunctionInternal(node, resolveResultElement, JSTypeSubstitutor.EMPTY, quickFixes);
    }
    else {
      // With no constructor found the expected count is 0, so only calls that pass arguments are
      // reported.
      if (node.getArguments().length > 0) {
        registerProblem(node, JavaScriptBundle.message("javascript.invalid.number.of.parameters", 0), createConstructorFix);
      }
    }
  }

  /**
   * Reports when the argument count differs from count; n is only the expected-count text placed
   * into the message.
   */
  public void reportProblemIfNotExpectedCountOfParameters(JSCallExpression node, int count, final String n) {
    if (node.getArguments().length != count) {
      registerProblem(node, JavaScriptBundle.message("javascript.invalid.number.of.parameters", n));
    }
  }

  /**
   * By default asks JSTypeUtils whether the type has a function type for the plain-call or
   * new-expression form.
   */
  protected boolean isCallableType(boolean inNewExpression, @NotNull JSType type, PsiElement context) {
    return JSTypeUtils.hasFunctionType(type, inNewExpression, context);
  }

  protected void canBeCalledWithArguments(@Nullable JSType type, @NotNull final JSCallExpression node,
                                          LocalQuickFix @NotNull [] quickFixes) {
    // Reduces the type to a meaningful one; an unknown (null) type produces no report.
    type = JSTypeUtils.getValuableType(type);
    if (type == null) return;

    // Non-TypeScript types skip overload resolution and are checked as a single signature.
    if (!type.isTypeScript()) {
      canBeCalledWithArgumentsSingle(type, node, quickFixes);
      return;
    }

    // Collects the callee's function types for this call form (new or plain).
    List<JSType> candidates = JSTypeUtils.getFunctionType(type, node.isNewExpression(), node).collect(Collectors.toList());
    // A TypeScript type with no callable signature is reported as a mismatch only when the call
    // sits in TypeScript dialect code.
    if (candidates.isEmpty()) {
      if (DialectDetector.isTypeScript(node)) {
        registerProblem(node, JavaScriptBundle.message("javascript.argument.types.mismatch"));
      }
      return;
    }

    // Several signatures are narrowed by overload selection against this call. Exactly one
    // survivor is checked in detail, while zero or several survivors give a general mismatch
    // unless JSTypeCastUtil treats the callee type as always assignable.
    if (candidates.size() > 1) candidates = JSTypeUtils.chooseOverloadFunctionTypes(candidates, node, false);
    if (candidates.size() == 1) {
      canBeCalledWithArgumentsSingle(candidates.get(0), node, quickFixes);
    }
    else if (!JSTypeCastUtil.isAlwaysAssignableType(type, node)) {
      registerProblem(node, JavaScriptBundle.message("javascript.argument.types.mismatch"));
    }
  }

  protected final void canBeCalledWithArgumentsSingle(@Nullable JSType type, @NotNull final JSCallExpression node,
                                                      LocalQuickFix @NotNull [] quickFixes) {
    type = JSTypeUtils.getValuableType(type);
    // A record type counts as a function only if exactly one of its call signatures matches the
    // call's new/non-new form; otherwise it stays a record and is ignored below.
    if (type instanceof JSRecordType) {
      List<JSRecordType.CallSignature> signatures = ContainerUtil.filter(((JSRecordType)type).getCallSignatures(),
                                                                         signature -> signature.hasNew() == node.isNewExpression());
      if (signatures.size() == 1) {
        type = signatures.get(0).getFunctionType();
      }
    }

    if (!(type instanceof JSFunctionType)) return;
    final List<JSParameterTypeDecorator> decorators = ((JSFunctionType) type).getParameters();
    // Parameters come from the function type, while the source function item, which may be null,
    // only feeds generic evaluation, the arguments/implicit checks and quick fixes.
    JSParameterItem[] parameters = decorators.toArray(JSParameterItem.EMPTY_ARRAY);
    JSFunctionItem functionItem = ((JSFunctionType)type).getSourceFunctionItem();
    checkCallParameters(node, functionItem, quickFixes, parameters);
  }

  protected void checkCallParameters(@NotNull final JSCallExpression node, @Nullable final PsiElement element,
                                     LocalQuickFix @NotNull [] existingFixes) {
    // Re-resolves the element relative to the method expression; a target that does not resolve to
    // a function item is not checked.
    JSFunctionItem function = element != null ? JSPsiImplUtils.calculatePossibleFunction(element, node.getMethodExpression(), false) : null;
    if (function == null) return;
    JSParameterItem[] parameters = function.getParameters();
    checkCallParameters(node, function, existingFixes, parameters);
  }

  private void checkCallParameters(@NotNull final JSCallExpression node,
                                   @Nullable JSFunctionItem functionItem,
                                   LocalQuickFix @NotNull [] existingFixes,
                                   JSParameterItem @NotNull [] parameters) {
    final JSArgumentList argumentList = node.getArgumentList();
    // skip argument lists containing template language fragments
    if (PsiTreeUtil.getChildrenOfType(argumentList, OuterLanguageElement.class) != null) return;

    // A missing argument list is treated as zero arguments.
    final JSExpression[] expressions = argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY;

    // The reporter keeps the first generic-inference error so it can be shown later, only if no
    // argument-level error was reported.
    final DefaultReporter reporter = createReporter(node);
    // SELF is used when there is no function item to evaluate generics against.
    final JSGenericTypeEvaluationFunction genericEvaluationFunction = functionItem == null ? JSGenericTypeEvaluationFunction.SELF :
                                         JSGenericTypesEvaluator.getEvaluator(node).getEvaluationFunction(node, functionItem,new JSGenericTypesEvaluator.GenericEvaluationContext(reporter));


    // Copy of the caller's quick fixes; checkParameterLength appends signature-related quick fixes
    // to it.
    List<LocalQuickFix> fixes = ContainerUtil.newArrayList(existingFixes);
    // no length check if the function uses 'arguments' or is an implicit function without known parameters
    if (functionItem == null || (!functionItem.isReferencesArguments() && !isEmptyImplicitFunction(functionItem, parameters))) {
      // Holds min, max and a flag that selects the "N or more" wording for the expected count.
      Trinity<Integer, Integer, Boolean> minMaxParameters = ValidateTypesUtil.getMinMaxParameters(parameters);

      // A failed length check ends the work here, so type mismatches are never reported alongside
      // a count problem.
      if (!checkParameterLength(node, functionItem, expressions, fixes, minMaxParameters, parameters.length)) return;
    }

    // initialMatchedParams[i] is the parameter index for argument i; a rest parameter may be the
    // target of several arguments.
    int[] initialMatchedParams = new int[expressions.length];
    // If no mapping exists, find the first required typed parameter left without an argument: each
    // such parameter consumes one argument, and the walk stops at the first one beyond the supply.
    // Example: (a: string, b?: number, c: string) with one argument, a takes it, b is optional, c
    // finds none, so c is named. A void-typed one is not reported.
    if (!tryMakeInitialMatch(initialMatchedParams, 0, 0, parameters)) {
      int i = 0;
      int missedArgIndex = 0;
      boolean isMissedVoid = false;
      while (missedArgIndex < parameters.length) {
        if (!parameters[missedArgIndex].isOptional() && parameters[missedArgIndex].getSimpleType() != null) {
          isMissedVoid = parameters[missedArgIndex].getInferredType() instanceof JSVoidType;
          if (i >= expressions.length) {
            break;
          } else {
            i++;
          }
        }
        missedArgIndex++;
      }
      if (missedArgIndex < parameters.length && !isMissedVoid) {
        // a required parameter has no matching argument
        registerProblem(node, JavaScriptBundle
                .message("javascript.missed.argument.for.parameter", parameters[missedArgIndex].getName()),
                        fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
      // Returns even when nothing was reported, because argument types are not checked without a
      // complete mapping.
      return;
    }

    int[] matchedParams = new int[initialMatchedParams.length];
    // try every possible mapping of arguments to parameters until one fits
    System.arraycopy(initialMatchedParams, 0, matchedParams, 0, matchedParams.length);
    boolean first = true;
    ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCallEnvironment(node);
    boolean matchFound;
    do {
      // On the first pass, a copy probes whether a second mapping exists. With only one mapping,
      // or for a core library function, the silent search is skipped and the initial mapping goes
      // straight to the reporting check below.
      if (first) {
        int[] matchedParamsCopy = new int[matchedParams.length];
        System.arraycopy(matchedParams, 0, matchedParamsCopy, 0, matchedParams.length);
        if (!obtainNextMatchedParams(matchedParamsCopy, parameters) || JSCorePredefinedLibrariesProvider.isLibraryElement(functionItem)) {
          matchFound = false;
          break;
        }
        first = false;
      }
      matchFound = true;
      // Silent trial: each argument is tested against its mapped parameter's type, with rest
      // tuples resolved to the element at this position; nothing is reported from this loop.
      for (int i = 0; i < expressions.length; i++) {
        final JSParameterItem p = parameters[matchedParams[i]];
        JSType parameterType = p.getInferredType();
        JSType modifiedType = modifyParameterTypeFromCall(parameterType, genericEvaluationFunction, node, p.isRest(), i, parameters.length);
        if (!JSResolveUtil.isAssignableJSType(modifiedType, JSResolveUtil.getExpressionJSType(expressions[i]), context)) {
          matchFound = false;
          break;
        }
      }

    } while (!matchFound && obtainNextMatchedParams(matchedParams, parameters));

    // Some mapping accepts every argument, so the call is valid.
    if (matchFound) {
      return;
    }
    // No mapping fits, so the arguments are rechecked against the initial mapping with
    // per-argument reports; the collected generic error is shown only when none of those were
    // reported.
    if (!checkArgumentsWithOffset(node, mapAsInitials(parameters, initialMatchedParams), expressions, genericEvaluationFunction, context, parameters.length)) {
      reporter.reportGenericErrorIfExist();
    }
  }

  /**
   * Turns the index mapping into one parameter per argument, so checkArgumentsWithOffset can walk
   * arguments and parameters in step. When the argument count equals the parameter count, the
   * parameter array is returned unchanged.
   */
  private static JSParameterItem[] mapAsInitials(JSParameterItem @NotNull [] parameters,
                                                 int @NotNull [] initialMatchedParams) {
    int initialSize = initialMatchedParams.length;
    if (initialSize == parameters.length) return parameters;

    JSParameterItem[] result = new JSParameterItem[initialSize];
    for (int i = 0; i < initialSize; i++) {
      result[i] = parameters[initialMatchedParams[i]];
    }
    return result;
  }

  /**
   * Returns true if any argument error was reported; problems found by validateSpread are not
   * counted in that result.
   */
  private boolean checkArgumentsWithOffset(@NotNull JSCallExpression node,
                                           JSParameterItem @NotNull [] parameters,
                                           JSExpression @NotNull [] expressions,
                                           @NotNull JSGenericTypeEvaluationFunction genericEvaluationFunction,
                                           @NotNull ProcessingContext context,
                                           int functionParameterLength) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(node);

    // paramIndex advances with each argument but may jump further after a tuple spread; arguments
    // beyond the parameter array are not checked.
    int paramIndex = -1;
    boolean errorReported = false;
    for (int argIndex = 0; argIndex < expressions.length; argIndex++) {
      paramIndex++;
      if (paramIndex >= parameters.length) break;
      JSParameterItem curParameter = parameters[paramIndex];
      JSExpression expression = expressions[argIndex];

      // For a non-spread argument to a rest parameter, the expected type is the rest element type
      // at this argument's position.
      if (curParameter.isRest()) {
        if (dialect == DialectOptionHolder.ECMA_4) break; // rest arguments are not checked here
        JSType type = curParameter.getInferredType();
        if (expression instanceof JSSpreadExpression) {
          paramIndex = validateSpread(node, type, paramIndex, (JSSpreadExpression)expression, genericEvaluationFunction, context, functionParameterLength);
        } else {
          JSType modified = modifyParameterTypeFromCall(type, genericEvaluationFunction, node, true, argIndex, functionParameterLength);
          errorReported |= !myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(expression, modified, null, "javascript.argument.type.mismatch", context, false);
        }
      }
      else {
        errorReported |= !checkCallArgumentType(curParameter, expression, node, context, genericEvaluationFunction);
      }
    }

    return errorReported;
  }

  /**
   * An implicit element with no parameters and no return type gives no signature information, so
   * its argument count is not checked.
   */
  private static boolean isEmptyImplicitFunction(@NotNull JSFunctionItem function, JSParameterItem @NotNull [] parameters) {
    return function instanceof JSImplicitElement && parameters.length == 0 && function.getReturnType() == null;
  }

  /**
   * Returns false when the count is outside [min, max], after either reporting it or staying
   * silent for the cases below; the caller then stops checking.
   */
  protected boolean checkParameterLength(@NotNull JSCallExpression node, @Nullable JSFunctionItem function,
                                         JSExpression @NotNull [] expressions, @NotNull List<LocalQuickFix> fixes,
                                         @NotNull Trinity<Integer, Integer, Boolean> minMaxParameters,
                                         int actualParameterLength) {
    Integer min = minMaxParameters.first;
    Integer max = minMaxParameters.second;
    final JSArgumentList argumentList = node.getArgumentList();

    if (expressions.length < min || expressions.length > max) {
      // Expected-count text: min 2, max 2 gives "2"; min 1, max 3 gives "1..3"; with the rest flag
      // set and min 1, max 3 it gives "1 or more".
      String s = minMaxParameters.third && !min.equals(max) ? min + " or more" : min + (!min.equals(max) ? ".." + max : "");

      // Signature quick fixes are offered only for real JSFunction declarations. A call with no
      // arguments also gets an argument-stubs quick fix, and each delegation candidate that yields
      // a source method adds a quick fix that updates the delegation too.
      if (function instanceof JSFunction) {
        fixes.add(JSFixFactory.getInstance().changeSignatureFix((JSFunction)function, argumentList));

        if (expressions.length == 0) {
          fixes.add(JSFixFactory.getInstance().createArgumentStubsFix(node));
        }

        TypeScriptDelegatingMethodsUtil.processDelegationCandidates(node, (methodExpression, container, candidateFunction, parameterList, candidateFunctionParameterList) -> {
          Ref<Boolean> invertedOrder = Ref.create(false);
          JSFunction from = TypeScriptDelegatingMethodsUtil.getMethodToTakeParametersFrom(methodExpression, container, candidateFunction,
                                                                                          parameterList, candidateFunctionParameterList, invertedOrder, true);

          if (from != null) {
            fixes.add(JSFixFactory.getInstance().changeSignatureWithDelegationUpdateFix(container, from, node));
          }
        }, true);
      }
      // A single argument whose text is window, in any letter case, against a two-parameter
      // declaration is not reported but still stops further checks.
      if (expressions.length == 1 && "window".equalsIgnoreCase(expressions[0].getText()) && actualParameterLength == 2) {
        return false;
      }
      // With a spread argument and fewer arguments than min, the spread may supply the rest, so
      // nothing is reported; a count at or above min is still reported.
      if (argumentList == null || !argumentList.hasSpreadElement() || expressions.length >= min) {
        registerProblem(node, JavaScriptBundle.message("javascript.invalid.number.of.parameters", s),
                        fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
      return false;
    }
    return true;
  }

  /**
   * Checks a spread argument passed to a rest parameter and returns the parameter index reached
   * after the elements it supplied.
   */
  private int validateSpread(@NotNull JSCallExpression node,
                             JSType type, int paramIndex,
                             @NotNull final JSSpreadExpression expression,
                             final JSGenericTypeEvaluationFunction genericEvaluationFunction,
                             @NotNull ProcessingContext context, int parameterLength) {
    JSType expressionType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getExpressionJSType(expression.getExpression()));
    // A fixed-length tuple supplies one argument per element, and each element type is checked at
    // the current position while paramIndex advances per element. Example: spreading [string,
    // number] at index 1 checks positions 1 and 2 and returns 3.
    if (expressionType instanceof JSTupleType) {
      JSTupleType tupleType = (JSTupleType)expressionType;
      if (tupleType.getMaxLength() != Integer.MAX_VALUE) {
        for (int i = 0; i < tupleType.getMaxLength(); i++) {
          myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(
            expression, modifyParameterTypeFromCall(type, genericEvaluationFunction, node, true, paramIndex, parameterLength), null,
            "javascript.argument.type.mismatch", context, tupleType.getTypeByIndex(i)
          );
          paramIndex++;
        }
      }
      else {
        // An open tuple must end in a spread element. Its fixed elements advance paramIndex as
        // above, and the trailing component type is checked once at the final position without
        // advancing.
        List<JSType> types = tupleType.getTypes();
        JSType item = ContainerUtil.getLastItem(types);
        assert item instanceof JSSpreadType;
        for (int i = 0; i < types.size() - 1; i++) {
          myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(
            expression, modifyParameterTypeFromCall(type, genericEvaluationFunction, node, true, paramIndex, parameterLength), null,
            "javascript.argument.type.mismatch", context, tupleType.getTypeByIndex(i)
          );
          paramIndex++;
        }
        myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(
          expression, modifyParameterTypeFromCall(type, genericEvaluationFunction, node, true, paramIndex, parameterLength), null,
          "javascript.argument.type.mismatch", context, ((JSSpreadType)item).getComponentType()
        );
      }
    }
    else if (expressionType != null) {
      myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(
        expression, modifyParameterTypeFromCall(type, genericEvaluationFunction, node, true, paramIndex, parameterLength), null,
        "javascript.argument.type.mismatch", context, JSTypeUtils.getIndexableComponentType(expressionType)
      );
    }
    return paramIndex;
  }

  /**
   * Steps to the next mapping like an odometer. Going back from the last argument, the first one
   * on an optional or rest parameter that is not the last parameter moves one parameter right,
   * provided the later arguments can be re-matched after it. Returns false when no argument can
   * move. Example: (a?, b?) with one argument yields [0], then [1], then false.
   */
  protected boolean obtainNextMatchedParams(int[] matchedParams, JSParameterItem[] parameters) {
    for (int argIndexToShift = matchedParams.length - 1; argIndexToShift >= 0; argIndexToShift--) {
      // try to increase matchedParams[argIndexToShift] to try obtain other signature
      if (matchedParams[argIndexToShift] < parameters.length - 1) {
        int oldParamIndex = matchedParams[argIndexToShift];
        if (parameters[oldParamIndex].isOptional() || parameters[oldParamIndex].getTypeDecorator().isRest()) {
          int newParamIndex = oldParamIndex + 1;
          // If the next parameter is a rest, later arguments may also land on it; otherwise the
          // moved argument occupies it and later ones start one parameter further.
          int paramOffset = newParamIndex < parameters.length && parameters[newParamIndex].getTypeDecorator().isRest() ? newParamIndex : newParamIndex + 1;
          // Later positions are filled before the shifted entry is incremented;
          // tryMakeInitialMatch writes only indices after argIndexToShift.
          if (tryMakeInitialMatch(matchedParams, argIndexToShift + 1, paramOffset, parameters)) {
            matchedParams[argIndexToShift]++;
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Fills matchedParams from matchedParamsOffset on by assigning parameters from paramsOffset in
   * order, or returns false if the remaining arguments cannot satisfy the remaining parameters.
   */
  private static boolean tryMakeInitialMatch(int[] matchedParams, int matchedParamsOffset, int paramsOffset, JSParameterItem[] parameters) {
    if (matchedParamsOffset > matchedParams.length) return false;
    if (paramsOffset > parameters.length) return false;
    int argumentsToMatch = matchedParams.length - matchedParamsOffset;
    boolean hasRest = false;
    int required = 0;
    for (int i = paramsOffset; i < parameters.length; i++) {
      if (parameters[i].getTypeDecorator().isRest()) {
        hasRest = true;
      }
      else if (!parameters[i].isOptional()) {
        required++;
      }
    }

    // Fits when there are enough arguments for the required non-rest parameters and, if there is
    // no rest parameter, no more arguments than parameters left.
    boolean fits = required <= argumentsToMatch && (hasRest || argumentsToMatch <= parameters.length - paramsOffset);
    if (!fits) return false;

    // Greedy assignment: arguments take parameters in order, but once the arguments left equal the
    // required parameters left, optional and rest parameters are skipped. Example: (a, b?, c) with
    // two arguments maps to [0, 2].
    for (int i = matchedParamsOffset; i < matchedParams.length; i++) {
      if (required == matchedParams.length - i) {
        // remaining arguments are needed for required parameters, so skip rest and optional ones
        while (parameters[paramsOffset].getTypeDecorator().isRest() || parameters[paramsOffset].isOptional()) paramsOffset++;
      }
      matchedParams[i] = paramsOffset;
      // A rest parameter is not consumed, so it absorbs every further argument.
      if (!parameters[paramsOffset].getTypeDecorator().isRest()) {
        if (!parameters[paramsOffset].isOptional()) required--;
        paramsOffset++;
      }
    }
    return true;
  }

  /**
   * Gives the expected type for one argument: generics are instantiated through the evaluation
   * function, and a rest parameter typed as a tuple yields the tuple element for this argument's
   * position.
   */
  @Contract("!null, _, _, _, _, _ -> !null")
  @Nullable
  protected final JSType modifyParameterTypeFromCall(@Nullable JSType type,
                                                     @NotNull JSGenericTypeEvaluationFunction genericEvaluationFunction,
                                                     @NotNull JSCallExpression callExpression,
                                                     boolean isRestTuple,
                                                     int argIndex,
                                                     int signatureParameterCount) {
    if (type instanceof JSRestTypeImpl && isRestTuple) {
      JSType nested = ((JSRestTypeImpl)type).getIterableType();
      JSType toProcess = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(genericEvaluationFunction.evaluate(nested));
      if (toProcess instanceof JSTupleType) {
        return verifyAndModifyByTuple((JSTupleType)toProcess, callExpression, argIndex, signatureParameterCount);
      }
    }
    return genericEvaluationFunction.evaluate(type);
  }

  @Nullable
  private JSType verifyAndModifyByTuple(@NotNull JSTupleType type, @NotNull JSCallExpression callExpression, int argIndex, int signatureParameterCount) {
    // The rest parameter is the last one, so its first tuple element lines up with index
    // signatureParameterCount - 1. Example: (a, ...rest: [string, number]) gives restPosition 1,
    // and argIndex 2 maps to element 1, number.
    int restPosition = signatureParameterCount - 1;
    int tupleElement = argIndex - restPosition;
    if (type.hasTypeByIndex(tupleElement)) {
      return type.getTypeByIndex(tupleElement);
    }

    // Past the tuple's end, build the expected-count text. A tuple without optional elements gives
    // an exact count, for example 2 + 2 - 1 = 3 in the case above.
    int maxLength = type.getMaxLength();
    String fromUpTo;
    if (type.getOptionalStart() == -1) {
      fromUpTo = String.valueOf(signatureParameterCount + maxLength - 1);
    }
    else if (maxLength == 0) {
      fromUpTo = "0";
    }
    else if (maxLength != Integer.MAX_VALUE) {
      fromUpTo = "from " + restPosition + " up to " + (signatureParameterCount + maxLength - 1);
    }
    else {
      fromUpTo = restPosition + " or more";
    }
    // Reported for an unbounded tuple, and for a bounded one only at the first surplus argument
    // (index signatureParameterCount + maxLength - 1, which is 3 above), so later surplus
    // arguments do not repeat it.
    if (maxLength == Integer.MAX_VALUE || argIndex == signatureParameterCount + maxLength - 1) {
      registerProblem(callExpression, JavaScriptBundle.message("javascript.invalid.number.of.parameters", fromUpTo));
    }
    return null;
  }

  /**
   * Hook for subclasses to supply their own generic error reporter.
   */
  protected DefaultReporter createReporter(@Nullable final JSExpression expression) {
    return new DefaultReporter(expression);
  }

  /**
   * Collects generic inference errors during evaluation; only the first message is kept.
   */
  protected class DefaultReporter implements JSGenericTypesEvaluator.GenericErrorReporter {
    @Nullable private final JSExpression myExpression;
    @Nullable private @InspectionMessage String myMessage = null;

    public DefaultReporter(@Nullable JSExpression expression) {
      myExpression = expression;
    }

    @Override
    public void error(@NotNull @InspectionMessage String message) {
      if (myMessage != null) return;
      myMessage = message;
    }

    /**
     * Shows the kept message through myTypeChecker, and only for a non-null expression in
     * TypeScript code.
     */
    public void reportGenericErrorIfExist() {
      if (myMessage != null && myExpression != null && DialectDetector.isTypeScript(myExpression)) {
        myTypeChecker.registerProblem(myExpression, myMessage, ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(myExpression));
      }
    }
  }

  /**
   * @param function evaluation function that instantiates the generic types of the declaration for the current call expression
   */
  protected boolean checkCallArgumentType(@NotNull JSParameterItem p,
                                          @Nullable JSExpression expression,
                                          @NotNull JSCallExpression node,
                                          @NotNull ProcessingContext processingContext,
                                          @NotNull JSGenericTypeEvaluationFunction function) {
    // Instantiates the parameter's inferred type for this call and checks the argument against it,
    // passing the declaration when p is a JSParameter; the caller counts a false result as a
    // reported error.
    return
      myTypeChecker.checkExpressionIsAssignableToTypeAndReportError(
        expression, function.evaluate(p.getInferredType()), p instanceof JSParameter ? (JSParameter)p : null,
        "javascript.argument.type.mismatch", processingContext, false);
  }

  /**
   * By default accepts any resolve result by returning true, without consulting its arguments.
   */
  protected boolean processMethodExpressionResolveResult(JSCallExpression callExpression,
                                                         JSReferenceExpression methodExpression,
                                                         PsiElement resolveResult, JSType type) {
    return true;
  }
}
