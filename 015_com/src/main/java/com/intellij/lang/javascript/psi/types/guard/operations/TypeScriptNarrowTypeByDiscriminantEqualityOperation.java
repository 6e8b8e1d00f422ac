/*
 * Narrows a type by an equality test on one named property, as a step applied after a previous
 * type operation. The constructor wraps the comparison in its own equality operation.
 * applyForPrevType may first drop the nullable members of the incoming type. It then asks the
 * context to narrow by that property, using the wrapped operation as the test. Two such operations
 * are equal when their wrapped operations, property names and elvis flags all match.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.psi.tree.IElementType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptNarrowTypeByDiscriminantEqualityOperation extends JSConditionalTypeOperationBase {

  /**
   * When this exact string is the property name, only the nullable stripping in applyForPrevType
   * can happen, and the discriminant narrowing is skipped.
   */
  public static final String ELVIS_PROP = "_$_$ELVIS$_$_";

  /**
   * True if the type is itself undefined (or null under ==), or is a union with such a member;
   * other composite types are only checked directly, not searched.
   */
  private static boolean hasUndefinedComponent(JSType composite, boolean isDoubleEquals) {
    return isUndefinedType(composite, isDoubleEquals) ||
           composite instanceof JSUnionType &&
           ((JSUnionType)composite).getTypes().stream().anyMatch(t -> isUndefinedType(t, isDoubleEquals));
  }

  /**
   * A null argument yields false, since both instanceof tests fail.
   */
  private static boolean isUndefinedType(@Nullable JSType composite, boolean isDoubleEquals) {
    return composite instanceof JSUndefinedType || (isDoubleEquals && composite instanceof JSNullType);
  }

  private final @NotNull JSNarrowTypeByEqualityOperation myEqualityOperation;
  private final @NotNull String myPropertyName;
  private final boolean myElvis;

  public TypeScriptNarrowTypeByDiscriminantEqualityOperation(@NotNull JSTypeOperation prev,
                                                             @NotNull IElementType sign,
                                                             @NotNull JSExpression toCheck,
                                                             @NotNull String propertyName,
                                                             boolean assumeTrue,
                                                             boolean elvis) {
    super(prev, assumeTrue);
    myPropertyName = propertyName;
    myElvis = elvis;
    // Starting from START gives the wrapped operation no predecessor, so when the callback in
    // applyForPrevType applies it, it narrows only the type it is handed.
    myEqualityOperation = new JSNarrowTypeByEqualityOperation(JSEmptyOperation.START, sign, toCheck, assumeTrue);
  }

  @Override
  protected final @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    if (context.strictNullChecks() && myElvis) {
      final JSType operationType = context.expandOperationType(myEqualityOperation.myExpressionType);
      final boolean isDoubleEquals = myEqualityOperation.myDoubleEquals;
      // An any type allows no conclusion. Otherwise stripping happens in the true branch when the
      // compared type has no undefined part: string strips, string|undefined does not. In the
      // false branch it happens only when the compared type is exactly undefined (or null under
      // ==).
      if (!JSTypeUtils.isAnyType(operationType) &&
          (myAssumeTrue && !hasUndefinedComponent(operationType, isDoubleEquals) ||
           !myAssumeTrue && isUndefinedType(operationType, isDoubleEquals))) {
        // Reassigning the parameter means the discriminant narrowing below, and the fallback
        // return, both see the stripped type.
        type = JSTypeUtils.removeNullableComponents(type);
      }
    }
    // ELVIS_PROP is a sentinel, compared by identity
    if (myPropertyName != ELVIS_PROP && checkReference(context, type)) {
      // If the reference check fails, the type comes back unchanged apart from any stripping
      // above.
      return context.narrowTypeByDiscriminant(type, myPropertyName, t -> myEqualityOperation.apply(context, t));
    }
    return type;
  }

  private boolean checkReference(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    // Compares against the declared type held by the context, not only the type being narrowed.
    return JSTypeGuardUtil.checkReferenceDiscriminantType(context, type, context.getDeclaredType(), myPropertyName);
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    // The cast requires the argument to be this exact class; anything else throws
    // ClassCastException.
    final TypeScriptNarrowTypeByDiscriminantEqualityOperation operation = (TypeScriptNarrowTypeByDiscriminantEqualityOperation)sameTypeOperation;
    return myEqualityOperation.checkOwnEquality(operation.myEqualityOperation) &&
           Objects.equals(myPropertyName, operation.myPropertyName) &&
           myElvis == operation.myElvis;
  }
}
