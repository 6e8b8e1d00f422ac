package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

/** An SQL element that declares a named object of some kind. */
public interface SqlDefinition extends SqlCompositeElement, com.intellij.database.model.PsiObject, com.intellij.psi.PsiNameIdentifierOwner,
                                       com.intellij.navigation.NavigationItem, com.intellij.database.symbols.DasPsiSymbol {
  @Override
  String getName();

  SqlNameElement getNameElement();

  @NotNull ObjectKind getKind();

  boolean isNameQuoted();

  /** The database system of the definition's dialect. */
  @NotNull com.intellij.database.Dbms getDbms();

  /** The reference to the object the definition belongs to (the table of a column added by ALTER), if written. */
  default @org.jetbrains.annotations.Nullable SqlReferenceExpression getParentRef() {
    return null;
  }

  /** The model's description of objects of the definition's kind, if known. */
  default @org.jetbrains.annotations.Nullable com.intellij.database.model.meta.BasicMetaObject<?> getMetaObject() {
    return null;
  }

  /** The definition is its own database object. */
  @Override
  default @NotNull com.intellij.database.model.DasObject getDasObject() {
    return this;
  }

  @Override
  default boolean isQuoted() {
    return isNameQuoted();
  }

  /** An element of a text stays valid here (nothing invalidates the stand-in's trees). */
  @Override
  default boolean isValid() {
    return true;
  }

  @Override
  default @org.jetbrains.annotations.Nullable String getComment() {
    return null;
  }

  /** A definition holds no objects unless it tells. */
  @Override
  default @NotNull com.intellij.util.containers.JBIterable<? extends com.intellij.database.model.DasObject> getDasChildren(
    @org.jetbrains.annotations.Nullable com.intellij.database.model.ObjectKind kind) {
    return com.intellij.util.containers.JBIterable.empty();
  }

  /** The definition's place among its siblings of its kind (1 for the first); 0 where it has none. */
  default short getPosition() {
    return 0;
  }

  /** The object the definition belongs to, where known. */
  @Override
  default @org.jetbrains.annotations.Nullable com.intellij.database.model.DasObject getDasParent() {
    return null;
  }
}
