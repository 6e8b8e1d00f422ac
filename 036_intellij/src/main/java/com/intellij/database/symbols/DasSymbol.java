package com.intellij.database.symbols;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A name that SQL text can refer to: a database object, or a name declared in the text itself. */
public interface DasSymbol extends DasNamed {
  Dbms getDbms();

  boolean isValid();

  /** The model object behind the symbol, or none for a name declared only in the text. */
  @Nullable DasObject getDasObject();

  boolean isQuoted();

  /** The elements of the text that declare the name. */
  @NotNull JBIterable<? extends PsiElement> getPsiDeclarations();

  @Nullable PsiElement getNavigationElement();

  @Nullable PsiElement getContextElement();
}
