/*
 * Provides the PSI file for CSS content, bound to the CSS language, and finds its stylesheet among
 * the file's top-level children.
 */
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssStylesheet;

/** A CSS file: its tree holds one stylesheet. */
public class CssFileImpl extends PsiFileBase implements CssFile {
  public CssFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, CSSLanguage.INSTANCE);
  }

  @Override
  public CssStylesheet getStylesheet() {
    // Walks the direct children in order and returns the first stylesheet, or null when there is
    // none, as in an empty tree.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssStylesheet) return (CssStylesheet)child;
    }
    return null;
  }
}
