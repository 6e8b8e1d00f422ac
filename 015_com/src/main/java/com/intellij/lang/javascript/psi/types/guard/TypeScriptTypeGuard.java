/*
 * Narrows for TypeScript by adding `in` checks and type predicate calls as steps on the flow
 * chain. It also gives a helper that makes a type optional. The call hook looks for the guarded
 * element among the arguments first, and only then as the call's receiver.
 */
package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.guard.operations.JSTypeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByInKeywordOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.TypeScriptNarrowTypeByTypePredicateOperation;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The narrowing of TypeScript: besides JavaScript's, by {@code "a" in x} and by calls of type predicate functions. */
public class TypeScriptTypeGuard extends JSControlFlowTypeGuard {
  public TypeScriptTypeGuard(@NotNull PsiElement element) {
    super(element);
  }

  /** The type or {@code undefined} (an optional property, an optional chain); null stays null. */
  @Contract("null, _ -> null; !null, _ -> !null")
  public static @Nullable JSType wrapWithUndefined(@Nullable JSType type, @Nullable JSTypeSource source) {
    if (type == null) return null;
    // An explicit source wins; without one, the union takes the type's own source.
    JSTypeSource unionSource = source != null ? source : type.getSource();
    // An undefined type is returned as it is, rather than as undefined | undefined.
    if (type instanceof JSUndefinedType) return type;
    // string becomes string | undefined, with both the union and its undefined part on
    // unionSource.
    return JSCompositeTypeFactory.createUnionType(unionSource, type, new JSUndefinedType(unionSource));
  }

  @Override
  protected @NotNull JSTypeOperation createNarrowTypeByInKeywordOperation(@NotNull JSTypeOperation prevOperation, @NotNull PsiElement element,
                                                                          @NotNull String value, boolean assumeTrue) {
    // Records the property name and the branch as a step after the previous one.
    return new TypeScriptNarrowTypeByInKeywordOperation(prevOperation, value, assumeTrue);
  }

  @Override
  protected @NotNull JSTypeOperation createNarrowByCallExpressionOperation(@NotNull JSTypeOperation prev, @NotNull JSCallExpression expr,
                                                                           boolean assumeTrue, boolean isAssertion) {
    JSExpression[] arguments = expr.getArguments();
    // The first argument that refers to myElement wins: in isFoo(a, x), guarding x gives index 1.
    for (int i = 0; i < arguments.length; i++) {
      if (isMatchingReference(myElement, arguments[i])) {
        return new TypeScriptNarrowTypeByTypePredicateOperation(prev, expr, i, assumeTrue, isAssertion);
      }
    }
    JSExpression method = expr.getMethodExpression();
    if (method instanceof JSReferenceExpression && isMatchingReference(myElement, ((JSReferenceExpression)method).getQualifier())) {
      // For x.isFoo(), the receiver x is marked by index -1 rather than by an argument position.
      return new TypeScriptNarrowTypeByTypePredicateOperation(prev, expr, -1, assumeTrue, isAssertion);
    }
    // When myElement is neither an argument nor the receiver, the call narrows nothing.
    return prev;
  }
}
