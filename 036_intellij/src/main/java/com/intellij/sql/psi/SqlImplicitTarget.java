package com.intellij.sql.psi;

import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A target that no text declares (such as the columns of a `*`): it stands for a name at the element it was made for. */
public interface SqlImplicitTarget extends DasPsiSymbol {
  @Override
  @NotNull PsiElement getContextElement();
}
