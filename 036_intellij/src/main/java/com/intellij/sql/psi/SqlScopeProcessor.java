package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

/**
 * A walk over the names that SQL text can see at a place: resolving one name (its reference name) or collecting the
 * variants (no name), limited to the kinds expected there, in the dialect and data sources of the place.
 */
public interface SqlScopeProcessor extends com.intellij.database.model.DasScopeProcessor {
  /** The name looked for; none where every name seen is collected. */
  @Nullable String getReferenceName();

  @NotNull SqlLanguageDialect getDialect();

  @NotNull List<DbDataSource> getDataSources();

  /** The element whose names are looked for. */
  @NotNull PsiElement getPlace();

  /** Whether nothing was accepted so far. */
  boolean isResultEmpty();

  /** The element (such as a qualifier) through which the next targets are found. */
  void setResolveContext(@Nullable PsiElement context);

  /** Offers a target with its type; {@code forcedCaseSensitive} overrides the dialect's casing of the name. False stops the walk. */
  boolean executeTarget(@NotNull DasSymbol target, @Nullable SqlType type, @Nullable Boolean forcedCaseSensitive,
                        @NotNull ResolveState state);

  @NotNull Set<ObjectKind> getExpectedTypes();

  void setExpectedKinds(@NotNull Set<ObjectKind> kinds);

  /** The kinds expected now, as a copy that a later {@link #setExpectedKinds} leaves as it is (to restore them). */
  default @NotNull Set<ObjectKind> getInitialExpectedTypes() {
    return new java.util.LinkedHashSet<>(getExpectedTypes());
  }

  /** Strict: only the expected kinds are accepted (else others are accepted too, after them). */
  void setStrict(boolean strict);

  /** Kinds to pass over from now on. */
  void addIgnoredKinds(@NotNull Set<ObjectKind> kinds);

  boolean isExpected(@NotNull ObjectKind kind);

  /** Whether a target of the kind can be accepted. */
  boolean mayAccept(@NotNull ObjectKind kind);

  /** Whether a target inside an object of the kind can be accepted. */
  boolean mayAcceptParent(@NotNull ObjectKind kind);
}
