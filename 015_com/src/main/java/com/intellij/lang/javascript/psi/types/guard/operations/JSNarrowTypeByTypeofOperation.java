/*
 * Narrows a variable's type by a typeof comparison with a string, on the branch where it holds or
 * the one where it fails. The string is mapped to a type built from the context's default type
 * source; a kind with no mapping leaves the type unchanged. Parts directly assignable to that type
 * are kept on the true branch and removed on the false branch. The typeof switch narrowing applies
 * this class once for each kind its clauses name.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code typeof x === "string"}: where it holds, the type keeps the parts of that kind; where it fails, drops them.
 * {@code "object"} and unknown kinds tell nothing here.
 */
public final class JSNarrowTypeByTypeofOperation extends JSConditionalTypeOperationBase {
  private final @NotNull String myTypeofValue;

  public JSNarrowTypeByTypeofOperation(@NotNull JSTypeOperation prev, @NotNull String typeofValue, boolean assumeTrue) {
    super(prev, assumeTrue);
    myTypeofValue = typeofValue;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType kindType = getTypeOfKind(myTypeofValue, context.getDefaultTypeSource());
    if (kindType == null) return type;
    return context.getNarrowedType(type, kindType, myAssumeTrue,
                                   (source, target) -> source != null && target != null &&
                                                       target.isDirectlyAssignableType(source, context.getSubtypingProcessingContext()));
  }

  /** The type whose values {@code typeof} names so. */
  static @Nullable JSType getTypeOfKind(@NotNull String kind, @NotNull JSTypeSource source) {
    // Five primitive kinds become named instance types of the same name, while "undefined" and
    // "function" each need their own construction. "object" and any other string fall to default
    // and give null.
    switch (kind) {
      case "string":
      case "number":
      case "boolean":
      case "bigint":
      case "symbol":
        return JSNamedTypeFactory.createType(kind, source, JSContext.INSTANCE);
      case "undefined":
        return new JSUndefinedType(source);
      case "function":
        return JSNamedTypeFactory.createFunctionType(source);
      default:
        return null;
    }
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeByTypeofOperation other = (JSNarrowTypeByTypeofOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myTypeofValue.equals(other.myTypeofValue);
  }
}
