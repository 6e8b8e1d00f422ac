/*
 * Decides whether two functions, or two field variables, are similar declarations by comparing
 * parameter lists, modifiers and declared types. areFunctionsSimilar gets a count of parameters to
 * compare from getCommonParameterLength. It then checks parameter names, and when both are
 * TypeScript functions it also checks optionality, rest flags, types, overload-implementation
 * status, type parameter count and return types. Both comparisons treat a missing or code-based
 * type as matching, through skipType, and compare all other types through areTypeTextEqual.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptComparingUtil {
  /**
   * Returns how many leading parameters to compare, or -1 when the lists cannot match. Example:
   * (a, b, ...r) against (a, b) leaves 2 and 2, giving 2. (a, ...r) against (a, b) leaves 1 and 2,
   * giving -1.
   */
  private static int getCommonParameterLength(@NotNull JSFunction originalFunction,
                                              @NotNull JSFunction candidateFunction,
                                              JSParameterListElement @NotNull [] original,
                                              JSParameterListElement @NotNull [] candidate,
                                              boolean isTypeScriptFunctions) {
    if (original.length == candidate.length) return original.length;
    // TypeScript functions require identical parameter counts; the looser rules below apply only
    // otherwise.
    if (isTypeScriptFunctions) return -1;

    // An empty list matches a rest-ended list only when the empty-list function references
    // `arguments`, and then nothing is compared.
    if (candidate.length == 0) {
      return candidateFunction.isReferencesArguments() && isRestFunction(original) ? 0 : -1;
    }
    if (original.length == 0) {
      return originalFunction.isReferencesArguments() && isRestFunction(candidate) ? 0 : -1;
    }
    // A trailing rest parameter is dropped from each side before the remaining counts are
    // compared.
    final boolean isRestOriginal = original[original.length - 1].isRest();
    final boolean isRestCandidate = candidate[candidate.length - 1].isRest();

    int lastNotVarArgs = isRestOriginal ? original.length - 1 : original.length;
    int lastNotVarArgsCandidate = isRestCandidate ? candidate.length - 1 : candidate.length;

    return lastNotVarArgs == lastNotVarArgsCandidate ? lastNotVarArgs : -1;
  }

  private static boolean isRestFunction(JSParameterListElement[] parameters) {
    return parameters.length > 0 && parameters[parameters.length - 1].isRest();
  }

  public static boolean areFunctionsSimilar(@NotNull JSFunction function, @NotNull JSFunction candidateFunction) {
    // Lets the platform cancel a long-running comparison.
    ProgressManager.checkCanceled();
    JSParameterListElement[] parameters = function.getParameters();
    JSParameterListElement[] parametersCandidate = candidateFunction.getParameters();

    final boolean isTypeScriptFunctions = function instanceof TypeScriptFunction && candidateFunction instanceof TypeScriptFunction;
    int toCount = getCommonParameterLength(function, candidateFunction, parameters, parametersCandidate, isTypeScriptFunctions);
    if (toCount == -1) return false;

    for (int i = 0; i < toCount; i++) {
      final JSParameterListElement parameter = parameters[i];
      final JSParameterListElement candidateParameter = parametersCandidate[i];

      // Names must match at every compared position, whatever the function kind.
      if (!StringUtil.equals(parameter.getName(), candidateParameter.getName())) return false;

      if (isTypeScriptFunctions) {
        if (parameter.isOptional() != candidateParameter.isOptional()) return false;
        if (parameter.isRest() != candidateParameter.isRest()) return false;

        final JSType type = parameter.getJSType();
        // An untyped or code-based parameter type is not compared, so it matches any type on the
        // other side.
        if (skipType(type)) continue;
        final JSType candidateType = candidateParameter.getJSType();
        if (skipType(candidateType)) continue;

        if (!areTypeTextEqual(type, candidateType)) return false;
      }
    }

    if (isTypeScriptFunctions) {
      final TypeScriptFunction tsFunction = (TypeScriptFunction)function;
      final TypeScriptFunction tsCandidateFunction = (TypeScriptFunction)candidateFunction;

      // An overload implementation is never similar to a declaration that is not one.
      if (tsFunction.isOverloadImplementation() != tsCandidateFunction.isOverloadImplementation()) return false;

      final TypeScriptTypeParameterList typeParameterList = tsFunction.getTypeParameterList();
      final TypeScriptTypeParameterList candidateTypeParameterList = tsCandidateFunction.getTypeParameterList();

      // An absent type parameter list counts as zero type parameters.
      final int typeParametersLength = typeParameterList == null ? 0 : typeParameterList.getTypeParameters().length;
      final int candidateTypeParametersLength = candidateTypeParameterList == null ? 0 : candidateTypeParameterList.getTypeParameters().length;

      if (typeParametersLength != candidateTypeParametersLength) return false;

      final PsiElement returnTypeElement = function.getReturnTypeElement();
      final PsiElement candidateReturnTypeElement = candidateFunction.getReturnTypeElement();

      // Return types are compared only when both functions declare one; if either lacks it, the
      // functions count as similar.
      if (returnTypeElement != null && candidateReturnTypeElement != null) {
        final JSType type = function.getReturnType();
        final JSType candidateType = candidateFunction.getReturnType();

        // A skipped return type on either side means similar rather than a mismatch.
        if (skipType(type) || skipType(candidateType)) return true;

        return areTypeTextEqual(type, candidateType);
      }

    }
    return true;
  }

  public static boolean areTypeTextEqual(@NotNull JSType type, @NotNull JSType candidateType) {
    // Delegates to JSType.isEquivalentTo with null and false as the extra arguments.
    return type.isEquivalentTo(candidateType, null, false);
  }

  @Contract("null -> true")
  public static boolean skipType(@Nullable JSType candidateType) {
    // Null and code-based types are treated as unknown, so callers count them as matching.
    if (candidateType == null) return true;
    if (candidateType instanceof JSCodeBasedType) return true;
    return false;
  }

  /**
   * For two TypeScript variables, the const and block-scope flags must agree before their types
   * are compared.
   */
  public static boolean areVariablesSimilar(@NotNull JSFieldVariable original, @NotNull JSFieldVariable candidate) {
    boolean areTypeScriptVariables = original instanceof TypeScriptVariable && candidate instanceof TypeScriptVariable;
    boolean areTypeScriptFields = original instanceof TypeScriptField && candidate instanceof TypeScriptField;

    if (areTypeScriptVariables) {
      final TypeScriptVariable originalVariable = (TypeScriptVariable)original;
      final TypeScriptVariable candidateVariable = (TypeScriptVariable)candidate;

      if (originalVariable.isConst() != candidateVariable.isConst() ||
          originalVariable.hasBlockScope() != candidateVariable.hasBlockScope()) {
        return false;
      }
    }
    // A pair that is neither two TypeScript variables nor two TypeScript fields is similar without
    // any type check; for example, a variable against a field returns true.
    if (!areTypeScriptVariables && !areTypeScriptFields) return true;

    final JSType type = original.getJSType();
    final JSType candidateType = candidate.getJSType();

    // A missing or code-based type on either side means similar.
    if (skipType(type) || skipType(candidateType)) return true;

    return areTypeTextEqual(type, candidateType);
  }

}
