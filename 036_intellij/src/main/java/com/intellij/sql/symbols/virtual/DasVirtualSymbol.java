package com.intellij.sql.symbols.virtual;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbolObject;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A symbol that SQL text makes at a place (a namespace it names, a variable, a parameter) with no database object behind it. */
public abstract class DasVirtualSymbol implements DasSymbolObject {
  private final String myName;
  private final PsiElement myContext;

  protected DasVirtualSymbol(@NotNull String name, @NotNull PsiElement context) {
    myName = name;
    myContext = context;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  /** The name as written before it was folded by the dialect's casing, if it differs. */
  public @Nullable String getOriginalName() {
    return null;
  }

  @Override
  public abstract @NotNull ObjectKind getKind();

  @Override
  public @NotNull Dbms getDbms() {
    Language language = myContext.getLanguage();
    return language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms() : Dbms.UNKNOWN;
  }

  @Override
  public boolean isValid() {
    return myContext.isValid();
  }

  @Override
  public boolean isQuoted() {
    return false;
  }

  @Override
  public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return myContext;
  }

  /** The element the symbol is made at. */
  @Override
  public @NotNull PsiElement getContextElement() {
    return myContext;
  }

  @Override
  public @Nullable String getComment() {
    return null;
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return JBIterable.empty();
  }

  @Override
  public String toString() {
    return getKind() + ":" + myName;
  }
}
