/*
 * Narrows a variable's type after an equality comparison against another expression, on the branch
 * where it holds or the one where it fails. The other side's type is computed once, when the
 * operation is built, from the compared expression's PSI. On application the context expands that
 * type and narrows with a relation chosen by operator and branch. On the true branch, parts
 * related by assignability in either direction stay. On the false branch, only a single-value
 * other side can remove anything, and it does so by type equivalence. Decorations come from the
 * null-or-undefined check helper.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * {@code x === e} (or {@code ==}, and their negations folded into the branch): where the values are equal, the type
 * keeps the parts that may equal the other side's type; where they differ, a single value (a literal, null,
 * undefined) is taken out. With {@code ==}, null and undefined equal each other.
 */
public final class JSNarrowTypeByEqualityOperation extends JSConditionalTypeOperationBase {
  /**
   * Type of the compared expression, taken from its PSI at construction rather than on each
   * application.
   */
  final @NotNull JSType myExpressionType;
  /**
   * True for == and !=; any other sign, such as ===, is treated as strict.
   */
  final boolean myDoubleEquals;
  private final @NotNull JSExpression myExpression;

  public JSNarrowTypeByEqualityOperation(@NotNull JSTypeOperation prev, @NotNull IElementType sign, @NotNull JSExpression toCheck,
                                         boolean assumeTrue) {
    super(prev, assumeTrue);
    myExpression = toCheck;
    myDoubleEquals = sign == JSTokenTypes.EQ || sign == JSTokenTypes.NE;
    myExpressionType = JSCodeBasedTypeFactory.getPsiBasedType(toCheck, new JSEvaluateContext(toCheck.getContainingFile()));
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType other = context.expandOperationType(myExpressionType);
    if (other == null) return type;
    // With == against null or undefined, a part matches when it is itself null or undefined, so x
    // == null keeps both null and undefined parts. Otherwise a part is kept when either type is
    // directly assignable to the other.
    JSTypeGuardChecker.TypeRelation relation = myDoubleEquals && isNullOrUndefined(other)
                                               ? (source, target) -> isNullOrUndefined(source)
                                               : (source, target) -> source != null && target != null &&
                                                                     (target.isDirectlyAssignableType(source, context.getProcessingContext()) ||
                                                                      source.isDirectlyAssignableType(target, context.getProcessingContext()));
    if (myAssumeTrue) return context.getNarrowedType(type, other, true, relation);
    // Where the values differ, only a single possible value can be excluded: x !== "a" with x
    // typed "a" | "b" leaves "b", while x !== someString tells nothing.
    if (!isSingleValue(other)) return type;
    // For a strict comparison, a part is removed only when it is equivalent to the other type; ==
    // null still removes both null and undefined through the relation built above.
    JSTypeGuardChecker.TypeRelation equal = myDoubleEquals && isNullOrUndefined(other)
                                            ? relation
                                            : (source, target) -> source != null && source.isEquivalentTo(target, context.getProcessingContext());
    return context.getNarrowedType(type, other, false, equal);
  }

  private static boolean isNullOrUndefined(@org.jetbrains.annotations.Nullable JSType type) {
    return type instanceof JSNullType || type instanceof JSUndefinedType;
  }

  private static boolean isSingleValue(@NotNull JSType type) {
    return isNullOrUndefined(type) || type instanceof JSLiteralType;
  }

  @Override
  protected @NotNull Set<JSDecoratedType.TypeDecoration> inferTypeDecoratorsImpl(@NotNull JSInferDecoratorsContext context) {
    return JSTypeGuardChecker.getDecoratorsForNullOrUndefinedExpression(myDoubleEquals, myExpression, myAssumeTrue);
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeByEqualityOperation other = (JSNarrowTypeByEqualityOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myDoubleEquals == other.myDoubleEquals && myExpression.equals(other.myExpression);
  }
}
