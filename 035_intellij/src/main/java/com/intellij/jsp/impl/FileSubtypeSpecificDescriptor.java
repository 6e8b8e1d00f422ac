package com.intellij.jsp.impl;

import com.intellij.psi.PsiFile;

/** A descriptor of an element that only some kinds of page may hold (tag files, pages, XML-syntax documents). */
public interface FileSubtypeSpecificDescriptor {
  boolean isAcceptableInContext(PsiFile file);
}
