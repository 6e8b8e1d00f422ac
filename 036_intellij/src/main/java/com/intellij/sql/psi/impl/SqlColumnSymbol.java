package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column that a row source gives under a name of its own (a VALUES row's generated column, an aliased column): its
 * name, quoting and place in the row, the element behind it, the column it was first and what qualifies it.
 */
public abstract class SqlColumnSymbol extends FakePsiElement implements DasPsiSymbol {
  private final String myName;
  private final boolean myQuoted;
  private final PsiElement myElement;
  private final int myIndex;
  private final PsiElement myOriginalSource;
  private final PsiElement myQualifier;

  protected SqlColumnSymbol(@NotNull String name, boolean quoted, @NotNull PsiElement element, int index,
                            @Nullable PsiElement originalSource, @Nullable PsiElement qualifier) {
    myName = name;
    myQuoted = quoted;
    myElement = element;
    myIndex = index;
    myOriginalSource = originalSource;
    myQualifier = qualifier;
  }

  /** The column's type. */
  public abstract @NotNull SqlType getType();

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public boolean isQuoted() {
    return myQuoted;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  public int getIndex() {
    return myIndex;
  }

  /** The column this one was before it was renamed, if any. */
  public @Nullable PsiElement getOriginalSource() {
    return myOriginalSource;
  }

  /** What qualifies the column (its row source's alias), if any. */
  public @Nullable PsiElement getQualifier() {
    return myQualifier;
  }

  @Override
  public @NotNull Dbms getDbms() {
    Language language = myElement.getLanguage();
    return language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms() : Dbms.UNKNOWN;
  }

  /** The model's column behind it, where the column it was first is one. */
  @Override
  public @Nullable DasObject getDasObject() {
    return myOriginalSource instanceof DasObject ? (DasObject)myOriginalSource : null;
  }

  @Override
  public boolean isValid() {
    return myElement.isValid();
  }

  /** The element that gives the column's values. */
  @Override
  public @NotNull PsiElement getContextElement() {
    return myElement;
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return myElement;
  }

  @Override
  public PsiElement getParent() {
    return myElement.getParent();
  }

  @Override
  public PsiFile getContainingFile() {
    return myElement.getContainingFile();
  }

  @Override
  public String toString() {
    return myName;
  }
}
