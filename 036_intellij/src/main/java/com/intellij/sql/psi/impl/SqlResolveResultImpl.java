/*
 * Holds one SQL resolve result: the resolved PSI element plus its qualifier, its immediate target
 * and qualifier, its database symbol and a hidden flag. Instances are immutable, and hide returns
 * a hidden copy. Equality compares the symbol and qualifier on top of the superclass check. The
 * static factories build result arrays, and createSqlResults moves fake results after the real
 * ones.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.model.Symbol;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.symbols.virtual.DasVirtualSymbol;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveResultImpl extends PsiElementResolveResult implements SqlResolveResult {
  private final PsiElement myQualifier;
  private final PsiElement myImmediateTarget;
  private final PsiElement myImmediateQualifier;
  private final boolean myIsHidden;
  private final DasSymbol mySymbol;

  /**
   * Builds a result that is not hidden.
   */
  public SqlResolveResultImpl(@Nullable PsiElement qualifier, @Nullable PsiElement immediateTarget, @Nullable PsiElement immediateQualifier, @NotNull PsiElement element, DasSymbol symbol) {
    this(qualifier, immediateTarget, immediateQualifier, element, symbol, false);
  }

  public SqlResolveResultImpl(@Nullable PsiElement qualifier, @Nullable PsiElement immediateTarget, @Nullable PsiElement immediateQualifier, @NotNull PsiElement element, @NotNull DasSymbol symbol, boolean isHidden) {
    super(element);
    myQualifier = qualifier;
    myImmediateTarget = immediateTarget;
    myImmediateQualifier = immediateQualifier;
    myIsHidden = isHidden;
    mySymbol = symbol;
  }

  @Override
  public boolean isHidden() {
    return myIsHidden;
  }

  @Override
  @Nullable
  public PsiElement getQualifier() {
    return myQualifier;
  }

  @Override
  @Nullable
  public PsiElement getImmediateTarget() {
    return myImmediateTarget;
  }

  @Override
  @Nullable
  public PsiElement getImmediateQualifier() {
    return myImmediateQualifier;
  }

  /**
   * Returns the symbol as stored, even though the first constructor does not mark it as not-null.
   */
  @Override
  @NotNull
  public DasSymbol getTargetSymbol() {
    //noinspection ConstantConditions
    return mySymbol;
  }

  @NotNull
  @Override
  public Symbol getTarget() {
    // Symbols that also implement the platform Symbol type are returned directly, and the
    // superclass target is used otherwise.
    if (mySymbol instanceof Symbol) {
      //noinspection ConstantConditions
      return (Symbol)mySymbol;
    }
    else {
      //noinspection ConstantConditions
      return super.getTarget();
    }
  }

  @NotNull
  public SqlResolveResult hide() {
    // Returns this when already hidden, so hiding twice allocates nothing.
    return myIsHidden ? this : new SqlResolveResultImpl(myQualifier, myImmediateTarget, myImmediateQualifier, getElement(), mySymbol, true);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    SqlResolveResultImpl result = (SqlResolveResultImpl)o;
    // The immediate target, immediate qualifier and hidden flag are ignored, so a result and its
    // hidden copy compare equal.
    return Comparing.equal(mySymbol, result.mySymbol) && Comparing.equal(myQualifier, result.myQualifier);

  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash mixes the same two fields that equals compares, keeping equal results' hashes
    // equal.
    result = 31 * result + Comparing.hashcode(mySymbol);
    result = 31 * result + Comparing.hashcode(myQualifier);
    return result;
  }

  /**
   * Wraps one result with no immediate qualifier in a one-element array.
   */
  public static SqlResolveResult[] createSingleSqlResults(@Nullable PsiElement qualifier, @Nullable PsiElement immediateTarget, @NotNull PsiElement element, @NotNull DasSymbol symbol) {
    return new SqlResolveResult[]{new SqlResolveResultImpl(qualifier, immediateTarget, null, element, symbol)};
  }

  private static boolean isFake(SqlResolveResult it) {
    // A result is fake when its element is a file fake definition or its symbol is virtual.
    return it.getElement() instanceof SqlFileImpl.FakeDefinition || it.getTargetSymbol() instanceof DasVirtualSymbol;
  }

  /**
   * A stable partition into an array of the same size: the first loop copies real results and the
   * second appends fake ones, each in the original order. For example [fakeA, real1, fakeB]
   * becomes [real1, fakeA, fakeB].
   */
  public static SqlResolveResult[] createSqlResults(@NotNull Collection<SqlResolveResult> qualified) {
    SqlResolveResult[] res = new SqlResolveResult[qualified.size()];
    int i = 0;
    for (SqlResolveResult item : qualified) {
      if (isFake(item)) continue;
      res[i++] = item;
    }
    for (SqlResolveResult item : qualified) {
      if (isFake(item)) {
        res[i++] = item;
      }
    }
    return res;
  }
}
