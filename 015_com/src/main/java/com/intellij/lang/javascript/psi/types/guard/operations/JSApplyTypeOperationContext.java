/*
 * Defines the context that type-guard operations consult while narrowing a type at one PSI
 * element. It supplies the declared and real types, two processing contexts for comparisons, and
 * dialect and strictness flags. It also offers narrowing helpers, tracks evolving array types and
 * caches results per operation and input type.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSApplyTypeOperationContext {

  @NotNull
  JSType getDeclaredType();

  @Nullable
  JSType getRealType();

  @NotNull
  ProcessingContext getProcessingContext();

  ProcessingContext getSubtypingProcessingContext();

  @NotNull
  PsiElement getContextElement();

  /**
   * Decides what to return when a narrowing step yields the never type, given the type before the
   * step.
   */
  JSType processNeverType(@Nullable JSType type, @Nullable JSType resultOrNeverType);

  boolean strictNullChecks();

  @NotNull
  JSType getNarrowedType(@NotNull JSType startType,
                         @NotNull JSType toType,
                         boolean isTrueVariant,
                         @NotNull JSTypeGuardChecker.TypeRelation relation);

  @NotNull
  JSTypeSource getDefaultTypeSource();

  /**
   * Evolving array types go through a cycle: one is created here, can then be recognised by
   * isEvolvingArrayType, and is settled by finalizeEvolvingArrayType.
   */
  @NotNull
  JSType getEvolvingArrayType(@NotNull JSType parameterType);

  boolean isEvolvingArrayType(@NotNull JSType arrayType);

  @NotNull
  JSType finalizeEvolvingArrayType(@NotNull JSType arrayType);

  boolean isAutoArrayType();

  boolean isAutoVariableType();

  @NotNull
  JSType narrowTypeByDiscriminant(@NotNull JSType type,
                                  @NotNull String propertyName,
                                  @NotNull Function<JSType, JSType> convertType);

  @Nullable
  JSType expandOperationType(@NotNull JSType type);

  /**
   * Returns null when nothing was stored for this operation and type; results are stored with
   * putCacheResult.
   */
  @Nullable
  JSType getCachedResult(@NotNull JSTypeOperation operation, @NotNull JSType type);

  void putCacheResult(@NotNull JSTypeOperation operation, @NotNull JSType type, @NotNull JSType resultType);
}
