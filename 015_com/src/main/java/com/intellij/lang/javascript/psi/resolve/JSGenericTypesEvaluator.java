package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeEvaluationFunction;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor.JSTypeGenericId;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Puts the generic arguments of a call into the types of the called function: the arguments written, else those
 * inferred from the call's arguments and from the type expected where the call stands.
 */
public interface JSGenericTypesEvaluator {
  /** The mappings of the generic parameters being inferred; set while a call's arguments are matched. */
  Key<JSGenericMappings> ourGenericArgumentsMapKey = Key.create("js.generic.arguments.map");
  /** Set when a generic parameter was met in a contravariant place while types were matched. */
  Key<Boolean> ourHadContravariantGenerics = Key.create("js.generic.had.contravariant");
  /** The generic parameters whose inferred literal types are kept as literals. */
  Key<Set<JSTypeGenericId>> nonWideningLiterals = Key.create("js.generic.non.widening.literals");
  /** How many elements a variadic tuple parameter takes, by generic parameter. */
  Key<Map<JSTypeGenericId, Integer>> ourImpliedArityKey = Key.create("js.generic.implied.arity");

  GenericEvaluationContext DEFAULT_CONTEXT = new GenericEvaluationContext(null);

  /** The evaluator of the element's dialect. */
  static @NotNull JSGenericTypesEvaluator getEvaluator(@Nullable PsiElement element) {
    return JSDialectSpecificHandlersFactory.forElement(element).getGenericTypesEvaluator();
  }

  static boolean isGenericProcessingInProgress(@Nullable ProcessingContext context) {
    return context != null && context.get(ourGenericArgumentsMapKey) != null;
  }

  static @Nullable JSGenericMappings getGenericMappings(@Nullable ProcessingContext context) {
    return context == null ? null : context.get(ourGenericArgumentsMapKey);
  }

  /** The number of elements inferred for a variadic generic parameter, -1 where none was. */
  static int getImpliedArity(@Nullable JSType type, @Nullable ProcessingContext context) {
    if (!(type instanceof JSGenericParameterType) || context == null) return -1;
    Map<JSTypeGenericId, Integer> arities = context.get(ourImpliedArityKey);
    Integer arity = arities == null ? null : arities.get(((JSGenericParameterType)type).getGenericId());
    return arity == null ? -1 : arity;
  }

  static void setImpliedArity(@NotNull JSGenericParameterType type, int arity, @NotNull ProcessingContext context) {
    Map<JSTypeGenericId, Integer> arities = context.get(ourImpliedArityKey);
    if (arities == null) {
      arities = new HashMap<>();
      context.put(ourImpliedArityKey, arities);
    }
    arities.put(type.getGenericId(), arity);
  }

  /** The type with the generics of the function called by the method expression evaluated for that call. */
  @Nullable JSType evaluateGenerics(@Nullable JSType type, @Nullable JSExpression methodExpression, @Nullable PsiElement function);

  /** The type with the generics of the function evaluated for the call. */
  @NotNull JSType evaluateGenerics(@NotNull JSType type, @NotNull JSCallItem callItem, @Nullable JSFunction function,
                                   @NotNull GenericEvaluationContext context);

  /** What puts the generics inferred for the call of the function into its types. */
  @NotNull JSGenericTypeEvaluationFunction getEvaluationFunction(@NotNull JSCallItem callItem, @Nullable PsiElement function,
                                                                 @NotNull GenericEvaluationContext context);

  /** The type of a member with the generic arguments of the qualifier's type put in. */
  @NotNull JSType evaluateGenericsFromQualifier(@NotNull JSType type, @NotNull JSExpression qualifier, @NotNull JSExpression expression);

  /** Takes the messages of generics that could not be inferred. */
  interface GenericErrorReporter {
    void error(@NotNull String message);
  }

  /** How a call's generics are inferred: where errors go, which argument is left out, and for what the type is expected. */
  final class GenericEvaluationContext {
    public final @Nullable GenericErrorReporter reporter;
    /** The index of the argument whose own type is being evaluated (so it is not used to infer), else -1. */
    public final int paramToSkip;
    public final @NotNull JSExpectedTypeKind expectedTypeKind;

    public GenericEvaluationContext(@Nullable GenericErrorReporter reporter) {
      this(reporter, -1, JSExpectedTypeKind.EXPECTED);
    }

    public GenericEvaluationContext(@Nullable GenericErrorReporter reporter, int paramToSkip, @NotNull JSExpectedTypeKind expectedTypeKind) {
      this.reporter = reporter;
      this.paramToSkip = paramToSkip;
      this.expectedTypeKind = expectedTypeKind;
    }
  }
}
