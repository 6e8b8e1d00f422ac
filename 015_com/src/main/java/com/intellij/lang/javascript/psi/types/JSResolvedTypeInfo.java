/*
 * Describes what a type name resolves to: its declarations, which can be filtered by PSI class,
 * flags for enums, enum literals, interfaces, local and abstract declarations, an aliased type
 * that may be null, and an enum constant value.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a type named in code resolves to: its declarations and what they are. */
public interface JSResolvedTypeInfo {
  @NotNull String getResolvedTypeText();

  @NotNull Collection<? extends PsiElement> getDeclarations();

  <T extends PsiElement> @Nullable T getDeclarationOfType(@NotNull Class<T> klass);

  <T extends PsiElement> @NotNull Collection<T> getDeclarationsOfType(@NotNull Class<T> klass);

  boolean isEnum();

  boolean isEnumWithLiteralValues();

  boolean isEnumLiteral();

  boolean isInterface();

  boolean isLocal();

  boolean isAbstract();

  @Nullable JSType getAliasedType();

  @NotNull EnumConstantValue getEnumConstValue();
}
