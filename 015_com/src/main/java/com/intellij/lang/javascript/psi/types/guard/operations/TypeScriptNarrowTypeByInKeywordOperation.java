package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** {@code "a" in x}: where it holds, the parts of the type that have a property {@code a}; where it fails, the others. */
public final class TypeScriptNarrowTypeByInKeywordOperation extends JSConditionalTypeOperationBase {
  private final @NotNull String myPropertyName;

  public TypeScriptNarrowTypeByInKeywordOperation(@NotNull JSTypeOperation prev, @NotNull String propertyName, boolean assumeTrue) {
    super(prev, assumeTrue);
    myPropertyName = propertyName;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    return context.getNarrowedType(type, type, myAssumeTrue,
                                   (source, target) -> source != null && source.asRecordType().findPropertySignature(myPropertyName) != null);
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    TypeScriptNarrowTypeByInKeywordOperation other = (TypeScriptNarrowTypeByInKeywordOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myPropertyName.equals(other.myPropertyName);
  }
}
