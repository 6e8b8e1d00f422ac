/*
 * Works out the type that a JavaScript or TypeScript function parameter gets from where its
 * function is used. getParameterType first tries a matching parameter in a super declaration. For
 * function expressions and object-literal methods, it finds the top-level position of the
 * parameter, going through any destructuring, and reads the function type expected at the
 * function's place. It takes that type's parameter at the same position and then narrows it back
 * through the destructuring path. When the function is an argument of a call made through a
 * reference, overload signatures and the callee's generics are evaluated; otherwise the plain
 * expected function types are scanned and their results merged with a common type.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeWithSignature;
import com.intellij.lang.javascript.ecmascript6.types.TypeScriptOverloadContextualType;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluatorBase;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeEvaluationFunction;
import com.intellij.lang.javascript.psi.types.JSIterableComponentTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.util.JSDestructuringContext;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers and no fields, so no call order or shared state is involved.
 */
public class JSContextTypeEvaluator {
  /**
   * Returns the inferred type of the parameter at the index when it is in range. Past the end,
   * only a trailing rest parameter can receive the argument: for (a, ...rest), index 5 gives
   * rest's inferred type, while for (a, b) or an empty list it gives null.
   */
  @Nullable
  public static JSType getTypeByFunctionParamIndex(JSFunctionType funcType, int paramIndex) {
    final List<JSParameterTypeDecorator> funcTypeParameters = funcType.getParameters();
    if (paramIndex < funcTypeParameters.size()) {
      return funcTypeParameters.get(paramIndex).getInferredType();
    } else {
      JSType parameterType = null;
      final JSParameterTypeDecorator lastParam = funcTypeParameters.size() > 0 ? funcTypeParameters.get(funcTypeParameters.size() - 1):null;
      if (lastParam != null && lastParam.isRest()) {
        parameterType = lastParam.getInferredType();
      }
      return parameterType;
    }
  }


  /**
   * Returns null when the type cannot be found from context. The expectedTypeKind is passed
   * through to the expected-type lookups.
   */
  @Nullable
  public static JSType getParameterType(@NotNull final JSParameterListElement parameter, @NotNull final JSEvaluateContext evaluateContext,
                                        final JSExpectedTypeKind expectedTypeKind) {
    final JSFunction fun = parameter.getDeclaringFunction();
    if (fun == null) {
      return null;
    }
    // A matching parameter in an inherited declaration takes priority, and its type is returned
    // without looking at the context at all.
    if (parameter instanceof JSParameter) {
      final JSParameter superParameter = JSInheritanceUtil.findMatchedSuperParameter((JSParameter)parameter, fun);
      if (superParameter != null) {
        return superParameter.getJSType();
      }
    }
    JSType parameterType = null;

    // Only function expressions and object-literal methods get their parameter types from the
    // surrounding expected type.
    if ((fun instanceof JSFunctionExpression) || (fun instanceof ES6FunctionProperty)) {
      final PsiElement parentOfFunction = fun.getParent();

      if (parentOfFunction == null) {
        return null;
      }
      // Walks up from a possibly destructured parameter until it reaches the element that sits
      // directly in the parameter list. This element's position is what counts against the
      // expected signature.
      final JSDestructuringContext destructuringContext =
        JSDestructuringContext.findDestructuringParents(parameter, owner -> owner.getParent() instanceof JSParameterList);
      JSInitializerOwner outerParameter = destructuringContext.getOuterElement();
      if (!(outerParameter instanceof JSParameterListElement)) {
        // Reaching this point is logged as an error only where destructuring parameters are
        // supported and the parameter is not a TypeScript this parameter. Either way, null is
        // returned.
        if (!allowsParameterOutOfParameterList(parameter)) {
          Logger.getInstance(JSContextTypeEvaluator.class).error(
            "outerParameter not found", new Attachment("parameter", parameter.getText()), new Attachment("function", fun.getText())
          );
        }
        return null;
      }

      int paramIndex = getParameterIndex((JSParameterListElement)outerParameter);
      if (paramIndex == -1) return null;

      // The type of the whole top-level parameter, which the destructuring context then narrows to
      // the element actually asked about.
      JSType outerParameterType = getParameterTypeByExpectedTypes(fun, expectedTypeKind, parentOfFunction, paramIndex);

      parameterType = destructuringContext.applyToOuterType(outerParameterType);
    }

    // Fallback for an immediately invoked anonymous function expression: the parameter takes the
    // type of the argument passed for it.
    if (parameterType == null &&
        fun instanceof JSFunctionExpression &&
        fun.isAnonymousFunctionCall() &&
        parameter instanceof JSParameter) {

      final JSExpression initialization = JSSymbolUtil.getParameterInitialization((JSParameter)parameter);
      if (initialization != null) {
        parameterType = JSResolveUtil.getExpressionJSType(initialization);
      }
    }
    return parameterType;
  }

