package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** An element whose type may be written in the code, as a type annotation. */
public interface JSTypeDeclarationOwner extends JSTypeOwner, JSElement {
  /** The written type, null where none is written. */
  @Nullable PsiElement getTypeElement();
}
