package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;

/** The block of a page's holder method: the scriptlets' statements and the template text between them. */
public interface JspCodeBlock extends PsiCodeBlock {
  /** The variables and classes that the block's own statements declare. */
  PsiElement[] getLocalDeclarations();
}
