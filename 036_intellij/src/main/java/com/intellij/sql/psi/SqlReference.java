package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** The reference of a name in SQL text: resolved in the dialect and the data sources of its file, by the kinds expected there. */
public interface SqlReference extends PsiPolyVariantReference, com.intellij.model.psi.PsiSymbolReference {
  @NotNull String getReferenceName();

  /** The expression that qualifies the name (the `s` of `s.t`), if any. */
  @Nullable SqlExpression getQualifier();

  boolean isQuoted();

  @NotNull SqlType getSqlType();

  /** What the name refers to: the element type that tells the expected kind of target. */
  @NotNull SqlReferenceElementType getReferenceElementType();

  /** The one result, where the name resolves to exactly one target. */
  @Nullable ResolveResult resolveSingle();

  /** The target found first, before aliases and synonyms are followed. */
  @Nullable PsiElement resolveImmediate();

  /** Whether only targets of the expected kinds count. */
  boolean resolveStrict();

  /** Offers every name visible to the reference to the processor (completion); false where it stopped. */
  boolean processResolveVariants(@NotNull SqlScopeProcessor processor);

  @NotNull Set<ObjectKind> getExpectedTypes(boolean resolve);

  /** The kinds of object the reference may name (for resolve or for completion; strict: only the expected ones). */
  java.util.Set<com.intellij.database.model.ObjectKind> getExpectedTargetTypes(boolean forResolve, boolean strict);

  /** Sets the processor's expected kinds for this reference; whether it is strict. */
  boolean initExpectedTargetTypes(@NotNull SqlScopeProcessor processor);
}
