package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluatorBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType.JSGenericState;
import com.intellij.lang.javascript.psi.types.JSGenericTypeEvaluationFunction;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor.JSTypeGenericId;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The evaluator of generics: the type arguments written at a call, else those inferred from its arguments and the
 * type expected where it stands, put into the called function's types; and the helpers that turn type parameters
 * and type arguments into types and substitutions.
 */
public class TypeScriptGenericTypesEvaluator extends JSGenericTypesEvaluatorBase {
  public static final TypeScriptGenericTypesEvaluator INSTANCE = new TypeScriptGenericTypesEvaluator();

  @Override
  public @Nullable JSType evaluateGenerics(@Nullable JSType type, @Nullable JSExpression methodExpression, @Nullable PsiElement function) {
    if (type == null) return null;
    PsiElement call = methodExpression == null ? null : methodExpression.getParent();
    if (function instanceof JSFunction && call instanceof JSCallItem
        && ((JSCallLikeExpression)call).getMethodExpression() == methodExpression) {
      return evaluateGenerics(type, (JSCallItem)call, (JSFunction)function, DEFAULT_CONTEXT);
    }
    return getJSQualifierGenericsRemapper(methodExpression).fun(type);
  }

  @Override
  public @NotNull JSType evaluateGenerics(@NotNull JSType type, @NotNull JSCallItem callItem, @Nullable JSFunction function,
                                          @NotNull GenericEvaluationContext context) {
    JSType result = JSTypeUtils.applyGenericArguments(type, getCallSubstitutor(callItem, function, context));
    return result == null ? type : result;
  }

  @Override
  public @NotNull JSGenericTypeEvaluationFunction getEvaluationFunction(@NotNull JSCallItem callItem, @Nullable PsiElement function,
                                                                        @NotNull GenericEvaluationContext context) {
    JSTypeSubstitutor substitutor = getCallSubstitutor(callItem, function, context);
    if (substitutor.isEmpty()) return JSGenericTypeEvaluationFunction.SELF;
    return type -> JSTypeUtils.applyGenericArguments(type, substitutor);
  }

  @Override
  public @NotNull JSType evaluateGenericsFromQualifier(@NotNull JSType type, @NotNull JSExpression qualifier, @NotNull JSExpression expression) {
    return evaluateJSGenericsFromQualifier(type, (Supplier<JSType>)() -> JSResolveUtil.getElementJSType(qualifier));
  }

  /** The function type with its generics inferred for the call put in. */
  public @NotNull JSType applyGenericsForCall(@NotNull JSFunctionType functionType, @NotNull JSCallItem callItem) {
    JSTypeSubstitutor substitutor = inferGenericTypesForCall(functionType, callItem, DEFAULT_CONTEXT, java.util.Collections.emptySet());
    JSType applied = JSTypeUtils.applyGenericArguments(functionType, substitutor);
    return applied == null ? functionType : applied;
  }

  /** The written type arguments of the call, with those inferred for the others. */
  private @NotNull JSTypeSubstitutor getCallSubstitutor(@NotNull JSCallItem callItem, @Nullable PsiElement function,
                                                        @NotNull GenericEvaluationContext context) {
    JSFunctionType functionType = function instanceof JSFunctionItem ? TypeScriptTypeParser.buildFunctionType((JSFunctionItem)function) : null;
    TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(function);
    JSTypeSubstitutor explicit = getSubstitutorForTypeArguments(parameters, getTypeArgumentsForDeclarations(callItem.getTypeArguments(), null));
    JSTypeSubstitutor result = new JSTypeSubstitutor(inferGenericTypesForCall(functionType, callItem, context, explicit.keys()));
    result.putAll(explicit);
    return result;
  }

  /** The generic parameter a type parameter declares, with its constraint and default. */
  public static @NotNull TypeScriptGenericDeclarationTypeImpl buildGenericParameterDeclaration(@NotNull TypeScriptTypeParameter parameter) {
    return new TypeScriptGenericDeclarationTypeImpl(parameter.getGenericId(), lazyTypeOf(parameter.getTypeConstraint()),
                                                    lazyTypeOf(parameter.getDefault()),
                                                    JSTypeSourceFactory.createTypeSource(parameter, true));
  }

  public static @NotNull List<TypeScriptGenericDeclarationTypeImpl> buildGenericParameterDeclarations(TypeScriptTypeParameter @NotNull [] parameters) {
    return ContainerUtil.map(parameters, TypeScriptGenericTypesEvaluator::buildGenericParameterDeclaration);
  }

  /** The type parameters as types ({@code T} for {@code <T>}), for the arguments of a declaration's own instance type. */
  public static @NotNull List<JSType> buildGenericParameters(TypeScriptTypeParameter @NotNull [] parameters) {
    List<JSType> result = new ArrayList<>(parameters.length);
    for (TypeScriptTypeParameter parameter : parameters) {
      TypeScriptType constraint = parameter.getTypeConstraint();
      result.add(new JSGenericParameterImpl(parameter.getGenericId(), JSTypeSourceFactory.createTypeSource(parameter, true),
                                            JSGenericState.NON, constraint == null ? null : constraint.getJSType()));
    }
    return result;
  }