  /**
   * Finds the position by identity in the parent's parameter array. It returns -1 when the parent
   * is not a parameter list.
   */
  public static int getParameterIndex(@NotNull JSParameterListElement outerParameter) {
    final PsiElement parent = outerParameter.getParent();
    if (!(parent instanceof JSParameterList)) return -1;
    int paramIndex = 0;
    final JSParameterItem[] parameters = ((JSParameterList)parent).getParameters();
    while (paramIndex < parameters.length && parameters[paramIndex] != outerParameter) {
      paramIndex++;
    }
    // The search ran off the end. That is expected for dialects without destructuring parameters
    // and for this parameters, which return -1. Otherwise an error is logged and the array length
    // is returned.
    if (paramIndex == parameters.length) {
      if (allowsParameterOutOfParameterList(outerParameter)) return -1;
      Logger.getInstance(JSContextTypeEvaluator.class).error(
        "paramIndex not found in " + parent.getContainingFile().getVirtualFile().getPath(),
        new Attachment("parameter", outerParameter.getText()),
        new Attachment("parameterList", parent.getText())
      );
    }
    return paramIndex;
  }

  /**
   * True when the dialect lacks destructuring parameters, or when the parameter is a TypeScript
   * this parameter.
   */
  private static boolean allowsParameterOutOfParameterList(@NotNull JSParameterListElement parameter) {
    return !DialectDetector.hasFeature(parameter, JSLanguageFeature.DESTRUCTURING_PARAMETERS) ||
           TypeScriptPsiUtil.isThisParameter(parameter);
  }

  /**
   * Gives the function type expected where fun stands. fun must be a function expression or an ES6
   * function property, which is the only way getParameterType reaches here.
   */
  @Nullable
  private static JSType getParameterParentExpectedType(@NotNull JSFunction fun,
                                                       @NotNull JSExpectedTypeKind expectedTypeKind,
                                                       @Nullable PsiElement parentOfFunction
  ) {
    JSType funcType;
    if (fun instanceof ES6FunctionProperty) {
      funcType = null;
      // Getters and setters are skipped. For a plain method in an object literal, the literal's
      // expected type is looked up and the type of the property with the method's name is used,
      // e.g. m in {m(x) {}}.
      if (!fun.isGetProperty() &&
          !fun.isSetProperty() &&
          (parentOfFunction instanceof JSObjectLiteralExpression)) {
        final JSType parentType =
          JSDialectSpecificHandlersFactory.findExpectedType((JSObjectLiteralExpression)parentOfFunction, expectedTypeKind);
        final String name = fun.getName();
        if (parentType != null && name != null) {
          final JSRecordType.PropertySignature propertySignature = parentType.asRecordType().findPropertySignature(name);
          if (propertySignature != null) {
            funcType = propertySignature.getJSType();
          }
        }
      }
    }
    else {
      // The cast relies on the precondition above: any function that is not an ES6 property is a
      // function expression.
      funcType = JSDialectSpecificHandlersFactory.findExpectedType((JSFunctionExpression)fun, expectedTypeKind);
    }
    return funcType;
  }

  /**
   * @return parameter type or null if not found
   */
  @Nullable
  private static JSType getParameterTypeByExpectedTypes(@NotNull JSFunction fun,
                                                        @NotNull JSExpectedTypeKind expectedTypeKind,
                                                        @NotNull PsiElement parentOfFunction, int paramIndex) {
    // When fun is a call argument, its parent is the argument list, and that list's parent is the
    // call expression.
    PsiElement callExpr = parentOfFunction.getParent();

    // Only calls through a reference take the overload- and generics-aware path; every other case
    // scans the plain expected function types.
    if (callExpr instanceof JSCallExpression) {
      JSExpression methodExpr = ((JSCallExpression)callExpr).getMethodExpression();

      if (methodExpr instanceof JSReferenceExpression) {
        return processParameterExpectedTypeInCallExpression(fun, expectedTypeKind, parentOfFunction, paramIndex, callExpr, methodExpr);
      }
    }
    JSType funcType = getParameterParentExpectedType(fun, expectedTypeKind, parentOfFunction);
    return getSimpleParameterExpectedType(funcType, parentOfFunction, paramIndex);
  }

