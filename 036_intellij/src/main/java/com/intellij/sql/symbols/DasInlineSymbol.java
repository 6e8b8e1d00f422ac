/*
 * A database symbol backed by an SQL reference in source rather than by a database model object.
 * Name, kind, quoting and dialect are all read from the reference and its PSI element, while
 * getDasObject and getNavigationElement return null. Equality and hash code use the reference's
 * element, so two instances that wrap the same element are equal. createPointer keeps a smart
 * pointer to that element, and dereferencing it builds a new symbol from the element's current
 * reference, or returns null if the element is gone or its reference is no longer an SqlReference.
 */
package com.intellij.sql.symbols;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasInlineSymbol extends UserDataHolderBase implements DasSymbol, Symbol {
  private final SqlReference myReference;

  /**
   * Holds a smart pointer to the reference's element rather than the symbol, so the symbol can be
   * rebuilt after the PSI changes.
   */
  private static final class MyPointer implements Pointer<DasInlineSymbol> {
    @NotNull
    private final Pointer<? extends PsiElement> myPointer;

    private MyPointer(@NotNull DasInlineSymbol symbol) {
      myPointer = SmartPointerManager.createPointer(symbol.myReference.getElement());
    }

    @Nullable
    @Override
    public DasInlineSymbol dereference() {
      PsiElement expression = myPointer.dereference();
      PsiReference reference = expression != null ? expression.getReference() : null;
      // A new instance is built on each dereference, but because equality goes by element it still
      // equals the symbol the pointer was made from.
      return reference instanceof SqlReference ? new DasInlineSymbol((SqlReference)reference) : null;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MyPointer pointer = (MyPointer)o;
      // Pointer equality follows the smart pointers, matching the element-based equality of the
      // symbols themselves.
      return myPointer.equals(pointer.myPointer);
    }

    @Override
    public int hashCode() {
      return myPointer.hashCode();
    }
  }

  public DasInlineSymbol(@NotNull SqlReference reference) {
    myReference = reference;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // Compares elements, not reference objects, so symbols built from separate SqlReference
    // instances on one element are equal.
    return myReference.getElement().equals(((DasInlineSymbol)o).myReference.getElement());
  }

  @Override
  public int hashCode() {
    return myReference.getElement().hashCode();
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(getDeclaringElement());
  }

  @Override
  public boolean isValid() {
    // Follows the underlying element; after it is invalidated, the symbol has to be obtained again
    // through its pointer.
    return myReference.getElement().isValid();
  }

  @Override
  public @NotNull Pointer<? extends DasInlineSymbol> createPointer() {
    return new MyPointer(this);
  }

  @Nullable
  @Override
  public DasObject getDasObject() {
    return null;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myReference.getReferenceElementType().getTargetKind();
  }

  @Override
  public @NotNull String getName() {
    return myReference.getReferenceName();
  }

  @Override
  public boolean isQuoted() {
    return myReference.isQuoted();
  }

  @Override
  public @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    // The reference element is the only declaration, so this always yields exactly one element.
    return JBIterable.of(getDeclaringElement());
  }

  public @NotNull PsiElement getDeclaringElement() {
    return myReference.getElement();
  }

  @Nullable
  @Override
  public PsiElement getNavigationElement() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement getContextElement() {
    return getDeclaringElement();
  }
}
