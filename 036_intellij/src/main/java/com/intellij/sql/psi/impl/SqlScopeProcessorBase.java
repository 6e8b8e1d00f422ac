package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The base of the walks over the names a place sees: it keeps the name, dialect, data sources and place, the kinds
 * expected there (none: any) and those to pass over, and hands each target of an acceptable kind to
 * {@link #executeTarget}.
 */
public abstract class SqlScopeProcessorBase implements SqlScopeProcessor {
  private final String myReferenceName;
  private final SqlLanguageDialect myDialect;
  private final List<DbDataSource> myDataSources;
  private final PsiElement myPlace;
  private final Set<ObjectKind> myExpectedKinds = new LinkedHashSet<>();
  private final Set<ObjectKind> myIgnoredKinds = new HashSet<>();
  private PsiElement myResolveContext;
  private boolean myStrict;

  protected SqlScopeProcessorBase(@Nullable String referenceName, @NotNull SqlLanguageDialect dialect, @NotNull List<DbDataSource> dataSources,
                                  @NotNull PsiElement place) {
    myReferenceName = referenceName;
    myDialect = dialect;
    myDataSources = dataSources;
    myPlace = place;
  }

  /** Whether a symbol of the kind stands for an object of the expected kind (any where ANY is expected). */
  public static boolean acceptsElement(@NotNull DasSymbol symbol, @NotNull SqlLanguageDialect dialect, @NotNull ObjectKind expectedKind,
                                       boolean strict, boolean acceptParents, @Nullable Collection<ObjectKind> ignoredKinds) {
    ObjectKind kind = symbol.getKind();
    if (ignoredKinds != null && ignoredKinds.contains(kind)) return false;
    if (expectedKind == SqlDbElementType.ANY || kind == expectedKind) return true;
    if (acceptParents && dialect.getParentDbTypes(new ArrayList<>(), expectedKind).contains(kind)) return true;
    return !strict && kind == SqlDbElementType.ANY;
  }

  @Override
  public @Nullable String getReferenceName() {
    return myReferenceName;
  }

  @Override
  public @NotNull SqlLanguageDialect getDialect() {
    return myDialect;
  }

  @Override
  public @NotNull List<DbDataSource> getDataSources() {
    return myDataSources;
  }

  @Override
  public @NotNull PsiElement getPlace() {
    return myPlace;
  }

  @Override
  public void setResolveContext(@Nullable PsiElement context) {
    myResolveContext = context;
  }

  /** The element the targets are found through at the moment, if any. */
  public @Nullable PsiElement getResolveContext() {
    return myResolveContext;
  }

  @Override
  public @NotNull Set<ObjectKind> getExpectedTypes() {
    return myExpectedKinds;
  }

  @Override
  public void setExpectedKinds(@NotNull Set<ObjectKind> kinds) {
    myExpectedKinds.clear();
    myExpectedKinds.addAll(kinds);
  }

  @Override
  public void setStrict(boolean strict) {
    myStrict = strict;
  }

  @Override
  public void addIgnoredKinds(@NotNull Set<ObjectKind> kinds) {
    myIgnoredKinds.addAll(kinds);
  }

  @Override
  public boolean isExpected(@NotNull ObjectKind kind) {
    if (myIgnoredKinds.contains(kind)) return false;
    return myExpectedKinds.isEmpty() || myExpectedKinds.contains(kind) || myExpectedKinds.contains(SqlDbElementType.ANY);
  }

  @Override
  public boolean mayAccept(@NotNull ObjectKind kind) {
    return !myIgnoredKinds.contains(kind) && (!myStrict || isExpected(kind));
  }

  /** Whether an expected kind may stand in an object of the kind (its dialect's parents of the expected kinds). */
  @Override
  public boolean mayAcceptParent(@NotNull ObjectKind kind) {
    if (myExpectedKinds.isEmpty()) return true;
    for (ObjectKind expected : myExpectedKinds) {
      if (expected == SqlDbElementType.ANY) return true;
      if (myDialect.getParentDbTypes(new ArrayList<>(), expected).contains(kind)) return true;
    }
    return false;
  }

  /** Whether a target of the type suits the place: targets of an expected kind always, others where not strict. */
  protected boolean checkType(@NotNull DasSymbol symbol, @Nullable SqlType type) {
    return mayAccept(symbol.getKind());
  }

  /** An element offered is taken where it is a symbol. */
  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    return !(element instanceof DasSymbol) || execute((DasSymbol)element, state);
  }

  @Override
  public boolean execute(@NotNull DasSymbol symbol, @NotNull ResolveState state) {
    if (!mayAccept(symbol.getKind())) return true;
    return executeTarget(symbol, null, null, state);
  }
}
