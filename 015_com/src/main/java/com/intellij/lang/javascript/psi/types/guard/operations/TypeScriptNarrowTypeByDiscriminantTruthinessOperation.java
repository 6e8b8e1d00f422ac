package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import org.jetbrains.annotations.NotNull;

/**
 * {@code if (x.kind)}: the parts of the type whose property {@code kind} can be truthy where it holds (all where it
 * fails); read through an optional chain ({@code x?.kind}), where it holds {@code x} itself is neither null nor undefined.
 */
public final class TypeScriptNarrowTypeByDiscriminantTruthinessOperation extends JSConditionalTypeOperationBase {
  private final @NotNull String myPropertyName;
  private final boolean myElvis;

  public TypeScriptNarrowTypeByDiscriminantTruthinessOperation(@NotNull JSTypeOperation prev, @NotNull String propertyName,
                                                               boolean assumeTrue, boolean elvis) {
    super(prev, assumeTrue);
    myPropertyName = propertyName;
    myElvis = elvis;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    if (!myAssumeTrue) return type;
    JSType result = myElvis && context.strictNullChecks() ? JSTypeUtils.removeNullableComponents(type) : type;
    return context.narrowTypeByDiscriminant(result, myPropertyName, JSTypeUtils::removeNullableComponents);
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    TypeScriptNarrowTypeByDiscriminantTruthinessOperation other = (TypeScriptNarrowTypeByDiscriminantTruthinessOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myPropertyName.equals(other.myPropertyName) && myElvis == other.myElvis;
  }
}
