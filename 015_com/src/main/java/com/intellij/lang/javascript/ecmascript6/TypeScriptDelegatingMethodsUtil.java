/*
 * Finds calls whose resolved target functions could be treated as delegates of the functions that
 * enclose the call, and decides whose parameters to reuse. Both processDelegationCandidates
 * overloads resolve the call's target through resolveCandidates: a plain call, a `new` call to a
 * class constructor, or a `super(...)` call. They then pair each enclosing function, innermost
 * first, with each resolved function and hand every pair to a ProcessorDelegate.
 * getMethodToTakeParametersFrom takes such a pair and returns the candidate when its parameters
 * match the container's, first by position and then by name. When only the by-name check can still
 * succeed, it flags the order as inverted.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptDelegatingMethodsUtil {

  /**
   * Turns the callee into the functions it may invoke; an empty array means no candidates and
   * makes the caller stop early.
   */
  private static ResolveResult @NotNull [] resolveCandidates(@NotNull JSCallExpression callExpression, @NotNull JSExpression methodExpression) {
    boolean isNewCall = callExpression instanceof JSNewExpression;
    if (methodExpression instanceof JSReferenceExpression) {
      ResolveResult[] candidates =   ((JSReferenceExpression)methodExpression).multiResolve(true);
      // For `new X(...)` the reference must resolve to exactly one valid class, and the candidates
      // become its constructor's overload signatures rather than the class itself.
      if (isNewCall) {
        if (candidates.length != 1) return ResolveResult.EMPTY_ARRAY;
        if (!candidates[0].isValidResult()) return ResolveResult.EMPTY_ARRAY;
        PsiElement classElement = candidates[0].getElement();
        if (!(classElement instanceof JSClass)) {
          return ResolveResult.EMPTY_ARRAY;
        }
        JSFunction constructor = ((JSClass) classElement).getConstructor();
        if (!(constructor instanceof TypeScriptFunction)) return ResolveResult.EMPTY_ARRAY;

        // The overload implementation is filtered out so only declared signatures are offered;
        // each is wrapped as a resolve result to match the plain-call branch.
        return TypeScriptPsiUtil.getAllOverloadSignatures((TypeScriptFunction)constructor)
          .stream()
          .filter(s-> s instanceof TypeScriptFunction && !((TypeScriptFunction)s).isOverloadImplementation())
          .map(c-> new JSResolveResult(c))
          .toArray(ResolveResult[]::new);
      }
      // A non-`new` call keeps every multiResolve result, including invalid ones, which the caller
      // skips later.
      return candidates;
    } else if (methodExpression instanceof JSSuperExpression) {
      // A `super(...)` call resolves through its reference to the parent function, whose overload
      // signatures, minus the implementation, become the candidates.
      PsiReference reference = methodExpression.getReference();
      if (reference == null) return ResolveResult.EMPTY_ARRAY;

      PsiElement parentElement = reference.resolve();
      if (!(parentElement instanceof TypeScriptFunction)) return ResolveResult.EMPTY_ARRAY;
      return TypeScriptPsiUtil.getAllOverloadSignatures((TypeScriptFunction)parentElement)
        .stream()
        .filter(s-> s instanceof TypeScriptFunction && !((TypeScriptFunction)s).isOverloadImplementation())
        .map(c-> new JSResolveResult(c))
        .toArray(ResolveResult[]::new);
    } else {
      return ResolveResult.EMPTY_ARRAY;
    }
  }

  /**
   * Entry point for a reference that sits as an argument. It proceeds only when the reference is
   * the sole argument of a call, as in `f(x)`, and then delegates to the call-based overload.
   */
  public static void processDelegationCandidates(@NotNull JSReferenceExpression location, @NotNull ProcessorDelegate processor, boolean allowSingleParameter) {
    PsiElement parent = location.getParent();

    if (!(parent instanceof JSArgumentList)) {
      return;
    }

    JSExpression[] arguments = ((JSArgumentList)parent).getArguments();
    // Both the count and the identity check are needed, since a one-argument list could hold a
    // different expression.
    if (arguments.length != 1 || arguments[0] != location) {
      return;
    }

    PsiElement call = parent.getParent();

    if (!(call instanceof JSCallExpression)) return;
    processDelegationCandidates((JSCallExpression)call, processor, allowSingleParameter);
  }

  /**
   * Resolves the call's candidates once and reuses them for every enclosing function.
   */
  public static void processDelegationCandidates(@NotNull JSCallExpression call, @NotNull ProcessorDelegate processor, boolean allowSingleParameter) {
    JSExpression methodExpression = call.getMethodExpression();
    ResolveResult[] candidates = resolveCandidates(call, methodExpression);
    if (candidates.length == 0) return;

    // The search for the containing function starts at the call, so the first container is the
    // function whose body holds the call.
    JSFunction container = (JSFunction) PsiTreeUtil.getParentOfType(call, JSFunction.class);

    // Each outer function is tried too, so one candidate may be reported several times, once per
    // enclosing function.
    while (container != null) {
      JSParameterList parameterList = container.getParameterList();
      if (parameterList != null) {
        for(ResolveResult candidate:candidates) {
          if (!candidate.isValidResult()) continue;
          PsiElement candidateElement = candidate.getElement();
          if (!(candidateElement instanceof JSFunction)) continue;
          JSFunction candidateFunction = (JSFunction)candidateElement;
          JSParameterList candidateFunctionParameterList = candidateFunction.getParameterList();
          if (candidateFunctionParameterList == null) continue;

          // With allowSingleParameter, any candidate with at least one parameter qualifies.
          // Without it, both the container and the candidate need two or more parameters, so a
          // one-parameter container is never reported.
          if (allowSingleParameter && candidateFunctionParameterList.getParameters().length >= 1 ||
              !allowSingleParameter && parameterList.getParameters().length > 1 && candidateFunctionParameterList.getParameters().length > 1) {
            processor.process(methodExpression, container, candidateFunction, parameterList, candidateFunctionParameterList);
          }
        }
      }

      container = PsiTreeUtil.getParentOfType(container, JSFunction.class);
    }
  }
  /**
   * Returns candidateFunction when the container's parameters can be passed straight to it,
   * otherwise null. invertedOrder is set to true when a positional match fails and the by-name
   * comparison is attempted, even if that then returns null.
   */
  @Nullable
  public static JSFunction getMethodToTakeParametersFrom(@NotNull final JSExpression methodExpression,
                                                         @NotNull JSFunction container,
                                                         @NotNull JSFunction candidateFunction,
                                                         final @NotNull JSParameterList parameterList,
                                                         final @NotNull JSParameterList candidateFunctionParameterList,
                                                         final @NotNull Ref<? super Boolean> invertedOrder,
                                                         final boolean incompleteMatch) {
    // Calls of the form `super.m(...)` accept the candidate with no parameter comparison at all.
    if (methodExpression instanceof JSReferenceExpression && ((JSReferenceExpression)methodExpression).getQualifier() instanceof JSSuperExpression) return candidateFunction;

    final Map<String, JSType> requiredNames = new HashMap<String, JSType>();
    final JSParameterListElement[] parameters = parameterList.getParameters();
    final JSParameterListElement[] callParams = candidateFunctionParameterList.getParameters();

    // Without incompleteMatch the candidate may not have more parameters than the container. With
    // it, the candidate needs at least as many and at most two more. For example, a container with
    // 2 parameters allows a candidate with 2 to 4 of them.
    if ((!incompleteMatch && (callParams.length > parameters.length)) || (incompleteMatch && (callParams.length - parameters.length > 2 || callParams.length < parameters.length))) return null;

    // Parameter names only affect the positional match when the container is a constructor.
    boolean checkNames = container.isConstructor();
    boolean sameTypes = true;

    final JSGenericTypesEvaluator genericTypesEvaluator = JSGenericTypesEvaluator.getEvaluator(container);

    // The loop runs over the shorter list in each mode, so indexing both arrays stays in range.
    // With incompleteMatch, any extra candidate parameters are neither compared nor recorded.
    for(int i = 0; i < (incompleteMatch ? parameters.length:callParams.length); ++i) {
      final JSParameterListElement callParam = callParams[i];
      final JSParameterListElement parameter = parameters[i];

      JSType callParamType = genericTypesEvaluator.evaluateGenerics(callParam.getJSType(), methodExpression, candidateFunction);
      // Records each compared candidate parameter's evaluated type under its name for the by-name
      // pass below. A repeated name keeps only the last type.
      requiredNames.put(callParam.getName(), callParamType);
      final JSType parameterType = genericTypesEvaluator.evaluateGenerics(parameter.getJSType(), methodExpression, container);

      // One mismatched pair is enough to rule out the positional match. Types match when both are
      // null or when they are equivalent after generic evaluation.
      if ((checkNames && !Objects.equals(parameter.getName(),callParam.getName())) ||
          (callParamType == null && parameterType != null) ||
          (parameterType == null && callParamType != null) ||
          (callParamType != null && !callParamType.isEquivalentTo(parameterType, null, true))
         ) sameTypes = false;
    }

    // A positional match returns early only when the lengths also fit. Without incompleteMatch
    // that means equal counts, so a shorter candidate with matching types still goes on to the
    // by-name pass.
    if (sameTypes && ((incompleteMatch && callParams.length - parameters.length <= 2) || (!incompleteMatch && callParams.length == parameters.length))) {
      return candidateFunction;
    }
    invertedOrder.set(true);

    // By-name pass: each container parameter consumes the candidate entry with the same name, and
    // a type clash on a shared name rejects the candidate.
    for(JSParameterListElement parameter:parameters) {
      JSType type = requiredNames.remove(parameter.getName());
      JSType parameterType = genericTypesEvaluator.evaluateGenerics(parameter.getJSType(), methodExpression, container);
      if (type != null && !type.isEquivalentTo(parameterType, null, true)) return null;
    }

    // Succeeds only if every recorded candidate name was matched. For example, a container `(a:
    // string, b: number)` and a candidate `(b: number, a: string)` fail positionally but empty the
    // map here.
    return requiredNames.isEmpty() ? candidateFunction : null;
  }

  /**
   * Callback receiving each container/candidate pair found, along with the call's method
   * expression and both parameter lists.
   */
  public interface ProcessorDelegate {
    void process(
      @NotNull JSExpression methodExpression,
      @NotNull JSFunction container,
      @NotNull JSFunction candidateFunction,
      @NotNull JSParameterList parameterList,
      @NotNull JSParameterList candidateFunctionParameterList);
  }
}