  @Nullable
  private static JSType processParameterExpectedTypeInCallExpression(@NotNull JSFunction fun,
                                                                     @NotNull JSExpectedTypeKind expectedTypeKind,
                                                                     @NotNull PsiElement parentOfFunction,
                                                                     int paramIndex,
                                                                     @NotNull PsiElement callExpr,
                                                                     @NotNull JSExpression methodExpr) {
    // This always asks for CONTEXTUAL_WITH_OVERLOADS, whatever kind the caller wants, so that an
    // overload set can be seen. The requested kind is reapplied at line 224.
    JSType contextualExpectedType = getParameterParentExpectedType(fun, JSExpectedTypeKind.CONTEXTUAL_WITH_OVERLOADS, parentOfFunction);
    // Each overload with a known declaration is evaluated on its own. The results must agree,
    // because an ambiguous parameter type yields no type from this step.
    if (contextualExpectedType instanceof TypeScriptOverloadContextualType) {
      final List<JSTypeWithSignature> types = ((TypeScriptOverloadContextualType)contextualExpectedType).getTypes();
      JSType parameterType = null;
      for (JSTypeWithSignature type : types) {
        final JSFunctionItem function = type.getFunction();
        if (function == null) {
          continue;
        }
        final JSType signature =
          getParameterTypeForSignature(fun, expectedTypeKind, paramIndex, callExpr, methodExpr, type.getType(), function);

        if (signature == null) continue;
        if (parameterType == null) {
          parameterType = signature;
        } else {
          final JSType prevParameterType = parameterType;
          parameterType = JSTypeUtils.getCommonType(parameterType, signature, DialectDetector.dialectOfElement(callExpr), false);
          // If merging changed the type, the overloads disagree at this position. The result is
          // dropped and the resolve-based path below is tried.
          if (!parameterType.isEquivalentTo(prevParameterType, null, false)) {
            parameterType = null;
            break;
          }
        }
      }
      if (parameterType != null) {
        return overrideStrictnessByExpectedType(contextualExpectedType, parameterType);
      }
    }

    // Resolves the callee, possibly to several declarations, and picks the one whose generic
    // parameters should be evaluated.
    Collection<PsiElement> elements = JSResolveResult.toElements(((JSReferenceExpression)methodExpr).multiResolve(false));
    final PsiElement resolve = findTypeArgumentsOwner(elements);
    if (resolve != null) {
      // Uses the requested kind's expected type when an overload set was seen but overloads were
      // not asked for. If that type is null, no type is returned.
      JSType expectedType = contextualExpectedType instanceof TypeScriptOverloadContextualType &&
                            expectedTypeKind != JSExpectedTypeKind.CONTEXTUAL_WITH_OVERLOADS ?
                            getParameterParentExpectedType(fun, expectedTypeKind, parentOfFunction) : contextualExpectedType;
      if (expectedType == null) return null;
      final JSType signature = getParameterTypeForSignature(fun, expectedTypeKind, paramIndex, callExpr, methodExpr, expectedType, resolve);
      return overrideStrictnessByExpectedType(expectedType, signature);
    }

    // No single generic owner was found, so the contextual type is scanned without generic
    // evaluation.
    return getSimpleParameterExpectedType(contextualExpectedType, callExpr, paramIndex);
  }

  @Nullable
  private static JSType overrideStrictnessByExpectedType(@Nullable JSType expected, @Nullable JSType current) {
    if (expected == null || current == null) {
      return current;
    }
    return current.copyWithStrict(expected.isSourceStrict());
  }

