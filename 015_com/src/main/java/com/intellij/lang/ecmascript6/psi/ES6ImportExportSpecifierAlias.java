package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** The {@code as name} part of an import or export specifier. */
public interface ES6ImportExportSpecifierAlias extends JSNamedElement {
  /** The specifier the alias renames. */
  @Nullable ES6ImportExportSpecifier findSpecifierElement();

  /** The element the specifier stands for, through the alias. */
  @Nullable PsiElement findAliasedElement();
}
