package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A definition seen only inside a part of the text (an alias, a local type): that part is its scope. */
public interface SqlLocalDefinition extends SqlDefinition {
  /** The element the definition is seen in; none where it is seen in the whole file. */
  @Nullable PsiElement getDefinitionScope();
}
