/*
 * Narrows an object type by the value of one property tested in a switch, for the clauses in an
 * index range that lead to a piece of code. The type, the property named by the discriminant
 * reference, and a narrowing of the property's type are handed to the context. That narrowing is
 * the same clause-equality union the plain switch narrowing uses.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/**
 * {@code switch (x.kind)}: in the code that the clauses from {@code start} up to {@code end} lead to, the type keeps
 * the parts whose property {@code kind} may equal one of their values.
 */
public final class JSNarrowTypeBySwitchOperation extends JSConditionalTypeOperationBase {
  private final @NotNull JSSwitchStatement myStatement;
  private final @NotNull JSReferenceExpression myDiscriminant;
  /**
   * Clause indices, with start inclusive and end exclusive, as narrowByClauses walks them; an end
   * beyond the clause count is cut to it.
   */
  private final int myStart;
  private final int myEnd;

  public JSNarrowTypeBySwitchOperation(@NotNull JSTypeOperation prev, @NotNull JSSwitchStatement statement,
                                       @NotNull JSReferenceExpression discriminant, int start, int end) {
    super(prev, true);
    myStatement = statement;
    myDiscriminant = discriminant;
    myStart = start;
    myEnd = end;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    String propertyName = myDiscriminant.getReferenceName();
    // A reference without a name gives no property to test, so nothing narrows.
    if (propertyName == null) return type;
    return context.narrowTypeByDiscriminant(type, propertyName,
                                            t -> JSNarrowTypeBySwitchDiscriminantOperation.narrowByClauses(context, t, myStatement, myStart, myEnd));
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeBySwitchOperation other = (JSNarrowTypeBySwitchOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myStatement.equals(other.myStatement) && myDiscriminant.equals(other.myDiscriminant) &&
           myStart == other.myStart && myEnd == other.myEnd;
  }
}
