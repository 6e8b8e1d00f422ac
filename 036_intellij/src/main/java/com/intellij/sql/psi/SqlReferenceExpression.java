package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A (possibly qualified) name in SQL text that refers to a declared object. */
public interface SqlReferenceExpression extends SqlExpression, SqlNameElement {
  @Nullable SqlExpression getQualifierExpression();

  @Nullable PsiElement resolve();

  @Nullable ResolveResult resolveSingle();

  ResolveResult[] multiResolve(boolean incompleteCode);

  /** The last name of the reference. */
  @Nullable SqlIdentifier getIdentifier();

  /** The name, in this qualified reference, of the part that names an object of the kind (the schema of schema.table). */
  @Nullable String getReferencePart(@NotNull ObjectKind kind);

  /** The reference's type: the kind of object it names. */
  @NotNull SqlReferenceElementType getReferenceElementType();

  /** The reference of the name. */
  @Override
  @NotNull SqlReference getReference();

  /** Whether the name is written quoted. */
  boolean isQuoted();

  /** The symbol the name resolves to, if it resolves to one. */
  @Nullable com.intellij.database.symbols.DasSymbol resolveSymbol();
}
