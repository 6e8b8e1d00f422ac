package com.intellij.sql.psi;

import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/** A piece of SQL typed outside a file (a table reference, an expression, a type), parsed as one element of its type. */
public interface SqlCodeFragment extends SqlFile, PsiCodeFragment {
  /** The type of the element the fragment is parsed as. */
  @Nullable IElementType getElementType();

  /** The element whose names the fragment's names are resolved among. */
  void setContext(@Nullable PsiElement context);
}