  /** The owner's type parameters mapped to the arguments of the generic type, by position. */
  public static @NotNull JSTypeSubstitutor getSubstitutorForTypeArguments(@NotNull TypeScriptTypeParameterListOwner owner, @Nullable JSType type) {
    List<JSType> arguments = JSTypeUtils.getGenericTypeArguments(type);
    return getSubstitutorForTypeArguments(owner, arguments == null ? List.of() : arguments);
  }

  public static @NotNull JSTypeSubstitutor getSubstitutorForTypeArguments(@NotNull PsiElement owner, @NotNull List<? extends JSType> arguments) {
    return getSubstitutorForTypeArguments(TypeScriptPsiUtil.getTypeParametersForOwner(owner), arguments);
  }

  /**
   * The parameters mapped to the arguments by position; a parameter without an argument takes its default (else its
   * constraint, else {@code unknown}) with the arguments before it put in.
   */
  public static @NotNull JSTypeSubstitutor getSubstitutorForTypeArguments(TypeScriptTypeParameter @NotNull [] parameters,
                                                                          @NotNull List<? extends JSType> arguments) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();
    if (arguments.isEmpty()) return result;
    for (int i = 0; i < parameters.length; i++) {
      JSTypeGenericId id = parameters[i].getGenericId();
      JSType argument = i < arguments.size() ? arguments.get(i) : null;
      result.put(id, argument != null ? argument : JSTypeUtils.applyGenericArguments(getTypeParameterDefaultType(parameters[i]), result));
    }
    return result;
  }

  /** The types of the written type arguments; one that has no type gives {@code any}. */
  public static @NotNull List<JSType> getTypeArgumentsForDeclarations(JSTypeDeclaration @NotNull [] declarations,
                                                                     @Nullable JSTypeSubstitutor substitutor) {
    List<JSType> result = new ArrayList<>(declarations.length);
    for (JSTypeDeclaration declaration : declarations) {
      JSType type = declaration.getJSType();
      if (type == null) type = JSAnyType.get(declaration, false);
      result.add(substitutor == null ? type : JSTypeUtils.applyGenericArguments(type, substitutor));
    }
    return result;
  }

  /** A named type of TypeScript written without type arguments, which may take its declaration's defaults. */
  public static boolean isInstanceJSTypeImpl(@Nullable JSType type) {
    return type instanceof JSTypeImpl;
  }

  /** The defaults of the declaration's type parameters, for a use of its type without arguments; empty where one has none. */
  public static @NotNull List<JSType> getArgumentsListForTypeWithOwner(@NotNull JSType type, @NotNull PsiElement declaration) {
    TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(declaration);
    List<JSType> result = new ArrayList<>(parameters.length);
    JSTypeSubstitutor substitutor = new JSTypeSubstitutor();
    for (TypeScriptTypeParameter parameter : parameters) {
      TypeScriptType defaultType = parameter.getDefault();
      JSType argument = defaultType == null ? null : JSTypeUtils.applyGenericArguments(defaultType.getJSType(), substitutor);
      if (argument == null) return List.of();
      substitutor.put(parameter.getGenericId(), argument);
      result.add(argument);
    }
    return result;
  }

  /** An argument's type where its element declares it; else {@code any}, so nothing is inferred from a guess. */
  public static @NotNull JSType getExplicitTypeOrAny(@NotNull PsiElement sourceElement, @NotNull JSType type) {
    if (sourceElement instanceof JSTypeDeclarationOwner && ((JSTypeDeclarationOwner)sourceElement).getTypeElement() != null) return type;
    return sourceElement instanceof JSTypeDeclaration ? type : JSAnyType.get(type.getSource());
  }

  /** How the class's extends or implements clause fills in the type parameters of the class or alias it names. */
  public static @NotNull JSTypeSubstitutor getTypeSubstitutorForExtendClass(@NotNull JSClass jsClass, @NotNull PsiElement extended) {
    JSTypeSubstitutor[] found = {JSTypeSubstitutor.EMPTY};
    JSClassUtils.processClassesInHierarchy(jsClass, true, (clazz, substitutor, isInterface, isDirectInterface, identity) -> {
      if (!clazz.isEquivalentTo(extended)) return true;
      found[0] = substitutor;
      return false;
    });
    return found[0];
  }

  /**
   * The type, written in the parent class, as the child class sees it: the child's type parameters take the given
   * arguments, and each class on the way up fills in the next one's.
   */
  public static @NotNull JSType processClassWithGenericArguments(@NotNull JSClass childClass, @NotNull List<? extends JSType> childArguments,
                                                                 @NotNull JSClass parentClass, @NotNull JSType typeInParentClass) {
    JSTypeSubstitutor start = getSubstitutorForTypeArguments(childClass, childArguments);
    JSType[] result = {typeInParentClass};
    JSClassUtils.processClassesInHierarchy(childClass, true, (clazz, substitutor, isInterface, isDirectInterface, identity) -> {
      if (!clazz.isEquivalentTo(parentClass)) return true;
      JSType applied = JSTypeUtils.applyGenericArguments(typeInParentClass, substitutor);
      result[0] = applied == null ? typeInParentClass : applied;
      return false;
    }, clazz -> true, start);
    return result[0];
  }

  private static @Nullable NotNullLazyValue<JSType> lazyTypeOf(@Nullable TypeScriptType type) {
    if (type == null) return null;
    return new NotNullLazyValue<>() {
      @Override
      protected JSType compute() {
        JSType jsType = type.getJSType();
        return jsType != null ? jsType : JSAnyType.get(type, true);
      }
    };
  }
}
