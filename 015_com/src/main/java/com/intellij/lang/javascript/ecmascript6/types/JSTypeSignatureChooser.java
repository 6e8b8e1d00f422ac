package com.intellij.lang.javascript.ecmascript6.types;

import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSSpreadType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ProcessingContext;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses among the overloads of a function the ones a call can use: those whose parameters take the call's number
 * of arguments and each argument's type. Where none fits, all are kept, so that the call still resolves.
 */
public class JSTypeSignatureChooser {
  private final @Nullable PsiElement myContext;
  private final @Nullable JSCallItem myCallItem;
  private final @NotNull List<JSType> myArgumentTypes;
  private final JSTypeDeclaration @NotNull [] myTypeArguments;

  public JSTypeSignatureChooser(@NotNull JSCallItem callItem) {
    this(callItem.getPsiContext(), callItem.getArgumentTypes(JSPsiBasedTypeOfType.getArgumentTypeFactory(false)), callItem,
         callItem.getTypeArguments());
  }

  public JSTypeSignatureChooser(@Nullable PsiElement context, @NotNull List<JSType> argumentTypes, @Nullable JSCallItem callItem,
                                JSTypeDeclaration @NotNull [] typeArguments) {
    myContext = context;
    myCallItem = callItem;
    myArgumentTypes = argumentTypes;
    myTypeArguments = typeArguments;
  }

  public int argumentsCount() {
    return myArgumentTypes.size();
  }

  /** The first overload that fits the call; the first of all where none fits; null where there are none. */
  public @Nullable JSFunctionItem chooseOverloadFunction(@NotNull List<? extends JSFunctionItem> overloads, boolean allowNotMatched) {
    for (JSFunctionItem overload : overloads) {
      if (fits(TypeScriptTypeParser.buildFunctionType(overload))) return overload;
    }
    return allowNotMatched && !overloads.isEmpty() ? overloads.get(0) : null;
  }

  public ResolveResult @NotNull [] chooseOverload(ResolveResult @NotNull [] results) {
    List<ResolveResult> chosen = chooseOverload(List.of(results), true);
    return chosen.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /**
   * The results whose functions fit the call; all of them where none fits and that is allowed. A result is a
   * {@link ResolveResult}, a symbol processor's result that holds one, or an element.
   */
  public <T> @NotNull List<T> chooseOverload(@NotNull List<T> results, boolean allowNotMatched) {
    List<T> fitting = new ArrayList<>();
    for (T result : results) {
      PsiElement element = result instanceof ResolveResult ? ((ResolveResult)result).getElement() :
                           result instanceof ResolveResultSink.JSResolveResultForSymbolProcessor
                           ? ((ResolveResultSink.JSResolveResultForSymbolProcessor)result).getResolveResult().getElement() :
                           result instanceof PsiElement ? (PsiElement)result : null;
      if (!(element instanceof JSFunctionItem) || fits(TypeScriptTypeParser.buildFunctionType((JSFunctionItem)element))) fitting.add(result);
    }
    return fitting.isEmpty() && (allowNotMatched || results.size() <= 1) ? results : fitting;
  }

  /** The function types that fit the call (all where none does), with the call's generics put in where asked. */
  public @NotNull List<JSType> resolveOverloadsWithApplying(@NotNull List<? extends JSType> candidates, boolean applyGenerics) {
    List<JSType> fitting = new ArrayList<>();
    for (JSType candidate : candidates) {
      if (!(candidate instanceof JSFunctionType) || fits((JSFunctionType)candidate)) fitting.add(candidate);
    }
    if (fitting.isEmpty()) fitting.addAll(candidates);
    if (!applyGenerics || myCallItem == null) return fitting;
    List<JSType> result = new ArrayList<>(fitting.size());
    for (JSType type : fitting) {
      result.add(type instanceof JSFunctionType ? TypeScriptGenericTypesEvaluator.INSTANCE.applyGenericsForCall((JSFunctionType)type, myCallItem) : type);
    }
    return result;
  }

  /** The return type of the first function type that fits the call, with the call's generics put in. */
  public @Nullable JSType resolveOverloadsReturnTypeWithApplying(@NotNull List<JSType> candidates) {
    for (JSType type : resolveOverloadsWithApplying(candidates, true)) {
      if (type instanceof JSFunctionType) return ((JSFunctionType)type).getReturnType();
    }
    return null;
  }

  /** Whether the function takes the call's arguments: their number, and each one's type where both are known. */
  private boolean fits(@Nullable JSFunctionType function) {
    if (function == null) return false;
    List<JSParameterTypeDecorator> parameters = function.getParameters();
    int required = 0;
    boolean rest = false;
    for (JSParameterTypeDecorator parameter : parameters) {
      if (parameter.isRest()) rest = true;
      else if (!parameter.isOptional()) required++;
    }
    boolean spreadArgument = myArgumentTypes.stream().anyMatch(t -> t instanceof JSSpreadType);
    if (!spreadArgument && (myArgumentTypes.size() < required || (!rest && myArgumentTypes.size() > parameters.size()))) return false;
    ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(myContext);
    for (int i = 0; i < myArgumentTypes.size() && !parameters.isEmpty(); i++) {
      JSType argument = myArgumentTypes.get(i);
      if (argument == null || argument instanceof JSSpreadType) continue;
      JSParameterTypeDecorator parameter = parameters.get(Math.min(i, parameters.size() - 1));
      JSType parameterType = parameter.getSimpleType();
      if (parameterType == null || hasGenerics(parameterType)) continue;
      if (!parameterType.isDirectlyAssignableType(argument, processingContext)) return false;
    }
    return true;
  }

  /** A parameter type that mentions a generic parameter takes whatever the generic becomes; it is not checked before inference. */
  private static boolean hasGenerics(@NotNull JSType type) {
    return JSTypeUtils.hasTypes(type, JSGenericParameterType.class);
  }
}