  @Nullable
  private static JSType getParameterTypeForSignature(@NotNull JSFunction fun,
                                                     @NotNull JSExpectedTypeKind expectedTypeKind,
                                                     int paramIndex,
                                                     @NotNull PsiElement callExpr,
                                                     @NotNull JSExpression methodExpr,
                                                     @NotNull JSType expectedType,
                                                     @NotNull PsiElement resolve) {
    JSType parameterType = null;
    final Collection<JSType> functionTypes = JSTypeUtils.getFunctionType(expectedType, false, callExpr).collect(Collectors.toList());
    final List<JSFunctionTypeImpl> result = StreamEx.of(functionTypes).select(JSFunctionTypeImpl.class).nonNull().toList();
    // The function's own type, with an any return, is what each candidate is matched against to
    // find values for its generic parameters.
    final JSFunctionType functionLike = TypeScriptTypeParser.buildFunctionType(fun).copyWithReturnType(JSAnyType.get(fun, true));
    // The function's position among the call arguments is handed to the generic evaluator through
    // the context.
    final int indexOfFunctionExpression =
      ExpectedTypeEvaluator.getParameterIndexInArgumentList(((JSCallExpression)callExpr).getArgumentList(), fun);
    final JSGenericTypesEvaluator.GenericEvaluationContext context =
      new JSGenericTypesEvaluator.GenericEvaluationContext(null, indexOfFunctionExpression, expectedTypeKind);
    final JSGenericTypeEvaluationFunction function =
      JSGenericTypesEvaluator.getEvaluator(methodExpr).getEvaluationFunction((JSCallLikeExpression)callExpr, resolve, context);

    for (JSFunctionTypeImpl type : result) {
      JSType currentType = getTypeByFunctionParamIndex(type, paramIndex);
      if (currentType == null) continue;

      final JSTypeSubstitutor values = JSGenericTypesEvaluatorBase.findAndIntersectGenericsTypeValues(functionLike, type, fun);

      // First substitutes the generic values found for this candidate, then lets the call's
      // evaluation function resolve the rest.
      currentType = function.evaluate(JSTypeUtils.applyGenericArguments(currentType, values));
      // For contextual kinds, generic parameters still left open fall back to the declared
      // defaults of the resolved callee.
      if (expectedTypeKind.isContextual()){
        JSTypeSubstitutor defaults = JSGenericTypesEvaluatorBase.getSubstitutorForDefaultParameters(resolve);
        currentType = JSTypeUtils.applyGenericArguments(currentType, defaults);
      }
      if (currentType instanceof JSRestTypeImpl) {
        // offset is the rest parameter's index. For (a, ...rest: [string, number]) and paramIndex
        // 2, offset is 1 and tuple index 1 gives number.
        final int offset = type.getParameters().size() - 1;
        final JSType nested = ((JSRestTypeImpl)currentType).getIterableType().substitute();
        if (nested instanceof JSTupleType && ((JSTupleType)nested).hasTypeByIndex(paramIndex - offset)) {
          JSType typeByIndex = ((JSTupleType)nested).getTypeByIndex(paramIndex - offset);
          if (typeByIndex != null) {
            currentType = typeByIndex;
          }
        } else if (!JSTypeUtils.isArrayLikeType(nested)) {
          final JSRecordType recordType = nested.asRecordType();
          final JSRecordType.PropertySignature signature = recordType.findPropertySignature(String.valueOf(paramIndex - offset));
          if (signature != null) {
            JSType typeByIndex = signature.getJSType();
            if (typeByIndex != null) {
              currentType = typeByIndex;
            }
          }
        }
      }
      parameterType = parameterType == null ?
                      currentType :
                      JSTypeUtils.getCommonType(parameterType, currentType, DialectDetector.dialectOfElement(callExpr), false);
    }

    return parameterType;
  }

  @Nullable
  private static JSType getSimpleParameterExpectedType(@Nullable JSType expectedType, @NotNull PsiElement context, int paramIndex) {
    final List<JSFunctionTypeImpl> result =
      StreamEx.of(JSTypeUtils.getFunctionType(expectedType, false, context)).select(JSFunctionTypeImpl.class).toList();
    JSType parameterType = null;
    for (JSFunctionTypeImpl type : result) {
      JSType currentType = getTypeByFunctionParamIndex(type, paramIndex);
      if (currentType instanceof JSRestTypeImpl) {
        JSType iterableType = ((JSRestTypeImpl)currentType).getIterableType();
        // index is the position inside the rest parameter. For (a, ...rest: string[]) and
        // paramIndex 3, it is 3 - 2 + 1 = 2. Since string[] is not a tuple, the element type of
        // string[] is used.
        int index = paramIndex - type.getParameters().size() + 1;
        if (iterableType instanceof JSTupleType && index >= 0 && ((JSTupleType)iterableType).hasTypeByIndex(index)) {
          currentType = ((JSTupleType)iterableType).getTypeByIndex(index);
        } else {
          currentType = new JSIterableComponentTypeImpl(iterableType, currentType.getSource());
        }
      }
      if (currentType == null) continue;
      // The first type found is kept as is, and later ones are merged into it through the
      // dialect's common type.
      parameterType = parameterType != null && currentType != null ?
                      JSTypeUtils.getCommonType(parameterType, currentType, DialectDetector.dialectOfElement(context), false) :
                      currentType;
    }
    return overrideStrictnessByExpectedType(expectedType, parameterType);
  }

  @Nullable
  private static PsiElement findTypeArgumentsOwner(@NotNull Collection<PsiElement> elements) {
    PsiElement typeOwner = null;
    for (PsiElement element : elements) {
      final TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(element);
      if (parameters.length > 0) {
        if (typeOwner == null) {
          typeOwner = element;
        } else {
          return null;
        }
      }
    }
    if (typeOwner != null) return typeOwner;
    return elements.size() > 1 ? null : ContainerUtil.getFirstItem(elements);
  }
}
